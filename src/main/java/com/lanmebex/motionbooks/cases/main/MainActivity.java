/*
 * Runs the app's bottom-tab home screen. A SimpleTabLayout calls onTabClick, which records the
 * chosen tab in tabPosition and AppState.curTabPosition. The show*Tab helpers then place one
 * fragment at a time into R.id.layoutFragment and mark that tab as current. The create tab is the
 * exception: it opens an activity or a chooser dialog and leaves tabPosition unchanged. Sticky
 * EventBus events for updates, notifications, login and guides can arrive from register() onward,
 * and those that land before the views are bound set pendingMineRefresh or pendingGuide for
 * onResume and onWindowFocusChanged to act on. Deep links from the launch intent or onNewIntent
 * are passed to CountFormatter.openLink.
 */
package com.lanmebex.motionbooks.cases.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.cases.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.cases.profile.ProfileFragment;
import com.lanmebex.motionbooks.cases.search.SearchFragment;
import com.lanmebex.motionbooks.di.AppState;
import com.lanmebex.motionbooks.model.events.AppUpdateEvent;
import com.lanmebex.motionbooks.model.events.CircleGuideFinishEvent;
import com.lanmebex.motionbooks.model.events.GuideInitEvent;
import com.lanmebex.motionbooks.model.events.LoginEvent;
import com.lanmebex.motionbooks.model.events.NotificationEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CircleRecommendGuide;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.GuideFlags;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.widget.SimpleTabLayout;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The {linkDomainCode} and {domainSrcNo} placeholders use the same names as the extras that
 * onCreate and onNewIntent read when is_deep_link_flag is true.
 */
