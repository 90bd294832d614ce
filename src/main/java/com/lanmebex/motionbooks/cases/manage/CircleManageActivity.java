/*
 * Shows two pages for one circle, a submitted list and an invalid list, in a ViewPager linked to a
 * NavigationTabBar whose two tab titles include the current counts. The circle's number, name and
 * both counts come from the intent on first start and from saved state after that. SubmitDealEvent
 * and EpisodePublishEvent change the counts, pass new title text to the tabs and post a
 * CircleCountEvent with the updated totals. The app bar's offset decides whether the current page
 * may refresh.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.base.BaseListFragment;
import com.lanmebex.motionbooks.cases.manage.adapter.ManagePagerAdapter;
import com.lanmebex.motionbooks.model.events.CircleCountEvent;
import com.lanmebex.motionbooks.model.events.EpisodePublishEvent;
import com.lanmebex.motionbooks.model.events.SubmitDealEvent;
import com.lanmebex.motionbooks.widget.navigationbar.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleManageActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener, NavigationTabBar.b {

    private AppBarLayout appBarLayout;

    private ImageButton backButton;

    private NavigationTabBar tabBar;

    private ViewPager viewPager;

    private ManagePagerAdapter pagerAdapter;

    private String circleNo;
    private String circleName;
    /**
     * Localized labels followed by a space, after which the titles append the count.
     */
    private String submittedPrefix;
    private String invalidPrefix;
    private NavigationTabBar.a submittedTab;
    private NavigationTabBar.a invalidTab;
    /**
     * Counts shown in the tab titles. onSaveInstanceState keeps them, and the event handlers clamp
     * them at zero or above before posting.
     */
    private int submitCount;
    private int invalidCount;
    /**
     * Index of the visible page, updated in b and used to find the fragment whose refresh is
     * toggled.
     */
    private int currentPosition = 0;

    /*=================
 |     Life cycle
 =================*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The strings are saved only when present; the counts and page index are always saved,
        // with 0 as the default.
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        if (circleName != null) {
            outState.putString("circleName", circleName);
        }
        outState.putInt("invalidCount", invalidCount);
        outState.putInt("submitCount", submitCount);
        outState.putInt("curPosition", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circle_manage);
        EventBus.getDefault().register(this);

        // The prefixes must exist before submittedTitle and invalidTitle are first called below.
        submittedPrefix = getString(R.string.circle_manage_submitted) + " ";
        invalidPrefix = getString(R.string.circle_manage_invalid) + " ";
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            circleName = savedInstanceState.getString("circleName");
            submitCount = savedInstanceState.getInt("submitCount");
            invalidCount = savedInstanceState.getInt("invalidCount");
            currentPosition = savedInstanceState.getInt("curPosition");
        } else {
            circleNo = getIntent().getStringExtra("circleNo");
            circleName = getIntent().getStringExtra("circleName");
            submitCount = getIntent().getIntExtra("submitCount", 0);
            invalidCount = getIntent().getIntExtra("invalidCount", 0);
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.layoutAppbar);
        appBarLayout.addOnOffsetChangedListener(this);
        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(new BackClickListener(CircleManageActivity.this));
        tabBar = (NavigationTabBar) findViewById(R.id.tabBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter receives circleNo and circleName, so both must be read above before it is
        // built.
        pagerAdapter = new ManagePagerAdapter(getSupportFragmentManager(), circleNo, circleName);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setOnTabBarSelectedIndexListener(this);

        // submittedTab is added first and invalidTab second, so they sit at indices 0 and 1 in the
        // tabBar models.
        ArrayList<NavigationTabBar.a> models = new ArrayList<>();

        submittedTab = new NavigationTabBar.a.a_2(getResources().getDrawable(R.drawable.input_close),
                -1).a(submittedTitle())
                .a();
        invalidTab = new NavigationTabBar.a.a_2(getResources().getDrawable(R.drawable.input_close),
                -1).a(invalidTitle())
                .a();
        models.add(submittedTab);
        models.add(invalidTab);

        tabBar.setModels(models);
        tabBar.setViewPager(viewPager);
        // Restores the page after recreation; on a fresh start currentPosition is 0, the first
        // page.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener is removed from the same appBarLayout it was added to in onCreate.
        appBarLayout.removeOnOffsetChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is allowed only while the app bar is fully expanded at offset 0; any collapse
        // makes the offset negative and disables it. getFragment may return null for a page not
        // yet created.
        BaseListFragment fragment =
                (BaseListFragment) pagerAdapter.getFragment(currentPosition);
        if (fragment != null) {
            fragment.setRefreshEnabled(verticalOffset == 0);
        }
    }

    @Override
    public void a(NavigationTabBar.a model, int index) {

    }

    @Override
    public void b(NavigationTabBar.a model, int position) {
        currentPosition = position;
    }

    /*=================
     |     Event
     =================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitDealEvent(SubmitDealEvent event) {
        // Each handled submission leaves the submitted count, and a rejected one moves to the
        // invalid count. Example: 3 submitted and 1 invalid with a rejection become 2 and 2, and
        // the posted total is 4.
        submitCount -= 1;
        submittedTab.a(submittedTitle());

        if (event.isRejected()) {
            invalidCount += 1;
            invalidTab.a(invalidTitle());
        }
        tabBar.invalidate();
        // Clamping runs after the titles are built, but the title helpers print nothing for counts
        // at or below 0, so no title shows a negative number; only the posted counts rely on this
        // clamp.
        submitCount = submitCount < 0 ? 0 : submitCount;
        invalidCount = invalidCount < 0 ? 0 : invalidCount;
        EventBus.getDefault().post(new CircleCountEvent(circleNo, submitCount, invalidCount,
                submitCount + invalidCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodePublishEvent(EpisodePublishEvent event) {
        // A published entry leaves the invalid count: for example, 1 becomes 0 and the invalid
        // title shows only its prefix.
        invalidCount -= 1;
        invalidTab.a(invalidTitle());
        tabBar.invalidate();
        invalidCount = invalidCount < 0 ? 0 : invalidCount;
        EventBus.getDefault().post(new CircleCountEvent(circleNo, submitCount, invalidCount,
                submitCount + invalidCount));
    }

    private String submittedTitle() {
        // Counts at or below 0 are left out: with 3 the title is the prefix followed by 3, and
        // with 0 it is the prefix and its trailing space alone.
        return submittedPrefix + (submitCount <= 0 ? "" : submitCount);
    }

    private String invalidTitle() {
        return invalidPrefix + (invalidCount <= 0 ? "" : invalidCount);

    }
}
