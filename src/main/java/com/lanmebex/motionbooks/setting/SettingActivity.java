/*
 * Hosts the settings screen by placing a SettingFragment into the activity's fragment container.
 */
package com.lanmebex.motionbooks.setting;

import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.FragmentUtil;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is kept rather than duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            SettingFragment fragment = new SettingFragment();
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }
}
