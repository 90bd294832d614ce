/*
 * Hosts a SettingFragment in the layoutFragment container of a single-fragment layout. The
 * fragment is added only when the container is empty, because after recreation the fragment
 * manager has already restored the previous one.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.os.Bundle;

import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            SettingFragment fragment = new SettingFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }
}
