/*
 * Hosts a pager of episode lists under a collapsing app bar, with a two-choice tab group above it
 * and a go-to-top button. Checking a tab in the group stores the choice, attaches the adapter and
 * the sliding tab strip to the pager on first use, and switches the adapter's list type. App bar
 * offset changes turn pull refresh on for the current page only when the bar is fully expanded.
 * Page changes point the go-top button at that page's list and decide whether to show it. The tab
 * choice survives recreation: onCreate reads it from the saved bundle and onCreateView reapplies
 * it.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.EpisodesPagerAdapter;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.tablayout.FlatTabGroup;
import com.lanmebex.ui.tablayout.SlidingTabLayout;

public class EpisodesFragment extends Fragment
        implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        FlatTabGroup.OnTabCheckedListener {
    public static final String                         TAG             = EpisodesFragment.class.getSimpleName();
    private             CoordinatorLayout              rootView;
    private             AppBarLayout                   appBarLayout;
    private             ViewPager                      viewPager;
    private             SlidingTabLayout               slidingTabLayout;
    private             FlatTabGroup                   tabGroup;
    private             EpisodesPagerAdapter           pagerAdapter;
    private             CircleImageView                goTopButton;
    /**
     * Index of the checked tab group tab. onCreate restores it and onCreateView reapplies it, so a
     * restored value only shows if onCreate has run first.
     */
    private             int                            tabGroupSelection = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view tree is built only once and kept in rootView, so when the fragment's view
            // is created again, the same views and listeners are reused rather than inflated anew.
            rootView = (CoordinatorLayout) inflater.inflate(R.layout.fragment_episodes, container, false);
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.layoutAppbar);
            appBarLayout.addOnOffsetChangedListener(this);
            tabGroup = (FlatTabGroup) rootView.findViewById(R.id.tabGroup);
            tabGroup.setOnTabCheckedListener(this);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerEpisodes);
            slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.layoutTabs);
            slidingTabLayout.setCustomTabView(R.layout.item_episodes_tab, R.id.text);
            slidingTabLayout.setCustomIndicatorColor(getResources().getColor(R.color.transparent));
            slidingTabLayout.setSelectedIndicatorColor(getResources().getColor(R.color.white));
            slidingTabLayout.setCustomTextColor(getResources().getColor(R.color.font_default));
            slidingTabLayout.setSelectedTextColor(getResources().getColor(R.color.font_a1a1a1));
            slidingTabLayout.setOnPageChangeListener(this);
            goTopButton = (CircleImageView) rootView.findViewById(R.id.ivGoTop);
            goTopButton.setOnClickListener(this);
            // Stays hidden until onPageSelected finds a page scrolled to position 12 or beyond.
            goTopButton.setVisibility(View.INVISIBLE);
        }

        // Runs on every view creation, including reuse of the kept view, so the saved tab index is
        // applied each time.
        tabGroup.setSelection(tabGroupSelection);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key must match the one read back in onCreate.
        outState.putInt("tabGroupSelection", tabGroupSelection);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one adapter is made per instance, and it survives view recreation; it uses the
        // child fragment manager, so the page fragments belong to this fragment.
        if (pagerAdapter == null) {
            pagerAdapter = new EpisodesPagerAdapter(getChildFragmentManager(), getContext());
        }

        // Without saved state the field keeps its default of tab 0.
        if (savedInstanceState != null) {
            tabGroupSelection = savedInstanceState.getInt("tabGroupSelection");
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Any collapse, even by a pixel, turns
        // refresh off, so the pull gesture is only offered from the expanded state. Only the
        // current page is changed; other pages keep whatever setting they last received.
        if (verticalOffset == 0) {
            // expanded
            pagerAdapter.setRefreshEnabled(viewPager.getCurrentItem(), true);
        } else {
            pagerAdapter.setRefreshEnabled(viewPager.getCurrentItem(), false);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cast assumes every page the adapter returns extends BaseRecycleFragment.
        BaseRecycleFragment tempFragment = (BaseRecycleFragment) pagerAdapter.getFragment(position);
        if (goTopButton != null && tempFragment.getRefreshView() != null && tempFragment.getRefreshView().getRefreshableView() != null) {
            // The tag carries the current page's list view to onClick, which scrolls it back to
            // the top.
            goTopButton.setTag(tempFragment.getRefreshView().getRefreshableView());
            // For example, a current position of 11 hides the button, while 12 shows it.
            if (tempFragment.getCurrentPosition() < 12) {
                goTopButton.setVisibility(View.INVISIBLE);
            } else {
                goTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChecked(FlatTabGroup me, int position) {
        tabGroupSelection = position;
        // The first check attaches the adapter; later checks only change the list type on that
        // same adapter.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        }

        // A position other than 0 or 1 updates tabGroupSelection but leaves the list type as it
        // was.
        if (position == 0) {
            pagerAdapter.setListType(0);
        } else if (position == 1) {
            pagerAdapter.setListType(1);
        }

        // The strip is bound only after the pager has its adapter, and only once.
        if (slidingTabLayout.getViewPager() == null) {
            slidingTabLayout.setViewPager(viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoTop:
                Object tag = goTopButton.getTag();
                // Acts only on a RecyclerView left in the tag by onPageSelected. The list jumps
                // straight to item 0 and the button hides again until a later page change shows
                // it.
                if (tag != null && tag instanceof RecyclerView) {
                    ((RecyclerView) goTopButton.getTag()).getLayoutManager().scrollToPosition(0);
                    goTopButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
