/*
 * Runs the app's bottom-tab screen: on a fresh start it plays a splash fragment, then swaps one
 * content fragment per tab into R.id.layoutFragment and routes any deep link in the launching or a
 * later intent. Sticky EventBus events for app updates, push notifications, guide progress and
 * login reach it on the main thread. Registration happens before the views are looked up, so some
 * handlers only set pending flags that onResume or onWindowFocusChanged act on later. The selected
 * tab and whether the launch link was already routed survive recreation through the saved state.
 */
package com.lanmebex.motionbooks.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.SessionStore;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.motionbooks.common.events.NotificationEvent;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.events.AppUpdateEvent;
import com.lanmebex.motionbooks.main.events.QuietEvent;
import com.lanmebex.motionbooks.main.events.SilentEvent;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.profile.ProfileFragment;
import com.lanmebex.motionbooks.search.SearchFragment;
import com.lanmebex.ui.widget.SimpleTabLayout;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Logger;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页的Activity
 */
@DeepLink("moboo://launch.content/{linkDomainCode}/{domainSrcNo}")
public class MainActivity extends BaseActivity implements SimpleTabLayout.OnTabClickListener {

    private SimpleTabLayout tabLayout;
    private ImageButton createButton;
    private ImageView guideImage;

    /**
     * Holds 0, 1, 3 or 4; the create tab (2) never writes it, so it always names a tab that owns a
     * fragment.
     */
    private int tabPosition;

    private HotFragment hotFragment;
    private SearchFragment searchFragment;
    private CirclesMineFragment circlesFragment;
    private ProfileFragment profileFragment;

    /**
     * Set when the splash ends while the activity is not resumed; onResume clears it and shows the
     * tab fragment.
     */
    private boolean pendingTabShow;
    /**
     * Set by the circle guide event before the views exist, or by a new-user login while paused;
     * onResume clears it and reselects tab 3.
     */
    private boolean pendingCircleShow;

    /**
     * Set when the guide-init event arrives before guideImage is bound, so the next focus gain
     * applies the guide flag instead of hiding the image.
     */
    private boolean guidePending = false;

    /**
     * True for about three seconds after a back press that had no fragment to pop.
     */
    private boolean exitArmed;

    /**
     * Guards the launching intent's link so it is routed once, even when restoreTabFragment runs
     * again after recreation.
     */
    private boolean linkRouted;

