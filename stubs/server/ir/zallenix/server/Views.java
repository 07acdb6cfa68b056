// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Association;
import ir.zallenix.server.Store.Channel;
import ir.zallenix.server.Store.Chat;
import ir.zallenix.server.Store.Comment;
import ir.zallenix.server.Store.Entry;
import ir.zallenix.server.Store.Msg;
import ir.zallenix.server.Store.Post;
import ir.zallenix.server.Store.StoredFile;
import ir.zallenix.server.Store.User;

/**
 * The JSON shapes the client parses (field names of its models/zallenix classes), each made for
 * the user who asks.
 */
public class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /** Photo: the client builds FileUrl + path + "/" + fileName, or ProfileUrl + fileName. */
    public JsonObject photo(StoredFile f) {
        if (f == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("parentId", String.valueOf(f.ownerId));
        o.addProperty("ownerId", f.ownerId);
        o.addProperty("fileName", f.fileName);
        o.addProperty("path", f.path);
        o.addProperty("type", f.type);
        o.addProperty("size", f.bytes.length);
        o.addProperty("originalName", f.originalName);
        o.addProperty("created_at", f.createdAt);
        o.addProperty("updated_at", f.createdAt);
        return o;
    }

    /** The photo of users without one: the server's default avatar (as DBFunctions.addPerson names it). */
    public JsonObject defaultPhoto() {
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("fileName", FileRoutes.DEFAULT_AVATAR_NAME);
        o.addProperty("path", FileRoutes.DEFAULT_AVATAR_PATH);
        o.addProperty("type", "image/png");
        return o;
    }

    /** FileJSON: URL = FileUrl + path + "/" + fileName, post images PostUrl + fileName. */
    public JsonObject file(StoredFile f) {
        if (f == null) return null;
        JsonObject o = photo(f);
        o.remove("ownerId");
        o.addProperty("address", f.path + "/" + f.fileName);
        return o;
    }

    public String lastSeen(User u, User viewer) {
        return u.allows(Store.SHOW_LAST_SEEN) || viewer == null || viewer.id == u.id || store.friends(u, viewer)
                ? u.lastSeen : u.createdAt;
    }

    public String phone(User u, User viewer) {
        if (u.phone == null) return "";
        return u.allows(Store.SHOW_PHONE) || viewer == null || viewer.id == u.id || store.friends(u, viewer) ? u.phone : "";
    }

    /** PersonJSON. */
    public JsonObject person(User u, User viewer) {
        if (u == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("phone", phone(u, viewer));
        o.add("photo", u.photo != null ? photo(u.photo) : defaultPhoto());
        o.addProperty("aboutMe", u.aboutMe);
        o.addProperty("is_online", lastSeen(u, viewer));
        return o;
    }

    public JsonArray persons(Iterable<User> users, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : users) a.add(person(u, viewer));
        return a;
    }

    /** LoginDataJSON: the whole profile for its owner, a shorter one for others. */
    public JsonObject user(User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        boolean open = self || store.canSee(viewer, u);
        JsonObject o = person(u, viewer);
        o.remove("photo");
        o.addProperty("userName", u.userName);
        o.addProperty("genderId", u.genderId);
        o.addProperty("profileType", u.profileType);
        o.addProperty("presenterId", self ? u.presenterId : 0);
        o.addProperty("coins", (double) store.coins(u));
        o.addProperty("blocked", 0);
        o.addProperty("friend", store.friends(u, viewer) ? 1 : 0);
        o.addProperty("is_login", self);
        if (u.photo != null) {
            o.addProperty("profilePhoto", u.photo.fileName);
            o.addProperty("photoId", u.photo.id);
            o.addProperty("userProfilePhotoId", String.valueOf(u.photo.id));
        }
        if (open) {
            o.addProperty("birthDate", u.birthDate);
            if (self) o.addProperty("email", u.email);
            PlaceData.Place c = PlaceData.country(u.birthCountry), s = PlaceData.state(u.birthState), t = PlaceData.city(u.birthCity);
            if (c != null) o.add("birthCountry", c.json());
            if (s != null) o.add("birthState", s.json());
            if (t != null) o.add("birthCity", t.json());
        } else {
            o.addProperty("birthDate", "");
        }
        return o;
    }

    /** TopUserDataJSON: photo URL = ProfileUrl + fileName. */
    public JsonObject topUser(User u, User viewer) {
        JsonObject o = person(u, viewer);
        o.addProperty("coins", store.coins(u));
        o.addProperty("toins", store.earned(u));
        o.addProperty("count", store.invited(u));
        return o;
    }

    /** PersonJSONWithChildren: the invite tree under u. */
    public JsonObject tree(User u, User viewer, int depth) {
        JsonObject o = person(u, viewer);
        JsonArray children = new JsonArray();
        if (depth < 20)
            for (User x : store.users.values())
                if (x.presenterId == u.id) children.add(tree(x, viewer, depth + 1));
        o.add("children", children);
        return o;
    }

    // ---------------------------------------------------------------- posts
    /** PostDataJSON of one feed entry for viewer; comments only for the single-post screen. */
    public JsonObject post(Entry e, User viewer, boolean withComments) {
        Post p = store.posts.get(e.postId);
        JsonObject o = new JsonObject();
        o.addProperty("primaryId", e.primaryId);
        o.addProperty("id", p.id);
        o.addProperty("text", p.text);
        o.addProperty("type", p.type);
        o.addProperty("rating", p.likes.size());
        o.addProperty("liked", p.likes.contains(viewer.id) ? 1 : 0);
        o.addProperty("view", p.views);
        o.addProperty("comments_count", p.commentCount());
        o.addProperty("fallowed", p.followers.contains(viewer.id) ? 1 : 0);
        o.addProperty("created_at", p.createdAt);
        o.addProperty("updated_at", updatedAt(e));
        if (p.editedAt != null) o.addProperty("edited_at", p.editedAt);
        o.addProperty("creatorId", p.creatorId);
        o.add("person", person(store.user(p.creatorId), viewer));
        if (p.file != null) o.add("file", file(p.file));
        if (e.parentAssociationId > 0 && store.associations.containsKey(e.parentAssociationId))
            o.add("parentAssociation", association(store.associations.get(e.parentAssociationId), viewer));
        if (e.forwarderId > 0) o.add("forwarder", person(store.user(e.forwarderId), viewer));
        // The client tags feed rows itself (assocaitionId for associations, userId for walls);
        // sending the same values keeps a row in its list when the single-post screen upserts it.
        if (e.associationId > 0) o.addProperty("assocaitionId", e.associationId);
        else o.addProperty("userId", e.ownerId);
        if (withComments) o.add("comments", comments(p, viewer));
        return o;
    }

    public String updatedAt(Entry e) {
        Post p = store.posts.get(e.postId);
        return p.updatedAt.compareTo(e.createdAt) >= 0 ? p.updatedAt : e.createdAt;
    }

    /** Top-level comments newest first, each with its replies oldest first. */
    public JsonArray comments(Post p, User viewer) {
        JsonArray a = new JsonArray();
        for (int i = p.comments.size() - 1; i >= 0; i--) {
            Comment c = p.comments.get(i);
            if (c.deleted || c.parentId != 0) continue;
            JsonObject o = comment(c, viewer);
            JsonArray children = new JsonArray();
            for (Comment r : p.comments)
                if (!r.deleted && r.parentId == c.id) children.add(comment(r, viewer));
            o.add("children", children);
            a.add(o);
        }
        return a;
    }

    public JsonObject comment(Comment c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("text", c.text);
        o.addProperty("creatorId", String.valueOf(c.creatorId));
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.createdAt);
        o.add("person", person(store.user(c.creatorId), viewer));
        if (c.file != null) o.add("file", file(c.file));
        o.addProperty("parentId", String.valueOf(c.parentId));
        return o;
    }

    // ---------------------------------------------------------------- associations
    /** AssociationDataJSON for viewer: AC, favorite, joinStatus and newPostCount are the viewer's. */
    public JsonObject association(Association a, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("description", a.description);
        o.addProperty("type", a.type);
        o.addProperty("status", a.status);
        o.addProperty("template", "");
        o.addProperty("rating", a.favorites.size());
        o.addProperty("created_at", a.createdAt);
        o.addProperty("updated_at", a.updatedAt);
        o.add("person", person(store.user(a.creatorId), viewer));
        if (a.parentId > 0) o.addProperty("parentId", String.valueOf(a.parentId));
        o.add("photo", photo(a.photo));
        o.addProperty("members_count", a.members.size());
        o.addProperty("favorite", a.favorites.contains(viewer.id) ? 1 : 0);
        o.addProperty("AC", store.ac(a, viewer));
        Store.Member m = a.members.get(viewer.id);
        o.addProperty("joinStatus", m != null ? 1 : 0);
        if (m != null) o.addProperty("joinDate", m.joinDate);
        Post last = null;
        int count = 0, fresh = 0;
        for (Entry e : store.entries) {
            if (e.deleted || e.associationId != a.id) continue;
            Post p = store.posts.get(e.postId);
            if (p.deleted) continue;
            count++;
            if (m != null && e.createdAt.compareTo(m.lastRead) > 0 && p.creatorId != viewer.id) fresh++;
            if (last == null || p.id > last.id) last = p;
        }
        o.addProperty("posts_count", count);
        o.addProperty("newPostCount", fresh);
        if (last != null) {
            o.addProperty("lastPostId", last.id);
            o.add("last_post", lastPost(last.id, last.text, last.createdAt, store.user(last.creatorId), viewer));
        }
        return o;
    }

    public JsonObject lastPost(int id, String text, String createdAt, User person, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("text", text);
        o.addProperty("created_at", createdAt);
        o.add("person", person(person, viewer));
        return o;
    }

    // ---------------------------------------------------------------- channels and messages
    /** ChannelDataJSON: AC is 0 for non-members, who act by dafaultAC. */
    public JsonObject channel(Channel c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("urlAddress", c.url);
        o.addProperty("title", c.title);
        o.addProperty("description", c.description);
        o.addProperty("creatorId", c.creatorId);
        o.addProperty("ownerId", c.ownerId);
        if (c.photo != null) o.addProperty("photoId", c.photo.id);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.updatedAt);
        o.add("person", person(store.user(c.ownerId), viewer));
        o.add("photo", file(c.photo));
        Integer ac = c.members.get(viewer.id);
        o.addProperty("AC", ac == null ? 0 : ac);
        o.addProperty("dafaultAC", c.defaultAC);
        o.addProperty("subscribers", c.members.size());
        o.addProperty("newPostCount", 0);
        Msg last = null;
        for (Msg m : c.posts) if (!m.deleted) last = m;
        if (last != null) {
            o.addProperty("lastPostId", last.id);
            o.add("last_post", lastPost(last.id, last.text, last.createdAt, store.user(c.ownerId), viewer));
        }
        return o;
    }

    /** ConversationDataJSON: a chat message or a channel post. */
    public JsonObject msg(Msg m, User viewer, boolean withParent) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("text", m.text);
        o.addProperty("creatorId", String.valueOf(m.creatorId));
        if (m.chatId > 0) o.addProperty("chatId", String.valueOf(m.chatId));
        o.addProperty("parentId", String.valueOf(m.parentId));
        o.addProperty("stateForReceiver", m.read ? "1" : "0");
        o.addProperty("created_at", m.createdAt);
        o.addProperty("updated_at", m.updatedAt);
        o.add("creator", person(store.user(m.creatorId), viewer));
        if (withParent && m.parentId > 0) {
            Msg parent = store.message(m.parentId);
            if (parent != null && !parent.deleted) o.add("parent", msg(parent, viewer, false));
        }
        if (m.file != null) o.add("file", file(m.file));
        o.addProperty("view", m.views);
        return o;
    }

    /** ChatDataJSON of the chat list. */
    public JsonObject chatItem(Chat c, Msg last, int unread, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.add("last_message", msg(last, viewer, false));
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", last.createdAt);
        o.addProperty("newMessages", unread);
        o.add("personJSON", person(store.user(c.other(viewer.id)), viewer));
        return o;
    }
}
