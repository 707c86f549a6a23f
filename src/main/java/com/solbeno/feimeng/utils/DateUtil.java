package com.solbeno.feimeng.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats epoch milliseconds in the device time zone, e.g. "2019-06-01 08:30:00".
     */
    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone into epoch milliseconds.
     */
    public static long stringToLong(String time) throws ParseException {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
    }
}
