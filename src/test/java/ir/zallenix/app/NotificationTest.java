package ir.zallenix.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.DBFunctions;
import ir.zallenix.app.core.NotificationService;
import ir.zallenix.app.core.PushListener;
import ir.zallenix.app.models.notification.NotifyDataJSON;
import ir.zallenix.app.ui.CommentActivity;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.UserProfileActivity;
import ir.zallenix.app.ui.components.associations.AssociationPostActivity;
import ir.zallenix.server.NotificationRoutes;
import ir.zallenix.server.Store;
import ir.zallenix.server.ZallenixServer;

import static ir.zallenix.app.DashboardTest.badge;
import static ir.zallenix.app.DashboardTest.dashboard;
import static ir.zallenix.app.DashboardTest.item;
import static ir.zallenix.app.DashboardTest.nextPoll;
import static ir.zallenix.app.DashboardTest.pollUntilNoBadge;
import static ir.zallenix.app.DashboardTest.unread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 79–81: my notifications, the system messages, push and background notifications. */
public class NotificationTest extends AppTest {

    private static int post(String text, User by) throws Exception {
        return api("post/wall/c", "{\"text\":\"" + text + "\"}", by.token).getAsJsonObject("dataJSON").get("id").getAsInt();
    }

    /** Taps the row of the notifications screen whose text contains the words. */
    private static void tap(ViewPager pager, String words) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            for (int row = 0; row < list.getAdapter().getCount(); row++)
                if (((NotifyDataJSON) list.getAdapter().getItem(row)).getText().contains(words)) {
                    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                    return;
                }
        }
        throw new AssertionError("no notification " + words);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification shown() {
        return shadowOf(manager()).getNotification(2020);
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void job79_readMyNotificationsAndOpenWhatEachIsAbout() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        int post = post("سلام", me);
        api("post/l", "{\"id\":" + post + "}", ali.token);
        api("post/com/c", "{\"id\":" + post + ",\"text\":\"عالی\"}", ali.token);
        api("friend/a", "{\"id\":" + ali.id() + "}", me.token);
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        int group = api("association/c", "{\"title\":\"عکاسان\",\"type\":1}", ali.token).getAsJsonObject("dataJSON").get("id").getAsInt();
        api("association/mem/a", "{\"id\":" + group + ",\"personId\":" + me.id() + "}", ali.token);

        final DashboardActivity dashboard = dashboard(this, me, false);
        waitUntil(() -> "4".equals(badge(item(dashboard, R.string.notifications))));
        item(dashboard, R.string.notifications).performClick();
        final ViewPager pager = follow().findViewById(R.id.notify_viewpager);
        waitUntil(() -> ((ListView) pager.getChildAt(0)).getAdapter().getCount() == 2);
        assertTrue(texts(pager).contains("Ali Karimi (1)"));

        // each opens what its type is about: the post, the person, the association
        tap(pager, "پست شما را پسندید");
        Intent opened = nextStarted();
        assertEquals(CommentActivity.class.getName() + " " + post + " wall " + ali.id(), opened.getComponent().getClassName()
                + " " + opened.getStringExtra("postID") + " " + opened.getStringExtra("parent") + " " + opened.getIntExtra("creator", 0));
        tap(pager, "درخواست دوستی شما را پذیرفت");
        opened = nextStarted();
        assertEquals(UserProfileActivity.class.getName() + " " + ali.id(), opened.getComponent().getClassName()
                + " " + opened.getIntExtra(AppContext.Extra_Person_Id, 0));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(pager, "به انجمن عکاسان افزود");
        opened = nextStarted();
        assertEquals(AssociationPostActivity.class.getName() + " " + group, opened.getComponent().getClassName()
                + " " + opened.getStringExtra(AppContext.AssociationUrl));

        // what was read is no longer counted, on the server and on the dashboard
        assertEquals(0, unread(me, 1001) + unread(me, 1002) + unread(me, 1006) + unread(me, 1008));
        pollUntilNoBadge(this, dashboard, R.string.notifications);
    }

    /** The server's operator sends a system message to every user. */
    private static void systemMessage(String text) throws Exception {
        Field field = ZallenixServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Store store = (Store) field.get(server);
        synchronized (store) {
            NotificationRoutes.systemMessage(store, text);
        }
    }

    @Test
    public void job80_readTheSystemMessages() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        systemMessage("نسخه تازه زالنیکس منتشر شد");
        final DashboardActivity dashboard = dashboard(this, me, false);
        waitUntil(() -> "1".equals(badge(item(dashboard, R.string.zallenix_messages))));
        item(dashboard, R.string.zallenix_messages).performClick();
        Intent link = nextStarted();
        String opens = context.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(AssociationPostActivity.class.getName(), opens);
        final Activity messages = launch(link.setClassName(context, opens));
        waitUntil(() -> texts(messages.getWindow().getDecorView()).contains("نسخه تازه زالنیکس منتشر شد"));

        pollUntilNoBadge(this, dashboard, R.string.zallenix_messages);
    }

    /** A home screen that shows badge counts, and the count the app last gave it (-1: none). */
    private int launcherBadge(boolean install) {
        if (install) {
            ShadowPackageManager packages = shadowOf(context.getPackageManager());
            ComponentName home = new ComponentName("org.example.launcher", "org.example.launcher.Home");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(home);
            packages.addIntentFilterForActivity(home, filter);
            ComponentName badges = new ComponentName("org.example.launcher", "org.example.launcher.Badges");
            packages.addReceiverIfNotPresent(badges);
            packages.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        }
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()))
                count = sent.getIntExtra("badge_count", -1);
        return count;
    }

    @Test
    public void job81_backgroundAndPushNotificationsWithSoundLightAndLauncherBadge() throws Exception {
        launcherBadge(true);
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        signIn(me);
        PreferencesUtils.putString(context, AppContext.SettingLedColor, String.valueOf(0xff00ff00));
        api("friend/a", "{\"id\":" + me.id() + "}", ali.token);
        api("chat/s", "{\"personId\":" + me.id() + ",\"text\":\"سلام\"}", ali.token);

        // after a boot the notification service starts and sets its alarm
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.getIntervalMs() > 0);

        // the alarm goes off (sent as the system sends it): the server's unread count is shown
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        waitUntil(() -> shown() != null);
        assertEquals("2 " + context.getString(R.string.new_notification), text(shown(), Notification.EXTRA_TEXT));
        // (from Android 8 the sound and the light are the channel's)
        NotificationChannel channel = manager().getNotificationChannel(shown().getChannelId());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, channel.getSound());
        assertEquals(0xff00ff00, channel.getLightColor());
        assertEquals(DashboardActivity.class.getName(), shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, launcherBadge(false));

        // a push shows its own title and text
        manager().cancelAll();
        Robolectric.buildService(PushListener.class, new Intent(context, PushListener.class).putExtra("message", "{}")
                .putExtra("content", "{\"title\":\"زالنیکس\",\"content\":\"دوستتان پستی گذاشت\"}")).create().startCommand(0, 2);
        assertEquals("زالنیکس", text(shown(), Notification.EXTRA_TITLE));
        assertEquals("دوستتان پستی گذاشت", text(shown(), Notification.EXTRA_TEXT));

        // a tap on the dashboard's grid clears the badge and the notification
        item(launch(DashboardActivity.class), R.string.tribune).performClick();
        assertNull(shown());
        assertEquals(0, launcherBadge(false));
    }

    @Test
    public void theTribunesPollNotifiesOnlyWhenTheCountGrowsAndSilentlyWhenSoundsAreOff() throws Exception {
        User me = newUser("Sara", "Ahmadi");
        User ali = newUser("Ali", "Karimi");
        int post = post("سلام", me);
        api("post/l", "{\"id\":" + post + "}", ali.token);
        PreferencesUtils.putBoolean(context, AppContext.Pref_Enable_Sounds, false);
        item(dashboard(this, me, false), R.string.tribune).performClick();
        final RecyclerView feed = follow().findViewById(R.id.view_association_lstPosts);
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);
        nextPoll();
        waitUntil(() -> shown() != null);
        assertEquals("1 " + context.getString(R.string.new_notification), text(shown(), Notification.EXTRA_TEXT));
        assertNull(manager().getNotificationChannel(shown().getChannelId()).getSound());

        // the same count at the next poll: nothing new is shown
        manager().cancelAll();
        nextPoll();
        waitUntil(DBFunctions::canSendRequest);
        assertNull(shown());
    }
}
