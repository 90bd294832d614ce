/*
 * Tab-list screen of favourites that stays in step with favouring done elsewhere. onCreate
 * registers a FavorServiceListener with ArticleTracker and onDestroy unregisters it, so changes
 * reach the activity only between those two calls. The pager adapter comes from createFavorAdapter
 * and the title from a string resource.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.FavorPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;

public class MyFavorsActivity extends BaseTabListActivity {

    public final static String TAG = MyFavorsActivity.class.getSimpleName();

    /**
     * Built at field init around this activity; the same instance is passed to both register and
     * unregister, so the pair matches.
     */
    private ArticleTracker.ContentListener favorListener = new FavorServiceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleTracker.register(favorListener);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no change notice reaches the activity while it is
        // torn down.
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

    /**
     * A new favourite made elsewhere makes the pages stale: each page already shown reloads. (The
     * pages drop unfavoured items themselves.)
     */
    static class FavorServiceListener implements ArticleTracker.ContentListener {
        private final MyFavorsActivity activity;

        FavorServiceListener(MyFavorsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Only a favour being set goes on: another type, a null or FALSE value, or an adapter
            // not yet built returns at once.
            if (type != ArticleTracker.TYPE_FAVOR || !Boolean.TRUE.equals(value) || activity.adapter == null) {
                return;
            }
            for (int i = 0; i < activity.adapter.getCount(); i++) {
                BaseRecycleFragment page = (BaseRecycleFragment) activity.adapter.getItem(i);
                // Pages whose refresh view is still null are skipped instead of refreshed.
                if (page.getRefreshView() != null) {
                    page.getRefreshView().startRefreshing(true, 0);
                }
            }
        }
    }
}
