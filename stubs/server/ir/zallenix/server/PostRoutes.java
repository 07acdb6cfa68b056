// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Association;
import ir.zallenix.server.Store.Comment;
import ir.zallenix.server.Store.Entry;
import ir.zallenix.server.Store.Post;
import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts: the tribune (dashboard), user walls and association feeds with their changes poll,
 * writing, editing, likes, follows, hiding, reports, deletes, forwards, moves, comments, the top
 * posts gallery and the market form.
 * <p>
 * A post appears in feeds through entries: its first entry has primaryId == post id, forwards and
 * moves add entries with new primary ids from the same sequence.
 */
public class PostRoutes extends Routes {

    static final int MAX_CHANGES = 50;

    public PostRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("post/wall/g", r -> posts(r, false));
        router.add("association/post/all/g", r -> posts(r, true));
        router.add("post/wall/c", r -> create(r, false));
        router.add("association/post/c", r -> create(r, true));
        router.add("post/u", this::edit);
        router.add("post/l", this::like);
        router.add("post/f", this::follow);
        router.add("post/h", this::hide);
        router.add("post/r", this::removeWallPost);
        router.add("association/post/r", this::removeAssociationPost);
        router.add("post/rep", this::report);
        router.add("association/post/for/c", this::forward);
        router.add("association/post/m", this::move);
        router.add("association/post/one/g", this::single);
        router.add("post/top/g", this::top);
        router.add("post/new/market", this::market);
        router.add("post/com/c", this::comment);
        router.add("post/com/r", this::removeComment);
    }

    // ---------------------------------------------------------------- visibility
    Post post(Integer id) {
        Post p = id == null ? null : store.posts.get(id);
        return p == null || p.deleted ? null : p;
    }

    boolean visible(Entry e, User viewer) {
        Post p = store.posts.get(e.postId);
        if (e.deleted || p == null || p.deleted || p.hiddenFor.contains(viewer.id)) return false;
        if (e.associationId > 0) {
            Association a = store.associations.get(e.associationId);
            return a != null && Store.has(store.ac(a, viewer), Store.A_GET_POSTS);
        }
        User owner = store.user(e.ownerId);
        return owner != null && store.canSee(viewer, owner);
    }

    /** The visible entry of a post, its own first entry when possible. */
    Entry visibleEntry(Post p, User viewer) {
        Entry found = null;
        for (Entry e : store.entries)
            if (e.postId == p.id && visible(e, viewer) && (found == null || e.primaryId == p.id)) found = e;
        return found;
    }

    /**
     * A feed, newest first: an association's (assocId > 0), a user's wall (wallOwner), or the
     * tribune of viewer (the walls of viewer and of viewer's friends).
     */
    List<Entry> feed(int assocId, Integer wallOwner, User viewer) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : store.entries) {
            boolean in = assocId > 0 ? e.associationId == assocId
                    : e.associationId == 0 && (wallOwner != null ? e.ownerId == wallOwner
                    : e.ownerId == viewer.id || viewer.friends.contains(e.ownerId));
            if (in && visible(e, viewer)) list.add(e);
        }
        list.sort(Comparator.comparingInt((Entry e) -> e.primaryId).reversed());
        return list;
    }

    // ---------------------------------------------------------------- reading feeds
    /** post/wall/g and association/post/all/g: a page, or the changes poll when js has getNew. */
    JsonObject posts(Req r, boolean association) {
        int assocId = 0;
        Integer owner = null;
        Association a = null;
        if (association) {
            a = store.associations.get(r.integer("id"));
            if (a == null) return json.fail(r, "انجمن یافت نشد");
            if (!Store.has(store.ac(a, r.me), Store.A_GET_POSTS)) return json.fail(r, Json.NO_ACCESS);
            assocId = a.id;
        } else if (r.integer("id") != null && r.integer("id") > 0) {
            User u = store.user(r.integer("id"));
            if (u == null) return json.fail(r, "کاربر یافت نشد");
            if (!store.canSee(r.me, u)) return json.fail(r, "این پروفایل خصوصی است");
            owner = u.id;
        }
        List<Entry> all = feed(assocId, owner, r.me);
        if (r.js.has("getNew")) return changes(r, all, assocId);
        int count = r.pageCount(10);
        Integer before = Req.integer(r.obj("pageJSON"), "primaryId");
        List<Entry> rows = new ArrayList<>();
        if (before != null) {
            // The client names the oldest row it shows by its post id: the reference is that
            // post's oldest entry in this feed (a forward's, when the post itself is elsewhere).
            int ref = Integer.MAX_VALUE;
            for (Entry e : all) if (e.postId == before) ref = Math.min(ref, e.primaryId);
            if (ref == Integer.MAX_VALUE) ref = before;
            for (Entry e : all) if (e.primaryId < ref && rows.size() < count) rows.add(e);
        } else {
            rows = page(all, r.page(), count);
            if (a != null && r.page() == 1 && count > 0 && a.members.containsKey(r.me.id))
                a.members.get(r.me.id).lastRead = Store.now();
        }
        JsonArray data = new JsonArray();
        for (Entry e : rows) data.add(views.post(e, r.me, false));
        return json.list(r, data, all.size());
    }

    /**
     * The changes poll: inserts are the entries newer than the reference post, updates the older
     * ones changed since lastGetDate (the reference's updated_at), deletes the ids of posts that
     * left the feed since then.
     */
    JsonObject changes(Req r, List<Entry> all, int feed) {
        JsonObject getNew = r.obj("getNew");
        Integer lastPostId = Req.integer(getNew, "lastPostId");
        String since = Req.str(getNew, "lastGetDate");
        if (since == null) since = "";
        int ref = lastPostId == null ? 0 : lastPostId;
        for (Entry e : all) if (lastPostId != null && e.postId == lastPostId) ref = Math.max(ref, e.primaryId);
        JsonArray insert = new JsonArray(), update = new JsonArray(), delete = new JsonArray();
        Set<Integer> shown = new java.util.HashSet<>();
        for (Entry e : all) {
            shown.add(e.postId);
            if (e.primaryId > ref && insert.size() < MAX_CHANGES) insert.add(views.post(e, r.me, false));
            else if (e.primaryId <= ref && views.updatedAt(e).compareTo(since) >= 0 && update.size() < MAX_CHANGES)
                update.add(views.post(e, r.me, false));
        }
        Set<Integer> gone = new LinkedHashSet<>();
        for (Store.Deletion d : store.deletions)
            if (d.time.compareTo(since) >= 0 && (d.viewerId == 0 || d.viewerId == r.me.id)
                    && (d.feed == -1 || d.feed == feed) && !shown.contains(d.postId))
                gone.add(d.postId);
        for (int id : gone) delete.add(String.valueOf(id));
        JsonObject data = new JsonObject();
        data.add("insert", insert);
        data.add("update", update);
        data.add("delete", delete);
        return json.ok(r, Json.DONE, data);
    }

    JsonObject single(Req r) {
        Post p = post(r.integer("postId"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        String where = r.str("id");
        Integer assocId = "wall".equals(where) ? Integer.valueOf(0) : r.integer("id");
        Entry found = null;
        for (Entry e : store.entries)
            if (e.postId == p.id && visible(e, r.me) && assocId != null && e.associationId == assocId
                    && (found == null || e.primaryId == p.id)) found = e;
        if (found == null) found = visibleEntry(p, r.me);
        if (found == null) return json.fail(r, "دسترسی به این پست ندارید");
        p.views++;
        return json.ok(r, Json.DONE, views.post(found, r.me, true));
    }

    /** post/top/g: posts with a file since "from", most liked first. */
    JsonObject top(Req r) {
        String from = text(r, "from");
        List<Entry> list = new ArrayList<>();
        for (Post p : store.posts.values()) {
            if (p.deleted || p.file == null || p.createdAt.compareTo(from) < 0) continue;
            Entry e = visibleEntry(p, r.me);
            if (e != null) list.add(e);
        }
        list.sort(Comparator.comparingInt((Entry e) -> -store.posts.get(e.postId).likes.size())
                .thenComparingInt(e -> -store.posts.get(e.postId).commentCount())
                .thenComparingInt(e -> -e.postId));
        JsonArray data = new JsonArray();
        for (Entry e : page(list, r.page(), r.pageCount(50))) data.add(views.post(e, r.me, false));
        return json.list(r, data, list.size());
    }

    // ---------------------------------------------------------------- writing
    JsonObject create(Req r, boolean association) {
        String text = text(r, "text");
        Req.Part part = r.file("file");
        Association a = null;
        if (association) {
            a = store.associations.get(r.integer("id"));
            if (a == null) return json.fail(r, "انجمن یافت نشد");
            if (!Store.has(store.ac(a, r.me), Store.A_NEW_POST)) return json.fail(r, "اجازه ارسال پست در این انجمن را ندارید");
        }
        if (text.isEmpty() && part == null) return json.fail(r, "متن پست را بنویسید");
        Post p = store.newPost(r.me, a == null ? 0 : a.id, text, part == null ? null : store.storeFile(part, "post", r.me));
        if (a != null) {
            a.updatedAt = p.createdAt;
            store.log(a, r.me, "ارسال پست", "post", p.id, p.text, r.remote);
            notifyMembers(a, r.me, Store.POST_TO_ASSOCIATION, p.id, r.me.fullName() + " در انجمن " + a.title + " پست گذاشت");
        }
        return json.ok(r, "پست شما منتشر شد", views.post(firstEntry(p), r.me, false));
    }

    Entry firstEntry(Post p) {
        for (Entry e : store.entries) if (e.primaryId == p.id) return e;
        return null;
    }

    void notifyMembers(Association a, User from, int code, int postId, String text) {
        for (int id : a.members.keySet()) {
            Store.Notice n = store.notify(store.user(id), code, from, String.valueOf(postId), String.valueOf(a.id), text);
            if (n != null) n.associationId = a.id;
        }
    }

    JsonObject edit(Req r) {
        Post p = post(r.integer("id"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        if (p.creatorId != r.me.id) return json.fail(r, "فقط نویسنده پست می‌تواند آن را ویرایش کند");
        String text = text(r, "text");
        Req.Part part = r.file("file");
        if (text.isEmpty() && part == null && p.file == null) return json.fail(r, "متن پست را بنویسید");
        p.text = text;
        if (part != null) p.file = store.storeFile(part, "post", r.me);
        p.editedAt = p.updatedAt = Store.now();
        for (int id : p.followers)
            store.notify(store.user(id), Store.EDIT_POST, r.me, String.valueOf(p.id), home(p), "پستی که دنبال می‌کنید ویرایش شد");
        return json.ok(r, "پست ویرایش شد", views.post(firstEntry(p), r.me, false));
    }

    /** "wall" or the association id: where a post lives, as the client's permalinks name it. */
    static String home(Post p) {
        return p.associationId > 0 ? String.valueOf(p.associationId) : "wall";
    }

    JsonObject like(Req r) {
        Post p = post(r.integer("id"));
        if (p == null || visibleEntry(p, r.me) == null) return json.fail(r, "پست یافت نشد");
        boolean liked = !p.likes.remove(r.me.id);
        if (liked) {
            p.likes.add(r.me.id);
            store.notify(store.user(p.creatorId), Store.LIKED_POST, r.me, String.valueOf(p.id), home(p),
                    r.me.fullName() + " پست شما را پسندید");
        }
        p.updatedAt = Store.now();
        JsonObject o = json.ok(r, liked ? "پسندیدید" : "پسند برداشته شد");
        o.addProperty("likeNumber", p.likes.size());
        return o;
    }

    JsonObject follow(Req r) {
        Post p = post(r.integer("postId"));
        if (p == null || visibleEntry(p, r.me) == null) return json.fail(r, "پست یافت نشد");
        boolean follow = !p.followers.remove(r.me.id);
        if (follow) p.followers.add(r.me.id);
        JsonObject o = json.ok(r, follow ? "این پست را دنبال می‌کنید" : "دنبال کردن این پست لغو شد");
        o.addProperty("likeNumber", p.likes.size());
        return o;
    }

    JsonObject hide(Req r) {
        Post p = post(r.integer("postId"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        p.hiddenFor.add(r.me.id);
        store.logDeletion(p.id, r.me.id, -1);
        return json.ok(r, "پست پنهان شد");
    }

    JsonObject report(Req r) {
        Post p = post(r.integer("id"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        p.reports.add(r.me.id + ": " + text(r, "text"));
        p.hiddenFor.add(r.me.id);
        store.logDeletion(p.id, r.me.id, -1);
        return json.ok(r, "گزارش شما ثبت شد");
    }

    Entry entry(Integer primaryId) {
        if (primaryId == null) return null;
        for (Entry e : store.entries) if (e.primaryId == primaryId && !e.deleted) return e;
        return null;
    }

    /** Deletes one entry; deleting the first entry deletes the post everywhere. */
    void delete(Entry e) {
        Post p = store.posts.get(e.postId);
        e.deleted = true;
        if (e.primaryId == p.id) {
            p.deleted = true;
            for (Entry x : store.entries) if (x.postId == p.id) x.deleted = true;
        }
        store.logDeletion(p.id, 0, p.deleted ? -1 : e.associationId);
    }

    /** post/r: my wall post, or my forward of a post to my tribune. */
    JsonObject removeWallPost(Req r) {
        Post p = post(r.integer("id"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        Entry e = entry(r.integer("primaryId"));
        if (e == null || e.postId != p.id) e = firstEntry(p);
        boolean mine = e.forwarderId > 0 ? e.forwarderId == r.me.id : p.creatorId == r.me.id;
        if (!mine) return json.fail(r, "اجازه حذف این پست را ندارید");
        delete(e);
        return json.ok(r, "پست حذف شد");
    }

    JsonObject removeAssociationPost(Req r) {
        Association a = store.associations.get(r.integer("id"));
        Post p = post(r.integer("postId"));
        if (a == null || p == null) return json.fail(r, "پست یافت نشد");
        Entry e = entry(r.integer("primaryId"));
        if (e == null || e.postId != p.id || e.associationId != a.id) {
            e = null;
            for (Entry x : store.entries) if (!x.deleted && x.postId == p.id && x.associationId == a.id) e = x;
        }
        if (e == null) return json.fail(r, "پست در این انجمن یافت نشد");
        boolean mine = e.forwarderId > 0 ? e.forwarderId == r.me.id : p.creatorId == r.me.id;
        if (!mine && !Store.has(store.ac(a, r.me), Store.A_DELETE_POSTS)) return json.fail(r, "اجازه حذف این پست را ندارید");
        delete(e);
        store.log(a, r.me, "حذف پست", "post", p.id, p.text, r.remote);
        return json.ok(r, "پست حذف شد");
    }

    /** association/post/for/c: to my tribune (forwardTo 0) or to an association. */
    JsonObject forward(Req r) {
        Post p = post(r.integer("postId"));
        if (p == null || visibleEntry(p, r.me) == null) return json.fail(r, "پست یافت نشد");
        int src = r.integer("id", 0), dest = r.integer("forwardTo", 0);
        Association from = store.associations.get(src);
        if (from != null && !Store.has(store.ac(from, r.me), Store.A_FORWARD))
            return json.fail(r, "اجازه بازارسال از این انجمن را ندارید");
        int parent = p.associationId > 0 ? p.associationId : src;
        if (dest <= 0) {
            store.newEntry(p, r.me.id, 0, r.me.id, parent);
            return json.ok(r, "پست در تریبون شما بازارسال شد");
        }
        Association to = store.associations.get(dest);
        if (to == null) return json.fail(r, "انجمن یافت نشد");
        if (!Store.has(store.ac(to, r.me), Store.A_NEW_POST)) return json.fail(r, "اجازه ارسال پست در این انجمن را ندارید");
        store.newEntry(p, r.me.id, to.id, r.me.id, parent);
        to.updatedAt = Store.now();
        store.log(to, r.me, "بازارسال پست", "post", p.id, p.text, r.remote);
        notifyMembers(to, r.me, Store.POST_TO_ASSOCIATION, p.id, r.me.fullName() + " پستی در انجمن " + to.title + " بازارسال کرد");
        return json.ok(r, "پست به انجمن " + to.title + " بازارسال شد");
    }

    /** association/post/m: takes a post out of one association (or my wall) into another. */
    JsonObject move(Req r) {
        Post p = post(r.integer("postId"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        int src = r.integer("id", 0), dest = r.integer("forwardTo", 0);
        Association from = store.associations.get(src), to = store.associations.get(dest);
        if (to == null) return json.fail(r, "انجمن مقصد یافت نشد");
        if (!Store.has(store.ac(to, r.me), Store.A_NEW_POST)) return json.fail(r, "اجازه ارسال پست در این انجمن را ندارید");
        Entry e = null;
        for (Entry x : store.entries)
            if (!x.deleted && x.postId == p.id && x.associationId == (from == null ? 0 : from.id) && (e == null || x.primaryId == p.id)) e = x;
        if (e == null) return json.fail(r, "پست در این انجمن یافت نشد");
        boolean allowed = p.creatorId == r.me.id || (from != null && Store.has(store.ac(from, r.me), Store.A_DELETE_POSTS));
        if (!allowed) return json.fail(r, "اجازه انتقال این پست را ندارید");
        e.deleted = true;
        store.logDeletion(p.id, 0, e.associationId);
        if (e.primaryId == p.id) p.associationId = to.id;
        store.newEntry(p, p.creatorId, to.id, 0, 0);
        to.updatedAt = Store.now();
        if (from != null) store.log(from, r.me, "انتقال پست به انجمن " + to.title, "post", p.id, p.text, r.remote);
        store.log(to, r.me, "انتقال پست به این انجمن", "post", p.id, p.text, r.remote);
        return json.ok(r, "پست به انجمن " + to.title + " منتقل شد");
    }

    JsonObject market(Req r) {
        String manager = text(r, "manager"), call = text(r, "call"), type = text(r, "type");
        if (manager.isEmpty() || call.isEmpty() || type.isEmpty())
            return json.fail(r, "نام مدیر، شماره تماس و نوع کسب‌وکار را وارد کنید");
        Map<String, String> m = new HashMap<>();
        for (String k : new String[]{"address", "call", "description", "location", "manager", "type"}) m.put(k, text(r, k));
        m.put("userId", String.valueOf(r.me.id));
        m.put("date", Store.now());
        store.markets.add(m);
        return json.ok(r, "درخواست شما ثبت شد؛ پس از بررسی با شما تماس می‌گیریم");
    }

    // ---------------------------------------------------------------- comments
    /** post/com/c: js {"id": post id, "parentId": comment id or 0, "text", "associatinId"?}, maybe a file. */
    JsonObject comment(Req r) {
        Integer postId = r.integer("id") != null ? r.integer("id") : r.integer("postId");
        Post p = post(postId);
        if (p == null || visibleEntry(p, r.me) == null) return json.fail(r, "پست یافت نشد");
        String text = text(r, "text");
        Req.Part part = r.file("file");
        if (text.isEmpty() && part == null) return json.fail(r, "متن نظر را بنویسید");
        int parentId = r.integer("parentId", 0);
        Comment parent = null;
        if (parentId != 0) {
            for (Comment c : p.comments) if (c.id == parentId && !c.deleted) parent = c;
            if (parent == null) return json.fail(r, "نظری که به آن پاسخ می‌دهید یافت نشد");
            if (parent.parentId != 0) parentId = parent.parentId;
        }
        Comment c = store.newComment(p, r.me, parentId, text, part == null ? null : store.storeFile(part, "post", r.me));
        store.notify(store.user(p.creatorId), Store.CREATE_COMMENT, r.me, String.valueOf(p.id), home(p),
                r.me.fullName() + " برای پست شما نظر گذاشت");
        if (parent != null && parent.creatorId != p.creatorId)
            store.notify(store.user(parent.creatorId), Store.CREATE_COMMENT, r.me, String.valueOf(p.id), home(p),
                    r.me.fullName() + " به نظر شما پاسخ داد");
        JsonObject o = json.ok(r, "نظر شما ثبت شد", views.comment(c, r.me));
        o.addProperty("id", c.id);
        return o;
    }

    JsonObject removeComment(Req r) {
        Post p = post(r.integer("id"));
        if (p == null) return json.fail(r, "پست یافت نشد");
        Comment c = null;
        Integer id = r.integer("commentId");
        for (Comment x : p.comments) if (id != null && x.id == id && !x.deleted) c = x;
        if (c == null) return json.fail(r, "نظر یافت نشد");
        if (c.creatorId != r.me.id && p.creatorId != r.me.id) return json.fail(r, "اجازه حذف این نظر را ندارید");
        for (Comment x : p.comments) if (x == c || x.parentId == c.id) x.deleted = true;
        p.updatedAt = Store.now();
        return json.ok(r, "نظر حذف شد");
    }
}
