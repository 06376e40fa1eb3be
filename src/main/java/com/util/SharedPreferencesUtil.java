/*
 * Each getter reads one key of the MaSettings file and gives a default when the key is absent:
 * false for AutoLogin, true for PushSwitch, "" for strings and 0 for numbers.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.MaApplication;

/**
 * Reads the settings that the login and settings screens store in one preferences file.
 */
public class SharedPreferencesUtil
{
    public static final String FILE_NAME = "MaSettings";

    /**
     * Package-private so DeviceUuidFactory can use the same file. It reads the context from
     * MaApplication, so the application must be created first.
     */
    static SharedPreferences getPreferences()
    {
        return MaApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAutoLogin()
    {
        return getPreferences().getBoolean("AutoLogin", false);
    }

    public static String getPushIp()
    {
        return getPreferences().getString("PushIp", "");
    }

    public static int getPushPort()
    {
        return getPreferences().getInt("PushPort", 0);
    }

    public static String getAccount()
    {
        return getPreferences().getString("Account", "");
    }

    public static String getPassword()
    {
        return getPreferences().getString("Password", "");
    }

    public static boolean isPushSwitch()
    {
        return getPreferences().getBoolean("PushSwitch", true);
    }

    public static int getServerVersion()
    {
        return getPreferences().getInt("ServerVersion", 0);
    }
}
