// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonObject;

import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Friendship: requests, accepting, removing, suggestions and friend lists.
 */
public class FriendRoutes extends Routes {

    static final int SUGGESTIONS = 50;

    public FriendRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("friend/per/g", this::friendsOf);
        router.add("user/das/g", this::dashboard);
        router.add("friend/a", this::add);
        router.add("friend/r", this::remove);
        router.add("friend/p", this::dismiss);
    }

    /** friend/per/g: the friends of a user, last seen first. */
    JsonObject friendsOf(Req r) {
        Integer id = r.integer("id");
        User u = id == null ? r.me : store.user(id);
        if (u == null) return json.fail(r, "کاربر یافت نشد");
        if (!store.canSee(r.me, u)) return json.fail(r, "این پروفایل خصوصی است");
        return json.ok(r, Json.DONE, views.persons(sortedFriends(u, r.me), r.me));
    }

    List<User> sortedFriends(User u, User viewer) {
        List<User> list = new ArrayList<>();
        for (int f : u.friends) list.add(store.user(f));
        list.sort(Comparator.comparing((User x) -> views.lastSeen(x, viewer)).reversed());
        return list;
    }

    /** user/das/g: incoming requests, friends and suggestions. */
    JsonObject dashboard(Req r) {
        User me = r.me;
        List<User> requests = new ArrayList<>();
        for (int id : me.requestsIn.keySet()) requests.add(store.user(id));
        List<User> suggestions = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u == me || u.password == null || u.firstName.isEmpty() || me.friends.contains(u.id)
                    || me.requestsIn.containsKey(u.id) || u.requestsIn.containsKey(me.id)
                    || me.dismissed.contains(u.id) || !u.allows(Store.IN_SUGGESTIONS)) continue;
            suggestions.add(u);
        }
        // Friends of friends first, then people of the same invite tree, then the newest.
        suggestions.sort(Comparator.comparingInt((User u) -> -mutual(me, u))
                .thenComparingInt(u -> u.presenterId == me.id || me.presenterId == u.id
                        || (u.presenterId != 0 && u.presenterId == me.presenterId) ? 0 : 1)
                .thenComparingInt(u -> -u.id));
        if (suggestions.size() > SUGGESTIONS) suggestions = suggestions.subList(0, SUGGESTIONS);
        JsonObject o = new JsonObject();
        o.add("addFriendRequestJSON", views.persons(requests, me));
        o.add("FriendsJSON", views.persons(sortedFriends(me, me), me));
        o.add("noRelationUsersJSON", views.persons(suggestions, me));
        return json.ok(r, Json.DONE, o);
    }

    int mutual(User a, User b) {
        int n = 0;
        for (int f : a.friends) if (b.friends.contains(f)) n++;
        return n;
    }

    /** friend/a: accepts the person's request, or sends them one. */
    JsonObject add(Req r) {
        User me = r.me, other = store.user(r.integer("id"));
        if (other == null) return json.fail(r, "کاربر یافت نشد");
        if (other == me) return json.fail(r, "نمی‌توانید با خودتان دوست شوید");
        if (me.friends.contains(other.id)) return json.fail(r, "شما با این کاربر دوست هستید");
        if (me.requestsIn.containsKey(other.id)) {
            me.requestsIn.remove(other.id);
            me.friends.add(other.id);
            other.friends.add(me.id);
            seen(me, Store.ADD_FRIEND, other);
            store.notify(other, Store.ACCEPT_FRIEND, me, String.valueOf(me.id), null,
                    me.fullName() + " درخواست دوستی شما را پذیرفت");
            return json.ok(r, "درخواست دوستی پذیرفته شد");
        }
        if (other.requestsIn.containsKey(me.id)) return json.fail(r, "درخواست دوستی قبلا ارسال شده است");
        if (!other.allows(Store.ACCEPT_REQUESTS)) return json.fail(r, "این کاربر درخواست دوستی نمی‌پذیرد");
        other.requestsIn.put(me.id, Store.now());
        store.notify(other, Store.ADD_FRIEND, me, String.valueOf(me.id), null,
                me.fullName() + " برای شما درخواست دوستی فرستاد");
        return json.ok(r, "درخواست دوستی ارسال شد");
    }

    /** friend/r: ends a friendship, rejects a request to me, or takes back my request. */
    JsonObject remove(Req r) {
        User me = r.me, other = store.user(r.integer("id"));
        if (other == null) return json.fail(r, "کاربر یافت نشد");
        if (me.friends.remove(other.id)) {
            other.friends.remove(me.id);
            store.notify(other, Store.DELETED_FRIENDSHIP, me, String.valueOf(me.id), null,
                    me.fullName() + " شما را از دوستانش حذف کرد");
            return json.ok(r, "از فهرست دوستان حذف شد");
        }
        if (me.requestsIn.remove(other.id) != null) {
            seen(me, Store.ADD_FRIEND, other);
            store.notify(other, Store.REJECT_RELATION, me, String.valueOf(me.id), null,
                    me.fullName() + " درخواست دوستی شما را نپذیرفت");
            return json.ok(r, "درخواست دوستی رد شد");
        }
        if (other.requestsIn.remove(me.id) != null) return json.ok(r, "درخواست دوستی لغو شد");
        return json.fail(r, "ارتباطی با این کاربر وجود ندارد");
    }

    JsonObject dismiss(Req r) {
        User other = store.user(r.integer("id"));
        if (other == null) return json.fail(r, "کاربر یافت نشد");
        r.me.dismissed.add(other.id);
        return json.ok(r, "از پیشنهادها حذف شد");
    }

    /** The request notification is settled once the request is answered. */
    void seen(User me, int code, User from) {
        for (Store.Notice n : store.notices)
            if (n.userId == me.id && n.code == code && n.creatorId == from.id) n.seen = true;
    }
}
