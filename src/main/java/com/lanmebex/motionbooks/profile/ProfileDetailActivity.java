/*
 * Hosts one ProfileFragment for the user in the "userNO" extra, with a flag that marks the profile
 * as the viewer's own. The user number and flag are read back from saved state when present, so
 * the same profile returns after recreation.
 */
package com.lanmebex.motionbooks.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class ProfileDetailActivity extends BaseNavBarActivity {

    private String userNo;
    private boolean isSelf;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isSelf", isSelf);
        if (userNo != null) {
            // Uses the same "userNO" key as the intent extra; a null userNo is left out and reads
            // back as null.
            outState.putString("userNO", userNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userNo = savedInstanceState.getString("userNO");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            userNo = getIntent().getStringExtra("userNO");
            // The flag defaults to false when the extra is absent.
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }

        return ProfileFragment.newInstance(userNo, isSelf);
    }
}
