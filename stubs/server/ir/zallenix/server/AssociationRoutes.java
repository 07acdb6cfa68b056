// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Association;
import ir.zallenix.server.Store.LogEntry;
import ir.zallenix.server.Store.Member;
import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Associations (groups): creating, opening, members, access bits (AC), logs, favourites and
 * sub-associations, the lists of the associations screen and the settings. Type 1 is a public
 * association (anyone may join it and read its posts), other types are closed (members only;
 * members with the invite bit add others). The app opens an association for its members only
 * (association/one/g); others are offered to subscribe. Each change is logged for the activity log.
 */
public class AssociationRoutes extends Routes {

    /** Captions of the access bits, by bit number (AssociationDataJSON AC). */
    static final String[] ACCESS_CAPTIONS = {
            "دیدن اطلاعات انجمن", "نقشه انجمن", "ارسال پست", "ایجاد نظرسنجی", "شرکت در نظرسنجی",
            "فهرست نظرسنجی‌ها", "دیدن پست‌ها", "بازارسال پست", "فهرست اعضا", "زیرانجمن‌ها",
            "افزودن به علاقه‌مندی‌ها", "حذف نظرسنجی", "حذف پست‌ها", "ایجاد زیرانجمن", "ویرایش زبانه",
            "تغییر تصویر", "حذف زبانه", "حذف عضو", "دسترسی با زیردامنه", "گزارش‌ها و دعوت اعضا",
            "مدیریت دسترسی‌ها"};

