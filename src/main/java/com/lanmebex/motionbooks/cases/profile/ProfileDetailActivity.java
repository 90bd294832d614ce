/*
 * Opens a user's profile page. It takes the user number and whether the page belongs to the viewer
 * from the saved state when the activity is recreated, or from the launching intent otherwise, and
 * passes both to ProfileFragment.
 */
package com.lanmebex.motionbooks.cases.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

/**
 * 个人主页
 * <p>
 */
public class ProfileDetailActivity extends BaseNavBarActivity {

    private boolean isSelf;
    private String userNo;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here ("isSelf", "userNO") must match those read in
        // createContentFragment. A null userNo is not written, so it restores as null.
        outState.putBoolean("isSelf", isSelf);
        if (userNo != null)
            outState.putString("userNO", userNo);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated activity keeps the values it
        // last saved.
        if (savedInstanceState != null) {
            userNo = savedInstanceState.getString("userNO");
            isSelf = savedInstanceState.getBoolean("isSelf");
        } else {
            userNo = getIntent().getStringExtra("userNO");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }

        return ProfileFragment.newInstance(userNo, isSelf);
    }
}
