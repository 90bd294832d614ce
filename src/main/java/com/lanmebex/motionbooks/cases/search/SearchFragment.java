/*
 * Hosts the search screen, made of a SearchView, a three-tab bar and a ViewPager whose pages are
 * SearchResultFragment instances from SearchPagerAdapter. The keyword sits in a static field, and
 * refreshPage passes it to the visible page's SearchPresenter. A search, a cancel or a page change
 * each trigger that refresh. The root view and pager adapter survive view destruction:
 * onCreateView reuses the views, and onActivityCreated reattaches the adapter with the current
 * child fragment manager. The keyword and selected tab go into the instance state and are read
 * back in onCreate.
 */
package com.lanmebex.motionbooks.cases.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.search.adapter.SearchPagerAdapter;
import com.lanmebex.motionbooks.widget.SearchView;
import com.lanmebex.motionbooks.widget.navigationbar.ntb.NavigationTabBar;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SearchView.SearchListener {

    ViewPager viewPager;
    SearchPagerAdapter pagerAdapter;

    private SearchView searchView;
    private NavigationTabBar tabBar;

    private ViewGroup rootView;

    /**
     * Static, so the value is shared by every SearchFragment instance and outlives any one of
     * them.
     */
    static String keyword;
    private int currentPosition;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null keyword is not written; on restore getString then returns null for the missing
        // key, which clears the static keyword.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree is built once per fragment instance. The listeners below are added on
        // every call because onDestroyView removes the page listener.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_search, container, false);
            searchView = (SearchView) rootView.findViewById(R.id.searchView);
            tabBar = (NavigationTabBar) rootView.findViewById(R.id.searchTabBar);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

            tabBar.setTypeface(Typeface.create((String) null, Typeface.BOLD));

            // The three tabs share the same drawable and white color and differ only in their
            // title strings, in the order moboo, club, user.
            final ArrayList<NavigationTabBar.a> models = new ArrayList<>();

            NavigationTabBar.a model1 = new NavigationTabBar.a.a_2(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE
            ).a(getString(R.string.search_tab_moboo)).a();

            NavigationTabBar.a model2 = new NavigationTabBar.a.a_2(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE
            ).a(getString(R.string.search_tab_club)).a();

            NavigationTabBar.a model3 = new NavigationTabBar.a.a_2(
                    getResources().getDrawable(R.drawable.input_close),
                    Color.WHITE
            ).a(getString(R.string.search_tab_user)).a();

            models.add(model1);
            models.add(model2);
            models.add(model3);
            tabBar.setModels(models);
        }

        searchView.setSearchListener(this);
        viewPager.addOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first call creates the adapter. Later calls keep its pages but give it the new child
        // fragment manager, which belongs to the recreated view.
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(getContext(), getChildFragmentManager());
        } else {
            pagerAdapter.setFragmentManager(getChildFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive rather than destroying off-screen
        // ones.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabBar.a(viewPager, currentPosition);

        // post queues the runnable on the UI thread, so it runs after the adapter and tab setup
        // above have been applied.
        viewPager.post(new SearchPageRunnable(this));
    }

    @Override
    public void onDestroyView() {
        // Without this removal, every onCreateView would add one more listener and each page
        // change would refresh the page several times.
        viewPager.removeOnPageChangeListener(this);
        viewPager.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onSearch(String keyword) {
        SearchFragment.keyword = keyword;
        refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void onCancel() {
        // Clearing the keyword and refreshing passes null to the current page's search.
        SearchFragment.keyword = null;
        refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is saved here so the selected tab can be restored from the instance state.
        currentPosition = position;
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void refreshPage(int position) {
        // Pages not created yet give a null fragment, and a page whose presenter is not set yet is
        // skipped; either way it keeps its old results until it is selected again.
        SearchResultFragment fragment = (SearchResultFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.getPresenter() != null) {
            ((SearchPresenter) fragment.getPresenter()).search(keyword);
        }
    }
}
