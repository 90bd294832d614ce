package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.FavorPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;

public class MyFavorsActivity extends BaseTabListActivity {

    public final static String TAG7 = MyFavorsActivity.class.getSimpleName();

    /**
     * The listener holds this activity. It is registered in onCreate and removed in onDestroy, so
     * the two calls must stay paired.
     */
    private ArticleTracker.ContentListener favorListener = new FavorServiceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleTracker.register(favorListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so ArticleTracker stops calling into
        // this page once it is being destroyed.
        ArticleTracker.unregister(favorListener);
        super.onDestroy();
    }

    @Override
    protected ListFragmentPagerAdapter createAdapter() {
        return createFavorAdapter();
    }

    protected FavorPagerAdapter createFavorAdapter() {
        return new FavorPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.my_favor_page_title);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
