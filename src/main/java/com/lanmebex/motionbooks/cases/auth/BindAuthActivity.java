/*
 * Hosts a BindAuthFragment in a single container. It forwards activity results to that fragment,
 * which UMShareAPI needs in order to complete its OAuth flows.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;

import java.util.List;

public class BindAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        // A fragment is added only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            // Create the fragment
            BindAuthFragment bindAuthFragment = new BindAuthFragment();
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), bindAuthFragment, R.id.layoutFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only the first BindAuthFragment found receives the result. If none exists, the
        // activity's default handling runs.
        for (Fragment f : fragments) {
            if (f instanceof BindAuthFragment) {
                f.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
