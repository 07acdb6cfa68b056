package ir.zallenix.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.GiftsActivity;
import ir.zallenix.app.ui.MyCoinsActivity;
import ir.zallenix.app.ui.PreShopRegisterActivity;
import ir.zallenix.app.ui.WheelOfFortuneActivity;
import ir.zallenix.server.Store;
import ir.zallenix.server.ZallenixServer;

import static ir.zallenix.app.DashboardTest.dashboard;
import static ir.zallenix.app.DashboardTest.item;
import static ir.zallenix.app.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 82–86: my coins, gifts, the wheel of fortune, the shop form and the jobs page. */
public class CoinsTest extends AppTest {

    private static int coins(User user) throws Exception {
        return api("coin/mys/g", null, user.token).getAsJsonObject("others").get("coins").getAsInt();
    }

    private static JsonArray gifts(User user, String js) throws Exception {
        return api("coin/gif/g", js, user.token).getAsJsonArray("dataJSON");
    }

    /** Lets the screen's animations run for the seconds given, then draws as fast as it can again. */
    private static void animate(int seconds) {
        for (int step = 0; step < seconds * 10; step++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void job82_seeMyCoinHistoryAndTotal() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User reza = newUser("Reza", "Moradi");
        api("profile/pre/s", "{\"inviteCode\":\"" + api("user/inv/cod", null, me.token)
                .getAsJsonObject("dataJSON").get("inviteCode").getAsString() + "\"}", reza.token);
        for (JsonElement gift : gifts(me, null))
            api("coin/gif/s", "{\"id\":" + gift.getAsJsonObject().get("id").getAsInt() + "}", me.token);

        dashboard(this, me, false).findViewById(R.id.header_txtCoin).performClick();
        MyCoinsActivity screen = follow();
        final ListView history = screen.findViewById(R.id.lstMyCoins);
        waitUntil(() -> history.getAdapter() != null);
        animate(1);
        assertEquals(String.valueOf(coins(me)), text(screen.getWindow().getDecorView(), R.id.myCoin_total));
        assertEquals(2, history.getAdapter().getCount());
        // newest first, each with its change and the balance after it
        List<String> welcome = texts(history.getAdapter().getView(1, null, history));
        assertTrue(welcome.contains("هدیه عضویت در زالنیکس") && welcome.contains("100"));
        assertTrue(texts(history.getAdapter().getView(0, null, history)).containsAll(List.of("20", "120")));
    }

    @Test
    public void job83_claimAGiftOnce() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        dashboard(this, me, false).findViewById(R.id.header_txtCoin).performClick();
        shadowOf((MyCoinsActivity) follow()).clickMenuItem(R.id.action_gift);
        final ListView list = ((GiftsActivity) follow()).findViewById(R.id.lstShowGifts);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("هدیه عضویت در زالنیکس"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("100 سکه به حساب شما افزوده شد", ShadowToast.getTextOfLatestToast());
        assertEquals(100, coins(me));

        assertEquals(0, gifts(me, null).size());
    }

    /** A new user whose gift of the day, drawn by the server, is some coins; and that number. */
    private static Object[] userWithAWinningDraw() throws Exception {
        while (true) {
            User user = newUser("Sara", "Ahmadi");
            int count = gifts(user, "{\"type\":\"daily\"}").get(0).getAsJsonObject().get("count").getAsInt();
            if (count > 0) return new Object[]{user, count};
        }
    }

    private WheelOfFortuneActivity spin(DashboardActivity dashboard) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
                + R.raw.wheel_sound), new ShadowMediaPlayer.MediaInfo(4000, 0));
        item(dashboard, R.string.feeling_lucky).performClick();
        WheelOfFortuneActivity wheel = follow();
        PreferencesUtils.putLong(context, "wheel", 0);
        // the wheel turns only as the test's clock goes, not as fast as the test's machine draws
        ShadowChoreographer.setPaused(true);
        wheel.findViewById(R.id.gift_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.gift_rotate).getVisibility());
        return wheel;
    }

    @Test
    public void job84_spinTheWheelOfFortuneAndTakeTheDailyGift() throws Exception {
        Object[] draw = userWithAWinningDraw();
        User me = (User) draw[0];
        final WheelOfFortuneActivity wheel = spin(dashboard(this, me, false));
        waitUntil(() -> PreferencesUtils.getLong(context, "wheel", 0) != 0);
        animate(6);
        assertEquals(1, ((ViewFlipper) wheel.findViewById(R.id.gift_flipper)).getDisplayedChild());
        assertEquals("تبریک! " + draw[1] + " سکه بردید", text(wheel.getWindow().getDecorView(), R.id.gift_message));
        wheel.findViewById(R.id.gift_apply).performClick();
        waitUntil(wheel::isFinishing);
        assertEquals(draw[1], coins(me));
        // Reopened, the wheel counts down to the next gift instead of offering a spin.
        WheelOfFortuneActivity again = launch(WheelOfFortuneActivity.class);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.gift_rotate).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.gift_timer).getVisibility());
        assertTrue(text(again.getWindow().getDecorView(), R.id.gift_timer).length() > 0);
    }

    @Test
    public void theWheelGivesOneGiftADay() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        int today = gifts(me, "{\"type\":\"daily\"}").get(0).getAsJsonObject().get("id").getAsInt();
        api("coin/gif/s", "{\"id\":" + today + "}", me.token);
        int coins = coins(me);
        WheelOfFortuneActivity wheel = spin(dashboard(this, me, false));
        waitUntil(() -> "جایزه امروز را گرفته‌اید؛ فردا دوباره بچرخانید".equals(ShadowToast.getTextOfLatestToast()));
        animate(6);
        assertEquals(wheel.getString(R.string.no_gift), text(wheel.getWindow().getDecorView(), R.id.gift_message));
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.gift_apply).getVisibility());
        assertEquals(coins, coins(me));
    }

    private static List<Map<String, String>> markets() throws Exception {
        Field field = ZallenixServer.class.getDeclaredField("store");
        field.setAccessible(true);
        return ((Store) field.get(server)).markets;
    }

    /** The shop form, reached by its Intent, filled with these values (null: left empty). */
    private PreShopRegisterActivity shopForm(String... values) throws Exception {
        PreShopRegisterActivity form = launch(PreShopRegisterActivity.class);
        int[] fields = {R.id.shop_businessName, R.id.shop_productDesc, R.id.shop_productOwner, R.id.shop_Address,
                R.id.shop_productType, R.id.shop_Phone};
        for (int i = 0; i < fields.length; i++)
            if (values[i] != null) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        return form;
    }

    @Test
    public void job85_registerAShop() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        signIn(me);
        final PreShopRegisterActivity form = shopForm("نانوایی سارا", "نان سنگک", "سارا احمدی", "تهران، خیابان آزادی", "نانوایی", "02112345678");
        int before = markets().size();
        shadowOf(form).clickMenuItem(R.id.action_save_profile);
        waitUntil(() -> markets().size() == before + 1);
        Map<String, String> sent = markets().get(before);
        assertEquals("نانوایی سارا|سارا احمدی|02112345678|نان سنگک|" + me.id(), String.join("|", sent.get("location"),
                sent.get("manager"), sent.get("call"), sent.get("description"), sent.get("userId")));
        waitUntil(() -> ((EditText) form.findViewById(R.id.shop_businessName)).length() == 0);
        assertEquals("درخواست شما ثبت شد؛ پس از بررسی با شما تماس می‌گیریم", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((EditText) form.findViewById(R.id.shop_productDesc)).length());
    }

    @Test
    public void aShopWithARequiredFieldLeftEmptyIsNotSent() throws Exception {
        signIn(newUser("Sara", "Ahmadi"));
        PreShopRegisterActivity form = shopForm("نانوایی سارا", null, "سارا احمدی", "تهران", null, "02112345678");
        int before = markets().size();
        shadowOf(form).clickMenuItem(R.id.action_save_profile);
        assertEquals("فیلدهای * دار الزامی هستند", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(before, markets().size());
        assertEquals("نانوایی سارا", text(form.getWindow().getDecorView(), R.id.shop_businessName));
    }

    @Test
    public void job86_openTheJobsPage() throws Exception {
        DashboardActivity dashboard = dashboard(this, newUser("Sara", "Ahmadi"), false);
        item(dashboard, R.string.setting_jobs).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(dashboard.getString(R.string.url_jobs), view.getDataString());

        // the page at that address, on this test's server
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + view.getData().getPath().substring(1)).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("فرصت‌های شغلی"));
    }
}
