/*
 * Sets a click listener by view id. findViewById gives null for an id not in the current layout,
 * and the call then throws.
 */
package com.tech.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil
{
    public static void setViewListener(Activity activity, int s32ViewId, View.OnClickListener listener)
    {
        activity.findViewById(s32ViewId).setOnClickListener(listener);
    }
}
