/*
 * Hosts a ViewPager whose adapter and data come from a ListPresenterView handed in through
 * setPresenter. The selected page is kept in a CachedArticleList, looked up by a key read from the
 * arguments or the saved state. The list object is started in onCreate and stopped in onDestroy.
 * Its state goes into the saved Bundle and is restored in onViewCreated. Whenever the fragment
 * becomes visible, the list is refreshed and the pager jumps to the cached position. getPresenter
 * wraps this fragment in a HorizontalPagerPresenter that forwards the same callbacks to it.
 */
package com.lanmebex.motionbooks.main.horizontalpager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.main.state.CachedArticleList;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;

import java.util.HashMap;

public class HorizontalPagerListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HorizontalPagerContract.HorizontalPagerView {
    /**
     * Set when the fragment becomes visible before its adapter exists; onStart then does the
     * deferred refresh and page jump.
     */
    private boolean loadPending = false;

    private boolean firstLoad = true;

    protected ViewGroup container;
    protected ViewPager viewPager;
    protected ListFragmentPagerAdapter adapter;

    protected HorizontalPagerContract.ListPresenterView listView;
    private HorizontalPagerPresenter presenter;

    /**
     * Key into CachedListRegistry. It survives recreation through both the arguments and the saved
     * Bundle.
     */
    private String staggeredKey;
    /**
     * Model shared per key that holds the current page position; it must be non-null wherever
     * getPosition or setPosition is called below.
     */
    private CachedArticleList pageModel;

    private PageSelectListener pageSelectListener;

    /**
     * Reset to false by each of the four progress callbacks.
     */
    private boolean loading = false;

    /**
     * Built on first call and cached. The presenter holds this fragment through
     * WeakPresenterHandler and passes the callbacks on to it.
     */
    public HorizontalPagerContract.HorizontalPagerView getPresenter() {
        if (presenter == null) {
            presenter = new HorizontalPagerPresenter(this);
        }
        return presenter;
    }

    public static HorizontalPagerListFragment newInstance(@NonNull String key) {
        HorizontalPagerListFragment fragment = new HorizontalPagerListFragment();
        Bundle args = new Bundle();
        // A null key is left out of the arguments, so onCreate reads null and looks up the
        // registry with null.
        if (null != key) {
            args.putString("staggeredKey", key);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // listView must already be set here. Its map is stored only when non-null, and the key is
        // stored so that onCreate prefers it over the arguments.
        HashMap state = listView.saveState();
        if (null != state) {
            outState.putSerializable("presenterStateMap", state);
        }
        if (null != staggeredKey) {
            outState.putString("staggeredKey", staggeredKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so after recreation the key is the one stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
        } else {
            Bundle bundle = getArguments();
            if (null != bundle) {
                staggeredKey = bundle.getString("staggeredKey");
            }
        }

        pageModel = CachedListRegistry.getEntry(staggeredKey);

        super.onCreate(savedInstanceState);

        // listView is dereferenced here, so setPresenter must run before onCreate. This start
        // pairs with the onStop in onDestroy.
        listView.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout and pager are kept in fields across view recreation. A returning
        // view reuses them, and only the adapter is fetched and attached again.
        if (null == this.container) {
            this.container = (ViewGroup) inflater.inflate(R.layout.horizontal_pager_list, container, false);
        }
        if (null == viewPager) {
            viewPager = (ViewPager) this.container.findViewById(R.id.viewPager);
        }

        adapter = listView.getAdapter();
        viewPager.setAdapter(adapter);
        // Removed again in onDestroyView, so a reused pager does not collect duplicate listeners.
        viewPager.addOnPageChangeListener(this);

        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getAdapter already ran in onCreateView, so restoreState can fill the adapter. Null is
        // passed when there is no saved Bundle.
        if (null != savedInstanceState) {
            HashMap state = (HashMap) savedInstanceState.getSerializable("presenterStateMap");
            listView.restoreState(state);
        } else {
            listView.restoreState(null);
        }
    }

    @Override
    public void onDestroyView() {
        viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        listView.onStop();

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The hint can arrive before onCreateView has set the adapter; in that case the
            // refresh waits for onStart.
            if (adapter == null) {
                loadPending = true;
            } else {
                listView.refreshView();
                // Jumps to the cached position without animation; a model holding 3 shows page 3
                // at once.
                viewPager.setCurrentItem(pageModel.getPosition(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs the refresh and page jump deferred by setUserVisibleHint, once the view and adapter
        // exist.
        if (loadPending) {
            loadPending = false;

            listView.refreshView();
            viewPager.setCurrentItem(pageModel.getPosition(), false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old position is read before being overwritten, so moving from page 1 to page 2 calls
        // the listener with (1, 2).
        int oldPos = pageModel.getPosition();
        pageModel.setPosition(position);
        if (null != pageSelectListener) {
            pageSelectListener.onPageChanged(oldPos, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageLoaded() {
        loading = false;
    }

    @Override
    public void hideProgress() {
        loading = false;
    }

    @Override
    public void onLoadComplete() {
        loading = false;
        firstLoad = false;
    }

    @Override
    public void showNetworkError() {
        loading = false;
        // The network error toast shows only while the fragment is visible.
        if (isVisible()) {
            ToastHelper.getInstance().showToast(R.string.network_error);
        }
    }

    @Override
    public void setPresenter(HorizontalPagerContract.ListPresenterView listView) {
        this.listView = listView;
    }

    @Override
    public boolean isAttached() {
        // Reports attached until the fragment is destroyed.
        return !isFragmentDestroyed();
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public static interface PageSelectListener {
        void onPageChanged(int oldPos, int position);
    }
}
