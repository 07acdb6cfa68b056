// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Association;
import ir.zallenix.server.Store.Channel;
import ir.zallenix.server.Store.Entry;
import ir.zallenix.server.Store.Post;
import ir.zallenix.server.Store.User;

import java.util.Locale;

/**
 * Search by name, the resolving of @names (url/inf/g) and the lists of countries, provinces and
 * cities (general/*).
 */
public class SearchRoutes extends Routes {

    static final int MAX_RESULTS = 30;
    /** url/inf/g answer types the client knows: 4 = person, 17 = channel. */
    static final int TYPE_PERSON = 4, TYPE_CHANNEL = 17;

    public SearchRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("search/g", this::search);
        router.add("url/inf/g", this::resolve);
        router.open("general/countries/g", r -> json.ok(r, Json.DONE, PlaceData.list(PlaceData.COUNTRIES, null)));
        router.open("general/states/g", r -> json.ok(r, Json.DONE, PlaceData.list(PlaceData.STATES, r.integer("id"))));
        router.open("general/cities/g", r -> json.ok(r, Json.DONE, PlaceData.list(PlaceData.CITIES, r.integer("id"))));
    }

    static boolean matches(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    /** search/g: users by name or user name, associations by title, posts by text. */
    JsonObject search(Req r) {
        String text = text(r, "text").toLowerCase(Locale.ROOT).replaceAll(" +", " ");
        if (text.length() < 3) return json.fail(r, "دست‌کم سه حرف بنویسید");
        JsonArray persons = new JsonArray(), associations = new JsonArray(), posts = new JsonArray();
        for (User u : store.users.values()) {
            if (u == r.me || u.password == null || persons.size() >= MAX_RESULTS) continue;
            if (!u.allows(Store.IN_SEARCH) && !store.friends(u, r.me)) continue;
            if (matches(u.fullName(), text) || matches(u.userName, text)) persons.add(views.person(u, r.me));
        }
        for (Association a : store.associations.values())
            if (associations.size() < MAX_RESULTS && Store.has(store.ac(a, r.me), Store.A_DATA) && matches(a.title, text))
                associations.add(views.association(a, r.me));
        PostRoutes feeds = new PostRoutes(store, json, views);
        for (Post p : store.posts.values()) {
            if (p.deleted || posts.size() >= MAX_RESULTS || !matches(p.text, text)) continue;
            Entry e = feeds.visibleEntry(p, r.me);
            if (e != null) posts.add(views.post(e, r.me, false));
        }
        JsonObject o = new JsonObject();
        o.add("associationJSON", associations);
        o.add("personsJSON", persons);
        o.add("postsJSON", posts);
        return json.ok(r, Json.DONE, o);
    }

    /** url/inf/g: a user name (type 4, a person) or a channel's address (type 17, a channel). */
    JsonObject resolve(Req r) {
        String name = text(r, "url").replace("@", "");
        JsonObject o;
        int type = 0;
        User user = null;
        for (User u : store.users.values()) if (u.password != null && name.equalsIgnoreCase(u.userName)) user = u;
        Channel c = store.channel(name);
        if (user != null) {
            o = json.ok(r, Json.DONE, views.person(user, r.me));
            type = TYPE_PERSON;
        } else if (c != null) {
            o = json.ok(r, Json.DONE, views.channel(c, r.me));
            type = TYPE_CHANNEL;
        } else {
            o = json.fail(r, "کاربر یا کانالی با این نام یافت نشد");
        }
        o.addProperty("type", type);
        return o;
    }
}
