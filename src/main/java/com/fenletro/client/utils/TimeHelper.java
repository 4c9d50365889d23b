/*
 * Formats times with SimpleDateFormat patterns and compares two formatted times; each call makes a
 * new formatter in the default locale and time zone.
 */
package com.fenletro.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeHelper {

    /**
     * 当前时间
     */
    public static String getTime(String pattern) {
        return getTime(pattern, Calendar.getInstance());
    }

    public static String getTime(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * 一周后的时间
     */
    public static String nextWeek(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year, e.g. day 28 of a 30-day month becomes day 5 of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return getTime(pattern, calendar);
    }

    /**
     * 比较两个时间: t2在t1之后为正数, 相同为0, 在t1之前为负数
     */
    public static int compTime(String t1, String t2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // With pattern HH:mm, t1 "09:00" and t2 "10:00" give a positive result; unparseable
            // text becomes IllegalArgumentException.
            return format.parse(t2).compareTo(format.parse(t1));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
