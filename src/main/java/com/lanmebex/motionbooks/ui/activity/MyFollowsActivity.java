/*
 * Tab-list screen of the accounts the user follows: createAdapter hands the base tab activity a
 * FollowPagerAdapter built on the support fragment manager, and the title comes from a string
 * resource.
 */
package com.lanmebex.motionbooks.ui.activity;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.FollowPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;

/**
 * 查看关注列表页
 */
public class MyFollowsActivity extends BaseTabListActivity {

    public final static String TAG = MyFollowsActivity.class.getSimpleName();

    @Override
    protected ListFragmentPagerAdapter createAdapter() {
        return createFollowAdapter();
    }

    protected FollowPagerAdapter createFollowAdapter() {
        return new FollowPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.my_follow_page_title);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the fade-in and slide-right-out animations replace
        // the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
