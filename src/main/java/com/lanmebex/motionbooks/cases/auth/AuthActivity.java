/*
 * Hosts a sign-in fragment in a single container and passes it the "phoneNum" intent extra as its
 * username when the fragment is first created. Activity results are routed to the SignInFragment,
 * and Back pops the fragment back stack before it finishes the activity.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;

import java.util.List;

public class AuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        String phoneNum = getIntent().getStringExtra("phoneNum");

        SignInFragment signInFragment = (SignInFragment)getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // A new fragment is added only when the container is empty. After recreation the restored
        // fragment is reused, and setUsername is not applied again.
        if (signInFragment == null) {
            // Create the fragment
            signInFragment = new SignInFragment();
            signInFragment.setUsername(phoneNum);
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), signInFragment, R.id.layoutFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The first SignInFragment found receives the result, and the activity's own handling is
        // skipped. If none is found, the result falls through to super.
        for (Fragment f : fragments) {
            if (f instanceof SignInFragment) {
                f.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when the back stack is empty, and only then does the
        // activity handle Back itself.
        boolean handled = getSupportFragmentManager().popBackStackImmediate();
        if (!handled) {
            super.onBackPressed();
        }
    }
}
