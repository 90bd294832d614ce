/*
 * An activity with two pager tabs, submitted and invalid articles of one circle, whose titles show
 * the current counts. The circle number, name and counts come from the launching intent or from
 * saved state. CheckedArticleEntry and ArticleEntry posts adjust the counts, refresh the titles
 * and rebroadcast the counts as a CircleCountEvent. Scrolling the app bar toggles pull-to-refresh
 * on the page at curPosition, which tab selection keeps current.
 */
package com.lanmebex.motionbooks.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.base.BaseListFragment;
import com.lanmebex.motionbooks.common.events.CircleCountEvent;
import com.lanmebex.motionbooks.manage.adapter.CircleManagePagerAdapter;
import com.lanmebex.motionbooks.manage.item.ArticleEntry;
import com.lanmebex.motionbooks.manage.item.CheckedArticleEntry;
import com.lanmebex.ui.navigationbar.ntb.NavigationTabBar;
import com.lanmebex.utils.AppUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleManageActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        NavigationTabBar.OnTabBarSelectedIndexListener {

    private AppBarLayout appBarLayout;
    private ImageButton backButton;
    private NavigationTabBar tabBar;
    private ViewPager viewPager;
    private CircleManagePagerAdapter pagerAdapter;

    private NavigationTabBar.Model submittedTab;
    private NavigationTabBar.Model invalidTab;

    private String circleNo;
    private String circleName;
    private String submittedPrefix;
    private String invalidPrefix;
    private int submitCount;
    private int invalidCount;

    /**
     * Index of the selected tab. It is saved with the state, but a fresh launch starts at 0
     * because the intent does not supply it.
     */
    private int curPosition = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        if (circleName != null) {
            outState.putString("circleName", circleName);
        }
        // The counts are saved so the tab titles survive recreation with the values that events
        // have changed.
        outState.putInt("invalidCount", invalidCount);
        outState.putInt("submitCount", submitCount);
        outState.putInt("curPosition", curPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circle_manage);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Each prefix ends in a space so that the build methods can append the count directly.
        submittedPrefix = getString(R.string.circle_manage_submitted) + " ";
        invalidPrefix = getString(R.string.circle_manage_invalid) + " ";

        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            circleName = savedInstanceState.getString("circleName");
            submitCount = savedInstanceState.getInt("submitCount");
            invalidCount = savedInstanceState.getInt("invalidCount");
            curPosition = savedInstanceState.getInt("curPosition");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
            circleName = getIntent().getStringExtra("circleName");
            submitCount = getIntent().getIntExtra("submitCount", 0);
            invalidCount = getIntent().getIntExtra("invalidCount", 0);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.layoutAppbar);
        appBarLayout.addOnOffsetChangedListener(this);

        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.finishActivity(CircleManageActivity.this);
            }
        });

        tabBar = (NavigationTabBar) findViewById(R.id.tabBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pagerAdapter = new CircleManagePagerAdapter(getSupportFragmentManager(), circleNo, circleName);
        viewPager.setAdapter(pagerAdapter);

        tabBar.setOnTabBarSelectedIndexListener(this);
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        submittedTab = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.input_close), Color.WHITE).title(buildSubmittedTitle()).build();
        invalidTab = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.input_close), Color.WHITE).title(buildInvalidTitle()).build();
        models.add(submittedTab);
        models.add(invalidTab);

        tabBar.setModels(models);
        // The tab bar follows the pager, and setCurrentItem then restores the saved tab.
        tabBar.setViewPager(viewPager);

        viewPager.setCurrentItem(curPosition);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        appBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // Pull-to-refresh is on only while the app bar is fully expanded, at offset 0. Any
        // collapse, such as -40, turns it off for the page at curPosition. A null page is skipped.
        BaseListFragment fragment = (BaseListFragment) pagerAdapter.getFragment(curPosition);
        if (fragment != null) {
            fragment.setPullRefreshEnabled(verticalOffset == 0);
        }
    }

    @Override
    public void onPreTabSelected(NavigationTabBar.Model tab, int position) {

    }

    @Override
    public void onTabSelected(NavigationTabBar.Model selectedTab, int position) {
        // Keeps curPosition in step with the tab bar for onOffsetChanged and for the saved state.
        curPosition = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitDealEvent(CheckedArticleEntry entry) {

        // Each handled entry lowers the submitted count by one, and a checked entry also raises
        // the invalid count by one.
        submitCount--;
        submittedTab.setTitle(buildSubmittedTitle());

        if (entry.isChecked()) {
            invalidCount++;
            invalidTab.setTitle(buildInvalidTitle());
        }

        tabBar.invalidate();
        // Clamping happens only after the titles are built, and the titles already hide counts of
        // zero or less. For example, a submitted count of 0 drops to -1, shows the bare prefix,
        // and is reset to 0 before it is posted.
        submitCount = submitCount < 0 ? 0 : submitCount;
        invalidCount = invalidCount < 0 ? 0 : invalidCount;
        // The event carries the circle number, both counts and their sum; 2 submitted and 3
        // invalid post a total of 5.
        EventBus.getDefault().post(new CircleCountEvent(circleNo, submitCount, invalidCount, submitCount + invalidCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublishEvent(ArticleEntry entry) {
        // This path lowers only the invalid count, which is clamped to zero the same way before
        // the event is posted.
        invalidCount--;
        invalidTab.setTitle(buildInvalidTitle());
        tabBar.invalidate();

        invalidCount = invalidCount < 0 ? 0 : invalidCount;
        EventBus.getDefault().post(new CircleCountEvent(circleNo, submitCount, invalidCount, submitCount + invalidCount));
    }

    private String buildSubmittedTitle() {
        // A count of zero or less yields the prefix alone, while 3 gives the prefix followed by 3.
        return submittedPrefix + (submitCount <= 0 ? "" : submitCount);
    }

    private String buildInvalidTitle() {
        return invalidPrefix + (invalidCount <= 0 ? "" : invalidCount);
    }
}
