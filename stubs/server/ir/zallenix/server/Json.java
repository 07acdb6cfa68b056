// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer envelope of every route: {state, message, count, others:{notification, coins,
 * datetime}, dataJSON}. state, count and the numbers of others are always present, because the
 * client unboxes them.
 */
public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final String DONE = "انجام شد";
    static final String NO_ACCESS = "دسترسی به این بخش ندارید";

    private final Store store;

    Json(Store store) {
        this.store = store;
    }

    public JsonObject reply(Req r, int state, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        o.addProperty("count", data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 0);
        JsonObject others = new JsonObject();
        others.addProperty("notification", r != null && r.me != null ? store.unseen(r.me) : 0);
        others.addProperty("coins", r != null && r.me != null ? store.coins(r.me) : 0);
        others.addProperty("datetime", Store.now());
        o.add("others", others);
        if (data != null) o.add("dataJSON", data);
        return o;
    }

    public JsonObject ok(Req r, String message, JsonElement data) {
        return reply(r, 1, message, data);
    }

    public JsonObject ok(Req r, String message) {
        return reply(r, 1, message, null);
    }

    public JsonObject fail(Req r, String message) {
        return reply(r, 0, message, null);
    }

    /** A page of a list; count is the number of all rows, for the client's paging. */
    public JsonObject list(Req r, JsonArray page, int total) {
        JsonObject o = reply(r, 1, DONE, page);
        o.addProperty("count", total);
        return o;
    }
}
