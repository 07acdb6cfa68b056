/*
 * Converts between Persian calendar dates and Julian day numbers using 2820-year cycles, with
 * zero-based months and a packed result for the reverse direction. julianToPersian anchors on
 * persianToJulian(475, 0, 1) and calls persianToJulian again to find the year start and the month
 * start. Both directions must therefore keep the same month convention.
 */
package ir.zallenix.app.common.persiandatepicker.util;

public class PersianCalendarUtils {

  public static long persianToJulian(long year, int month, int day){
    long cycleYear = ceil(year - 474, 2820.0) + 474;
    long yearDays = (ceil(year - 474, 2820.0) + 474 - 1) * 365;
    long leapDays = (long) Math.floor(((682 * cycleYear) - 110.0) / 2816.0);
    long cycles = (long) Math.floor(((year - 474) / 2820.0));
    long epoch = 1948320;
    long cycleDays = (long) (1029983 * cycles);
    long julian = (long)(yearDays + leapDays + epoch + cycleDays + day);
    // The first six months have 31 days and the rest 30, so month 6 adds 186 and month 7 adds 216.
    if (month < 7){
      julian += month * 31;
    } else {
      julian += month * 30 + 6;
    }
    return julian;
  }

  public static boolean isPersianLeapYear(int year) {
    return ceil((38.0 + (ceil((year - 474), 2820.0) + 474) ) * 682, 2816.0) < 682;
  }


  public static long julianToPersian(long julianDate){
    // The anchor persianToJulian(475, 0, 1) evaluates to 2121446.
    long cycleYear = ceil(julianDate - persianToJulian(475L,0,1), 1029983);
    long yearInCycle;
    if (cycleYear != 1029982){
      yearInCycle = (long) Math.floor((((cycleYear * 2816) + 1031337)/1028522.0) );
    } else {
      yearInCycle = 2820;
    }
    long baseYear = 474;
    long year = (long) (2820L * Math.floor((julianDate - persianToJulian(475L,0,1)) / 1029983.0) + baseYear + yearInCycle);

    long dayOfYear = 1 + julianDate - persianToJulian(year, 0, 1);
    int month;
    // Day 187 gives ceil(181 / 30) - 1 = 6, and day 186 gives ceil(186 / 31) - 1 = 5.
    if (dayOfYear > 186){
      month = (int) (Math.ceil((dayOfYear - 6) / 30.0) - 1);
    } else {
      month = (int) (Math.ceil(dayOfYear / 31.0) - 1);
    }
    int day = (int) (julianDate - (persianToJulian(year, month, 1) - 1));
    // packed as year << 16 | month << 8 | day
    long result = ( year << 16) |  ( month << 8) | (long)day;

    return result;
  }

  /**
   * This is a floored remainder whose sign follows j, so ceil(-1, 2820) is 2819.
   */
  public static long ceil(double i, double j){
    return (long) (i - Math.floor(i / j) * j);
  }

}