    /**
     * The path segment arrives as the string extra "tabPosition", which onNewIntent parses when
     * the activity already exists.
     */
    @DeepLink("moboo://main/{tabPosition}")
    public static Intent intentForInternalJump(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * 系统保存状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.error("MainActivity onSaveInstanceState");
        // Saved so onCreate can restore the same tab and not route the launch link twice.
        outState.putInt("curTabPosition", tabPosition);
        outState.putBoolean("linkRouted", linkRouted);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents flagged as deep links are handled; other new intents leave the current tab
        // unchanged.
        if (intent != null && intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle bundle = intent.getExtras();
            try {
                String tabStr = bundle.getString("tabPosition");
                int tab = tabPosition;
                // A non-numeric tabPosition throws NumberFormatException, which is caught below
                // so the current tab is kept; the finally block still routes the link.
                if (!TextUtils.isEmpty(tabStr)) {
                    tab = Integer.parseInt(tabStr);
                }
                if (tab != tabPosition) {
                    onTabSelected(tab);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                // The link parameters are read from the same extras bundle and handed to
                // MainHelper.handleLinkRoute whether or not the tab changed.
                String linkDomainCode = bundle.getString("linkDomainCode");
                String domainSrcNo = bundle.getString("domainSrcNo");
                MainHelper.handleLinkRoute(this, linkDomainCode, domainSrcNo);
            }
        }
    }

    /**
     * onCreate 创建Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.error("MainActivity onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Sticky events can be delivered while register runs, before any view below is bound,
        // which is why several handlers check for null views.
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            //获取当前TAB位置
            tabPosition = savedInstanceState.getInt("curTabPosition");
            // Restoring linkRouted stops restoreTabFragment from routing the launch intent's link
            // again.
            linkRouted = savedInstanceState.getBoolean("linkRouted");
        }

        createButton = (ImageButton) findViewById(R.id.iBtnCreate);
        //创作引导图片
        guideImage = (ImageView) findViewById(R.id.ivGuide);
        //BOTTOM TAB
        tabLayout = (SimpleTabLayout) findViewById(R.id.tabLayout);
        // Stays invisible until restoreTabFragment runs, so the splash plays without the tab bar.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.setTabClickListener(this);
        View moView = tabLayout.getTabAt(0);

        // The detector is created before the touch listener that uses it, so tab 0 never sees a
        // null detector.
        gestureDetector = new GestureDetector(getApplicationContext(), new DoubleTapListener());
        // 为首页Tab绑定双击事件
        moView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the detector returns false, the tab's normal touch handling still runs, so
                // single taps keep switching tabs.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // An empty container means a fresh start, so the splash plays first; otherwise the
        // fragment manager has restored a fragment and restoreTabFragment binds it to its field.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {
            showSplash();
        } else {
            restoreTabFragment();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.error("MainActivity onWindowFocusChanged : " + hasFocus);

        // 引导初始化完成后根据引导标记显示引导图片，否则隐藏
        if(hasFocus){
            // guidePending is never cleared, so once set, every later focus gain recomputes
            // visibility from the guide flag instead of hiding the image.
            if (guidePending) {
                updateGuideVisibility();
            } else {
                guideImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        Logger.error("MainActivity onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.error("MainActivity onResume");
        super.onResume();
        // The splash end or a new-user login happened while paused, or the circle guide's end
        // arrived before the views were bound. The fragment switch runs here, once the activity
        // is resumed.
        if (pendingTabShow) {
            // The flag is cleared before the call so a later resume does not rebuild the tab
            // again.
            pendingTabShow = false;
            restoreTabFragment();
        }
        if (pendingCircleShow) {
            pendingCircleShow = false;
            onTabSelected(3);
        }
    }

    @Override
    protected void onPause() {
        Logger.error("MainActivity onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.error("MainActivity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.error("MainActivity onDestroy");
        // Unregistering here matches the register in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back-stack fragments are popped first; only with nothing left to pop does the two-press
        // exit apply.
        if (!getSupportFragmentManager().popBackStackImmediate()) { // delegation for 'BackStack fragments'
            if (exitArmed) {//如果不是堆栈的fragment二次按返回键直接退出
                AppUtil.exitApp(getApplicationContext());
            } else {
                Toast.makeText(this, getString(R.string.quit_tips), Toast.LENGTH_SHORT).show();
                exitArmed = true;
                // The reset runs on the Timer's own thread about 3000 ms later; a second press
                // before then exits through AppUtil.exitApp.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitArmed = false;
                    }
                }, 3000);//3s内再次选择back键退出应用
            }
        }
    }

    /**
     * 处理app版本更新事件
     *
     * @param event 接收到的app检测版本更新事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppUpdate(final AppUpdateEvent event) {
        //未获取到下载链接清除事件，并且什么都不做
        if (TextUtils.isEmpty(event.getUpdateUrl())) {
            // Removing the sticky event stops it from being delivered again on the next
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        //是否强制更新
        final boolean isForced = event.isForced();
        // A missing message falls back to the forced or optional wording so the dialog never shows
        // empty text.
        String updateMsg = event.getUpdateMsg();
        //如果获取到的updateMsg为空，默认提示消息
        if (TextUtils.isEmpty(updateMsg)) {
            if (isForced) {
                updateMsg = getString(R.string.app_force_update_desc);
            } else {
                updateMsg = getString(R.string.app_update_desc);
            }
        }
        //弹出dialog框
        showUpdateDialog(this, updateMsg, new View.OnClickListener() {
            // Confirming opens the update URL in another app through ACTION_VIEW, then exits this
            // app, for both forced and optional updates.
            @Override
            public void onClick(View v) {
                //打开系统浏览器进行下载,并且退出app
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(event.getUpdateUrl()));
                startActivity(intent);
                AppUtil.exitApp(getApplicationContext());
            }
        }, isForced);
        //移除事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 友盟推送通知事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(final NotificationEvent event) {
        // The event is removed before handling, so a failure below cannot make it redeliver.
        EventBus.getDefault().removeStickyEvent(event);
        //通知内容
        UMessage uMessage = event.getuMessage();
        //当内容不为空
        if (uMessage != null && uMessage.extra != null) {
            try {
                Map<String, String> extra = uMessage.extra;
                // Push extras use the key "linkDomainSrcNo", while deep-link intents use
                // "domainSrcNo"; any exception from routing is caught and logged.
                MainHelper.handleLinkRoute(this, extra.get("linkDomainCode"),
                        extra.get("linkDomainSrcNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 引导界面推荐的Circle结束,显示圈子Tab
     *
     * @param event 接收到引导事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCircleGuideFinish(SilentEvent event) {
        // tabLayout is null when the event arrives during register in onCreate, so the switch to
        // tab 3 waits for onResume.
        if (tabLayout == null) {
            pendingCircleShow = true;
            return;
        }
        onTabSelected(3);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGuideInitFinish(QuietEvent event) {
        // Removed at once, so only the current activity instance acts on it.
        EventBus.getDefault().removeStickyEvent(event);

        // 如果图片还没有初始化完成则等待图片初始化完成显示
        if (guideImage == null) {
            guidePending = true;
        } else {
            updateGuideVisibility();
        }
    }

    /**
     * 新用户登录后，当前在圈子Tab时重新显示圈子Tab
     *
     * @param event 新用户登录
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Only a new user's login while on the circles tab rebuilds it, so showCircleTab can pick
        // the recommendation fragment again.
        if (event.isNewUser() && tabPosition == 3) {
            if (isResumed()) {
                showCircleTab();
            } else {
                pendingCircleShow = true;
            }
        }
    }


    /**
     * 监听Tab切换的回调
     *
     * @param position tab切换的位置
     */
    @Override
    public void onTabSelected(int position) {
        // Tabs are 0 hot, 1 search, 2 create, 3 circles, 4 profile. Every content tab writes its
        // index to tabPosition and Constants.selectedTabPosition.
        switch (position) {
            case 0:
                tabPosition = position;
                Constants.selectedTabPosition = tabPosition;
                showHotTab();
                break;
            case 1:
                tabPosition = position;
                Constants.selectedTabPosition = tabPosition;
                showSearchTab();
                break;
            case 2:
                // Logged-out users go straight to creation, and only this branch sends the
                // "mo_moboo" analytics event.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, EpisodeCreateActivity.class));
                    overridePendingTransition(R.anim.activity_open_enter, 0);
                    Analytics.onEvent(AppUtil.appContext, "mo_moboo");
                } else {
                    final ModelProfile profile = SessionManager.getInstance().getProfile();
                    // A user managing at least one circle gets a chooser dialog; createButton
                    // stays selected until the dialog reports its dismissal.
                    if (profile != null && profile.getManageCircleAmount() > 0) {

                        CreativeChooseDialog dialog = new CreativeChooseDialog();
                        dialog.setDismissListener(new CreativeChooseDialog.DismissListener() {
                            @Override
                            public void onDismissed() {
                                createButton.setSelected(false);
                            }
                        });

                        dialog.show(getSupportFragmentManager(), "createChoose");

                        createButton.setSelected(true);
                    } else {
                        startActivity(new Intent(this, EpisodeCreateActivity.class));
                        overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }
                // Any create tap hides the guide image and records guide flag 1, so
                // updateGuideVisibility keeps it hidden afterwards.
                guideImage.setVisibility(View.GONE);
                GuideManager.addFlag(1);
                Analytics.onEvent(AppUtil.appContext, "mo");
                break;
            case 3:
                tabPosition = position;
                Constants.selectedTabPosition = tabPosition;
                showCircleTab();
                break;
            case 4:
                tabPosition = position;
                Constants.selectedTabPosition = tabPosition;
                showProfileTab();
                break;
        }
    }

    private void restoreTabFragment() {
        // Makes the tab bar visible, since onCreate hid it during the splash.
        tabLayout.setVisibility(View.VISIBLE);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutFragment);

        // No fragment in the container: show the saved tab anew. Tab 2 matches no case, but
        // tabPosition never holds 2.
        if (fragment == null) {
            switch (tabPosition) {
                case 0:
                    showHotTab();
                    break;
                case 1:
                    showSearchTab();
                    break;
                case 3:
                    showCircleTab();
                    break;
                case 4:
                    showProfileTab();
                    break;
            }
        } else {
            // A restored fragment is put back into the cached field for its tab so later tab
            // switches reuse it instead of creating a second instance.
            switch (tabPosition) {
                case 0:
                    hotFragment = (HotFragment) fragment;
                    break;
                case 1:
                    searchFragment = (SearchFragment) fragment;
                    break;
                case 3:
                    // On the circles tab the container may hold a CircleRecommandFragment, so only
                    // a CirclesMineFragment is cached.
                    if (fragment instanceof CirclesMineFragment) {
                        circlesFragment = (CirclesMineFragment) fragment;
                    }
                    break;
                case 4:
                    profileFragment = (ProfileFragment) fragment;
                    break;
            }
            // The restored fragment is marked visible and the tab bar is synced to the saved
            // index.
            fragment.setUserVisibleHint(true);
            tabLayout.setCurrentTab(tabPosition);
        }

        // 新的路由分享方式
        if (!linkRouted && getIntent() != null && getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            // Set before routing so a recreation during or after routing does not route the same
            // link again.
            linkRouted = true;
            Bundle bundle = getIntent().getExtras();
            String linkDomainCode = bundle.getString("linkDomainCode");
            String domainSrcNo = bundle.getString("domainSrcNo");
            MainHelper.handleLinkRoute(this, linkDomainCode, domainSrcNo);
        }
    }

