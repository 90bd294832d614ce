/*
 * Shows the user's followed clubs and followed users as two tabs over a ViewPager, with a page
 * title that holds the count for the selected tab. Counts and the starting tab come from the
 * intent or saved state in onCreate. For the viewer's own list, follow and unfollow events from
 * the EventBus adjust the counts. The selected tab is tracked through the tab bar listener, and
 * every change to the counts or the tab goes through updateTitle. App bar offsets switch the
 * fragments' visibility flag through the pager adapter.
 */
package com.lanmebex.motionbooks.profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.events.CircleFollowEvent;
import com.lanmebex.motionbooks.common.events.ProfileFollowEvent;
import com.lanmebex.motionbooks.profile.adapter.ProfileFollowsPagerAdapter;
import com.lanmebex.ui.navigationbar.ntb.NavigationTabBar;
import com.lanmebex.utils.AppUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFollowsActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, NavigationTabBar.OnTabBarSelectedIndexListener {

    /**
     * These indices match the order in which the two tab models are added in onCreate.
     */
    private static final int TAB_CLUB = 0;
    private static final int TAB_USER = 1;

    private AppBarLayout appBarLayout;
    private TextView titleText;

    private ImageButton backButton;
    private NavigationTabBar tabBar;
    private ViewPager viewPager;

    private ProfileFollowsPagerAdapter pagerAdapter;

    private boolean isSelf;

    private String userNo;

    /**
     * Counts shown in the title. They change after creation only through the follow events, and
     * only when isSelf is true.
     */
    private int profileFollowAmount;
    private int circleFollowAmount;
    private String titlePrefix;
    private int curPosition = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (userNo != null) {
            outState.putString("userNo", userNo);
        }
        outState.putBoolean("isSelf", isSelf);
        outState.putInt("profileFollowAmount", profileFollowAmount);
        outState.putInt("circleFollowAmount", circleFollowAmount);
        outState.putInt("curPosition", curPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_follows);

        EventBus.getDefault().register(this);

        // The prefix is rebuilt from resources on every creation and is not saved.
        titlePrefix = getString(R.string.date_desc_follow) + " ";

        if (savedInstanceState != null) {
            userNo = savedInstanceState.getString("userNo");
            isSelf = savedInstanceState.getBoolean("isSelf");
            profileFollowAmount = savedInstanceState.getInt("profileFollowAmount");
            circleFollowAmount = savedInstanceState.getInt("circleFollowAmount");
            curPosition = savedInstanceState.getInt("curPosition");
        } else {
            // The intent key is "userNO", while saved state uses "userNo"; both branches fill the
            // same field.
            userNo = getIntent().getStringExtra("userNO");
            profileFollowAmount = getIntent().getIntExtra("profileFollowAmount", 0);
            circleFollowAmount = getIntent().getIntExtra("circleFollowAmount", 0);
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.layoutAppbar);
        appBarLayout.addOnOffsetChangedListener(this);

        titleText = (TextView) findViewById(R.id.tvPageTitle);

        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.finishActivity(ProfileFollowsActivity.this);
            }
        });
        tabBar = (NavigationTabBar) findViewById(R.id.tabBar);
        tabBar.setOnTabBarSelectedIndexListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter receives the user number and flag as they are after the restore above.
        pagerAdapter = new ProfileFollowsPagerAdapter(getSupportFragmentManager(), userNo, isSelf);
        viewPager.setAdapter(pagerAdapter);

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        NavigationTabBar.Model model = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.input_close), -1)
                .title(getString(R.string.profile_follow_club))
                .build();

        models.add(model);

        model = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.input_close), -1)
                .title(getString(R.string.profile_follow_user))
                .build();

        models.add(model);

        tabBar.setModels(models);
        tabBar.setViewPager(viewPager);

        // Restores the tab that was selected before recreation; on a fresh start curPosition is 0,
        // the club tab.
        viewPager.setCurrentItem(curPosition);

        // Sets the first title after curPosition and the counts are final.
        updateTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are recorded only for the viewer's own follow list.
        if (isSelf) {
            Analytics.onPageStart("minefollow");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isSelf) {
            Analytics.onPageEnd("minefollow");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (pagerAdapter != null) {
            // An offset of 0 means the app bar is fully expanded; any scroll away from that marks
            // the fragments as not visible.
            pagerAdapter.setFragmentsVisible(i == 0);
        }
    }

    /**
     * Stores the selected index and refreshes the title; the other listener method,
     * onPreTabSelected, does nothing.
     */
    @Override
    public void onTabSelected(NavigationTabBar.Model model, int index) {
        this.curPosition = index;
        updateTitle();
    }

    @Override
    public void onPreTabSelected(NavigationTabBar.Model model, int index) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileFollowEvent(ProfileFollowEvent event) {
        if (isSelf) {
            // Adds or removes one per event; for example 5 becomes 6 on a follow and 4 on an
            // unfollow. There is no lower bound here, and updateTitle hides values of zero or
            // less.
            profileFollowAmount = event.isFollowed() ? profileFollowAmount + 1 : profileFollowAmount - 1;
            updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleFollowEvent(CircleFollowEvent event) {
        if (isSelf) {
            circleFollowAmount = event.isFollowed() ? circleFollowAmount + 1 : circleFollowAmount - 1;
            updateTitle();
        }
    }

    /**
     * For a count above zero the number follows the prefix. For example, curPosition 1 with
     * profileFollowAmount 12 gives the prefix plus "12", and a count of 0 gives the prefix alone.
     * Any other position leaves the text unchanged.
     */
    private void updateTitle() {
        switch (curPosition) {
            case TAB_USER:
                titleText.setText(titlePrefix + (profileFollowAmount > 0 ? String.valueOf(profileFollowAmount) : ""));
                break;
            case TAB_CLUB:
                titleText.setText(titlePrefix + (circleFollowAmount > 0 ? String.valueOf(circleFollowAmount) : ""));
                break;
        }
    }

}
