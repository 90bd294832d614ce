/*
 * Shows a list as a horizontal ViewPager driven by a ListContract.Presenter, which must be handed
 * in through setPresenter before onCreate. The current page is kept in an ArticlePlaylist fetched
 * from EpisodeCache by staggeredKey. The presenter supplies the adapter, is started in onCreate,
 * gets its state map back in onViewCreated, saves it in onSaveInstanceState and is destroyed in
 * onDestroy. On becoming visible the pager jumps to the playlist's current index, deferred to
 * onStart if the adapter is not set yet. Page selections write the index back and notify an
 * optional PageChangeListener.
 */
package com.lanmebex.motionbooks.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.ArticlePlaylist;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.util.HashMap;

public class HorizontalPagerListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ListContract.ListView {

    /**
     * Inflated once and reused whenever the view is created again.
     */
    protected ViewGroup pagerContainer;

    /**
     * Looked up once inside pagerContainer and reused.
     */
    protected ViewPager viewPager;

    protected HorizontalPagerAdapter adapter;

    protected ListContract.Presenter presenter;

    private String staggeredKey;

    /**
     * Playlist cached under staggeredKey; its current index is the page shared between the pager
     * and the listener.
     */
    private ArticlePlaylist pagerState;

    private PageChangeListener pageChangeListener;

    /**
     * Set when a visible hint arrives before an adapter exists, so that onStart performs the
     * deferred page selection.
     */
    private boolean pendingSelect = false;

    /**
     * Turned false by onNoMoreData and never set back in this class.
     */
    private boolean hasMore = true;

    /**
     * Reset to false by each refresh, load-more, no-more-data and error callback.
     */
    private boolean loading = false;

    private ListPresenter listPresenter;

    /**
     * Creates a ListPresenter for this fragment on the first call and returns the same one
     * afterwards.
     */
    public ListContract.ListView getPresenter() {
        if (listPresenter == null) {
            listPresenter = new ListPresenter(this);
        }
        return listPresenter;
    }

    public static HorizontalPagerListFragment newInstance(@android.support.annotation.z String staggeredKey) {
        HorizontalPagerListFragment f = new HorizontalPagerListFragment();
        Bundle bundle = new Bundle();
        // A null key is not stored, so onCreate later reads null from the arguments.
        if (staggeredKey != null) {
            bundle.putString("staggeredKey", staggeredKey);
        }
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the presenter's state map only when it is non-null, plus the key, so both survive
        // a recreation.
        HashMap stateMap = presenter.getStateMap();
        if (stateMap != null) {
            outState.putSerializable("presenterStateMap", stateMap);
        }
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved key takes priority over the arguments; with neither, staggeredKey stays null.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
        } else {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                staggeredKey = bundle.getString("staggeredKey");
            }
        }
        pagerState = EpisodeCache.getPlaylist(staggeredKey);

        super.onCreate(savedInstanceState);
        // Dereferences presenter after super.onCreate, so setPresenter must already have been
        // called.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pagerContainer == null) {
            // Inflated with attachToRoot false because the framework attaches the returned view
            // itself.
            pagerContainer = (ViewGroup) inflater.inflate(R.layout.horizontal_pager_list, container, false);
        }
        if (viewPager == null) {
            viewPager = (ViewPager) pagerContainer.findViewById(R.id.viewPager);
        }

        // The adapter and listener are reattached on every view creation; onDestroyView removes
        // the listener so it is not registered twice.
        adapter = presenter.getAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        return pagerContainer;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.aa Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //noinspection unchecked
            HashMap stateMap = (HashMap) savedInstanceState.getSerializable("presenterStateMap");
            // Hands back the saved map, or null when nothing was saved, and passes null explicitly
            // on a fresh start.
            presenter.restoreState(stateMap);
        } else {
            presenter.restoreState(null);
        }
    }

    @Override
    public void onDestroyView() {
        viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the adapter is null, so the selection waits in pendingSelect.
        // Otherwise the presenter is told and the pager jumps to the cached index without
        // animation.
        if (isVisibleToUser) {
            if (adapter == null) {
                pendingSelect = true;
            } else {
                presenter.onVisible();
                viewPager.setCurrentItem(pagerState.getCurrentIndex(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handles the deferred visibility once; onCreateView has run by now, so viewPager exists.
        if (pendingSelect) {
            pendingSelect = false;
            presenter.onVisible();
            viewPager.setCurrentItem(pagerState.getCurrentIndex(), false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old index is read before being overwritten so the listener gets both; moving from
        // page 2 to 3 sets the index to 3 and reports (2, 3).
        int oldPosition = pagerState.getCurrentIndex();

        pagerState.setCurrentIndex(position);


        if(pageChangeListener!=null){
            pageChangeListener.onPageChanged(oldPosition,position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onRefreshComplete() {
        loading = false;
    }

    @Override
    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onNoMoreData() {
        loading = false;
        hasMore = false;
    }

    @Override
    public void onLoadError() {
        loading = false;
        // The error toast appears only while the fragment is visible; the loading flag is reset
        // either way.
        if (isVisible()) {
            ToastUtils.getInstance().showToast(R.string.network_error);
        }
    }

    @Override
    public void setPresenter(ListContract.Presenter p) {
        presenter = p;
    }

    @Override
    public boolean isActive() {
        // Reports active until the fragment is destroyed.
        return !isDestroyed();
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        // Holds a single listener; a later call replaces it, and null stops notification.
        this.pageChangeListener = pageChangeListener;
    }

    public static interface PageChangeListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

}
