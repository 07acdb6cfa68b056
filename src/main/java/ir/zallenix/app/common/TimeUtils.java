/*
 * Formats timestamps for display, parsing strings with the pattern yyyy-MM-dd HH:mm:ss.
 * getDateTime shows recent past times as relative text from getTimeAgo and all others as an
 * Iranian calendar date from CalendarTool plus HH:mm. Other methods return only the date, only the
 * time or the current time as text, or a Date. A method that fails returns the localized unknown
 * text, except the Date overload, which falls back to the current time.
 */
package ir.zallenix.app.common;

import android.content.Context;

import ir.zallenix.app.R;
import ir.zallenix.app.core.ZallenixApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    final static private int SECOND_MILLIS = 1000;
    final static private int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    final static private int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    final static private int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Returns null for future or non-positive times, otherwise a phrase chosen by how many
     * milliseconds have passed.
     */
    public static String getTimeAgo(long time, Context ctx) {

        // Values below 10^12 are taken as seconds and scaled to milliseconds; for example
        // 1,500,000,000 becomes 1,500,000,000,000.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = (new Date()).getTime();
        if (time > now || time <= 0) {
            return null;
        }

        String timeAgo = null;

        long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            timeAgo = ctx.getResources().getString(R.string.just_now);

        } else if (diff < 2 * MINUTE_MILLIS) {
            timeAgo = ctx.getResources().getString(R.string.a_minute_ago);

        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates: a gap of 49.9 minutes shows 49.
            timeAgo = (diff / MINUTE_MILLIS) + " " + ctx.getResources().getString(R.string.minute_ago);

        } else if (diff < 90 * MINUTE_MILLIS) {
            // From 50 up to 89 minutes everything reads as an hour ago.
            timeAgo = ctx.getResources().getString(R.string.an_hour_ago);

        } else if (diff < 24 * HOUR_MILLIS) {
            // Truncated to whole hours, so 150 minutes shows 2; at exactly 90 minutes this shows
            // 1.
            timeAgo = (diff / HOUR_MILLIS) + " " + ctx.getResources().getString(R.string.hours_ago);

        } else if (diff < 48 * HOUR_MILLIS) {
            timeAgo = ctx.getResources().getString(R.string.yesterday);
        } else {
            // Anything from 48 hours on counts whole days, so 71 hours shows 2.
            timeAgo = (diff / DAY_MILLIS) + " " + ctx.getResources().getString(R.string.days_ago);
        }

        return timeAgo;
    }


    /**
     * Parsing uses the device's default time zone and locale. An unparsable or null string lands
     * in the catch and returns the unknown text.
     */
    public static String getDateTime(String dtStart, boolean useRelativeDate) {

        String retVal = "";

        try {
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar cal = Calendar.getInstance();
            cal.setTime(sDate.parse(dtStart));

            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added before passing the month to
            // CalendarTool.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            int h = cal.get(Calendar.HOUR_OF_DAY);
            int m = cal.get(Calendar.MINUTE);

            if (useRelativeDate) {

                final Calendar calCurrent = Calendar.getInstance();
                // Whole days, truncated and made positive, so a time 47 hours ago gives 1 and
                // takes the relative path, while 48 hours gives 2 and shows the full date.
                long diff = getDateDiff(cal.getTime(), calCurrent.getTime(), TimeUnit.DAYS);
                // The difference is in whole days, in either direction. Future times fall through to
                // the absolute date, because getTimeAgo rejects future times.
                if (diff <= 1 && !cal.after(calCurrent)) {
                    long milis = cal.getTimeInMillis();
                    String time = getTimeAgo(milis, ZallenixApplication.getContext());
                    return time;
                }
            }

            CalendarTool calendarTool = new CalendarTool(year, month, day);
            // Locale.US keeps the digits ASCII; for example 9:05 becomes "09:05" after the Iranian
            // date.
            retVal = String.format(Locale.US, "%s %02d:%02d", calendarTool.getIranianDate(), h, m);

        } catch (Exception ex) {
            retVal = ZallenixApplication.getContext().getString(R.string.unknown);
        }

        return retVal;
    }

    /**
     * Same date conversion as getDateTime but from a Date, with no time and no relative form.
     */
    public static String getDate(Date dtStart) {

        String retVal = "";

        try {

            Calendar cal = Calendar.getInstance();
            cal.setTime(dtStart);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            CalendarTool calendarTool = new CalendarTool(year, month, day);
            retVal = String.format(Locale.US, "%s", calendarTool.getIranianDate());

        } catch (Exception ex) {
            retVal = ZallenixApplication.getContext().getString(R.string.unknown);
        }

        return retVal;
    }

    public static String getTime(String dtStart) {

        String retVal = "";

        try {
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar cal = Calendar.getInstance();
            cal.setTime(sDate.parse(dtStart));

            int h = cal.get(Calendar.HOUR_OF_DAY);
            int m = cal.get(Calendar.MINUTE);
            retVal = String.format(Locale.US, "%02d:%02d", h, m);

        } catch (Exception ex) {
            retVal = ZallenixApplication.getContext().getString(R.string.unknown);
        }

        return retVal;
    }

    /**
     * Formats the current time with the same pattern the parsers read, so the result can be fed
     * back to them.
     */
    public static String getNow() {
        String retVal;

        try {
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            retVal = dateFormat.format(date);

        } catch (Exception ex) {
            retVal = ZallenixApplication.getContext().getString(R.string.unknown);
        }

        return retVal;
    }

    /**
     * TimeUnit.convert truncates toward zero and the sign is dropped, so the result is the
     * absolute number of whole units between the two dates.
     */
    private static int getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        Long dif = timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
        return Math.abs(dif.intValue());
    }

    /**
     * Unlike the String-returning overload, a parse failure here returns the current time rather
     * than an error text.
     */
    public static Date getDateTime(String date) {

        Date retVal;

        try {
            SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar cal = Calendar.getInstance();
            cal.setTime(sDate.parse(date));

            retVal = cal.getTime();
        } catch (Exception ex) {
            retVal = new Date();
        }

        return retVal;
    }
}
