/*
 * Hosts ProfileModifyFragment in edit mode (profileInit false) in the layoutFragment container.
 * The add is skipped when the fragment manager has already restored a fragment there after
 * recreation, which avoids a second copy.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.os.Bundle;

import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;

public class ProfileModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            ProfileModifyFragment fragment = ProfileModifyFragment.newInstance(false);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }
}
