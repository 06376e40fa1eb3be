/*
 * Static values shared across the app: the push token, which is "" until FcmPush stores one; the
 * push channel number; and a flag that MaMainActivity sets true in onCreate and false in
 * onDestroy.
 */
package com.util;

public class AppUtil
{
    // Channel number that tells the push server to deliver to this phone through FCM.
    private static final int PUSH_NUM_FCM = 1;
    private static String m_strPushToken = "";
    private static boolean m_bIsMainThreadAlive;

    public static void setPushToken(String strToken)
    {
        m_strPushToken = strToken;
    }

    public static String getPushToken()
    {
        return m_strPushToken;
    }

    public static int getPushNum()
    {
        return PUSH_NUM_FCM;
    }

    public static void setAppMainThreadAlive(boolean bIsAlive)
    {
        m_bIsMainThreadAlive = bIsAlive;
    }

    public static boolean isAppMainThreadAlive()
    {
        return m_bIsMainThreadAlive;
    }
}
