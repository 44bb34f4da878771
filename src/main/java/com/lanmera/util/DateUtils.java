/*
 * Formats a timestamp relative to the current time. A time on today's calendar day shows as a
 * short time and a time on the previous day shows the "yesterday" string. Any other time,
 * including later days, uses the default locale date-time format.
 */
package com.lanmera.util;

import android.content.Context;

import com.baiwan.pk.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static String formatTime(Context context, long timeInMs) {
        long now = System.currentTimeMillis();

        String result = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        if (isSameDay(timeInMs, now)) {
            result = DateFormat.getTimeInstance(DateFormat.SHORT).format(
                    new Date(timeInMs));
        } else {
            // Stepping the calendar back one day and comparing by calendar day matches any moment
            // of yesterday, not just exactly 24 hours ago.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            long yesterday = calendar.getTimeInMillis();
            if (isSameDay(timeInMs, yesterday)) {
                result = context.getString(R.string.yesterday);
            } else {
                DateFormat sdf = SimpleDateFormat
                        .getInstance();
                result = sdf.format(new Date(timeInMs));
            }
        }
        return result;
    }

    /**
     * Compares the year and day-of-year in the default time zone. For example, 23:59 and 00:01 the
     * next morning are only two minutes apart but are different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && day1 == day2;
    }
}
