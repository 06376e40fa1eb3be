/*
 * Converts a server time string from UTC to the device's default time zone.
 */
package com.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{
    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC to the same form in local time. A time in another form is
     * returned as it is.
     */
    public static String utc2Local(String strUtcTime)
    {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            // Locale.US keeps the digits ASCII, and the second format uses the default zone, so
            // 00:00:00 UTC prints as 08:00:00 at UTC+8. A null time is caught and returned as
            // null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(utcFormat.parse(strUtcTime));
        } catch (Exception e)
        {
            return strUtcTime;
        }
    }
}
