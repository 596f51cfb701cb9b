/*
 * Drops the seconds from a timestamp by parsing it with the seconds pattern and then formatting it
 * again with the pattern that has no seconds.
 */
package com.zenvobex.mobile.agms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
    /**
     * "2018-05-04 12:30:45" gives "2018-05-04 12:30"; text that is no such time comes back as it
     * is.
     */
    public static String stringToDateNoSS(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            // Null input reaches this line through the caught NullPointerException, so null comes
            // back as null.
            return time;
        }
    }
}
