/*
 * Fragment base that records whether onDestroy has run, so that later callbacks can check it
 * before touching the fragment.
 */
package com.lanmebex.motionbooks.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean destroyed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so the flag is already true during teardown.
        destroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

}
