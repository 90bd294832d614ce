/*
 * Shows two swipeable lists of what a user follows: clubs on tab 0 and users on tab 1. A
 * NavigationTabBar drives the ViewPager, and the page title shows the follow count for the
 * selected tab. onCreate restores the user number, the isSelf flag, both counts and the tab index,
 * from saved state or from the intent. It then builds two TabFragmentAdapter pages, and each page
 * lazily creates a BaseListLinearFragment backed by a ListPresenter2. The activity listens for
 * EventBus follow events from onCreate until onDestroy and adjusts the counts only when the list
 * is the viewer's own. The app bar offset switches pull-to-refresh on the current tab's list.
 */
package com.lanmebex.motionbooks.cases.profile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.TabFragmentAdapter;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileFollowsPagerAdapter;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileListAdapter;
import com.lanmebex.motionbooks.model.events.CircleFollowEvent;
import com.lanmebex.motionbooks.model.events.ProfileFollowEvent;
import com.lanmebex.motionbooks.widget.navigationbar.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我关注的
 * <p>
 */
public class ProfileFollowsActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener,
        NavigationTabBar.OnTabBarSelectedIndexListener {

    /**
     * These indices follow the order of the pages set on pagerAdapter and of the tab models: club
     * first, user second.
     */
    private static final int TAB_CLUB = 0;
    private static final int TAB_USER = 1;

    private TextView titleView;
    private ImageButton backButton;
    private AppBarLayout appBarLayout;
    private NavigationTabBar tabBar;
    private ViewPager viewPager;
    private ProfileFollowsPagerAdapter pagerAdapter;
    private UserFollowsPagerAdapter userFollowsAdapter;
    private ClubFollowsPagerAdapter clubFollowsAdapter;

    private String userNo;
    private boolean isSelf;
    /**
     * Counts shown in the title. They start from the intent or saved state and are changed only by
     * follow events, and only when isSelf is true.
     */
    private int circleFollowAmount;
    private int profileFollowAmount;

    /**
     * Index of the selected tab. It is saved as "curPosition" and restored before setCurrentItem
     * and updateTitle run.
     */
    private int currentTab = 0;
    private String titlePrefix;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under "userNo", and the restore branch reads the same key. The intent extra is
        // read under "userNO".
        if (userNo != null)
            outState.putString("userNo", userNo);
        outState.putBoolean("isSelf", isSelf);
        outState.putInt("profileFollowAmount", profileFollowAmount);
        outState.putInt("circleFollowAmount", circleFollowAmount);
        outState.putInt("curPosition", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_follows);
        // Registered here and unregistered in onDestroy. The subscribers run on the main thread,
        // so they can update titleView directly.
        EventBus.getDefault().register(this);

        // Built once with a trailing space; updateTitle appends the count after it.
        titlePrefix = getString(R.string.date_desc_follow) + " ";

        if (savedInstanceState != null) {
            userNo = savedInstanceState.getString("userNo");
            isSelf = savedInstanceState.getBoolean("isSelf");
            profileFollowAmount = savedInstanceState.getInt("profileFollowAmount");
            circleFollowAmount = savedInstanceState.getInt("circleFollowAmount");
            currentTab = savedInstanceState.getInt("curPosition");
        } else {
            userNo = getIntent().getStringExtra("userNO");
            profileFollowAmount = getIntent().getIntExtra("profileFollowAmount", 0);
            circleFollowAmount = getIntent().getIntExtra("circleFollowAmount", 0);
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }


        // On a new activity instance both adapter fields are null, so the two page adapters are
        // created here with the restored userNo and isSelf. The else branch only rebinds existing
        // adapters to the current fragment manager.
        if (clubFollowsAdapter == null) {
            clubFollowsAdapter = new ClubFollowsPagerAdapter(this, getSupportFragmentManager(), userNo, isSelf);
            userFollowsAdapter = new UserFollowsPagerAdapter(this, getSupportFragmentManager(), userNo, isSelf);
        } else {
            clubFollowsAdapter.setFragmentManager(getSupportFragmentManager());
            userFollowsAdapter.setFragmentManager(getSupportFragmentManager());
        }


        appBarLayout = (AppBarLayout) findViewById(R.id.layoutAppbar);
        // Each offset change reaches onOffsetChanged, which enables or disables refresh on the
        // visible list.
        appBarLayout.addOnOffsetChangedListener(this);

        titleView = (TextView) findViewById(R.id.tvPageTitle);

        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(new BackClickListener(this));

        tabBar = (NavigationTabBar) findViewById(R.id.tabBar);
        tabBar.setOnTabBarSelectedIndexListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The first page must be the club adapter and the second the user adapter to match
        // TAB_CLUB and TAB_USER.
        pagerAdapter = new ProfileFollowsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFirstPage(clubFollowsAdapter);
        pagerAdapter.setSecondPage(userFollowsAdapter);
        viewPager.setAdapter(pagerAdapter);

        // The two tab models share the same drawable and white color and differ only by title.
        // Their order must match the pager pages.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        NavigationTabBar.Model tabItem1 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.input_close), Color.WHITE)
                .title(getString(R.string.profile_follow_club))
                .build();

        NavigationTabBar.Model tabItem2 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.input_close), Color.WHITE)
                .title(getString(R.string.profile_follow_user))
                .build();
        models.add(tabItem1);
        models.add(tabItem2);

        tabBar.setModels(models);
        tabBar.setViewPager(viewPager);
        // Runs after the tab bar and pager are linked, so a restored tab index shows the right
        // page.
        viewPager.setCurrentItem(currentTab);

        updateTitle();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        switch (currentTab) {
            case TAB_CLUB:
                clubFollowsAdapter.setRefreshEnabled(i == 0);
                break;
            case TAB_USER:
                userFollowsAdapter.setRefreshEnabled(i == 0);
                break;
        }
    }

    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {
    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {
        currentTab = index;
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileFollowEvent(ProfileFollowEvent event) {
        if (isSelf) {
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
     * The count is appended only when greater than 0. At 0 the title is the prefix alone, and at 3
     * it is the prefix plus "3". Any other tab index leaves the title unchanged.
     */
    private void updateTitle() {
        switch (currentTab) {
            case TAB_CLUB:
                titleView.setText(titlePrefix + (circleFollowAmount > 0 ? String.valueOf(circleFollowAmount) : ""));
                break;
            case TAB_USER:
                titleView.setText(titlePrefix + (profileFollowAmount > 0 ? String.valueOf(profileFollowAmount) : ""));
                break;
        }
    }

    /**
     * Page adapter for the club tab. It creates its list fragment once and returns the same
     * instance on every later getItem call.
     */
    static class ClubFollowsPagerAdapter extends TabFragmentAdapter {

        /**
         * Null until getItem first runs. setRefreshEnabled checks it for that reason.
         */
        private BaseListLinearFragment fragment;
        private boolean isSelf;
        String userNo;

        public ClubFollowsPagerAdapter(@android.support.annotation.z Activity activity, @android.support.annotation.z FragmentManager fragmentManager, @android.support.annotation.z String userNo, boolean isSelf) {
            super(activity, fragmentManager);
            this.userNo = userNo;
            this.isSelf = isSelf;
        }

        @Override
        public Object getItem() {
            return createClubFragment();
        }

        public Fragment createClubFragment() {
            // The ListPresenter2 built below is handed the fragment's list presenter and is not
            // kept in a field. Its request factory and callbacks all refer back to this page
            // adapter.
            if (fragment == null) {
                CircleListAdapter adapter = new CircleListAdapter(activity);
                // Item clicks go to ProfileCircleItemListener, which gets both this page and the
                // list adapter.
                adapter.setOnItemClickListener(new ProfileCircleItemListener(this, adapter));

                // The follow control appears only on the viewer's own list.
                if (isSelf)
                    adapter.setShowFollow(true);

                // The same top space is given to the fragment and to the decoration factory.
                int topSpace = activity.getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
                fragment = new BaseListLinearFragment();
                fragment.setTopSpace(topSpace);
                fragment.setDecorationFactory(new ClubDecorationFactory(this, topSpace));
                // Bundles the refresh, load-more and data callbacks; only the data callback
                // receives the list adapter.
                ListCallbacks callbacks = new ListCallbacks(new ClubRefreshCallback(this), new ClubLoadMoreCallback(this), new ClubDataCallback(this, adapter));
                new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                        new ClubRequestFactory(this, adapter),
                        callbacks,
                        fragment.getListPresenter());
            }
            return fragment;
        }

        public void setRefreshEnabled(boolean refreshEnabled) {
            if (fragment != null)
                fragment.setPullRefreshEnabled(refreshEnabled);
        }
    }

    /**
     * Mirrors ClubFollowsPagerAdapter but uses ProfileListAdapter and sets no item click listener.
     */
    static class UserFollowsPagerAdapter extends TabFragmentAdapter {

        private BaseListLinearFragment fragment;
        private boolean isSelf;
        String userNo;

        public UserFollowsPagerAdapter(@android.support.annotation.z Activity activity, @android.support.annotation.z FragmentManager fragmentManager, @android.support.annotation.z String userNo, boolean isSelf) {
            super(activity, fragmentManager);
            this.userNo = userNo;
            this.isSelf = isSelf;
        }

        @Override
        public Object getItem() {
            return createUserFragment();
        }

        public Fragment createUserFragment() {
            // Built once on the first getItem call, then reused. The presenter is wired the same
            // way as in the club page, with user-specific factory and callbacks.
            if (fragment == null) {
                ProfileListAdapter adapter = new ProfileListAdapter(activity);
                if (isSelf)
                    adapter.setShowFollow(true);

                int topSpace = activity.getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
                fragment = new BaseListLinearFragment();
                fragment.setTopSpace(topSpace);
                fragment.setDecorationFactory(new UserDecorationFactory(this, topSpace));
                ListCallbacks callbacks = new ListCallbacks(new UserRefreshCallback(this), new UserLoadMoreCallback(this), new UserDataCallback(this, adapter));
                new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                        new UserRequestFactory(this, adapter),
                        callbacks,
                        fragment.getListPresenter());
            }
            return fragment;
        }

        public void setRefreshEnabled(boolean refreshEnabled) {
            if (fragment != null)
                fragment.setPullRefreshEnabled(refreshEnabled);
        }
    }
}
