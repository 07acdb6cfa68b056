// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.zallenix.server.Store.Pending;
import ir.zallenix.server.Store.User;

import java.time.LocalDate;

/**
 * Accounts (user/*), profiles (profile/*), invites, privacy settings and contacts.
 * Activation codes and temporary passwords are printed, never sent.
 */
public class AccountRoutes extends Routes {

    static final int WELCOME_GIFT = 100, INVITE_GIFT = 20;

    public AccountRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.open("user/log/o", this::logout);
        router.open("user/inf/c", this::check);
        router.open("user/l", this::login);
        router.open("user/for/pas/s", this::forgotPassword);
        router.add("user/pas/new/s", this::newPassword);
        router.add("user/pas/c", this::changePassword);
        router.add("user/info/g", this::completeProfile);
        router.add("profile/inf/g", this::profile);
        router.add("profile/inf/s", this::saveProfile);
        router.add("profile/img/u", this::profileImage);
        router.add("profile/pre/s", this::setPresenter);
        router.add("profile/pre/g", this::inviteTree);
        router.add("user/inv/cod", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("inviteCode", r.me.inviteCode);
            return json.ok(r, Json.DONE, o);
        });
        router.add("user/set/g", this::privacy);
        router.add("user/set/e", this::savePrivacy);
        router.add("user/contacts/c", this::contacts);
    }

    // ---------------------------------------------------------------- sign in
    JsonObject logout(Req r) {
        if (r.token != null) store.tokens.remove(r.token);
        r.cookies.add(ZallenixServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
        return json.ok(r, "از حساب کاربری خارج شدید");
    }

    /** user/inf/c: a known user with a password signs in with it; anyone else gets an activation code. */
    JsonObject check(Req r) {
        String username = text(r, "username");
        String key = ZallenixServer.key(username);
        if (Store.mobile(username) == null && !Store.email(username))
            return json.fail(r, "شماره موبایل یا ایمیل معتبر نیست");
        User u = store.findUser(key);
        JsonObject data = new JsonObject();
        if (u != null && u.password != null) {
            data.addProperty("isNewUser", 0);
            data.addProperty("isLogin", 1);
            data.add("photo", views.photo(u.photo));
            return json.ok(r, Json.DONE, data);
        }
        Pending p = new Pending();
        p.username = key;
        p.code = Store.digits(5);
        p.presenterCode = r.str("presenterId");
        store.pending.put(key, p);
        store.activationCodes.put(key, p.code);
        System.out.println("activation code for " + key + ": " + p.code);
        data.addProperty("isNewUser", 1);
        data.addProperty("isLogin", 0);
        return json.ok(r, "کد فعال‌سازی برای " + key + " ارسال شد", data);
    }

    /** user/l: the activation code creates or activates the account, else the password signs in. */
    JsonObject login(Req r) {
        String key = ZallenixServer.key(text(r, "userName"));
        String password = r.str("password") == null ? "" : r.str("password");
        Pending p = key == null ? null : store.pending.get(key);
        User u = store.findUser(key);
        boolean codeOk = p != null && p.code.equals(password.trim());
        boolean passwordOk = u != null && u.password != null
                && (password.equals(u.password) || password.equals(u.tempPassword));
        if (codeOk) {
            store.pending.remove(key);
            if (u == null) {
                u = store.newUser(key);
                store.addGift(u, WELCOME_GIFT, "هدیه عضویت در زالنیکس", plusDays(30), false);
                User inviter = store.userByInviteCode(p.presenterCode);
                if (inviter != null && inviter != u) applyInvite(u, inviter);
            }
        } else if (!passwordOk) {
            if (p != null) return json.fail(r, "کد فعال‌سازی اشتباه است");
            if (u == null || u.password == null) return json.fail(r, "کاربری با این مشخصات یافت نشد");
            return json.fail(r, "رمز عبور اشتباه است");
        }
        String token = store.newToken(u);
        u.lastSeen = Store.now();
        r.me = u;
        r.cookies.add(ZallenixServer.SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        JsonObject data = views.user(u, u);
        data.addProperty("token", token);
        return json.ok(r, "خوش آمدید", data);
    }

    JsonObject forgotPassword(Req r) {
        String key = ZallenixServer.key(text(r, "info"));
        User u = store.findUser(key);
        if (u == null || u.password == null) return json.fail(r, "کاربری با این مشخصات یافت نشد");
        u.tempPassword = Store.hex(4);
        store.mailedPasswords.put(key, u.tempPassword);
        System.out.println("temporary password for " + key + ": " + u.tempPassword);
        return json.ok(r, "رمز عبور جدید برای شما ارسال شد");
    }

    JsonObject newPassword(Req r) {
        String password = r.str("password");
        if (password == null || password.length() < 6) return json.fail(r, "رمز عبور باید دست‌کم ۶ کاراکتر باشد");
        r.me.password = password;
        r.me.tempPassword = null;
        return json.ok(r, "رمز عبور جدید ذخیره شد");
    }

    JsonObject changePassword(Req r) {
        String current = r.str("currentPassword"), next = r.str("newPassword");
        if (current == null || !(current.equals(r.me.password) || current.equals(r.me.tempPassword)))
            return json.fail(r, "رمز عبور فعلی اشتباه است");
        if (next == null || next.length() < 6) return json.fail(r, "رمز عبور باید دست‌کم ۶ کاراکتر باشد");
        r.me.password = next;
        r.me.tempPassword = null;
        return json.ok(r, "رمز عبور تغییر کرد");
    }

    /** user/info/g: a new user's name, surname and password. */
    JsonObject completeProfile(Req r) {
        String name = text(r, "name"), family = text(r, "family"), password = r.str("password");
        if (name.isEmpty() || family.isEmpty()) return json.fail(r, "نام و نام خانوادگی را وارد کنید");
        if (password == null || password.length() < 6) return json.fail(r, "رمز عبور باید دست‌کم ۶ کاراکتر باشد");
        boolean first = r.me.firstName.isEmpty();
        r.me.firstName = name;
        r.me.lastName = family;
        r.me.password = password;
        r.me.tempPassword = null;
        if (first && r.me.phone != null)
            for (User other : store.users.values())
                if (other.contactPhones.contains(r.me.phone))
                    store.notify(other, Store.JOINED, r.me, String.valueOf(r.me.id), null,
                            r.me.fullName() + " به زالنیکس پیوست");
        return json.ok(r, "اطلاعات شما ذخیره شد");
    }

    // ---------------------------------------------------------------- profile
    /** profile/inf/g: my profile, or with {"id"} another user's. */
    JsonObject profile(Req r) {
        Integer id = r.integer("id");
        User u = id == null ? r.me : store.user(id);
        if (u == null) return json.fail(r, "کاربر یافت نشد");
        return json.ok(r, Json.DONE, views.user(u, r.me));
    }

    JsonObject saveProfile(Req r) {
        User me = r.me;
        if (r.js.has("firstName") && text(r, "firstName").isEmpty()) return json.fail(r, "نام را وارد کنید");
        if (r.js.has("lastName") && text(r, "lastName").isEmpty()) return json.fail(r, "نام خانوادگی را وارد کنید");
        String userName = r.str("userName");
        if (userName != null && !userName.trim().isEmpty()) {
            userName = userName.trim();
            if (!userName.matches("^[A-Za-z][A-Za-z0-9_.]{2,31}$")) return json.fail(r, "نام کاربری معتبر نیست");
            if (store.nameTaken(userName, me)) return json.fail(r, "این نام کاربری قبلا انتخاب شده است");
            me.userName = userName;
        }
        if (r.js.has("firstName")) me.firstName = text(r, "firstName");
        if (r.js.has("lastName")) me.lastName = text(r, "lastName");
        if (r.js.has("aboutMe")) me.aboutMe = text(r, "aboutMe");
        if (r.js.has("birthCountry")) me.birthCountry = PlaceData.country(r.integer("birthCountry")) != null ? r.integer("birthCountry") : null;
        if (r.js.has("birthState")) me.birthState = PlaceData.state(r.integer("birthState")) != null ? r.integer("birthState") : null;
        if (r.js.has("birthCity")) me.birthCity = PlaceData.city(r.integer("birthCity")) != null ? r.integer("birthCity") : null;
        if (r.js.has("birthDate")) {
            try {
                String[] d = text(r, "birthDate").split("-");
                me.birthDate = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString();
            } catch (Exception ex) {
                return json.fail(r, "تاریخ تولد معتبر نیست");
            }
        }
        Integer gender = r.integer("genderId");
        if (gender != null && (gender == 0 || gender == 1)) me.genderId = gender;
        return json.ok(r, "اطلاعات پروفایل ذخیره شد");
    }

    JsonObject profileImage(Req r) {
        Req.Part part = r.file("image", "file");
        if (part == null) return json.fail(r, "تصویری ارسال نشده است");
        r.me.photo = store.storeFile(part, "u/profile", r.me);
        return json.ok(r, "تصویر پروفایل ذخیره شد");
    }

    // ---------------------------------------------------------------- invites
    JsonObject setPresenter(Req r) {
        String code = text(r, "inviteCode");
        int slash = code.lastIndexOf('/');
        if (slash >= 0) code = code.substring(slash + 1);
        User inviter = store.userByInviteCode(code);
        if (r.me.presenterId != 0) return json.fail(r, "معرف شما قبلا ثبت شده است");
        if (inviter == null) return json.fail(r, "کد دعوت معتبر نیست");
        if (inviter.id == r.me.id) return json.fail(r, "کد دعوت خودتان را نمی‌توانید وارد کنید");
        for (User up = inviter; up != null; up = store.user(up.presenterId))
            if (up.id == r.me.id) return json.fail(r, "این کاربر از دعوت‌شدگان شماست");
        applyInvite(r.me, inviter);
        return json.ok(r, "معرف شما ثبت شد");
    }

    void applyInvite(User u, User inviter) {
        u.presenterId = inviter.id;
        store.notify(inviter, Store.USE_INVITE_CODE, u, String.valueOf(u.id), null, "کاربری با کد دعوت شما عضو شد");
        store.notify(store.user(inviter.presenterId), Store.USE_INVITE_CODE2, u, String.valueOf(u.id),
                String.valueOf(inviter.id), "کاربری با دعوت یکی از دعوت‌شدگان شما عضو شد");
        store.addGift(inviter, INVITE_GIFT, "جایزه دعوت از دوستان", plusDays(30), false);
    }

    JsonObject inviteTree(Req r) {
        return json.ok(r, Json.DONE, views.tree(r.me, r.me, 0));
    }

    // ---------------------------------------------------------------- settings and contacts
    JsonObject privacy(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("profileType", r.me.profileType);
        JsonArray list = new JsonArray();
        for (int key : Store.PRIVACY_KEYS) {
            JsonObject p = new JsonObject();
            p.addProperty("key", key);
            p.addProperty("value", r.me.privacy.get(key));
            list.add(p);
        }
        o.add("privacy", list);
        return json.ok(r, Json.DONE, o);
    }

    JsonObject savePrivacy(Req r) {
        for (JsonElement e : r.arr("privacy")) {
            if (!e.isJsonObject()) continue;
            Integer key = Req.integer(e.getAsJsonObject(), "key");
            String value = Req.str(e.getAsJsonObject(), "value");
            if (key != null && r.me.privacy.containsKey(key)) r.me.privacy.put(key, "1".equals(value) ? "1" : "0");
        }
        Integer type = r.integer("profileType");
        if (type != null) r.me.profileType = type == 1 ? 1 : 0;
        return json.ok(r, "تنظیمات ذخیره شد");
    }

    /** user/contacts/c: the registered users among the sent phone numbers (batches of 50). */
    JsonObject contacts(Req r) {
        JsonArray sent = r.arr("contacts");
        if (!r.js.has("contacts"))
            for (java.util.Map.Entry<String, JsonElement> e : r.js.entrySet())
                if (e.getValue().isJsonArray()) sent = e.getValue().getAsJsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement e : sent) {
            if (!e.isJsonObject()) continue;
            String phone = Store.mobile(Req.str(e.getAsJsonObject(), "phones"));
            if (phone == null) continue;
            r.me.contactPhones.add(phone);
            for (User u : store.users.values())
                if (u != r.me && phone.equals(u.phone) && u.password != null) {
                    JsonObject p = views.person(u, r.me);
                    p.addProperty("phone", u.phone);
                    found.add(p);
                }
        }
        return json.ok(r, Json.DONE, found);
    }

    static String plusDays(int days) {
        return java.time.LocalDateTime.now().plusDays(days).format(Store.TIME);
    }
}
