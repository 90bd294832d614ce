/*
 * Hosts ProfileModifyFragment in the single-fragment layout. It adds the fragment only when the
 * container is empty, so a fragment restored after recreation is not joined by a second copy.
 */
package com.lanmebex.motionbooks.profile;

import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.FragmentUtil;

/**
 * 个人信息页
 */
public class ProfileModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);

        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            ProfileModifyFragment fragment = ProfileModifyFragment.newInstance();
            FragmentUtil.replaceFragment(this.getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }
}
