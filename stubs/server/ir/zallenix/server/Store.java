// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All data of the server, kept in memory. Every route runs while holding the lock of the store,
 * so the entities below are plain objects with public fields.
 */
public class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    /** Privacy switch keys of user/set/*: who may send friend requests, suggestions, search, phone, last seen. */
    static final int[] PRIVACY_KEYS = {1001, 1002, 1003, 1004, 1005};
    static final int ACCEPT_REQUESTS = 1001, IN_SUGGESTIONS = 1002, IN_SEARCH = 1003, SHOW_PHONE = 1004, SHOW_LAST_SEEN = 1005;

    // Notification codes (client: models/notification/NotificationType)
    static final int LIKED_POST = 1001, CREATE_COMMENT = 1002, CHAT_MESSAGE = 1003, ADD_FRIEND = 1004,
            REJECT_RELATION = 1005, ACCEPT_FRIEND = 1006, DELETED_FRIENDSHIP = 1007, ADD_TO_ASSOCIATION = 1008,
            REMOVE_OF_ASSOCIATION = 1009, POST_TO_ASSOCIATION = 1010, EDIT_POST = 1011, USE_INVITE_CODE = 1012,
            USE_INVITE_CODE2 = 1013, SYSTEM = 1014, JOINED = 1015;

    public static class User {
        public int id;
        public String phone, email, userName, password, tempPassword, inviteCode;
        public String firstName = "", lastName = "", aboutMe = "", birthDate = "";
        public int genderId = -1, profileType, presenterId;
        public Integer birthCountry, birthState, birthCity;
        public final Map<Integer, String> privacy = new LinkedHashMap<>();
        public StoredFile photo;
        public String createdAt, lastSeen;
        public final Set<Integer> friends = new HashSet<>();
        /** Incoming friend requests: requester id to the time of the request, oldest first. */
        public final LinkedHashMap<Integer, String> requestsIn = new LinkedHashMap<>();
        public final Set<Integer> dismissed = new HashSet<>();
        public final Set<String> contactPhones = new HashSet<>();

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }

        public boolean allows(int key) {
            return !"0".equals(privacy.get(key));
        }
    }

    public static class Post {
        public int id, creatorId, associationId, type, views;
        public String text, createdAt, updatedAt, editedAt;
        public StoredFile file;
        public boolean deleted;
        public final Set<Integer> likes = new HashSet<>(), followers = new HashSet<>(), hiddenFor = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<String> reports = new ArrayList<>();

        public int commentCount() {
            int n = 0;
            for (Comment c : comments) if (!c.deleted) n++;
            return n;
        }
    }

    /** One appearance of a post in a feed: a tribune (associationId 0) or an association. */
    public static class Entry {
        public int primaryId, postId, ownerId, associationId, forwarderId, parentAssociationId;
        public String createdAt;
        public boolean deleted;
    }

    public static class Comment {
        public int id, postId, creatorId, parentId;
        public String text, createdAt;
        public StoredFile file;
        public boolean deleted;
    }

    /**
     * A post that left feeds; the changes poll reports its id. viewerId 0 = for everyone; feed -1 =
     * every feed, 0 = the tribunes and walls, else that association.
     */
    public static class Deletion {
        public int postId, viewerId, feed;
        public String time;
    }

    public static class Association {
        public int id, creatorId, parentId, type, status = 1, defaultAC;
        public String title, description, createdAt, updatedAt;
        public StoredFile photo;
        public final LinkedHashMap<Integer, Member> members = new LinkedHashMap<>();
        public final Set<Integer> favorites = new HashSet<>();
        public final List<LogEntry> logs = new ArrayList<>();
    }

    public static class Member {
        public int userId;
        /** null = the association's default access. */
        public Integer ac;
        public String joinDate, lastRead;
    }

    public static class LogEntry {
        public int id, actorId;
        public String objectId, objectType, event, description, date, ip;
    }

    public static class Channel {
        public String url, title, description = "", createdAt, updatedAt;
        public int creatorId, ownerId, defaultAC;
        public StoredFile photo;
        /** Subscribers: user id to access bits. */
        public final LinkedHashMap<Integer, Integer> members = new LinkedHashMap<>();
        public final List<Msg> posts = new ArrayList<>();
    }

    public static class Chat {
        public int id, userA, userB;
        public String createdAt, updatedAt;
        public final List<Msg> messages = new ArrayList<>();

        public int other(int me) {
            return userA == me ? userB : userA;
        }

        public boolean has(int userId) {
            return userA == userId || userB == userId;
        }
    }

    /** A chat message or a channel post. */
    public static class Msg {
        public int id, chatId, creatorId, parentId, views;
        public String channelUrl, text, createdAt, updatedAt;
        public StoredFile file;
        public boolean read, deleted;
        public final Set<Integer> deletedFor = new HashSet<>();
    }

    public static class CoinEntry {
        public int id, userId, count, balance, creatorId;
        public String description, createdAt;
    }

    public static class Gift {
        public int id, userId, count;
        public String description, expiration, claimedAt, createdAt;
        public boolean daily, claimed;
    }

    public static class Notice {
        public int id, userId, code, creatorId, associationId;
        public String objectId, secondObjectId, text, date, url;
        public boolean seen;
    }

    public static class StoredFile {
        public int id, ownerId;
        public String fileName, originalName, type, path, createdAt;
        public byte[] bytes;
    }

    public static class Pending {
        public String username, code, presenterCode;
    }

    // ---------------------------------------------------------------- data
    private int seqUser, seqPost, seqComment, seqAssoc, seqChat, seqFile, seqCoin, seqGift, seqNotice, seqLog;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, Pending> pending = new HashMap<>();
    public final Map<String, String> activationCodes = new HashMap<>();
    public final Map<String, String> mailedPasswords = new HashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final List<Entry> entries = new ArrayList<>();
    public final List<Deletion> deletions = new ArrayList<>();
    public final Map<Integer, Association> associations = new LinkedHashMap<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();
    public final Map<Integer, Chat> chats = new LinkedHashMap<>();
    public final List<CoinEntry> coins = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<Map<String, String>> markets = new ArrayList<>();

    // ---------------------------------------------------------------- time and randomness
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    public static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    public static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RANDOM.nextInt(256)));
        return b.toString();
    }

    /** An Iranian mobile number in the form 09xxxxxxxxx, or null. */
    public static String mobile(String s) {
        if (s == null) return null;
        String t = s.replace(" ", "").replace("-", "").replace("+", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(0098|98|0)?(9\\d{9})$").matcher(t);
        return m.find() ? "0" + m.group(2) : null;
    }

    public static boolean email(String s) {
        return s != null && s.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    }

    // ---------------------------------------------------------------- users
    public User newUser(String username) {
        User u = new User();
        u.id = ++seqUser;
        String phone = mobile(username);
        if (phone != null) u.phone = phone;
        else u.email = username.toLowerCase(Locale.ROOT);
        u.userName = "user" + u.id;
        u.createdAt = u.lastSeen = now();
        do {
            u.inviteCode = hex(3).toUpperCase(Locale.ROOT);
        } while (userByInviteCode(u.inviteCode) != null);
        for (int k : PRIVACY_KEYS) u.privacy.put(k, "1");
        users.put(u.id, u);
        return u;
    }

    public User user(Integer id) {
        return id == null ? null : users.get(id);
    }

    /** A user by mobile number, e-mail or user name (with or without a leading "@"). */
    public User findUser(String info) {
        if (info == null || info.trim().isEmpty()) return null;
        String s = info.trim();
        String phone = mobile(s);
        boolean mail = phone == null && email(s);
        String name = s.startsWith("@") ? s.substring(1) : s;
        for (User u : users.values()) {
            if (phone != null ? phone.equals(u.phone) : mail ? s.equalsIgnoreCase(u.email) : name.equalsIgnoreCase(u.userName))
                return u;
        }
        return null;
    }

    public User userByInviteCode(String code) {
        if (code == null) return null;
        for (User u : users.values()) if (code.trim().equalsIgnoreCase(u.inviteCode)) return u;
        return null;
    }

    public String newToken(User u) {
        String t = hex(20);
        tokens.put(t, u);
        return t;
    }

    public boolean friends(User a, User b) {
        return a != null && b != null && a.friends.contains(b.id);
    }

    /** The number of users u invited. */
    public int invited(User u) {
        int n = 0;
        for (User x : users.values()) if (x.presenterId == u.id) n++;
        return n;
    }

    /** Whether viewer may see what owner shares with friends only (a private profile). */
    public boolean canSee(User viewer, User owner) {
        return owner.profileType != 1 || viewer.id == owner.id || friends(viewer, owner);
    }

    // ---------------------------------------------------------------- coins, gifts, notifications
    public int coins(User u) {
        int sum = 0;
        for (CoinEntry c : coins) if (c.userId == u.id) sum += c.count;
        return sum;
    }

    /** Coins ever earned: the positive entries only. */
    public int earned(User u) {
        int sum = 0;
        for (CoinEntry c : coins) if (c.userId == u.id && c.count > 0) sum += c.count;
        return sum;
    }

    public CoinEntry addCoins(User u, int count, String description, int creatorId) {
        CoinEntry c = new CoinEntry();
        c.id = ++seqCoin;
        c.userId = u.id;
        c.count = count;
        c.balance = coins(u) + count;
        c.description = description;
        c.creatorId = creatorId;
        c.createdAt = now();
        coins.add(c);
        return c;
    }

    public Gift addGift(User u, int count, String description, String expiration, boolean daily) {
        Gift g = new Gift();
        g.id = ++seqGift;
        g.userId = u.id;
        g.count = count;
        g.description = description;
        g.expiration = expiration;
        g.daily = daily;
        g.createdAt = now();
        gifts.add(g);
        return g;
    }

    public Notice notify(User to, int code, User from, String objectId, String secondObjectId, String text) {
        if (to == null || (from != null && from.id == to.id)) return null;
        Notice n = new Notice();
        n.id = ++seqNotice;
        n.userId = to.id;
        n.code = code;
        n.creatorId = from == null ? 0 : from.id;
        n.objectId = objectId;
        n.secondObjectId = secondObjectId;
        n.text = text;
        n.date = now();
        notices.add(n);
        return n;
    }

    public int unseen(User u) {
        int n = 0;
        for (Notice x : notices) if (x.userId == u.id && !x.seen) n++;
        return n;
    }

    // ---------------------------------------------------------------- posts
    public Post newPost(User creator, int associationId, String text, StoredFile file) {
        Post p = new Post();
        p.id = ++seqPost;
        p.creatorId = creator.id;
        p.associationId = associationId;
        p.text = text;
        p.file = file;
        p.createdAt = p.updatedAt = now();
        posts.put(p.id, p);
        // The first entry of a post shares its number, so post ids and primary ids page alike.
        Entry e = new Entry();
        e.primaryId = p.id;
        e.postId = p.id;
        e.ownerId = creator.id;
        e.associationId = associationId;
        e.createdAt = p.createdAt;
        entries.add(e);
        return p;
    }

    public Entry newEntry(Post p, int ownerId, int associationId, int forwarderId, int parentAssociationId) {
        Entry e = new Entry();
        e.primaryId = ++seqPost;
        e.postId = p.id;
        e.ownerId = ownerId;
        e.associationId = associationId;
        e.forwarderId = forwarderId;
        e.parentAssociationId = parentAssociationId;
        e.createdAt = now();
        entries.add(e);
        return e;
    }

    public void logDeletion(int postId, int viewerId, int feed) {
        Deletion d = new Deletion();
        d.postId = postId;
        d.viewerId = viewerId;
        d.feed = feed;
        d.time = now();
        deletions.add(d);
    }

    public Comment newComment(Post p, User creator, int parentId, String text, StoredFile file) {
        Comment c = new Comment();
        c.id = ++seqComment;
        c.postId = p.id;
        c.creatorId = creator.id;
        c.parentId = parentId;
        c.text = text;
        c.file = file;
        c.createdAt = now();
        p.comments.add(c);
        p.updatedAt = c.createdAt;
        return c;
    }

    // ---------------------------------------------------------------- associations
    /** Association access bits (AssociationDataJSON): 0..20. */
    public static final int A_DATA = 0, A_NEW_POST = 2, A_GET_POSTS = 6, A_FORWARD = 7, A_MEMBERS = 8,
            A_SUBS = 9, A_FAVORITE = 10, A_DELETE_POSTS = 12, A_NEW_SUB = 13, A_REMOVE_MEMBER = 17,
            A_LOGS_INVITE = 19, A_ACCESS = 20;
    public static final int A_ALL = (1 << 21) - 1;
    public static final int A_MEMBER_DEFAULT = bits(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 18, 19);
    public static final int A_PUBLIC_VISITOR = bits(0, 1, 6, 8, 9, 18);

    public static int bits(int... b) {
        int v = 0;
        for (int i : b) v |= 1 << i;
        return v;
    }

    public static boolean has(int ac, int bit) {
        return (ac & (1 << bit)) != 0;
    }

    public Association newAssociation(User creator, String title, String description, int type, int parentId) {
        Association a = new Association();
        a.id = ++seqAssoc;
        a.creatorId = creator.id;
        a.title = title;
        a.description = description;
        a.type = type;
        a.parentId = parentId;
        a.defaultAC = A_MEMBER_DEFAULT;
        a.createdAt = a.updatedAt = now();
        associations.put(a.id, a);
        Member m = join(a, creator);
        m.ac = A_ALL;
        return a;
    }

    public Member join(Association a, User u) {
        Member m = new Member();
        m.userId = u.id;
        m.joinDate = m.lastRead = now();
        a.members.put(u.id, m);
        return m;
    }

    /** Access bits of a user in an association: member bits, or what a visitor of a public one may do. */
    public int ac(Association a, User u) {
        if (u != null && a.creatorId == u.id) return A_ALL;
        Member m = u == null ? null : a.members.get(u.id);
        if (m != null) return m.ac != null ? m.ac : a.defaultAC;
        return a.type == 1 ? A_PUBLIC_VISITOR : 0;
    }

    public void log(Association a, User actor, String event, String objectType, Object objectId, String description, String ip) {
        LogEntry l = new LogEntry();
        l.id = ++seqLog;
        l.actorId = actor.id;
        l.event = event;
        l.objectType = objectType;
        l.objectId = objectId == null ? null : String.valueOf(objectId);
        l.description = description;
        l.date = now();
        l.ip = ip;
        a.logs.add(l);
    }

    // ---------------------------------------------------------------- channels
    /** Channel access bits (AddChannelDialog.channelAC): 0 join .. 16 send post. */
    public static final int C_JOIN = 0, C_LEAVE = 1, C_GET_POSTS = 3, C_GET_MEMBERS = 4, C_EDIT_SETTING = 6,
            C_REMOVE_POST = 13, C_REMOVE_MEMBER = 15, C_SEND_POST = 16;
    /** The owner has every right; the default rights (dafaultAC) are the visitors' and the subscribers'. */
    public static final int C_OWNER = (1 << 17) - 1;
    public static final int C_DEFAULT = bits(0, 1, 3, 4, 5);

    public Channel channel(String url) {
        return url == null ? null : channels.get(url.replace("@", "").trim().toLowerCase(Locale.ROOT));
    }

    public Channel newChannel(User owner, String title, String url) {
        Channel c = new Channel();
        c.url = url;
        c.title = title;
        c.creatorId = c.ownerId = owner.id;
        c.defaultAC = C_DEFAULT;
        c.createdAt = c.updatedAt = now();
        c.members.put(owner.id, C_OWNER);
        channels.put(url.toLowerCase(Locale.ROOT), c);
        return c;
    }

    public boolean nameTaken(String name, User except) {
        if (name == null) return false;
        if (channel(name) != null) return true;
        for (User u : users.values())
            if (u != except && name.equalsIgnoreCase(u.userName)) return true;
        return false;
    }

    // ---------------------------------------------------------------- chats and messages
    public Chat chatBetween(User a, User b, boolean create) {
        for (Chat c : chats.values())
            if ((c.userA == a.id && c.userB == b.id) || (c.userA == b.id && c.userB == a.id)) return c;
        if (!create) return null;
        Chat c = new Chat();
        c.id = ++seqChat;
        c.userA = a.id;
        c.userB = b.id;
        c.createdAt = c.updatedAt = now();
        chats.put(c.id, c);
        return c;
    }

    public Msg newMsg(User creator, String text, int parentId, StoredFile file) {
        Msg m = new Msg();
        // Messages take their ids from the post sequence: the client keeps the last posts of
        // associations and channels in one table keyed by id (LastPostJSON).
        m.id = ++seqPost;
        m.creatorId = creator.id;
        m.text = text;
        m.parentId = parentId;
        m.file = file;
        m.createdAt = m.updatedAt = now();
        return m;
    }

    public Msg message(int id) {
        for (Chat c : chats.values())
            for (Msg m : c.messages) if (m.id == id) return m;
        return null;
    }

    // ---------------------------------------------------------------- files
    public StoredFile storeFile(Req.Part part, String dir, User owner) {
        StoredFile f = new StoredFile();
        f.id = ++seqFile;
        f.ownerId = owner == null ? 0 : owner.id;
        f.originalName = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
        String ext = "";
        int dot = f.originalName.lastIndexOf('.');
        if (dot >= 0) ext = f.originalName.substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        f.fileName = f.id + "_" + hex(4) + (ext.isEmpty() ? "" : "." + ext);
        f.type = FileRoutes.mimeType(part.contentType, ext);
        f.path = dir;
        f.bytes = part.data;
        f.createdAt = now();
        files.put(f.fileName, f);
        return f;
    }
}
