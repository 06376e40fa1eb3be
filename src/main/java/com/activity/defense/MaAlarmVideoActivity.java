/*
 * Reads the alarm from the launching intent with PushUtil.getAlarmInfo and shows it in one
 * full-screen TextView.
 */
package com.activity.defense;

import android.os.Bundle;
import android.widget.TextView;

import com.tech.struct.StructAlarmInfo;
import com.util.PushUtil;

/**
 * Shows an alarm: device alias, alarm name, sub-device and time. The live picture of the camera
 * is a device stream and is not rebuilt.
 */
public class MaAlarmVideoActivity extends MaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StructAlarmInfo alarmInfo = PushUtil.getAlarmInfo(getIntent());
        TextView tvAlarm = new TextView(this);
        // Four values joined by newlines, alias first and time last, so each one sits on its own
        // line.
        tvAlarm.setText(alarmInfo.getAlarmDevAlias() + "\n" + alarmInfo.getAlarmCodeName() + "\n"
                + alarmInfo.getAlarmSubDevAlias() + "\n" + alarmInfo.getAlarmTime());
        setContentView(tvAlarm);
    }
}
