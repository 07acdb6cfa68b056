// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Chat;
import ir.zallenix.server.Store.Msg;
import ir.zallenix.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One-to-one chat over HTTP; a message sent here also goes to the chat's socket.io room
 * (see {@link ChatSocket}). A chat with oneself is the user's own notes ("cloud").
 */
public class ChatRoutes extends Routes {

    private final ChatSocket socket;

    public ChatRoutes(Store store, Json json, Views views, ChatSocket socket) {
        super(store, json, views);
        this.socket = socket;
    }

    @Override
    public void register(Router router) {
        router.add("chat/l", this::list);
        router.add("chat/g", this::messages);
        router.add("chat/s", this::send);
        router.add("chat/r", this::remove);
        router.add("chat/d", this::clear);
    }

    /** The messages of a chat that the user has not deleted, oldest first. */
    List<Msg> visible(Chat c, User me) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : c.messages) if (!m.deleted && !m.deletedFor.contains(me.id)) list.add(m);
        return list;
    }

    int unread(Chat c, User me) {
        int n = 0;
        for (Msg m : visible(c, me)) if (!m.read && m.creatorId != me.id) n++;
        return n;
    }

    /** chat/l: my conversations, the latest first. */
    JsonObject list(Req r) {
        List<Chat> chats = new ArrayList<>();
        for (Chat c : store.chats.values()) if (c.has(r.me.id) && !visible(c, r.me).isEmpty()) chats.add(c);
        chats.sort((a, b) -> last(b, r.me).createdAt.compareTo(last(a, r.me).createdAt) != 0
                ? last(b, r.me).createdAt.compareTo(last(a, r.me).createdAt) : b.id - a.id);
        JsonArray data = new JsonArray();
        for (Chat c : page(chats, r.page(), r.pageCount(200)))
            data.add(views.chatItem(c, last(c, r.me), unread(c, r.me), r.me));
        return json.list(r, data, chats.size());
    }

    Msg last(Chat c, User me) {
        List<Msg> v = visible(c, me);
        return v.get(v.size() - 1);
    }

    /** chat/g: the messages with one person, newest first; reading marks theirs read. */
    JsonObject messages(Req r) {
        User other = store.user(r.integer("personId"));
        if (other == null) return json.fail(r, "کاربر یافت نشد");
        Chat c = store.chatBetween(r.me, other, false);
        List<Msg> all = c == null ? new ArrayList<>() : visible(c, r.me);
        Collections.reverse(all);
        JsonArray data = new JsonArray();
        for (Msg m : page(all, r.page(), r.pageCount(30))) data.add(views.msg(m, r.me, true));
        if (c != null) {
            for (Msg m : c.messages) if (m.creatorId != r.me.id) m.read = true;
            for (Store.Notice n : store.notices)
                if (n.userId == r.me.id && n.code == Store.CHAT_MESSAGE && String.valueOf(c.id).equals(n.secondObjectId))
                    n.seen = true;
        }
        JsonObject o = json.list(r, data, all.size());
        o.add("receiver", views.person(other, r.me));
        return o;
    }

    /** chat/s: stores a message (text and/or file) and sends it to the chat's room. */
    JsonObject send(Req r) {
        User other = store.user(r.integer("personId"));
        if (other == null) return json.fail(r, "کاربر یافت نشد");
        String text = text(r, "text");
        Req.Part part = r.file("file");
        if (text.isEmpty() && part == null) return json.fail(r, "متن پیام را بنویسید");
        Chat c = store.chatBetween(r.me, other, true);
        int parentId = r.integer("parentId", 0);
        Msg parent = parentId == 0 ? null : store.message(parentId);
        if (parent == null || parent.chatId != c.id) parentId = 0;
        Msg m = store.newMsg(r.me, text, parentId, part == null ? null : store.storeFile(part, "post", r.me));
        m.chatId = c.id;
        if (other.id == r.me.id) m.read = true;
        c.messages.add(m);
        c.updatedAt = m.createdAt;
        store.notify(other, Store.CHAT_MESSAGE, r.me, String.valueOf(m.id), String.valueOf(c.id),
                r.me.fullName() + ": " + (text.isEmpty() ? "فایل" : text));
        JsonObject data = views.msg(m, r.me, true);
        socket.privateMessage(c.id, data);
        return json.ok(r, "پیام ارسال شد", data);
    }

    /** chat/r: my own message goes for both, another's only for me. */
    JsonObject remove(Req r) {
        Integer id = r.integer("id");
        Msg m = id == null ? null : store.message(id);
        Chat c = m == null ? null : store.chats.get(m.chatId);
        if (c == null || m.deleted || !c.has(r.me.id) || m.deletedFor.contains(r.me.id)) return json.fail(r, "پیام یافت نشد");
        if (m.creatorId == r.me.id) m.deleted = true;
        else m.deletedFor.add(r.me.id);
        return json.ok(r, "پیام حذف شد");
    }

    /** chat/d: deletes the whole conversation for me. */
    JsonObject clear(Req r) {
        User other = store.user(r.integer("personId"));
        Chat c = other == null ? null : store.chatBetween(r.me, other, false);
        if (c == null) return json.fail(r, "گفتگو یافت نشد");
        for (Msg m : c.messages) {
            m.deletedFor.add(r.me.id);
            m.read = m.read || m.creatorId != r.me.id;
        }
        return json.ok(r, "گفتگو حذف شد");
    }
}
