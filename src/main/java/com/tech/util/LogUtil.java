/*
 * Writes debug lines under one tag; String.valueOf turns a null message into "null".
 */
package com.tech.util;

import android.util.Log;

public class LogUtil
{
    private static final String TAG = "MaLog";

    public static void d(String strMsg)
    {
        Log.d(TAG, String.valueOf(strMsg));
    }
}
