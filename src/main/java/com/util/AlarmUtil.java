/*
 * Maps alarm codes to names through two parallel string arrays: an entry's index in alarm_codes
 * picks its name in alarm_names.
 */
package com.util;

import android.content.res.Resources;

import com.MaApplication;
import com.sdalboxsmart.R;

public class AlarmUtil
{
    /**
     * The name of a Contact ID event code, or "" for a code that has none.
     */
    public static String getAlarmString(String strAlarmCode)
    {
        Resources resources = MaApplication.getContext().getResources();
        String[] arrayCode = resources.getStringArray(R.array.alarm_codes);
        for (int i = 0; i < arrayCode.length; i++)
        {
            // The first matching entry wins; a null code matches none and gives "".
            if (arrayCode[i].equals(strAlarmCode))
            {
                return resources.getStringArray(R.array.alarm_names)[i];
            }
        }
        return "";
    }
}
