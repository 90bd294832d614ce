/*
 * Search screen holding three result tabs in a ViewPager under a navigation tab bar, with a search
 * box on top. Submitting or cancelling a search updates the shared static keyword and pushes it to
 * the controller of the current tab; selecting a tab pushes it to that tab too and logs an
 * analytics event. The keyword and selected tab survive state saving, and the view hierarchy and
 * pager adapter are kept across view recreation.
 */
package com.lanmebex.motionbooks.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.search.pager.SearchPagerAdapter;
import com.lanmebex.motionbooks.search.widget.SearchView;
import com.lanmebex.ui.navigationbar.ntb.NavigationTabBar;
import com.lanmebex.utils.AppUtil;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SearchView.SearchListener {

    /**
     * Cached root view; onCreateView inflates only while it is null and returns the same hierarchy
     * afterwards.
     */
    private ViewGroup container;

    private ViewPager viewPager;

    private SearchView searchView;

    private NavigationTabBar tabBar;

    private SearchPagerAdapter pagerAdapter;

    // 为了保持页面切换时 设置的keyword同步 所以使用 static
    static String keyword;

    private int currentPosition;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keyword is stored only when set; on restore a missing entry reads back as null,
        // clearing the static keyword.
        if (keyword != null) {
            outState.putString("keyword", keyword);
        }
        outState.putInt("currentPosition", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("keyword");
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (container == null) {

            container = (ViewGroup) inflater.inflate(R.layout.fragment_search, viewGroup, false);

            searchView = (SearchView) container.findViewById(R.id.searchView);

            tabBar = (NavigationTabBar) container.findViewById(R.id.searchTabBar);

            viewPager = (ViewPager) container.findViewById(R.id.viewPager);

            tabBar.setTypeface(Typeface.create((String)null,Typeface.BOLD));

            ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
            models.add(new NavigationTabBar.Model.Builder(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE)
                    .title(getString(R.string.search_tab_moboo))
                    .build()
            );

            models.add(new NavigationTabBar.Model.Builder(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE)
                    .title(getString(R.string.search_tab_club))
                    .build()
            );
            models.add(new NavigationTabBar.Model.Builder(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE)
                    .title(getString(R.string.search_tab_user))
                    .build()
            );

            tabBar.setModels(models);
        }
        // Listeners are attached on every call, which is why onDestroyView removes the page
        // listener again to avoid duplicates.
        searchView.setSearchListener(this);
        viewPager.addOnPageChangeListener(this);
        return container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pagerAdapter == null) {
            // An adapter kept from an earlier view is handed the current child fragment manager
            // instead of being rebuilt.
            pagerAdapter = new SearchPagerAdapter(getContext(), getChildFragmentManager());
        } else {
            pagerAdapter.setFragmentManager(getChildFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive once created, so
        // switching tabs does not rebuild their lists.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabBar.setViewPager(viewPager, currentPosition);
        // Posted so it runs after layout, when getTop has a real value; a pager top of 200 px
        // passes -100 to setSearchType.
        this.viewPager.post(new Runnable() {
            @Override
            public void run() {
                int viewPagerTop = SearchFragment.this.viewPager.getTop();
                SearchFragment.this.pagerAdapter.setSearchType(-viewPagerTop/2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the find page is timed while resumed.
        Analytics.onPageStart("find");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("find");
    }

    @Override
    public void onDestroyView() {
        // Detaches listener and adapter because the cached views outlive this view lifecycle and
        // are reattached on the next onCreateView and onActivityCreated.
        viewPager.removeOnPageChangeListener(this);
        viewPager.setAdapter(null);
        super.onDestroyView();
    }

    /*-------------------------------------------------------- listener */

    @Override
    public void onSearch(String content) {
        // Only the visible tab reloads now; the others receive the new keyword when selected, via
        // onPageSelected.
        keyword = content;
        refreshFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onCancel() {
        // Cancelling clears the keyword; the controller ignores this when it already had no
        // keyword.
        keyword = null;
        refreshFragment(viewPager.getCurrentItem());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so it is saved in onSaveInstanceState and used to select the tab when the tab bar
        // is rebound.
        currentPosition = position;
        refreshFragment(position);
        switch (currentPosition){
            case SearchPagerAdapter.TAB_EPISODE:Analytics.onEvent(AppUtil.appContext,"find_moboo");break;
            case SearchPagerAdapter.TAB_CIRCLE:Analytics.onEvent(AppUtil.appContext,"find_club");break;
            case SearchPagerAdapter.TAB_PROFILE:Analytics.onEvent(AppUtil.appContext,"find_user");break;
            default:break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void refreshFragment(int position) {
        SearchResultFragment fragment = (SearchResultFragment) pagerAdapter.getFragment(position);
        // A page not yet created, or one without a presenter, is skipped; it picks up the static
        // keyword itself on first visibility.
        if (fragment != null && fragment.getPresenter() != null) {
            ((SearchListController) fragment.getPresenter()).setKeyword(keyword);
        }
    }
}
