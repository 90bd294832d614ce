/*
 * Shows album detail by building an AlbumDetailFragment from the launching intent's "articleNo"
 * and "isSelf" extras, with isSelf false when absent, as the content fragment.
 */
package com.lanmebex.motionbooks.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class AlbumDetailActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        return AlbumDetailFragment.newInstance(getIntent().getStringExtra("articleNo"), getIntent().getBooleanExtra("isSelf", false), null);
    }
}
