// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Route table: each route class adds its routes here. A route answers at "/route" and at
 * "/api/route"; routes added with open() answer without a signed-in user.
 */
public class Router {

    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private final TreeMap<String, Handler> routes = new TreeMap<>();
    private final Set<String> open = new HashSet<>();

    /** A route that needs a signed-in user. */
    public void add(String route, Handler handler) {
        if (routes.put(route, handler) != null) throw new IllegalStateException("route twice: " + route);
    }

    /** A route that answers without a signed-in user too. */
    public void open(String route, Handler handler) {
        add(route, handler);
        open.add(route);
    }

    public Handler find(String route) {
        return routes.get(route);
    }

    public boolean isOpen(String route) {
        return open.contains(route);
    }

    public Set<String> routes() {
        return routes.keySet();
    }
}
