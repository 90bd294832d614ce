/*
 * Nav-bar screen whose content is a new CirclesFragment each time the base class asks for one.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

public class CirclesActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        return CirclesFragment.newInstance();
    }
}