    private void showSplash() {
        ExoSplashFragment splash = new ExoSplashFragment();
        // When playback ends, the tabs are shown at once if resumed; otherwise pendingTabShow
        // defers them to onResume.
        splash.setEndListener(new ExoSplashFragment.PlaybackEndListener() {
            @Override
            public void onFinished() {
                if (isResumed()) {
                    restoreTabFragment();
                } else {
                    pendingTabShow = true;
                }
            }
        });
        splash.show(getSupportFragmentManager(), "splash");
    }

    private void showHotTab() {
        if (hotFragment == null) {
            hotFragment = new HotFragment();
        }
        FragmentUtil.replaceFragment(getSupportFragmentManager(),
                hotFragment, R.id.layoutFragment);
        hotFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(0);
    }

    private void showCircleTab() {
        Fragment fragment;
        // The recommendation fragment is shown once: the stored flag is cleared right away, and
        // each visit builds a new instance.
        if (SessionStore.isCircleRecommend(this)) {
            fragment = new CircleRecommandFragment();
            SessionStore.setCircleRecommend(this, false);
        } else {
            // CirclesMineFragment is created once and reused on later visits.
            if (circlesFragment == null) {
                circlesFragment = new CirclesMineFragment();
            }
            fragment = circlesFragment;
        }
        FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
        fragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(3);
    }


