/*
 * Hosts an album detail screen under the nav-bar base activity, building its content fragment from
 * the launching intent's extras.
 */
package com.lanmebex.motionbooks.cases.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

public class AlbumDetailActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        // No parent cache key is passed from here.
        return AlbumDetailFragment.newInstance(getIntent().getStringExtra("articleNo"),
                getIntent().getBooleanExtra("isSelf", false), null);
    }
}
