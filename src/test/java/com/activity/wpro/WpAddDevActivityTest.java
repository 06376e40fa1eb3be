/*
 * Drives WpAddDevActivity by clicking its views and feeding it activity results, then checks which
 * screen it starts and what it leaves in MaApplication's static getters. getNextStartedActivity
 * takes one intent off the shadow's queue, so each click is paired with exactly one read before
 * the next check.
 */
package com.activity.wpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.MaApplication;
import com.activity.defense.MaAddDeviceActivity;
import com.activity.defense.MaCaptureActivity;
import com.activity.defense.MaMainActivity;
import com.sdalboxsmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WpAddDevActivityTest {

    @Test
    public void clicksOpenTheChosenScreenAndBackCloses() {
        WpAddDevActivity activity = Robolectric.buildActivity(WpAddDevActivity.class).setup().get();
        activity.findViewById(R.id.ll_manual).performClick();
        assertEquals(MaAddDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_scan).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaCaptureActivity.class.getName(), it.getComponent().getClassName());
        // The scan path marks its intent with ACTIVITY_CLASS 1; the default of 0 makes a missing
        // extra fail here.
        assertEquals(1, it.getIntExtra("ACTIVITY_CLASS", 0));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultStoresDeviceAndOpensMainScreen() {
        WpAddDevActivity activity = Robolectric.buildActivity(WpAddDevActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ll_scan).performClick();
        Intent itScan = shadow.getNextStartedActivity();
        // The result is fed back against the same scan intent, so the activity's result handler
        // runs with null data and must start nothing and leave the area-list flag unset.
        shadow.receiveResult(itScan, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(MaApplication.isUpdateAreaDevList());

        Intent data = new Intent().putExtra("IT_DEV_TYPE", 5L).putExtra("IT_RESULT_DATA_KEY", 3);
        shadow.receiveResult(itScan, Activity.RESULT_OK, data);
        assertTrue(MaApplication.isUpdateAreaDevList());
        assertEquals(5L, MaApplication.getAddDevType());
        assertEquals(3, MaApplication.getAddDevFeaturesType());
        assertEquals(MaMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_manual).performClick();
        // An OK result with no extras is expected to reset both fields to 0, so a missing extra
        // overwrites the earlier 5 and 3 rather than keeping them.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(0L, MaApplication.getAddDevType());
        assertEquals(0, MaApplication.getAddDevFeaturesType());
    }
}
