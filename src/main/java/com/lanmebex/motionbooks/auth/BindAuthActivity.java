/*
 * Hosts a single BindAuthFragment in the layoutFragment container and forwards activity results to
 * it.
 */
package com.lanmebex.motionbooks.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.FragmentUtil;

public class BindAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found, which avoids duplicates.
        if (fragment == null) {
            fragment = new BindAuthFragment();
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the first BindAuthFragment found and stops there; super receives it
        // only when no such fragment is attached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BindAuthFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
