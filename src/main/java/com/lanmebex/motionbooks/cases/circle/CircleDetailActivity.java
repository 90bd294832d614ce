/*
 * Hosts the circle detail page, reading the circle key from the launching intent on first creation
 * and from saved state after recreation. It hands that key to a new CircleDetailFragment and
 * reuses it as the choose-dialog title.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

public class CircleDetailActivity extends BaseNavBarActivity {

    private String circleNo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            // Saved under "circleNO", while the launch intent extra is read as "circleNo"; each
            // key must stay paired with its own reader.
            outState.putString("circleNO", circleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so a recreated activity keeps the circle it was
            // showing.
            this.circleNo = savedInstanceState.getString("circleNO");
        } else {
            this.circleNo = getIntent().getStringExtra("circleNo");
        }
        return CircleDetailFragment.newInstance(circleNo);
    }

    @Override
    protected String getChooseDialogTitle() {
        return circleNo;
    }

}
