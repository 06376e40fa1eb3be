/*
 * Builds an AlertDialog from three string extras of the launching intent; the activity sets no
 * layout of its own.
 */
package com.activity.defense;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sdalboxsmart.R;

/**
 * Shows an alarm as a dialog: its name, the device alias and the sub-device. Confirming closes it.
 */
public class MaDeviceAlarmDialogActivity extends MaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing alias or sub-device extra is joined in as the text "null". The dialog is not
        // cancelable, so back and outside taps leave it open, and only the button ends the
        // activity through finish().
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("ALARM_CODE_NAME"))
                .setMessage(getIntent().getStringExtra("ALARM_DEV_ALIAS") + "   "
                        + getIntent().getStringExtra("ALARM_SUB_DEV_NAME"))
                .setCancelable(false)
                .setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
