// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Notice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Notifications: the server makes them when what they tell of happens (codes of the client's
 * NotificationType); these routes count, list and mark them read.
 */
public class NotificationRoutes extends Routes {

    public NotificationRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("notification/u", this::counts);
        router.add("notification/s", this::markSeen);
        router.add("notification/g", this::list);
    }

    /** The codes of js "type", or null for all. */
    Set<Integer> types(Req r) {
        if (!r.js.has("type")) return null;
        Set<Integer> set = new HashSet<>();
        for (JsonElement e : r.arr("type"))
            try {
                set.add(e.getAsInt());
            } catch (Exception ignored) {
                // not a code
            }
        return set;
    }

    /** notification/u: unread counts by code, [{code, count}]. */
    JsonObject counts(Req r) {
        Map<Integer, Integer> byCode = new TreeMap<>();
        for (Notice n : store.notices)
            if (n.userId == r.me.id && !n.seen) byCode.merge(n.code, 1, Integer::sum);
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, Integer> e : byCode.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.getKey());
            o.addProperty("count", e.getValue());
            data.add(o);
        }
        return json.ok(r, Json.DONE, data);
    }

    JsonObject markSeen(Req r) {
        Set<Integer> types = types(r);
        for (Notice n : store.notices)
            if (n.userId == r.me.id && (types == null || types.contains(n.code))) n.seen = true;
        return json.ok(r, Json.DONE);
    }

    /** notification/g: my notifications of the asked codes, newest first. */
    JsonObject list(Req r) {
        Set<Integer> types = types(r);
        List<Notice> mine = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Notice n = store.notices.get(i);
            if (n.userId == r.me.id && (types == null || types.contains(n.code))) mine.add(n);
        }
        int unread = 0;
        for (Notice n : mine) if (!n.seen) unread++;
        JsonArray data = new JsonArray();
        for (Notice n : page(mine, r.page(), r.pageCount(500))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("code", String.valueOf(n.code));
            o.add("creator", views.person(store.user(n.creatorId), r.me));
            o.addProperty("creatorId", String.valueOf(n.creatorId));
            o.addProperty("objectId", n.objectId);
            o.addProperty("secondObjectId", n.secondObjectId);
            o.addProperty("text", n.text);
            o.addProperty("date", n.date);
            o.addProperty("seen", n.seen ? 1 : 0);
            o.addProperty("unreadCount", String.valueOf(unread));
            Store.Association a = store.associations.get(n.associationId);
            if (a != null) o.add("association", views.association(a, r.me));
            if (n.url != null) o.addProperty("url", n.url);
            data.add(o);
        }
        return json.list(r, data, mine.size());
    }
}
