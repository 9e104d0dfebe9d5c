/*
 * Formats durations, clock times and counts as display strings. A minute count is split into
 * years, days, hours and minutes with unit words. A second count becomes 0:ss, mm:ss or h:mm:ss,
 * and digit groups are separated in counts.
 */
package com.obvinor.tv.util;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static String formatDurationMinutes(int duration) {
        // Drops the sign and converts minutes to milliseconds; the 60L literal makes the product a
        // long, so large counts do not overflow int arithmetic.
        long _duration = 60L * Math.abs(duration) * 1000;
        Log.e("TIME", Math.abs(_duration) + "");

        StringBuffer result = new StringBuffer();
        try {
            long days = TimeUnit.MILLISECONDS.toDays(Math.abs(_duration));
            long hours, minutes, seconds;
            // Each unit is its total minus what the next larger unit already covers. For 1500
            // minutes (90,000,000 ms): days is 1, hours is 25 - 24 = 1, and minutes is 1500 - 1500
            // = 0.
            hours = TimeUnit.MILLISECONDS.toHours(Math.abs(_duration)) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(Math.abs(_duration)));
            minutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(_duration)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Math.abs(_duration)));
            seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(_duration)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Math.abs(_duration)));

            // split the days into years of 365 days
            int year = 365;
            long year_time = days / year;
            long remain_days = days - year_time * year;

            // months and weeks are not counted separately
            long month_time = 0;
            long week_time = 0;

            // Each part is appended only when it is above zero, as the number, then the unit word
            // with no space between them, then a space. So 1500 minutes gives a day part and an
            // hour part with a trailing space, and 0 gives an empty string.
            if (year_time > 0) {
                result.append(year_time + "n\u0103m" + " ");
            }
            if (month_time > 0) {
                result.append(month_time + "th\u00E1ng" + " ");
            }
            if (week_time > 0) {
                result.append(week_time + "tu\u1EA7n" + " ");
            }
            if (remain_days > 0) {
                result.append(remain_days + "ng\u00E0y" + " ");
            }
            if (hours > 0) {
                result.append(hours + "gi\u1EDD" + " ");
            }
            if (minutes > 0) {
                result.append(minutes + "ph\u00FAt" + " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String formatClock(Context context, int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        // For example, 59 gives "0:59", 125 gives "02:05" and 3725 gives "1:02:05"; hours are not
        // padded.
        if (totalSeconds < 60) {
            return String.format("0:%02d", totalSeconds);
        } else if (totalSeconds < 3600) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            String timeString = "";
            return timeString + String.valueOf(hours)
                    + ":" +
                    (minutes < 10 ? "0" : "") + String.valueOf(minutes)
                    + ":" +
                    (seconds < 10 ? "0" : "") + String.valueOf(seconds);
        }
    }


    public static String formatCount(Context context, int count) {
        // Groups digits in threes with the default locale's separator; for example, 1234567 gives
        // 1,234,567 where that separator is a comma.
        DecimalFormat format = new DecimalFormat("#,###,###,###");
        return format.format(count);
    }
}
