/*
 * Formats Date objects and epoch milliseconds into fixed pattern strings, reads the year and month
 * from the current Calendar, and reshapes a date string split on dashes. Every method is static
 * and builds its own SimpleDateFormat on each call, so no formatter instance is shared between
 * threads. Patterns without an explicit Locale use the device default locale, and all of them use
 * the default time zone.
 */
package com.solrito.commons.commonutils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss"类型时间
     *
     */
    public static String getDateFormatYMD() {
        // Locale.CHINA fixes the format symbols, so the output does not change with the device
        // locale; the current time is read when the method is called.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return sdf.format(new Date());
    }


    /**
     * "yyyy-MM-dd HH:mm:ss"类型时间
     */
    public static String getDateFormatYMD2(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        // times is epoch milliseconds, formatted in the default time zone.
        return sdf.format(new Date(times));
    }

    /**
     * "yyyy-MM-dd"类型时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * "yyyy-MM-dd HH:mm:ss"类型时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimes(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * long类型转成yyyy.MM.dd时间
     */
    public static String getYMD(long times) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Uses dots instead of dashes, and takes epoch milliseconds like getDateFormatYMD2.
        return format.format(new Date(times));
    }

    /**
     * long类型转成MM.dd时间
     */
    public static String getMD(long times) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(new Date(times));
    }



    /**
     * "yyyy-MM"类型时间
     */
    public static String getMonthTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * "yyyyMM"类型时间
     */
    public static String getMonthTimeWeb(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        // Has no separator, so month 3 gives a six-character string that ends in 03.
        return format.format(date);
    }




    /**
     * "MM-dd"类型时间
     */
    public static String getMonthDayTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }


    /**
     * "yyyy-MM-dd "类型时间
     */
    public static String getDateFormatYM() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to get the month as written.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Fields are joined without zero padding, so month 3 and day 5 end the string with -3-5,
        // unlike the padded SimpleDateFormat methods.
        return y + "-" + m + "-" + d;
    }

    /**
     * Y类型时间
     */
    public static int getDateFormatY() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * M类型时间
     */
    public static int getDateFormatM() {
        Calendar calendar = Calendar.getInstance();
        // Returns Calendar.MONTH unchanged, so January is 0 and December is 11, unlike
        // getDateFormatYM, which adds 1.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取月-日  1、月-日  2、月日
     */
    public static String getMD(String times, int type) {
        // Input with no dash gives an empty string. With a dash, at least three parts are needed,
        // or reading part 2 throws ArrayIndexOutOfBoundsException.
        if (!times.contains("-")) {
            return "";
        }
        String[] timeStr = times.split("-");

        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            // Type 1 copies the month and day parts as written, so 05 and 08 give 05-08.
            sb.append(timeStr[1]).append("-").append(timeStr[2]);
        } else if (type == 2) {
            // Type 2 parses the parts as ints to drop leading zeros, so 05 and 08 give 5月8日. A day
            // part that carries a time suffix fails to parse and throws NumberFormatException, and
            // any other type value returns an empty string.
            sb.append(Integer.parseInt(timeStr[1])).append("月").append(Integer.parseInt(timeStr[2])).append("日");
        }
        return sb.toString();
    }
}
