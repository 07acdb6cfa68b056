package ir.zallenix.app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The repeating alarm behind NotificationService: every INTERVAL it wakes this receiver, which
 * asks the server for the unread notification count and shows the notification.
 */
public class NotificationAlarm extends BroadcastReceiver {

    /**
     * One minute, the shortest interval Android allows for a repeating alarm.
     */
    private static final long INTERVAL = 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.getNotification(context);
    }

    /**
     * Schedules the alarm; setting it again replaces the earlier one, because the PendingIntent
     * is the same.
     */
    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
    }
}
