/*
 * Stand-in for com.zhl.library.util.TimeManager (not served by any registry): formats the current
 * time and rewrites a time string from one pattern to another.
 */
package com.zhl.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeManager {

    private TimeManager() {
    }

    /** The current local time in pattern, e.g. "yyyyMMddHHmmss" gives "20240131235959". */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Reads time with fromPattern and writes it with toPattern, e.g. "20240131" from "yyyyMMdd" to
     * "yyyy-MM-dd" gives "2024-01-31". Null gives ""; text that does not parse is returned as it is.
     */
    public static String changeTimeType(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.getDefault());
        from.setLenient(false);
        try {
            Date date = from.parse(time.trim());
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
