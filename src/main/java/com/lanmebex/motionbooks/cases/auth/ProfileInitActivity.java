/*
 * Hosts ProfileModifyFragment in a single-fragment layout, where the profile is completed after a
 * sign-in that reports data. The fragment is added only when the container is empty, so a
 * recreated activity keeps the restored one. onBackPressed does nothing, so the back key cannot
 * leave this screen.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.profile.ProfileModifyFragment;

public class ProfileInitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.layoutFragment);

        if (fragment == null) {
            fragment = ProfileModifyFragment.newInstance();
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
