package ir.zallenix.app.common;

import ir.zallenix.app.common.persiandatepicker.util.PersianCalendarUtils;

import java.util.Locale;

/**
 * Converts a Gregorian date (month 1 to 12) to the Iranian (Jalali) calendar through its Julian
 * day number.
 */
public class CalendarTool {

    private final int iranianYear;
    private final int iranianMonth;
    private final int iranianDay;

    public CalendarTool(int year, int month, int day) {
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        long julianDay = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;

        long persian = PersianCalendarUtils.julianToPersian(julianDay);
        iranianYear = (int) (persian >> 16);
        iranianMonth = (int) ((persian >> 8) & 0xff) + 1;
        iranianDay = (int) (persian & 0xff);
    }

    /**
     * The Iranian date as year/month/day, for example 1369/01/01 for 21 March 1990.
     */
    public String getIranianDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", iranianYear, iranianMonth, iranianDay);
    }
}
