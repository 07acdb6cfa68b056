// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import ir.zallenix.server.Store.CoinEntry;
import ir.zallenix.server.Store.Gift;
import ir.zallenix.server.Store.User;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Coins (always the sum of the user's coin history), gifts claimed once, the wheel's daily gift
 * once a day, and the rankings.
 */
public class CoinRoutes extends Routes {

    /** What the daily wheel may give; 0 = nothing this time. */
    static final int[] WHEEL = {0, 5, 10, 10, 20, 20, 50, 100};

    public CoinRoutes(Store store, Json json, Views views) {
        super(store, json, views);
    }

    @Override
    public void register(Router router) {
        router.add("coin/mys/g", this::history);
        router.add("coin/gif/g", this::gifts);
        router.add("coin/gif/s", this::claim);
        router.add("coin/top/g", this::top);
        router.add("coin/top/m", this::myRank);
        router.add("user/top/g", this::topUsers);
    }

    JsonObject history(Req r) {
        List<CoinEntry> mine = new ArrayList<>();
        for (CoinEntry c : store.coins) if (c.userId == r.me.id) mine.add(c);
        Collections.reverse(mine);
        String today = Store.today();
        int totalDay = 0;
        for (CoinEntry c : mine) if (c.createdAt.startsWith(today)) totalDay += c.count;
        JsonArray data = new JsonArray();
        for (CoinEntry c : page(mine, r.page(), r.pageCount(500))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("personId", String.valueOf(c.userId));
            o.addProperty("count", c.count);
            o.addProperty("remaining", c.balance);
            o.addProperty("totalDay", totalDay);
            o.addProperty("description", c.description);
            o.addProperty("date", c.createdAt);
            o.addProperty("creatorId", c.creatorId);
            o.addProperty("created_at", c.createdAt);
            o.addProperty("updated_at", c.createdAt);
            o.addProperty("person_coin", c.balance);
            data.add(o);
        }
        return json.list(r, data, mine.size());
    }

    JsonObject gift(Gift g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("count", g.count);
        o.addProperty("description", g.description);
        o.addProperty("expiration", g.expiration);
        return o;
    }

    /** coin/gif/g: my unclaimed gifts, or with {"type":"daily"} today's wheel gift. */
    JsonObject gifts(Req r) {
        String now = Store.now();
        if ("daily".equals(r.str("type"))) {
            Gift today = null;
            for (Gift g : store.gifts)
                if (g.userId == r.me.id && g.daily && g.createdAt.startsWith(Store.today())) today = g;
            if (today != null && today.claimed) {
                JsonObject o = json.reply(r, 0, "جایزه امروز را گرفته‌اید؛ فردا دوباره بچرخانید", new JsonArray());
                o.addProperty("count", 0);
                return o;
            }
            if (today == null)
                today = store.addGift(r.me, WHEEL[Store.RANDOM.nextInt(WHEEL.length)], "جایزه گردونه شانس",
                        Store.today() + " 23:59:59", true);
            JsonArray data = new JsonArray();
            data.add(gift(today));
            return json.list(r, data, 1);
        }
        JsonArray data = new JsonArray();
        for (Gift g : store.gifts)
            if (g.userId == r.me.id && !g.daily && !g.claimed && g.expiration.compareTo(now) > 0) data.add(gift(g));
        return json.list(r, data, data.size());
    }

    JsonObject claim(Req r) {
        Integer id = r.integer("id");
        Gift g = null;
        for (Gift x : store.gifts) if (id != null && x.id == id && x.userId == r.me.id) g = x;
        if (g == null) return json.fail(r, "جایزه یافت نشد");
        if (g.claimed) return json.fail(r, "این جایزه را قبلا گرفته‌اید");
        if (g.expiration.compareTo(Store.now()) <= 0) return json.fail(r, "مهلت این جایزه تمام شده است");
        g.claimed = true;
        g.claimedAt = Store.now();
        if (g.count <= 0) return json.ok(r, "این بار جایزه‌ای نبردید");
        store.addCoins(r.me, g.count, g.description, 0);
        return json.ok(r, g.count + " سکه به حساب شما افزوده شد");
    }

    /** The jobs page (GET /jobs) that the dashboard's jobs item opens in a browser (R.string.url_jobs). */
    static void jobsPage(HttpExchange ex) throws IOException {
        String html = "<!DOCTYPE html>\n<html lang=\"fa\" dir=\"rtl\">\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>فرصت‌های شغلی زالنیکس</title></head>\n<body>\n<h1>فرصت‌های شغلی زالنیکس</h1>\n"
                + "<p>برای پیوستن به تیم زالنیکس، رزومه خود را با عنوان شغل مورد نظر برای ما بفرستید.</p>\n<ul>\n"
                + "<li>برنامه‌نویس اندروید</li>\n<li>برنامه‌نویس سمت سرور</li>\n<li>پشتیبان کاربران</li>\n"
                + "</ul>\n</body>\n</html>\n";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    List<User> ranked(Comparator<User> order) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) if (u.password != null) list.add(u);
        list.sort(order.thenComparingInt(u -> u.id));
        return list;
    }

    Comparator<User> byCoins() {
        return Comparator.comparingInt((User u) -> -store.coins(u));
    }

    JsonObject top(Req r) {
        JsonArray data = new JsonArray();
        List<User> list = ranked(byCoins());
        for (User u : page(list, r.page(), r.pageCount(40))) data.add(views.topUser(u, r.me));
        return json.list(r, data, list.size());
    }

    /** coin/top/m: my rank by coins and the coins needed to pass the one above. */
    JsonObject myRank(Req r) {
        List<User> list = ranked(byCoins());
        int rank = list.indexOf(r.me) + 1;
        if (rank == 0) {
            list.add(r.me);
            rank = list.size();
        }
        int mine = store.coins(r.me);
        int need = 0;
        for (int i = rank - 2; i >= 0; i--) {
            int above = store.coins(list.get(i));
            if (above > mine) {
                need = above - mine + 1;
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add("person", views.topUser(r.me, r.me));
        o.addProperty("rate", rank);
        o.addProperty("needCoin", need);
        return json.ok(r, Json.DONE, o);
    }

    /**
     * user/top/g: top inviters ({"type":"invite"}, by count of invited users) or top "toin"
     * holders (by coins ever earned). The client's from/to dates are fixed days of 2018, so they
     * are not applied.
     */
    JsonObject topUsers(Req r) {
        boolean invite = "invite".equals(r.str("type"));
        List<User> list = ranked(invite
                ? Comparator.comparingInt((User u) -> -store.invited(u))
                : Comparator.comparingInt((User u) -> -store.earned(u)));
        JsonArray data = new JsonArray();
        for (User u : page(list, 1, r.integer("count", 13))) data.add(views.topUser(u, r.me));
        return json.list(r, data, list.size());
    }
}
