/*
 * Holds process-wide static state: the application context that the database, settings and
 * resource helpers read through getContext(), one tone player built on first use, and three values
 * that one screen sets and another reads. onCreate stores the context first and then starts push
 * setup through PushUtil.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.util.PushUtil;

public class MaApplication extends Application
{
    /**
     * Null until onCreate runs, so any getContext() caller before then gets null.
     */
    private static Context m_context;
    private static ToneGenerator m_toneGenerator;
    private static boolean m_bIsUpdateAreaDevList;
    private static long m_s64AddDevType;
    private static int m_s32AddDevFeaturesType;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Stored before the push calls, so any getContext() made during push setup already sees
        // it.
        m_context = getApplicationContext();
        PushUtil.initPush(this);
        PushUtil.setupPushService();
    }

    public static Context getContext()
    {
        return m_context;
    }

    /**
     * Plays a short system tone: 8 for an alarm, 11 for a prompt, any other number for an event.
     */
    public static void playSound(int s32Type)
    {
        // Built on first use and then reused, so repeated alarms share one generator.
        if (null == m_toneGenerator)
        {
            m_toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        int s32Tone = ToneGenerator.TONE_PROP_BEEP;
        if (8 == s32Type)
        {
            s32Tone = ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK;
        } else if (11 == s32Type)
        {
            s32Tone = ToneGenerator.TONE_PROP_ACK;
        }
        // Each tone lasts 1000 ms. For example, playSound(3) falls through both checks and plays
        // TONE_PROP_BEEP.
        m_toneGenerator.startTone(s32Tone, 1000);
    }

    public static void setIsUpdateAreaDevList(boolean bIsUpdate)
    {
        m_bIsUpdateAreaDevList = bIsUpdate;
    }

    public static boolean isUpdateAreaDevList()
    {
        return m_bIsUpdateAreaDevList;
    }

    public static void setAddDevType(long s64Type)
    {
        m_s64AddDevType = s64Type;
    }

    public static long getAddDevType()
    {
        return m_s64AddDevType;
    }

    public static void setAddDevFeaturesType(int s32Type)
    {
        m_s32AddDevFeaturesType = s32Type;
    }

    public static int getAddDevFeaturesType()
    {
        return m_s32AddDevFeaturesType;
    }
}
