/*
 * Schedules and cancels a repeating AlarmManager start of a service. Both methods build the
 * PendingIntent with request code 0, which is how stop finds the one start made.
 */
package com.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtil
{
    /**
     * Starts the service with this intent again every s32Seconds.
     */
    public static void startPollingService(Context context, Intent intent, int s32Seconds)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT swaps new extras into an existing pending intent for the same
        // service rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Long arithmetic: 60 gives 60000 ms, and large counts cannot overflow int.
        long s64Interval = s32Seconds * 1000L;
        // The first start comes one interval after the call, and ELAPSED_REALTIME does not wake a
        // sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + s64Interval, s64Interval, pendingIntent);
    }

    /**
     * Cancels the repeat started for this service class. Extras play no part in matching the
     * pending intent, so the plain class intent finds it.
     */
    public static void stopPollingService(Context context, Class<?> cls)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
