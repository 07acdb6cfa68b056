// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import java.util.List;

/**
 * Base of the route classes, one per area of the API: each adds its routes in register() and
 * answers with the envelope of {@link Json}.
 */
public abstract class Routes {

    protected final Store store;
    protected final Json json;
    protected final Views views;

    protected Routes(Store store, Json json, Views views) {
        this.store = store;
        this.json = json;
        this.views = views;
    }

    public abstract void register(Router router);

    /** Trimmed text of js[key], or "" when absent. */
    protected static String text(Req r, String key) {
        String s = r.str(key);
        return s == null ? "" : s.trim();
    }

    /** Rows [from, from + count) of a list, page numbers starting at 1. */
    protected static <T> List<T> page(List<T> all, int page, int count) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
        return all.subList(from, Math.min(all.size(), from + count));
    }
}