@DeepLink("moboo://launch.content/{linkDomainCode}/{domainSrcNo}")
public class MainActivity extends BaseActivity
        implements SimpleTabLayout.OnTabClickListener {

    /**
     * Tab indices shared by onTabClick, getChildTabViewAt and setCurrentTab, so they must match
     * the order of the tabs in the layout.
     */
    public static final int TAB_CIRCLES = 0;
    public static final int TAB_HOT = 1;
    public static final int TAB_CREATE = 2;
    public static final int TAB_SEARCH = 3;
    public static final int TAB_PROFILE = 4;

    /*=================
     |     Fields
     =================*/
    private SimpleTabLayout tabLayout;
    ImageButton createButton;
    private ImageView guideView;
    /**
     * Index of the content tab being shown. It never holds TAB_CREATE, because that branch of
     * onTabClick does not assign it. It is saved as curTabPosition and restored in onCreate.
     */
    private int tabPosition;
    /**
     * Set when a switch to the circles tab is requested but can't happen yet, either before the
     * views exist or while the activity is in the background; onResume consumes it.
     */
    private boolean pendingMineRefresh;
    /**
     * Set when GuideInitEvent arrives before guideView is bound, and read whenever the window
     * gains focus.
     */
    private boolean pendingGuide = false;
    private HotFragment hotFragment;
    private CirclesMineFragment mineFragment;
    private SearchFragment searchFragment;
    private ProfileFragment profileFragment;

    /**
     * Set by the first Back press that finds an empty fragment back stack; while it is true, the
     * next such press exits the app.
     */
    boolean backPressedOnce;
    /*=================
     |     Explicit
     =================*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("curTabPosition", tabPosition);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Defaulting to the current tab means an intent without tabPosition causes no switch,
            // and an equal value is skipped so the visible fragment is not shown again.
            int newTabPosition = intent.getIntExtra("tabPosition", tabPosition);
            if (newTabPosition != tabPosition) {
                onTabClick(newTabPosition);
            }

            //跳转到详情页
            boolean is_deep_link_flag = intent.getBooleanExtra("is_deep_link_flag",false);
            if(is_deep_link_flag){
                // Extras can't be null here, because the flag that is already true was itself read
                // from them.
                Bundle bundle = intent.getExtras();
                String linkDomainCode = bundle.getString("linkDomainCode");
                String domainSrcNo = bundle.getString("domainSrcNo");

                CountFormatter.openLink(MainActivity.this,linkDomainCode,domainSrcNo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // Restored before restoreFragments runs, so the fragment for the saved tab is
            // reattached or recreated.
            tabPosition = savedInstanceState.getInt("curTabPosition");
        }
        // Registering delivers any pending sticky events right away, before the views below are
        // looked up. That is why the subscribers check for null views and defer their work.
        EventBus.getDefault().register(this);
        createButton = (ImageButton) findViewById(R.id.iBtnCreate);
        guideView = (ImageView) findViewById(R.id.ivGuide);
        tabLayout = (SimpleTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabClickListener(this);
        View hotTab = tabLayout.getChildTabViewAt(TAB_HOT);
        gestureDetector = new GestureDetector(getApplicationContext(), new DoubleTapListener());
        hotTab.setOnTouchListener(new TabTouchListener(this));
        // Reattaches the fragment the system restored into layoutFragment, or shows the fragment
        // for tabPosition if there is none.
        restoreFragments();



        // Runs only on a fresh start: after recreation savedInstanceState is non-null, so the deep
        // link from the original intent is not opened a second time.
        if(getIntent() != null && savedInstanceState == null){
            //跳转到详情页
            boolean is_deep_link_flag = getIntent().getBooleanExtra("is_deep_link_flag",false);
            if(is_deep_link_flag){
                Bundle bundle = getIntent().getExtras();
                String linkDomainCode = bundle.getString("linkDomainCode");
                String domainSrcNo = bundle.getString("domainSrcNo");

                CountFormatter.openLink(MainActivity.this,linkDomainCode,domainSrcNo);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only focus gains are handled. Without a pending guide, the overlay is hidden every time
        // focus returns. Once pendingGuide is set it stays set, so every later focus gain
        // re-checks the guide flag instead.
        if (hasFocus) {
            if (pendingGuide) {
                refreshGuideVisibility();
            } else {
                this.guideView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before showMineTab, so each request causes exactly one switch.
        if (pendingMineRefresh) {
            pendingMineRefresh = false;
            showMineTab();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A fragment back stack entry is popped first; the two-press exit logic runs only when
        // there was nothing to pop.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (backPressedOnce) {
                ActivityNavigator.exitApp(getApplicationContext());
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.quit_tips), Toast.LENGTH_SHORT).show();

                // The Timer runs ExitResetTask on its own background thread 3000 ms later.
                backPressedOnce = true;
                (new Timer()).schedule(new ExitResetTask(this), 3000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAppUpdate(AppUpdateEvent event) {
        // An event without an update URL has nothing to offer, so it is dropped and no dialog is
        // shown.
        if (TextUtils.isEmpty(event.getUpdateUrl())) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }

        boolean mustUpdate = event.isForced();
        String msg = event.getUpdateMsg();

        // With no message in the event, mustUpdate picks the default text: the forced-update
        // description when forced, otherwise the normal update description.
        if (TextUtils.isEmpty(msg)) {
            msg = mustUpdate ? getString(R.string.app_force_update_desc) : getString(R.string.app_update_desc);
        }

        DialogUtils.showUpdateDialog(MainActivity.this, msg,
                new AppUpdateCallback(MainActivity.this, event), mustUpdate);
        // Removed after the dialog is shown, so a later register(), for example after recreation,
        // does not show the same dialog again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotificationEvent(NotificationEvent event) {
        // Removed before handling, so a link that throws is not retried on the next register().
        EventBus.getDefault().removeStickyEvent(event);

        UMessage msg = event.getuMessage();
        if (msg != null && msg.extra != null) {
            try {
                // The notification payload names its number key linkDomainSrcNo, unlike the
                // domainSrcNo extra in deep-link intents.
                Map<String, String> extra = msg.extra;
                CountFormatter.openLink(MainActivity.this,
                        extra.get("linkDomainCode"), extra.get("linkDomainSrcNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCircleGuideFinish(CircleGuideFinishEvent event) {
        // This sticky event is not removed, so every later register() delivers it again. Delivered
        // inside register(), before tabLayout is bound, the switch waits for onResume.
        if (tabLayout == null) {
            pendingMineRefresh = true;
            return;
        }
        showMineTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGuideInitFinish(GuideInitEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // guideView is null when this is delivered inside register() in onCreate; the flag then
        // lets onWindowFocusChanged apply the visibility later.
        if (this.guideView == null) {
            pendingGuide = true;
        } else {
            refreshGuideVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLogin(LoginEvent event) {
        // Only a new user on the circles tab causes that tab to be shown again. This sticky event
        // is not removed, so a later register() can deliver it again.
        if (event.isNewUser()) {
            if (tabPosition == TAB_CIRCLES) {
                // While the activity is not in the foreground, the switch is left to onResume
                // through pendingMineRefresh.
                if (isForeground()) {
                    showMineTab();
                } else {
                    pendingMineRefresh = true;
                }
            }
        }
    }

    @Override
    public void onTabClick(int position) {

        switch (position) {
            case TAB_CIRCLES:
                tabPosition = position;
                // Every content tab copies its index into the shared AppState field as well as
                // tabPosition.
                AppState.curTabPosition = tabPosition;
                showMineTab();
                break;
            case TAB_HOT:
                tabPosition = position;
                AppState.curTabPosition = tabPosition;
                showHotTab();
                break;
            // Create opens another screen rather than a tab, so tabPosition and the shown fragment
            // stay as they were.
            case TAB_CREATE:
                if (!SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, EpisodeCreateActivity.class));
                    overridePendingTransition(R.anim.activity_open_enter, 0);
                } else {
                    ModelProfile profile = SessionManager.getInstance().getProfile();
                    // A user who manages at least one circle (amount > 0) gets a chooser dialog,
                    // and createButton is marked selected while the dialog is shown.
                    if (profile != null && profile.getManageCircleAmount() > 0) {
                        CreativeChooseDialog createChooseDialog = new CreativeChooseDialog();
                        createChooseDialog.setDismissListener(new CreateChooseCallback(this));
                        createChooseDialog.show(getSupportFragmentManager(), "createChoose");
                        createButton.setSelected(true);
                    } else {
                        startActivity(new Intent(MainActivity.this, EpisodeCreateActivity.class));
                        overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }

                // Every create tap hides the guide overlay and marks the same flag that
                // refreshGuideVisibility reads, so the guide stays hidden from then on.
                guideView.setVisibility(View.GONE);
                GuideFlags.markShown(1);
                break;
            case TAB_SEARCH:
                tabPosition = position;
                AppState.curTabPosition = tabPosition;
                showSearchTab();
                break;
            case TAB_PROFILE:
                tabPosition = position;
                AppState.curTabPosition = tabPosition;
                showProfileTab();
                break;
        }
    }

    private void restoreFragments() {
        // After recreation the fragment manager may already hold the last shown fragment. If so,
        // only the matching field is reconnected; otherwise the saved tab is shown from scratch.
        Fragment temp = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        if (temp == null) {
            switch (tabPosition) {
                case TAB_CIRCLES:
                    showMineTab();
                    break;
                case TAB_HOT:
                    showHotTab();
                    break;
                case TAB_SEARCH:
                    showSearchTab();
                    break;
                case TAB_PROFILE:
                    showProfileTab();
                    break;
            }
        } else {
            switch (tabPosition) {
                case TAB_CIRCLES:
                    // The circles slot may hold a CircleRecommandFragment put there by
                    // showMineTab, so only this case checks the type. The other casts rely on the
                    // container holding the saved tab's own fragment.
                    if (temp instanceof CirclesMineFragment) {
                        mineFragment = (CirclesMineFragment) temp;
                    }
                    break;
                case TAB_HOT:
                    hotFragment = (HotFragment) temp;
                    break;
                case TAB_SEARCH:
                    searchFragment = (SearchFragment) temp;
                    break;
                case TAB_PROFILE:
                    profileFragment = (ProfileFragment) temp;
                    break;
            }
        }
    }

    private void showHotTab() {
        // Fragments are created on first use and kept in fields, so returning to a tab reuses the
        // same instance.
        if (hotFragment == null) {
            hotFragment = new HotFragment();
        }
        FragmentUtils.showFragment(getSupportFragmentManager(), hotFragment, R.id.layoutFragment);
        hotFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(TAB_HOT);
    }

    private void showMineTab() {
        Fragment fragment;
        // The recommend fragment is not kept and its flag is cleared at once, so later calls fall
        // through to the cached CirclesMineFragment unless the flag is set again.
        if (CircleRecommendGuide.shouldShow(this)) {
            fragment = new CircleRecommandFragment();
            CircleRecommendGuide.setShouldShow(this, false);
        } else {
            if (mineFragment == null) {
                mineFragment = new CirclesMineFragment();
            }
            fragment = mineFragment;
        }
        FragmentUtils.showFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        fragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(TAB_CIRCLES);
    }

    private void showSearchTab() {
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        FragmentUtils.showFragment(getSupportFragmentManager(), searchFragment, R.id.layoutFragment);
        searchFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(TAB_SEARCH);
    }

    private void showProfileTab() {
        if (profileFragment == null) {
            profileFragment = ProfileFragment.newInstance(null, true);
        }
        FragmentUtils.showFragment(getSupportFragmentManager(), profileFragment, R.id.layoutFragment);
        profileFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(TAB_PROFILE);
    }

    private void refreshGuideVisibility() {
        // The overlay is visible only until the guide flag is marked shown, which happens on any
        // create tap.
        if (GuideFlags.isShown(1)) {
            guideView.setVisibility(View.GONE);
        } else {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    /*=================
     |     Gesture
     =================*/
    GestureDetector gestureDetector;

    /**
     * A double tap while the hot tab is current scrolls HotFragment to position 0. Returning false
     * in every other case leaves the event unconsumed.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (tabPosition == TAB_HOT && hotFragment != null) {
                hotFragment.scrollToPosition(0);
                return true;
            } else {
                return false;
            }
        }
    }
}
