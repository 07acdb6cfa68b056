// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Channel;
import ir.zallenix.server.Store.Msg;
import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Channels: public one-to-many feeds addressed by their urlAddress (@handle). The owner has every
 * right; subscribers join with the channel's dafaultAC and act by their AC bits; others act by the
 * dafaultAC (join, read posts, see members). A subscriber who leaves or is removed is a visitor
 * again.
 */
public class ChannelRoutes extends Routes {

    public ChannelRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("chn/my/g", this::mine);
        router.add("chn/cre/n", this::create);
        router.add("chn/set/e", this::edit);
        router.add("chn/inf/g", this::info);
        router.add("chn/jin/a", this::join);
        router.add("chn/pst/g", this::posts);
        router.add("chn/pst/c", this::send);
        router.add("chn/pst/d", this::delete);
        router.add("chn/mem/g", this::members);
        router.add("chn/mem/r", this::removeMember);
    }

    /** Access bits of a user: its member bits, or the default ones for non-members. */
    int ac(Channel c, User u) {
        Integer ac = c.members.get(u.id);
        return ac != null && ac != 0 ? ac : c.defaultAC;
    }

    JsonObject create(Req r) {
        String title = text(r, "title");
        String url = text(r, "url").replace("@", "");
        if (title.isEmpty()) return json.fail(r, "عنوان کانال را وارد کنید");
        if (url.isEmpty()) {
            do {
                url = "channel" + Store.digits(6);
            } while (store.nameTaken(url, null));
        } else if (!url.matches("^[A-Za-z][A-Za-z0-9_]{2,31}$")) {
            return json.fail(r, "نشانی کانال باید با حرف انگلیسی شروع شود و دست‌کم ۳ حرف، رقم یا _ باشد");
        } else if (store.nameTaken(url, null)) {
            return json.fail(r, "این نشانی قبلا انتخاب شده است");
        }
        Channel c = store.newChannel(r.me, title, url.toLowerCase(Locale.ROOT));
        return json.ok(r, "کانال " + title + " ایجاد شد", views.channel(c, r.me));
    }

    /** chn/my/g: the channels I created or joined, the latest updated first. */
    JsonObject mine(Req r) {
        List<Channel> list = new ArrayList<>();
        for (Channel c : store.channels.values()) if (c.members.containsKey(r.me.id)) list.add(c);
        list.sort((a, b) -> b.updatedAt.compareTo(a.updatedAt));
        JsonArray data = new JsonArray();
        for (Channel c : list) data.add(views.channel(c, r.me));
        return json.ok(r, Json.DONE, data);
    }

    /** chn/set/e: a new title and description, for a subscriber with the EditSetting bit (6). */
    JsonObject edit(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        Integer ac = c.members.get(r.me.id);
        if (ac == null || !Store.has(ac, Store.C_EDIT_SETTING)) return json.fail(r, "اجازه تغییر تنظیمات این کانال را ندارید");
        String title = text(r, "title");
        if (title.isEmpty()) return json.fail(r, "عنوان کانال را وارد کنید");
        c.title = title;
        if (r.str("description") != null) c.description = text(r, "description");
        c.updatedAt = Store.now();
        return json.ok(r, "تنظیمات کانال ذخیره شد", views.channel(c, r.me));
    }

    Channel find(Req r) {
        return store.channel(r.str("url"));
    }

    JsonObject info(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        return json.ok(r, Json.DONE, views.channel(c, r.me));
    }

    JsonObject join(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        if (c.members.containsKey(r.me.id)) return json.ok(r, "شما عضو این کانال هستید", views.channel(c, r.me));
        if (!Store.has(ac(c, r.me), Store.C_JOIN)) return json.fail(r, "امکان پیوستن به این کانال نیست");
        c.members.put(r.me.id, c.defaultAC);
        return json.ok(r, "به کانال " + c.title + " پیوستید", views.channel(c, r.me));
    }

    /** chn/pst/g: posts newest first, 30 a page; count is the number of all posts. */
    JsonObject posts(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        if (!Store.has(ac(c, r.me), Store.C_GET_POSTS)) return json.fail(r, Json.NO_ACCESS);
        List<Msg> all = new ArrayList<>();
        for (Msg m : c.posts) if (!m.deleted) all.add(m);
        Collections.reverse(all);
        JsonArray data = new JsonArray();
        for (Msg m : page(all, r.page(), r.pageCount(30))) {
            m.views++;
            data.add(views.msg(m, r.me, false));
        }
        return json.list(r, data, all.size());
    }

    JsonObject send(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        Integer ac = c.members.get(r.me.id);
        if (ac == null || !Store.has(ac, Store.C_SEND_POST)) return json.fail(r, "اجازه ارسال پست در این کانال را ندارید");
        String text = text(r, "text");
        Req.Part part = r.file("file");
        if (text.isEmpty() && part == null) return json.fail(r, "متن پست را بنویسید");
        Msg m = store.newMsg(r.me, text, 0, part == null ? null : store.storeFile(part, "post", r.me));
        m.channelUrl = c.url;
        c.posts.add(m);
        c.updatedAt = m.createdAt;
        return json.ok(r, "پست در کانال منتشر شد", views.msg(m, r.me, false));
    }

    JsonObject delete(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        Integer id = r.integer("postId");
        Msg post = null;
        for (Msg m : c.posts) if (id != null && m.id == id && !m.deleted) post = m;
        if (post == null) return json.fail(r, "پست یافت نشد");
        Integer ac = c.members.get(r.me.id);
        if (ac == null || !Store.has(ac, Store.C_REMOVE_POST)) return json.fail(r, "اجازه حذف پست را ندارید");
        post.deleted = true;
        return json.ok(r, "پست حذف شد");
    }

    JsonObject members(Req r) {
        Channel c = find(r);
        if (c == null) return json.fail(r, "کانالی با این نشانی یافت نشد");
        if (!Store.has(ac(c, r.me), Store.C_GET_MEMBERS)) return json.fail(r, Json.NO_ACCESS);
        List<User> list = new ArrayList<>();
        for (int id : c.members.keySet()) list.add(store.user(id));
        return json.list(r, views.persons(list, r.me), list.size());
    }

    /** chn/mem/r: leave (my own id) or remove a subscriber (bit 15). */
    JsonObject removeMember(Req r) {
        Channel c = find(r);
        User u = store.user(r.integer("personId"));
        if (c == null || u == null) return json.fail(r, "عضو یافت نشد");
        if (!c.members.containsKey(u.id)) return json.fail(r, u.fullName() + " عضو این کانال نیست");
        if (u.id == c.ownerId) return json.fail(r, "مالک کانال نمی‌تواند آن را ترک کند");
        boolean self = u.id == r.me.id;
        Integer ac = c.members.get(r.me.id);
        if (self && !Store.has(ac, Store.C_LEAVE)) return json.fail(r, "امکان ترک این کانال نیست");
        if (!self && (ac == null || !Store.has(ac, Store.C_REMOVE_MEMBER))) return json.fail(r, "اجازه حذف اعضا را ندارید");
        c.members.remove(u.id);
        return json.ok(r, self ? "از کانال خارج شدید" : u.fullName() + " از کانال حذف شد");
    }
}
