/*
 * Turns a tap on the alarm notification into a start of MaMainActivity, carrying over the
 * IT_DEV_ID extra.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.activity.defense.MaMainActivity;

/**
 * A tap on the alarm notification opens the main screen with the alarming device's id.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent it = new Intent(context, MaMainActivity.class);
        // Needed because the start comes from a receiver's context, which is not an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("IT_DEV_ID", intent.getStringExtra("IT_DEV_ID"));
        context.startActivity(it);
    }
}
