/*
 * Base of the defense screens. setBackButton looks up R.id.btn_back directly, so it must be called
 * after setContentView with a layout that holds that view.
 */
package com.activity.defense;

import android.app.Activity;
import android.view.View;

import com.sdalboxsmart.R;
import com.tech.util.ViewUtil;

public class MaBaseActivity extends Activity {

    /**
     * Makes the layout's back button close the screen.
     */
    protected void setBackButton() {
        ViewUtil.setViewListener(this, R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
