/*
 * Runs the app's background notification work. The service re-arms NotificationAlarm each time it
 * is started and, when the app's task is removed, schedules its own restart a second later.
 * getNotification requests the first wall page from the server, reads the unread-notification
 * count returned with it, saves that count and hands it to showNotification, which badges the
 * launcher icon and posts notification 2020. A second showNotification posts a given title and
 * text under the same id, and hideNotification removes it. Tapping either notification opens
 * PinLockActivity when a pin lock is stored, otherwise DashboardActivity.
 */
package ir.zallenix.app.core;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.models.zallenix.login.ZallenixLogin;
import ir.zallenix.app.models.zallenix.post.ManyPosts;
import ir.zallenix.app.models.request.PageJSON;
import ir.zallenix.app.models.request.PostJs;
import ir.zallenix.app.ui.DashboardActivity;
import ir.zallenix.app.ui.PinLockActivity;

import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * All helpers are static and take a context; the only instance state is the alarm helper used by
 * onStartCommand.
 */
public class NotificationService extends Service {

    NotificationAlarm alarm = new NotificationAlarm();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is never read, so a START_STICKY restart by the system, which may pass a null
        // intent, still re-arms the alarm.
        alarm.setAlarm(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind; the service only runs when started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The restart goes through AlarmManager because this instance is about to go away with the
        // task; the restarted service re-arms the alarm in onStartCommand.
        Intent restartServiceTask = new Intent(getApplicationContext(), this.getClass());
        restartServiceTask.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets this pending intent fire once, so each task removal schedules exactly
        // one restart.
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceTask, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager myAlarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device, so the restart
        // happens about 1000 ms later, or when the device next wakes.
        myAlarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartPendingIntent);
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Stops before any network call when the notes preference is off (it defaults to on) or no
     * token is stored. The request and its callback are asynchronous, so this returns before
     * anything is shown.
     */
    public static void getNotification(final Context context) {

        boolean isShowNote = PreferencesUtils.getBoolean(context, AppContext.Pref_Show_Notes, true);

        if (isShowNote == false || TextUtils.isEmpty(ZallenixApplication.getToken())) {
            return;
        }

        // Switching the application resources to the stored language, English by default, makes
        // the notification strings read in the callback come out in that language.
        setLocale(ZallenixApplication.getCurrentLang());

        // Count 0 and page "0" ask for the smallest wall page; only the count in getOthers() is
        // used from the reply.
        PageJSON pageJSON = new PageJSON();
        pageJSON = pageJSON
                .setCount(0)
                .setPage(String.valueOf(0));

        PostJs postJs = new PostJs();
        postJs = postJs.setPageJSON(pageJSON);

        // The token is sent as its own query parameter because this URL is built without it.
        String url = AppContext.getApiUrlWithoutToken("post/wall/g");

        Ion.with(context).load(url)
                .addQuery("js", new Gson().toJson(postJs))
                .addQuery("token", ZallenixApplication.getToken())
                .as(new TypeToken<ManyPosts>() {
                })
                .setCallback(new FutureCallback<ManyPosts>() {
                    @Override
                    public void onCompleted(Exception e, ManyPosts result) {
                        try {
                            // Rethrowing sends a request error to the same catch as a null result
                            // or a missing field, and that catch only logs it.
                            if (e != null) throw e;

                            Integer notCount = result.getOthers().getNotification();

                            // The count is saved even when it is zero, so the preference always
                            // holds the latest server value; showNotification then drops counts of
                            // zero or less.
                            PreferencesUtils.putInt(context, AppContext.SettingNotCount, notCount);

                            boolean playSound = PreferencesUtils.getBoolean(context, AppContext.Pref_Enable_Sounds, true);

                            showNotification(notCount, context, playSound);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a summary of notCount new notifications. It checks the notes preference again because
     * the preference can change while the request is pending, and it returns without badging or
     * posting when the count is zero or less.
     */
    public static void showNotification(Integer notCount, Context context, boolean playSound) {

        boolean showNots = PreferencesUtils.getBoolean(context, AppContext.Pref_Show_Notes, true);

        if (showNots == false || notCount <= 0) {
            return;
        }

        // The launcher badge takes the same number the notification text shows.
        ShortcutBadger.applyCount(context, notCount);

        Intent browserIntent;
        // With a pin lock stored, the tap first opens PinLockActivity, and redirectActivity tells
        // it to continue to DashboardActivity.
        if (ZallenixApplication.getPinLock() != null) {
            ZallenixApplication.redirectActivity = ir.zallenix.app.ui.DashboardActivity.class;
            browserIntent = new Intent(context, PinLockActivity.class);
        } else {
            browserIntent = new Intent(context, ir.zallenix.app.ui.DashboardActivity.class);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, browserIntent, 0);

        // On Android 8 and later, setChannelId below replaces channel "2020" with the channel that
        // createChannel returns.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "2020");
        mBuilder.setAutoCancel(true);

        Drawable myDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
        Bitmap anImage = ((BitmapDrawable) myDrawable).getBitmap();

        mBuilder.setLargeIcon(anImage);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // The stored colour is a decimal int string. For example, "-16711936" parses to
        // 0xFF00FF00, opaque green. A missing or non-numeric value makes parseInt throw, and the
        // colour stays red.
        String ledColor = PreferencesUtils.getString(context, AppContext.SettingLedColor);
        int led_color = Color.RED;
        try {
            led_color = Integer.parseInt(ledColor);
        } catch (Exception e) {
        }
        // Blink pattern of 1000 ms on and 1000 ms off, applied by the builder on versions before
        // Android 8; on later versions the channel's light colour is used.
        mBuilder.setLights(led_color, 1000, 1000);
        if (playSound)
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setContentTitle(context.getString(R.string.new_notification));
        // For a count of 3 the text is "3 " followed by the same string used as the title.
        mBuilder.setContentText(notCount + " " + context.getString(R.string.new_notification));
        mBuilder.setGroup("g2020");
        // Marking the notification as the summary of group "g2020" keeps it as one grouped entry.
        mBuilder.setGroupSummary(true);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Android 8 and later drop notifications whose channel was never created.
        if (Build.VERSION.SDK_INT >= 26)
            mBuilder.setChannelId(createChannel(context, mNotificationManager, playSound, led_color));
        // The fixed id 2020 makes each post replace the previous one instead of stacking, and
        // hideNotification cancels by that id.
        mNotificationManager.notify(2020, mBuilder.build());

    }

    /**
     * Posts a notification with a caller-given title and text; PushListener calls this. Unlike the
     * count overload, it reads the sound setting itself and posts even when notCount is zero or
     * less.
     */
    public static void showNotification(Context context, Integer notCount, String title, String content) {

        boolean showNots = PreferencesUtils.getBoolean(context, AppContext.Pref_Show_Notes, true);

        if (showNots) {
            boolean playSound = PreferencesUtils.getBoolean(context, AppContext.Pref_Enable_Sounds, true);

            ShortcutBadger.applyCount(context, notCount);

            Intent browserIntent;
            if (ZallenixApplication.getPinLock() != null) {
                ZallenixApplication.redirectActivity = ir.zallenix.app.ui.DashboardActivity.class;
                browserIntent = new Intent(context, PinLockActivity.class);
            } else {
                browserIntent = new Intent(context, ir.zallenix.app.ui.DashboardActivity.class);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, browserIntent, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "2020");
            mBuilder.setAutoCancel(true);

            // The large icon is decoded from a separate drawable rather than taken from the
            // launcher icon.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.not_icon);
            mBuilder.setLargeIcon(bitmap);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);

            String ledColor = PreferencesUtils.getString(context, AppContext.SettingLedColor);
            int led_color = Color.RED;
            try {
                led_color = Integer.parseInt(ledColor);
            } catch (Exception e) {
            }

            mBuilder.setLights(led_color, 1000, 1000);

            if (playSound)
                mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            mBuilder.setContentIntent(pendingIntent);

            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26)
                mBuilder.setChannelId(createChannel(context, mNotificationManager, playSound, led_color));
            // Same id 2020 as the count overload, so a pushed message and the count summary
            // replace each other.
            mNotificationManager.notify(2020, mBuilder.build());
        }
    }

    /**
     * Android 8 and later take the sound and the light of a notification from its channel, which
     * keeps them once created, so each choice of sound and LED colour has a channel of its own.
     */
    @TargetApi(26)
    private static String createChannel(Context context, NotificationManager manager, boolean playSound, int ledColor) {
        // Examples: sound on with red (0xFFFF0000) gives "2020_ffff0000"; sound off with red gives
        // "2020_silent_ffff0000".
        String id = "2020" + (playSound ? "" : "_silent") + "_" + Integer.toHexString(ledColor);
        NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.new_notification), NotificationManager.IMPORTANCE_DEFAULT);
        if (!playSound)
            channel.setSound(null, null);
        channel.enableLights(true);
        channel.setLightColor(ledColor);
        // Creating a channel whose id already exists does not change that channel's sound or
        // light, which is why both settings are part of the id.
        manager.createNotificationChannel(channel);
        return id;
    }

    /**
     * Refreshes the stored current user from the profile endpoint. Unlike getNotification, it adds
     * no token query parameter, and its callback only logs failures.
     */
    public static void loadProfileInfo(final Context context) {

        String url = AppContext.getApiUrl("profile/inf/g");

        Ion.with(context).load(url)
                .as(new TypeToken<ZallenixLogin>() {
                })
                .setCallback(new FutureCallback<ZallenixLogin>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixLogin result) {
                        try {
                            if (e != null) throw e;

                            // State 0 together with a message is taken as a refusal and leaves the
                            // stored user as it was; any other reply replaces it.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                return;
                            }

                            // setCurrentUser also writes the user to preferences as JSON, so the
                            // refresh survives a restart.
                            ZallenixApplication.setCurrentUser(result.getDataJSON());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

    }

    public static void hideNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Removes whichever notification was posted last, since both showNotification overloads
        // use id 2020.
        mNotificationManager.cancel(2020);
    }

    /**
     * Changes the shared application Resources, not only the context passed to the callers, so
     * later string lookups through the application context use this language.
     */
    private static void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = ZallenixApplication.getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

}
