/*
 * Tests bits of a device type mask and forwards alarm-state writes to MaDataBase.
 */
package com.util;

import com.database.MaDataBase;

public class DeviceUtil
{
    // Bits of a device's type mask.
    public static final long TYPE_PANEL = 0x01;
    public static final long TYPE_FISH_EYE = 0x02;
    public static final long TYPE_GLNK = 0x04;

    /**
     * A mask of 0x05 is a panel and Glnk but not fish-eye. A mask of 0 matches none, which is also
     * what MaDataBase.getDevType gives for an unknown device.
     */
    public static boolean checkIsPanel(long s64TypeMask)
    {
        return 0 != (s64TypeMask & TYPE_PANEL);
    }

    public static boolean checkIsFishEye(long s64TypeMask)
    {
        return 0 != (s64TypeMask & TYPE_FISH_EYE);
    }

    public static boolean checkIsGlnk(long s64TypeMask)
    {
        return 0 != (s64TypeMask & TYPE_GLNK);
    }

    public static void updateAlarmState(String strDevId, int s32State)
    {
        new MaDataBase().updateAlarmState(strDevId, s32State);
    }
}
