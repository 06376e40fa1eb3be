/*
 * Launcher screen: a single button opens WpAddDevActivity, and a receiver handles the two alarm
 * actions. Between onCreate and onDestroy the receiver is registered and
 * AppUtil.isAppMainThreadAlive() is true. For each alarm, PushUtil.isShowAlarmVideoActivity
 * consults the local device database and picks either a video screen or an alarm dialog.
 */
package com.activity.defense;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.activity.wpro.WpAddDevActivity;
import com.database.MaDataBase;
import com.sdalboxsmart.R;
import com.tech.struct.StructAlarmInfo;
import com.util.AppUtil;
import com.util.PushUtil;

import java.util.HashMap;

/**
 * The launcher. While it lives, PushUtil broadcasts each alarm and this screen shows it.
 */
public class MaMainActivity extends MaBaseActivity {

    /**
     * Kept in a final field so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver m_receiverAlarm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the broadcast's own action as the IT_ACTION extra before the intent alone is
            // handed to PushUtil.getAlarmInfo.
            intent.putExtra("IT_ACTION", intent.getAction());
            StructAlarmInfo alarmInfo = PushUtil.getAlarmInfo(intent);
            // getAlarmInfo names the video source: the linked camera, else the device itself.
            if (PushUtil.isShowAlarmVideoActivity(new MaDataBase(), alarmInfo.getAlarmDevId(), alarmInfo.getRelateCh(),
                    alarmInfo.getRelateIpcId(), alarmInfo.getRelateCh())) {
                // Passes the raw IT_ALARM_INFO text and the IT_HMDATA map along with the action,
                // so the video screen gets the alarm as it arrived.
                PushUtil.showAlarmVideoActivity(alarmInfo.getAlarmDevId(), alarmInfo.getRelateIpcId(), intent.getAction(),
                        intent.getStringExtra("IT_ALARM_INFO"), (HashMap<String, String>) intent.getSerializableExtra("IT_HMDATA"));
            } else {
                PushUtil.showAlarmDialog(alarmInfo.getAlarmDevId(), alarmInfo.getAlarmDevAlias(),
                        alarmInfo.getAlarmCodeName(), alarmInfo.getAlarmSubDevAlias());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnAddDev = new Button(this);
        btnAddDev.setText(R.string.add_dev);
        btnAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaMainActivity.this, WpAddDevActivity.class));
            }
        });
        setContentView(btnAddDev);
        IntentFilter filter = new IntentFilter("ACTION_ALARM_XML");
        // ACTION_ALARM_JSON is the action that PushService hands to PushUtil.sendPushData with
        // each line it reads.
        filter.addAction("ACTION_ALARM_JSON");
        registerReceiver(m_receiverAlarm, filter);
        AppUtil.setAppMainThreadAlive(true);
        if (PushUtil.isNotificationDisabledMa()) {
            PushUtil.showNotificationDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the flag to pair with the true set in onCreate.
        AppUtil.setAppMainThreadAlive(false);
        unregisterReceiver(m_receiverAlarm);
        super.onDestroy();
    }
}
