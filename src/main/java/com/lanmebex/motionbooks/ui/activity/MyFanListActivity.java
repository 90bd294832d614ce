/*
 * Single-fragment screen of a fans list: the base activity calls createContentFragment, which
 * builds the fragment from the optional "userNo" intent extra, and onCreate enables the swipe
 * gesture after the base setup.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.fragment.UserFansListFragment;

/**
 * 查看粉丝列表页
 */
public class MyFanListActivity extends BaseSimpleFragmentActivity {
    public final static String TAG = MyFanListActivity.class.getSimpleName();

    @Override
    protected BaseRecycleFragment createContentFragment() {
        return createFanListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureEnabled(true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_fans_page_title);
    }

    /**
     * With no userNo or an empty one, a plain UserFansListFragment is used; otherwise newInstance
     * gets that number and the kind "fan", e.g. extra "1001" gives newInstance("1001", "fan").
     */
    protected UserFansListFragment createFanListFragment() {
        String userNo = getIntent().getStringExtra("userNo");

        UserFansListFragment contentFragment = null;

        if (TextUtils.isEmpty(userNo)) {
            contentFragment = new UserFansListFragment();
        } else {
            contentFragment = new UserFansListFragment();
            contentFragment = UserFansListFragment.newInstance(userNo, "fan");
        }

        return contentFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so these animations replace the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
