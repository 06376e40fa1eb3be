/*
 * Gives a stable per-install id, kept under DeviceUuid in the MaSettings preferences file.
 */
package com.util;

import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuidFactory
{
    /**
     * A random UUID made on the first call and kept in the settings file for every later call.
     */
    public static synchronized String getDeviceUuid()
    {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences();
        String strUuid = preferences.getString("DeviceUuid", null);
        if (null == strUuid)
        {
            strUuid = UUID.randomUUID().toString();
            // commit writes before returning, and synchronized keeps two first calls from storing
            // different ids.
            preferences.edit().putString("DeviceUuid", strUuid).commit();
        }
        return strUuid;
    }
}