    private void showSearchTab() {
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        FragmentUtil.replaceFragment(getSupportFragmentManager(), searchFragment, R.id.layoutFragment);
        searchFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(1);
    }

    private void showProfileTab() {
        if (profileFragment == null) {
            profileFragment = ProfileFragment.newInstance(null, true);
        }
        FragmentUtil.replaceFragment(getSupportFragmentManager(),
                profileFragment, R.id.layoutFragment);
        profileFragment.setUserVisibleHint(true);
        tabLayout.setCurrentTab(4);
    }

    // 根据引导标记来决定是否显示引导图片
    private void updateGuideVisibility() {
        // Guide flag 1 is set by tapping the create tab; until then the image stays visible.
        if (GuideManager.hasFlag(1)) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新对话框
     *
     * @param activity
     * @param message
     * @param clickListener
     * @param isForced      是否强制更新
     * @return
     */
    private AlertDialog showUpdateDialog(@NonNull BaseActivity activity, CharSequence message,
                                         final View.OnClickListener clickListener, boolean isForced) {
        // Returns null without showing anything when the activity is finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return null;
        //创建dialog
        final AlertDialog alert = new AlertDialog.Builder(activity).create();
        // A forced update cannot be dismissed by back press or an outside touch; only the confirm
        // button closes it.
        alert.setCancelable(!isForced);
        alert.setCanceledOnTouchOutside(!isForced);
        // show() runs before setContentView so the dialog's default layout is already installed
        // and then replaced by the custom one.
        alert.show();
        Window window = DialogUtils.getSizedWindow(alert);
        //根据是否强制更新设置界面dialog
        if (isForced) {
            window.setContentView(R.layout.dialog_update_force);
        } else {
            window.setContentView(R.layout.dialog_update);
        }
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        //内容信息
        TextView contentTextView = (TextView) window.findViewById(R.id.tvContent);
        contentTextView.setText(message != null ? message : "");

        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null) {
                    alert.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The cancel button is wired only for optional updates.
        if (!isForced) {
            Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alert != null) {
                        alert.dismiss();
                    }
                }
            });
        }
        return alert;
    }

    private GestureDetector gestureDetector;

    /**
     * A double tap on the hot tab scrolls the hot list back to the top.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean retValue = false;
            // Ignored unless the hot tab is current and its fragment exists; returning true then
            // marks the double tap as consumed.
            if (tabPosition == 0 && hotFragment != null) {
                hotFragment.scrollToPosition(0);
                retValue = true;
            }

            return retValue;

        }
    }
}
