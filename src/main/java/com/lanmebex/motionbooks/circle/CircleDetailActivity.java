/*
 * Hosts the circle detail screen, creating its content fragment for a circle number and keeping
 * that number when the activity is recreated.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

/**
 * 圈子详情.
 */
public class CircleDetailActivity extends BaseNavBarActivity {
    private String circleNo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            // Saved under "circleNO", which createContentFragment reads back. The intent extra
            // uses "circleNo" instead.
            outState.putString("circleNO", circleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNO");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
        }

        return CircleDetailFragment.newInstance(circleNo);
    }

    @Override
    protected String getDialogTitle() {
        // Null until createContentFragment has run, or when neither the saved state nor the intent
        // holds the number.
        return circleNo;
    }
}
