/*
 * Offers two ways to add a device, manual entry or scanning, each started for a result with
 * request code 0. On RESULT_OK it stores the returned device type and feature in MaApplication,
 * flags the area device list for update, then opens the main screen.
 */
package com.activity.wpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.MaApplication;
import com.activity.defense.MaAddDeviceActivity;
import com.activity.defense.MaBaseActivity;
import com.activity.defense.MaCaptureActivity;
import com.activity.defense.MaMainActivity;
import com.sdalboxsmart.R;
import com.tech.util.ViewUtil;

public class WpAddDevActivity extends MaBaseActivity
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_add_dev);
        setBackButton();
        ViewUtil.setViewListener(this, R.id.ll_manual, this);
        ViewUtil.setViewListener(this, R.id.ll_scan, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_manual:
                startActivityForResult(new Intent(this, MaAddDeviceActivity.class), 0);
                break;
            case R.id.ll_scan:
                Intent intent = new Intent(this, MaCaptureActivity.class);
                // Only the scan launch carries this extra, with value 1; the manual launch passes
                // no extras.
                intent.putExtra("ACTIVITY_CLASS", 1);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so both launches share this path; cancelled or other results
        // leave state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Absent extras default to 0 for both values.
            long devType = data.getLongExtra("IT_DEV_TYPE", 0);
            int feature = data.getIntExtra("IT_RESULT_DATA_KEY", 0);
            // All three values are set before MaMainActivity starts.
            MaApplication.setIsUpdateAreaDevList(true);
            MaApplication.setAddDevType(devType);
            MaApplication.setAddDevFeaturesType(feature);
            Intent i = new Intent(this, MaMainActivity.class);
            startActivity(i);
        }
    }
}
