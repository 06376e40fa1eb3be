/*
 * Fetches this install's push token through FirebaseMessaging and hands it to AppUtil, which holds
 * it for the push login.
 */
package com.google;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.util.AppUtil;

public class FcmPush
{
    /**
     * Asks the push provider for this install's token and keeps it for AppUtil.getPushToken().
     */
    public static void init(Context context)
    {
        AppUtil.setPushToken(FirebaseMessaging.getInstance().getToken());
    }
}
