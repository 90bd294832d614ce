/*
 * Tab-list screen of the user's creations: the base tab activity gets its pager adapter from
 * createAdapter, which builds a CreationPagerAdapter on the support fragment manager, and gets its
 * title from a string resource.
 */
package com.lanmebex.motionbooks.ui.activity;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.CreationPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;

public class MyCreationActivity extends BaseTabListActivity {

    public final static String TAG = MyCreationActivity.class.getSimpleName();

    @Override
    protected ListFragmentPagerAdapter createAdapter() {
        return createCreationAdapter();
    }

    protected CreationPagerAdapter createCreationAdapter() {
        return new CreationPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.my_creation_page_title);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so these two animations replace the default exit
        // transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
