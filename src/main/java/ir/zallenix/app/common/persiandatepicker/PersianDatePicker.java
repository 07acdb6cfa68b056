package ir.zallenix.app.common.persiandatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.zallenix.app.common.persiandatepicker.util.PersianCalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker in the Iranian (Jalali) calendar: three wheels for year, month and day. It takes
 * and gives java.util.Date values; the conversion goes through the Julian day number with
 * PersianCalendarUtils.
 */
public class PersianDatePicker extends LinearLayout {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final int MIN_YEAR = 1300;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public PersianDatePicker(Context context) {
        this(context, null);
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);

        // The day wheel follows the length of the chosen month: 31 days for the first six months,
        // 30 for the next five, and 29 for Esfand unless the year is leap.
        NumberPicker.OnValueChangeListener lengthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(lengthChange);
        monthPicker.setOnValueChangedListener(lengthChange);

        setDisplayDate(new Date());
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(picker, params);
        return picker;
    }

    private void updateDayRange() {
        int month = monthPicker.getValue();
        int days;
        if (month <= 6)
            days = 31;
        else if (month <= 11)
            days = 30;
        else
            days = PersianCalendarUtils.isPersianLeapYear(yearPicker.getValue()) ? 30 : 29;
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(days);
    }

    /**
     * Shows the given day. The year wheel runs from 1300 to the current year, and widens when the
     * date lies outside that range.
     */
    public void setDisplayDate(Date date) {
        PersianDate persian = PersianDate.fromDate(date);
        int thisYear = PersianDate.fromDate(new Date()).year;

        yearPicker.setMinValue(Math.min(MIN_YEAR, persian.year));
        yearPicker.setMaxValue(Math.max(thisYear, persian.year));
        yearPicker.setValue(persian.year);
        monthPicker.setValue(persian.month);
        updateDayRange();
        dayPicker.setValue(persian.day);
    }

    /**
     * The chosen day as a Date at local midnight.
     */
    public Date getDisplayDate() {
        return getDisplayPersianDate().toDate();
    }

    public PersianDate getDisplayPersianDate() {
        return new PersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    /**
     * A day of the Iranian calendar; month and day are one-based (Farvardin is 1).
     */
    public static class PersianDate {
        private final int year;
        private final int month;
        private final int day;

        public PersianDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        static PersianDate fromDate(Date date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            long julian = gregorianToJulian(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH));
            // julianToPersian packs the result as year << 16 | month << 8 | day, month zero-based.
            long packed = PersianCalendarUtils.julianToPersian(julian);
            return new PersianDate((int) (packed >> 16), (int) ((packed >> 8) & 0xFF) + 1,
                    (int) (packed & 0xFF));
        }

        Date toDate() {
            long julian = PersianCalendarUtils.persianToJulian(year, month - 1, day);
            // Julian day number to Gregorian (Fliegel and Van Flandern).
            long l = julian + 68569;
            long n = (4 * l) / 146097;
            l = l - (146097 * n + 3) / 4;
            long i = (4000 * (l + 1)) / 1461001;
            l = l - (1461 * i) / 4 + 31;
            long j = (80 * l) / 2447;
            int gDay = (int) (l - (2447 * j) / 80);
            l = j / 11;
            int gMonth = (int) (j + 2 - 12 * l);
            int gYear = (int) (100 * (n - 49) + i + l);

            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(gYear, gMonth - 1, gDay);
            return cal.getTime();
        }

        /**
         * The Julian day number of a Gregorian date, month 1 to 12.
         */
        private static long gregorianToJulian(int year, int month, int day) {
            int a = (14 - month) / 12;
            long y = year + 4800 - a;
            int m = month + 12 * a - 3;
            return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        }

        /**
         * As CalendarTool writes it, e.g. "1369/02/22".
         */
        public String getPersianShortDate() {
            return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
        }
    }
}
