/*
 * Calendar helpers for month grids: leap-year test, month length, and the weekday of a month's
 * first day and of today, numbered Sunday 0 to Saturday 6.
 */
package com.fenletro.client.utils;

import java.util.Calendar;

public class SpecialCalendar {

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year, 1900 is not.
        return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
    }

    /**
     * @param month 1-12
     */
    public static int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any month other than 2, 4, 6, 9 and 11 gets 31, out-of-range values included.
                return 31;
        }
    }

    /**
     * 某月1号是星期几, 星期天为0
     *
     * @param month 1-12
     */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only year, month and day 1 apply.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 今天是星期几: 1星期一 ... 6星期六, 0星期天
     */
    public static int getTodayInWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }
}
