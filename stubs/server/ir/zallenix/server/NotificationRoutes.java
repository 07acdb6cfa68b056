// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Association;
import ir.zallenix.server.Store.Member;
import ir.zallenix.server.Store.Notice;
import ir.zallenix.server.Store.Post;
import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Notifications: the server makes them when what they tell of happens (codes of the client's
 * NotificationType); these routes count, list and mark them read. Listing notifications marks them
 * read (the client only asks for notification/s on the items it opens without a list). System
 * messages are posts of the system association (the dashboard's "Zallenix messages" link), made
 * by the server's operator with {@link #systemMessage}; each reader has a code-1014 notification
 * that is read once the association's posts have been read after it.
 */
public class NotificationRoutes extends Routes {

    /** The association the dashboard's messages item opens (https://social.example/association/45679854). */
    public static final int SYSTEM_ASSOCIATION = 45679854;
    static final String SYSTEM_LINK = "https://social.example/association/" + SYSTEM_ASSOCIATION;

    /** The author of system posts: no person (id 0), which the client shows as the app. */
    static final User SYSTEM = new User();

    public NotificationRoutes(Store store, Json json, Views views) {
        super(store, json, views);
        synchronized (store) {
            if (!store.associations.containsKey(SYSTEM_ASSOCIATION)) {
                Association a = new Association();
                a.id = SYSTEM_ASSOCIATION;
                a.title = "پیام‌های زالنیکس";
                a.description = "اطلاعیه‌ها و پیام‌های زالنیکس";
                a.type = 1;
                a.defaultAC = Store.A_PUBLIC_VISITOR;
                a.createdAt = a.updatedAt = Store.now();
                store.associations.put(a.id, a);
            }
        }
    }

    /**
     * Posts a system message to the system association and gives every user a code-1014
     * notification of it. Readers become members (read-only), so that reading the association's
     * posts is recorded. Call while holding the store's lock.
     */
    public static Post systemMessage(Store store, String text) {
        Association a = store.associations.get(SYSTEM_ASSOCIATION);
        Post p = store.newPost(SYSTEM, a.id, text, null);
        p.type = 1;
        a.updatedAt = p.createdAt;
        for (User u : store.users.values()) {
            if (u.password == null) continue;
            if (!a.members.containsKey(u.id)) {
                Member m = store.join(a, u);
                m.ac = Store.A_PUBLIC_VISITOR;
                m.lastRead = "";
            }
            Notice n = store.notify(u, Store.SYSTEM, null, String.valueOf(p.id), String.valueOf(a.id), text);
            n.url = SYSTEM_LINK;
            n.associationId = a.id;
        }
        return p;
    }

    /** System messages posted before my last reading of the system association are read. */
    void readSystemMessages(User me) {
        Association a = store.associations.get(SYSTEM_ASSOCIATION);
        Member m = a == null ? null : a.members.get(me.id);
        if (m == null) return;
        for (Notice n : store.notices)
            if (n.userId == me.id && n.code == Store.SYSTEM && !n.seen && n.date.compareTo(m.lastRead) <= 0) n.seen = true;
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
        readSystemMessages(r.me);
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

    /**
     * notification/g: my notifications of the asked codes, newest first, each with the number of
     * unread ones of its kind from its creator; the page shown is read from then on.
     */
    JsonObject list(Req r) {
        readSystemMessages(r.me);
        Set<Integer> types = types(r);
        List<Notice> mine = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Notice n = store.notices.get(i);
            if (n.userId == r.me.id && (types == null || types.contains(n.code))) mine.add(n);
        }
        Map<String, Integer> unread = new TreeMap<>();
        for (Notice n : mine) if (!n.seen) unread.merge(n.code + "/" + n.creatorId, 1, Integer::sum);
        JsonArray data = new JsonArray();
        List<Notice> shown = page(mine, r.page(), r.pageCount(500));
        for (Notice n : shown) {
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
            o.addProperty("unreadCount", String.valueOf(unread.getOrDefault(n.code + "/" + n.creatorId, 0)));
            Association a = store.associations.get(n.associationId);
            o.add("association", a != null ? views.association(a, r.me) : JsonNull.INSTANCE);
            o.addProperty("url", n.url);
            data.add(o);
        }
        for (Notice n : shown) n.seen = true;
        return json.list(r, data, mine.size());
    }
}