    public AssociationRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("association/c", this::create);
        router.add("association/one/g", this::one);
        router.add("association/mem/a", this::addMember);
        router.add("association/mem/r", this::removeMember);
        router.add("association/mem/all/g", this::members);
        router.add("association/mem/fri/all/g", this::friendsNotMembers);
        router.add("association/log/all/g", this::logs);
        router.add("association/mem/ac/g", this::access);
        router.add("association/mem/ac/e", this::editAccess);
        router.add("association/fav/e", this::favorite);
        router.add("association/chi/g", this::children);
        router.add("association/all/g", this::lists);
        router.add("association/e", this::edit);
    }

    /** Lists of association/all/g (AssociationsTableHelper.Types) and the edit bit (editTab). */
    static final int PUBLIC = 1000, MINE = 1001, FAVORITES = 1002;
    static final int A_EDIT = 14;

    Association find(Req r) {
        return store.associations.get(r.integer("id"));
    }

    boolean can(Association a, User u, int bit) {
        return Store.has(store.ac(a, u), bit);
    }

    JsonObject create(Req r) {
        String title = text(r, "title");
        if (title.isEmpty()) return json.fail(r, "عنوان انجمن را وارد کنید");
        int parentId = r.integer("parentId", 0);
        Association parent = store.associations.get(parentId);
        if (parentId != 0 && parent == null) return json.fail(r, "انجمن بالادست یافت نشد");
        if (parent != null && !can(parent, r.me, Store.A_NEW_SUB)) return json.fail(r, "اجازه ایجاد زیرانجمن ندارید");
        Association a = store.newAssociation(r.me, title, text(r, "text"), r.integer("type", 1), parentId);
        store.log(a, r.me, "ایجاد انجمن", "association", a.id, a.title, r.remote);
        if (parent != null) store.log(parent, r.me, "ایجاد زیرانجمن " + a.title, "association", a.id, null, r.remote);
        return json.ok(r, "انجمن " + a.title + " ایجاد شد", views.association(a, r.me));
    }

    /**
     * association/one/g: no dataJSON for a non-member (the client then offers to subscribe) or a
     * member without the data bit.
     */
    JsonObject one(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!a.members.containsKey(r.me.id) || !can(a, r.me, Store.A_DATA)) return json.fail(r, "برای دیدن این انجمن باید عضو آن باشید");
        return json.ok(r, Json.DONE, views.association(a, r.me));
    }

    /** association/mem/a: join myself ({"id"}), add a user ({"personId"}) or invite by {"userInf"}. */
    JsonObject addMember(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        boolean self = !r.js.has("personId") && !r.js.has("userInf");
        if (self) {
            if (a.members.containsKey(r.me.id)) return json.ok(r, "شما عضو این انجمن هستید", views.association(a, r.me));
            if (a.type != 1) return json.fail(r, "این انجمن خصوصی است؛ فقط با دعوت اعضا می‌توانید عضو شوید");
            store.join(a, r.me);
            store.log(a, r.me, "عضویت در انجمن", "person", r.me.id, null, r.remote);
            return json.ok(r, "عضو انجمن " + a.title + " شدید", views.association(a, r.me));
        }
        if (!can(a, r.me, Store.A_LOGS_INVITE) || !a.members.containsKey(r.me.id))
            return json.fail(r, "اجازه افزودن عضو به این انجمن را ندارید");
        User u = r.js.has("personId") ? store.user(r.integer("personId")) : store.findUser(text(r, "userInf"));
        if (u == null || u.password == null) return json.fail(r, "کاربری با این مشخصات یافت نشد");
        if (a.members.containsKey(u.id)) return json.fail(r, u.fullName() + " عضو این انجمن است");
        store.join(a, u);
        store.log(a, r.me, "افزودن عضو " + u.fullName(), "person", u.id, null, r.remote);
        Store.Notice n = store.notify(u, Store.ADD_TO_ASSOCIATION, r.me, String.valueOf(a.id), String.valueOf(a.id),
                r.me.fullName() + " شما را به انجمن " + a.title + " افزود");
        if (n != null) n.associationId = a.id;
        return json.ok(r, u.fullName() + " به انجمن افزوده شد");
    }

    /** association/mem/r: leave (my own id) or remove a member (bit 17). */
    JsonObject removeMember(Req r) {
        Association a = find(r);
        User u = store.user(r.integer("personId"));
        if (a == null || u == null) return json.fail(r, "عضو یافت نشد");
        if (!a.members.containsKey(u.id)) return json.fail(r, u.fullName() + " عضو این انجمن نیست");
        if (u.id == a.creatorId) return json.fail(r, "سازنده انجمن را نمی‌توان حذف کرد");
        boolean self = u.id == r.me.id;
        if (!self && !can(a, r.me, Store.A_REMOVE_MEMBER)) return json.fail(r, "اجازه حذف اعضا را ندارید");
        a.members.remove(u.id);
        a.favorites.remove(u.id);
        store.log(a, r.me, self ? "ترک انجمن" : "حذف عضو " + u.fullName(), "person", u.id, null, r.remote);
        if (!self) {
            Store.Notice n = store.notify(u, Store.REMOVE_OF_ASSOCIATION, r.me, String.valueOf(a.id), String.valueOf(a.id),
                    "شما از انجمن " + a.title + " حذف شدید");
            if (n != null) n.associationId = a.id;
        }
        return json.ok(r, self ? "از انجمن خارج شدید" : u.fullName() + " از انجمن حذف شد");
    }

    JsonObject members(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!can(a, r.me, Store.A_MEMBERS)) return json.fail(r, Json.NO_ACCESS);
        List<User> list = new ArrayList<>();
        for (int id : a.members.keySet()) list.add(store.user(id));
        JsonArray page = views.persons(page(list, r.page(), r.pageCount(5000)), r.me);
        return json.list(r, page, list.size());
    }

    JsonObject friendsNotMembers(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        List<User> list = new ArrayList<>();
        for (int id : r.me.friends) if (!a.members.containsKey(id)) list.add(store.user(id));
        return json.ok(r, Json.DONE, views.persons(list, r.me));
    }

    JsonObject logs(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!can(a, r.me, Store.A_LOGS_INVITE) || !a.members.containsKey(r.me.id)) return json.fail(r, Json.NO_ACCESS);
        List<LogEntry> all = new ArrayList<>(a.logs);
        java.util.Collections.reverse(all);
        JsonArray data = new JsonArray();
        for (LogEntry l : page(all, r.page(), r.pageCount(200))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("bId", String.valueOf(l.actorId));
            o.addProperty("bComponentId", "person");
            o.addProperty("eId", l.objectId);
            o.addProperty("eComponentId", l.objectType);
            o.addProperty("event", l.event);
            o.addProperty("description", l.description);
            o.addProperty("date", l.date);
            o.addProperty("ip", l.ip);
            o.add("person", views.person(store.user(l.actorId), r.me));
            data.add(o);
        }
        return json.list(r, data, all.size());
    }

    /**
     * The access bits of a member, or the default ones: personId absent or not a number, as the
     * client's "default" (API.md: "null").
     */
    JsonObject access(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!can(a, r.me, Store.A_ACCESS)) return json.fail(r, Json.NO_ACCESS);
        Integer personId = r.integer("personId");
        int ac;
        if (personId == null) ac = a.defaultAC;
        else if (a.members.containsKey(personId)) ac = store.ac(a, store.user(personId));
        else return json.fail(r, "این کاربر عضو انجمن نیست");
        JsonArray data = new JsonArray();
        for (int bit = 0; bit < ACCESS_CAPTIONS.length; bit++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", bit);
            JsonArray captions = new JsonArray();
            captions.add(ACCESS_CAPTIONS[bit]);
            o.add("captions", captions);
            o.addProperty("access", Store.has(ac, bit) ? 1 : 0);
            data.add(o);
        }
        return json.ok(r, Json.DONE, data);
    }

    JsonObject editAccess(Req r) {
        Association a = find(r);
        Integer bit = r.integer("accessId"), state = r.integer("state");
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!can(a, r.me, Store.A_ACCESS)) return json.fail(r, Json.NO_ACCESS);
        if (bit == null || bit < 0 || bit >= ACCESS_CAPTIONS.length || state == null) return json.fail(r, "دسترسی نامعتبر است");
        Integer personId = r.integer("personId");
        String caption = ACCESS_CAPTIONS[bit] + (state == 1 ? " داده شد" : " گرفته شد");
        if (personId == null) {
            a.defaultAC = state == 1 ? a.defaultAC | (1 << bit) : a.defaultAC & ~(1 << bit);
            store.log(a, r.me, "دسترسی پیش‌فرض: " + caption, "association", a.id, null, r.remote);
        } else {
            Member m = a.members.get(personId);
            if (m == null) return json.fail(r, "این کاربر عضو انجمن نیست");
            if (personId == a.creatorId) return json.fail(r, "دسترسی سازنده انجمن تغییر نمی‌کند");
            int ac = store.ac(a, store.user(personId));
            m.ac = state == 1 ? ac | (1 << bit) : ac & ~(1 << bit);
            store.log(a, r.me, "دسترسی " + store.user(personId).fullName() + ": " + caption, "person", personId, null, r.remote);
        }
        return json.ok(r, "دسترسی به‌روز شد");
    }

    /** association/fav/e: toggles; adding needs the addToFav bit (10), removing is always allowed. */
    JsonObject favorite(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        boolean added = !a.favorites.contains(r.me.id);
        if (added && !can(a, r.me, Store.A_FAVORITE)) return json.fail(r, Json.NO_ACCESS);
        if (added) a.favorites.add(r.me.id);
        else a.favorites.remove(r.me.id);
        store.log(a, r.me, added ? "افزودن به علاقه‌مندی‌ها" : "حذف از علاقه‌مندی‌ها", "association", a.id, null, r.remote);
        JsonObject o = json.ok(r, added ? "به علاقه‌مندی‌ها افزوده شد" : "از علاقه‌مندی‌ها حذف شد");
        o.addProperty("likeNumber", a.favorites.size());
        return o;
    }

    /**
     * association/all/g {"type":1000|1001|1002}: the active top-level public associations, those I
     * am a member of, or my favourites, newest activity first.
     */
    JsonObject lists(Req r) {
        Integer type = r.integer("type");
        if (type == null || type < PUBLIC || type > FAVORITES) return json.fail(r, "نوع فهرست نامعتبر است");
        List<Association> list = new ArrayList<>();
        for (Association a : store.associations.values()) {
            boolean in = type == PUBLIC ? a.type == 1 && a.status == 1 && a.parentId == 0
                    : type == MINE ? a.members.containsKey(r.me.id)
                    : a.favorites.contains(r.me.id) && can(a, r.me, Store.A_DATA);
            if (in) list.add(a);
        }
        list.sort((x, y) -> y.updatedAt.compareTo(x.updatedAt));
        JsonArray data = new JsonArray();
        for (Association a : list) data.add(views.association(a, r.me));
        return json.ok(r, Json.DONE, data);
    }

    /** association/e {"id","title","text","status":0/1,"type"}: edits the settings (bit 14). */
    JsonObject edit(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!a.members.containsKey(r.me.id) || !can(a, r.me, A_EDIT)) return json.fail(r, "اجازه ویرایش این انجمن را ندارید");
        String title = text(r, "title");
        if (title.isEmpty()) return json.fail(r, "عنوان انجمن را وارد کنید");
        a.title = title;
        a.description = text(r, "text");
        a.status = r.integer("status", a.status) == 1 ? 1 : 0;
        a.type = r.integer("type", a.type);
        a.updatedAt = Store.now();
        store.log(a, r.me, "ویرایش تنظیمات انجمن", "association", a.id, a.title, r.remote);
        return json.ok(r, "تنظیمات انجمن ذخیره شد", views.association(a, r.me));
    }

    /** association/chi/g: the sub-associations the user may see. */
    JsonObject children(Req r) {
        Association a = find(r);
        if (a == null) return json.fail(r, "انجمن یافت نشد");
        if (!can(a, r.me, Store.A_SUBS)) return json.fail(r, Json.NO_ACCESS);
        List<Association> list = new ArrayList<>();
        for (Association c : store.associations.values())
            if (c.parentId == a.id && can(c, r.me, Store.A_DATA)) list.add(c);
        int per = r.pageCount(200);
        JsonArray data = new JsonArray();
        for (Association c : page(list, r.page(), per)) data.add(views.association(c, r.me));
        JsonObject o = json.list(r, data, list.size());
        o.addProperty("total", list.size());
        o.addProperty("per_page", per);
        o.addProperty("page", r.page());
        return o;
    }
}
