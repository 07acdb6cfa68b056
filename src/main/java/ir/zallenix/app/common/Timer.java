/*
 * Measures time elapsed since construction on the uptime clock and renders millisecond durations
 * as clock text. The constructor records the start, and tick adds the time elapsed since then to
 * timeSwapBuff and formats the sum. The static helpers format any millisecond count in GMT, so no
 * zone offset shifts the hours.
 */
package ir.zallenix.app.common;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Timer
{
    long startTime;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    public Timer()
    {
        this.start();
    }

    private void start()
    {
        // uptimeMillis stops during deep sleep, so time the device spends asleep is not counted.
        this.startTime = SystemClock.uptimeMillis();
    }

    public String tick()
    {
        this.timeInMilliseconds = SystemClock.uptimeMillis() - this.startTime;
        this.updatedTime = this.timeSwapBuff + this.timeInMilliseconds;
        String date = getDateFromMillis(this.updatedTime);
        return date;
    }
    /**
     * A duration of 3,725,000 ms formats as 01:02:05. HH is the hour of day, so durations of 24
     * hours or more wrap back to 00.
     */
    public static String getDateFromMillis(long d)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(d);
    }

    /**
     * The seconds field is dropped: 3,725,000 ms yields hour 1 and minute 2.
     */
    public static SimpleTime getTime(final long d)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String[] split = formatter.format(d).split(":");
        return new SimpleTime().setHour(split[0]).setMinute(split[1]);
    }


    public static class SimpleTime
    {
        int hour;
        int minute;

        public int getHour()
        {
            return hour;
        }

        public SimpleTime setHour(final String _hour)
        {
            this.hour = Integer.parseInt(_hour);
            return this;
        }

        public int getMinute()
        {
            return minute;
        }

        public SimpleTime setMinute(final String _minute)
        {
            this.minute = Integer.parseInt(_minute);
            return this;
        }
    }
}
