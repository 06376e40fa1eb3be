/*
 * Shows a door-open request for the device in the IT_DEV_ID extra, by alias when the database has
 * one.
 */
package com.activity.defense;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.database.MaDataBase;
import com.sdalboxsmart.R;

/**
 * Shows which device asks to open a door. The live picture is a device stream and is not rebuilt.
 */
public class MaSmartAccessAlarmVideoActivity extends MaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strDevId = getIntent().getStringExtra("IT_DEV_ID");
        String strAlias = new MaDataBase().getDevAlias(strDevId);
        TextView tvDoor = new TextView(this);
        // getDevAlias gives "" for an unknown device, so the id itself is shown instead: "D1" with
        // no stored row fills the string with "D1".
        tvDoor.setText(getString(R.string.open_door_request, TextUtils.isEmpty(strAlias) ? strDevId : strAlias));
        setContentView(tvDoor);
    }
}
