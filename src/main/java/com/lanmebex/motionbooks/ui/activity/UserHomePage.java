/*
 * Shows another user's public home page: a profile header with follow button, fan count and report
 * menu, above four paged lists for episodes, articles, followed topics and followed users.
 * onCreate reads the user number from the intent, builds the views, requests the profile and then
 * the episode list; a pull-to-refresh re-requests the list of whichever tab is current. Every list
 * callback posts a message to PageHandler, which stops the refresh state on the main thread and
 * either shows the list on the current page or hands it to the pager adapter for the tab it was
 * requested for. currentTab, the radio group and the ViewPager are kept in step by two listeners
 * that each drive the other.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelStats;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.ui.adapter.ProfilePagerAdapter;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.SuperSwipeRefreshLayout;
import com.lanmebex.motionbooks.ui.widget.TabRadioButton;
import com.lanmebex.motionbooks.ui.widget.TabTextView;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.motionbooks.ui.widget.interaction.FocusButton;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as listener for app bar offsets, which gate pull-to-refresh, for view clicks, for side
 * swipes from the GestureLayout and for the popup menu's items.
 */
public class UserHomePage extends BaseToolBarActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, GestureLayout.GestureListener, ActionMenu.ActionMenuListener{

    /**
     * Log tag: the simple name of the runtime class.
     */
    private String tag = this.getClass().getSimpleName();
    private ProfilePagerAdapter pagerAdapter;
    private SuperSwipeRefreshLayout refreshLayout;
    /**
     * Filled by createHeaderView; onRefresh and setRefreshing(false) switch between this spinner
     * and the arrow, so both must be set before any refresh runs.
     */
    ProgressBar progressBar;
    ImageView arrowImage;
    private AppBarLayout appBar;
    GestureLayout gestureLayout;
    private FocusButton followButton;
    private Toolbar toolbar;
    private ImageView moreButton;
    private CircleImageView headIcon;
    private TextView nicknameView;
    private TextView descriptionView;
    private TabTextView fansCountView;
    RadioGroup tabGroup;
    TabRadioButton episodeTab;
    TabRadioButton articleTab;
    TabRadioButton topicTab;
    TabRadioButton followTab;
    ActionMenu moreMenu;
    /**
     * Id of the user shown, taken from the "userNo" intent extra; if it is null or empty, loadList
     * sends no request.
     */
    String userNo;
    ViewPager viewPager;
    /**
     * Index 0 to 3 of the shown tab (episodes, articles, topics, follows); written by
     * checkListener and the show methods, and read by the refresh listener and by PageHandler to
     * route loaded lists.
     */
    int currentTab = 0;

    /**
     * Built in the field initializer, so it is bound to the Looper of the thread that creates the
     * activity, the main thread; callbacks reach the views through it.
     */
    PageHandler handler = new PageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_homepage);
        ApplicationUtil.Instance.addActivity(this);
        userNo = getIntent().getStringExtra("userNo");
        Log.e(tag, "UserHomePage UserNo:" + userNo);
        initViews();
        // The profile and the first list are requested independently, so either may answer first.
        loadProfile(userNo);
        // With currentTab at 0 and no list yet, this creates the pager adapter and starts the
        // episode request.
        showList(null, 0);
    }

    private void initViews(){
        // The pull-to-refresh setup runs only on the first call, so a repeated call does not add a
        // second listener to the layout or the app bar.
        if(refreshLayout == null){
            refreshLayout = (SuperSwipeRefreshLayout)findViewById(R.id.refreshLayout);
            refreshLayout.setHeaderView(createHeaderView());
            refreshLayout.setTargetScrollWithLayout(true);
            refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    // Swaps the header's arrow for its spinner; setRefreshing(false) swaps them
                    // back when PageHandler gets any answer.
                    progressBar.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.GONE);
                    // Same mapping as loadTab: reloads only the list of the tab shown now,
                    // starting from page 1.
                    switch (currentTab){
                        case 0:
                            loadList(userNo, ModelEpisodeArticleListItem.class);
                            break;
                        case 1:
                            loadList(userNo, ModelGenericArticleListItem.class);
                            break;
                        case 2:
                            loadList(userNo, ModelTopic.class);
                            break;
                        case 3:
                            loadList(userNo, ModelProfileSimpleWithFollowStatus.class);
                            break;
                    }
                }

                @Override
                public void onPullDistance(int distance) {

                }

                @Override
                public void onPullEnable(boolean enable) {
                    // The arrow points up (180 degrees) once the pull is far enough to refresh on
                    // release, and down otherwise.
                    arrowImage.setRotation(enable ? 180 : 0);
                }
            });
            // Starts disabled; onOffsetChanged turns it on only while the app bar is fully
            // expanded.
            refreshLayout.setEnabled(false);

            appBar = (AppBarLayout) refreshLayout.findViewById(R.id.layoutAppbar);
            appBar.addOnOffsetChangedListener(this);
        }

        gestureLayout = (GestureLayout)findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);

        followButton = (FocusButton)findViewById(R.id.tvFollowStatus);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        // The back arrow closes the page through ApplicationUtil, as a left swipe does.
        toolbar.setNavigationOnClickListener(new NavBackListener(this));

        moreButton = (ImageView)findViewById(R.id.menuItemMore);
        moreButton.setOnClickListener(this);

        headIcon = (CircleImageView)findViewById(R.id.ivHeadIcon);
        nicknameView = (TextView)findViewById(R.id.tvNickName);
        fansCountView = (TabTextView)findViewById(R.id.tvFansCount);
        descriptionView = (TextView)findViewById(R.id.tvDescription);

        tabGroup = (RadioGroup)findViewById(R.id.radioBtnTabGroup);
        episodeTab = (TabRadioButton)findViewById(R.id.radioBtnEpisode);
        articleTab = (TabRadioButton)findViewById(R.id.radioBtnArticle);
        topicTab = (TabRadioButton)findViewById(R.id.radioBtnTopic);
        followTab = (TabRadioButton)findViewById(R.id.radioBtnFollow);
        viewPager = (ViewPager)findViewById(R.id.viewPagerContents);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setOffscreenPageLimit(0);
        tabGroup.setOnCheckedChangeListener(checkListener);
        // Checking the first tab runs checkListener, which sets currentTab to 0; the pager has no
        // adapter yet, because showList attaches it later.
        tabGroup.check(R.id.radioBtnEpisode);

        fansCountView.setOnClickListener(this);

        // Built here, but it gets its listener only when showMoreMenu opens it.
        moreMenu = new ActionMenu(this);
    }

    /**
     * Maps a checked tab to its pager page and records it in currentTab. Together with
     * pageListener this forms a loop, which ends because RadioGroup.check does nothing for an id
     * that is already checked.
     */
    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.radioBtnEpisode:
                    viewPager.setCurrentItem(0);
                    currentTab = 0;
                    break;
                case R.id.radioBtnArticle:
                    viewPager.setCurrentItem(1);
                    currentTab = 1;
                    break;
                case R.id.radioBtnTopic:
                    viewPager.setCurrentItem(2);
                    currentTab = 2;
                    break;
                case R.id.radioBtnFollow:
                    viewPager.setCurrentItem(3);
                    currentTab = 3;
                    break;
            }
        }
    };

    /**
     * A swipe of the pager checks the matching tab, and that check reaches checkListener, which
     * updates currentTab; this listener does not set currentTab itself.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (position){
                case 0:
                    tabGroup.check(R.id.radioBtnEpisode);
                    break;
                case 1:
                    tabGroup.check(R.id.radioBtnArticle);
                    break;
                case 2:
                    tabGroup.check(R.id.radioBtnTopic);
                    break;
                case 3:
                    tabGroup.check(R.id.radioBtnFollow);
                    break;
            }
        }
    };

    private View createHeaderView(){
        View header = LayoutInflater.from(refreshLayout.getContext()).inflate(R.layout.pull_refresh_refresh_header, null);
        progressBar = (ProgressBar)header.findViewById(R.id.progressbarPullToRefreshHeader);
        arrowImage = (ImageView)header.findViewById(R.id.ivPullToRefreshHeaderArrow);
        // Idle state: arrow shown, spinner hidden.
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return header;
    }

    private void showList(ArrayList list, int count){
        // The adapter is made on the first call only. Page 0's fragment is told not to load on its
        // own at start, because this activity requests the episode list right afterwards.
        if(pagerAdapter == null){
            pagerAdapter = new ProfilePagerAdapter(userNo, getSupportFragmentManager());
            pagerAdapter.getFragment(0).setRefreshOnStart(false);
            viewPager.setAdapter(pagerAdapter);
        }
        // A null list means nothing has been loaded yet; only showEpisodes turns that into a
        // request, while the other tabs just move the pager.
        switch (currentTab){
            case 0:
                showEpisodes(list, count);
                break;
            case 1:
                showArticles(list, count);
                break;
            case 2:
                showTopics(list, count);
                break;
            case 3:
                showFollows(list, count);
                break;
            default:

                break;
        }
    }

    /**
     * Handles a list whose tab is no longer shown: the list goes to the adapter, but the page and
     * the radio tab stay as they are. Example: the episode request answers after the user has
     * moved to tab 2, so arg2 is 0 while currentTab is 2, and the list lands here.
     */
    private void deliverList(int tab, ArrayList list, int count){
        switch (tab){
            case 0:
                pagerAdapter.setEpisodeList(list, count);
                break;
            case 1:
                pagerAdapter.setArticleList(list, count);
                break;
            case 2:
                pagerAdapter.setTopicList(list, count);
                break;
            case 3:
                pagerAdapter.setFollowList(list, count);
                break;
        }
    }

    /**
     * The listener is set each time before the popup appears; onPopupItemClick then opens the
     * report dialog.
     */
    private void showMoreMenu(){
        moreMenu.setActionMenuListener(this);
        moreMenu.show(R.layout.activity_profile_homepage,true, false);
    }

    private void setRefreshing(boolean refreshing){
        // When starting, only the layout's state is set; the header's arrow and spinner are left
        // untouched here, and onRefresh is what swaps them.
        if(refreshing){
            refreshLayout.setRefreshing(true);
        }else {
            refreshLayout.setRefreshing(false);
            // Also hides the progress bar that onRefresh made visible and shows the arrow again.
            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded, and only then may a pull start a
        // refresh.
        if(verticalOffset == 0){
            refreshLayout.setEnabled(true);
        }else {
            refreshLayout.setEnabled(false);
        }
    }

    private void loadProfile(String userNo){
        // The callback carries the requested user number, so a late answer can be checked against
        // page.userNo.
        PublicUserProfileHandler.Instance.getUserProfileDetail(userNo, new ProfileCallback(this, userNo));
    }

    private void bindProfile(ModelProfileSimpleWithFollowStatus modelProfile){
        // Any of the three parts may be null; without a profile nothing is bound at all, not even
        // the tab counts or the report mark.
        ModelProfileSimple profile = modelProfile.getProfile();
        ModelRelationStatus relationStatus = modelProfile.getFollowStatus();
        ModelStats stats = modelProfile.getStats();
        if(profile != null){
            String nickname = profile.getNickname();
            String desc = profile.getProfileDesc();
            // A missing nickname or description falls back to a placeholder string, and the
            // description is then put into a format string.
            if(nickname == null){
                nickname = getString(R.string.tv_profile_nickname_null);
            }
            if(desc == null){
                desc = getString(R.string.tv_profile_description);
            }
            nicknameView.setText(nickname);
            descriptionView.setText(String.format(getString(R.string.tv_profile_description_set), desc));
            // The fan count is shown only when stats exist; otherwise the view keeps what it
            // already had.
            if(stats != null){
                int fanCount = stats.getFanAmount();
                fansCountView.setDescAndCount(getString(R.string.tv_user_homepage_fan), String.valueOf(fanCount));

            }
            String headIconUrl = profile.getHeadIcon() != null ? profile.getHeadIcon().getOrigin() : "";
            // Asks for the icon scaled to the view's current width: origin "a.jpg" with width 120
            // gives "a.jpg?imageView2/2/w/120". Before layout getWidth returns 0, and with no head
            // icon the URL is only the query part. Locale.US keeps the digits ASCII.
            String url = String.format(Locale.US, "%s?imageView2/2/w/%d", headIconUrl, headIcon.getWidth());
            // default_head is passed as both of getOptions's images.
            ImageLoaderHandler.Instance.displayImage(url, headIcon, ImageLoaderHandler.Instance.getOptions(R.drawable.default_head, R.drawable.default_head));
            // Uses the activity's userNo, not an id read from the profile.
            followButton.bindUser(userNo, relationStatus);
            // Tab counts default to 0 when stats are missing; the topic tab shows followed topics
            // and the follow tab shows followed users.
            int episodeCount = 0;
            int articleCount = 0;
            int topicCount = 0;
            int followCount = 0;
            if(modelProfile.getStats() != null){
                ModelStats modelStats = modelProfile.getStats();
                episodeCount = modelStats.getValidEpisodeAmount();
                articleCount = modelStats.getValidArticleAmount();
                topicCount = modelStats.getFollowTopicAmount();
                followCount = modelStats.getFollowAmount();
            }
            episodeTab.setDescAndCount(getString(R.string.tv_user_homepage_tab_episode), String.valueOf(episodeCount));
            articleTab.setDescAndCount(getString(R.string.tv_user_homepage_tab_article), String.valueOf(articleCount));
            topicTab.setDescAndCount(getString(R.string.tv_user_homepage_tab_topic), String.valueOf(topicCount));
            followTab.setDescAndCount(getString(R.string.tv_user_homepage_tab_follow), String.valueOf(followCount));
            // A user who has already been complained about gets the menu's reported mark, just as
            // after a successful report.
            if(modelProfile.isComplained()){
                moreMenu.markReported();
            }
        }
    }

    private void showEpisodes(ArrayList<ModelEpisodeArticleListItem> list, int count){
        // Moves the adapter and the pager to page 0 only when another page is current.
        if(pagerAdapter.getCurrentPage() != 0){
            pagerAdapter.setCurrentPage(0);
            viewPager.setCurrentItem(0);
        }
        // With a list, this fills the page and syncs the tab; with null, as on first load, it
        // requests the episodes instead.
        if(list != null){
            pagerAdapter.setEpisodeList(list, count);
            tabGroup.check(R.id.radioBtnEpisode);
            currentTab = 0;
        }else {
            loadTab(0);
        }
    }

    private void showArticles(ArrayList<ModelGenericArticleListItem> list, int count){
        // Same as showEpisodes for page 1, except that a null list starts no request.
        if(pagerAdapter.getCurrentPage() != 1){
            pagerAdapter.setCurrentPage(1);
            viewPager.setCurrentItem(1);
        }
        if(list != null){
            pagerAdapter.setArticleList(list, count);
            tabGroup.check(R.id.radioBtnArticle);
            currentTab = 1;
        }
    }

    private void showTopics(ArrayList<ModelTopic> list, int count){
        // Same pattern for the topics page, index 2; a null list only moves the pager.
        if(pagerAdapter.getCurrentPage() != 2){
            pagerAdapter.setCurrentPage(2);
            viewPager.setCurrentItem(2);
        }
        if(list != null){
            pagerAdapter.setTopicList(list, count);
            tabGroup.check(R.id.radioBtnTopic);
            currentTab = 2;
        }
    }

    private void showFollows(ArrayList<ModelProfileSimpleWithFollowStatus> list, int count){
        // Same pattern for the follows page, index 3; a null list only moves the pager.
        if(pagerAdapter.getCurrentPage() != 3){
            pagerAdapter.setCurrentPage(3);
            viewPager.setCurrentItem(3);
        }
        if(list != null){
            pagerAdapter.setFollowList(list, count);
            tabGroup.check(R.id.radioBtnFollow);
            currentTab = 3;
        }

    }

    /**
     * Turns a tab index into a list type; loadList then picks the request and the page size from
     * that type.
     */
    private void loadTab(int tab){
        switch (tab){
            case 0:
                loadList(userNo, ModelEpisodeArticleListItem.class);
                break;
            case 1:
                loadList(userNo, ModelGenericArticleListItem.class);
                break;
            case 2:
                loadList(userNo, ModelTopic.class);
                break;
            case 3:
                loadList(userNo, ModelProfileSimpleWithFollowStatus.class);
                break;
        }
    }

    private<T> void loadList(String userNo, Class<T> cls){
        // A null or empty userNo means no request and no refresh state.
        if(!TextUtils.isEmpty(userNo)){
            // Every request sets the refresh state; PageHandler clears it on any answer.
            setRefreshing(true);
            ListCallback callback = new ListCallback(this);
            // The tab is stored on the callback before the request, so the answer message can say
            // which tab it belongs to. Episodes and articles ask for page 1 with 20 items, and
            // topics and follows ask for page 1 with 10.
            if(cls == ModelEpisodeArticleListItem.class){
                callback.tab = 0;
                PublicUserProfileHandler.Instance.queryPublicProfileEpisodeList(userNo, 1, 20, callback);
            }else if(cls == ModelGenericArticleListItem.class){
                callback.tab = 1;
                PublicUserProfileHandler.Instance.queryPublicProfileArticleList(userNo, 1, 20, callback);
            }else if(cls == ModelTopic.class){
                callback.tab = 2;
                PublicUserProfileHandler.Instance.queryPublicProfileTopicList(userNo, 1, 10, callback);
            }else if(cls == ModelProfileSimpleWithFollowStatus.class){
                callback.tab = 3;
                PublicUserProfileHandler.Instance.queryPublicProfileFollowList(userNo, 1, 10, callback);
            }
        }
    }

    private void showReportDialog(){
        // Only logged-in users get the dialog; checkLogin decides what happens otherwise.
        if(CommonUtils.Instance.checkLogin(this)){
            String message = getResources().getString(R.string.dialog_content_report_user);
            // Cancel has no listener and just closes the dialog; confirm reports the user shown.
            DialogUtil.showDialog(this, getString(R.string.dialog_default_title), message,
                    getString(R.string.dialog_cancel_tip), null,
                    getString(R.string.dialog_confirm_tip), new ReportConfirmListener(this));
        }
    }

    @Override
    public void onPopupItemClick(TextView view){
        showReportDialog();
    }

    /**
     * Makes one ReportTask for each report, and that task is its own callback.
     */
    final void reportUser(String userNo){
        ReportTask reportTask = new ReportTask(this, userNo);
        reportTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvFansCount:
                // Opens the fan list of the shown user, sliding it in from the right while this
                // page fades out.
                Intent intent = new Intent(this, MyFanListActivity.class);
                intent.putExtra("userNo", userNo);
                CommonUtils.Instance.jumpToActivity(this, intent);
                overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.menuItemMore:
                showMoreMenu();
                break;
        }
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the page, just as the back arrow does.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {


    }

    @Override
    protected void onDestroy() {
        // Drops queued messages, so no list or toast is handled after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish to set the exit animation for this close.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /**
     * Holds the page weakly, so queued messages do not keep a destroyed activity alive; a message
     * that arrives after the page is collected is dropped.
     */
    static class PageHandler extends Handler{

        private WeakReference<UserHomePage> pageRef;

        public PageHandler(UserHomePage page){
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            UserHomePage page = pageRef.get();
            if(page != null){
                // Every message ends the refresh state, failures included.
                page.setRefreshing(false);
                // 512: list loaded, 513: request failed, 519: network unavailable
                switch (msg.what){
                    case 513:
                        // Shows a hard-coded failure text with the failed icon.
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, "获取失败", Toast.LENGTH_SHORT);
                        break;
                    case 512:
                        // For 512 the callback must put an ArrayList in obj, the total count in
                        // arg1 and the tab it was requested for in arg2.
                        if(msg.arg2 == page.currentTab){
                            page.showList((ArrayList)msg.obj, msg.arg1);
                        }else {
                            page.deliverList(msg.arg2, (ArrayList)msg.obj, msg.arg1);
                        }
                        break;
                    case 519:
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_network, Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Closes the page through ApplicationUtil on a navigation tap.
     */
    static class NavBackListener implements View.OnClickListener {
        private final UserHomePage page;

        NavBackListener(UserHomePage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(page);
        }
    }

    /**
     * Holds the page strongly until the request answers.
     */
    static class ProfileCallback implements ObjectCallback<ModelProfileSimpleWithFollowStatus> {
        private final UserHomePage page;
        private final String userNo;

        ProfileCallback(UserHomePage page, String userNo) {
            this.page = page;
            this.userNo = userNo;
        }

        @Override
        public void success(ModelProfileSimpleWithFollowStatus result) {
            // A late answer for another user, or for a closed page, is dropped.
            if (result != null && !page.isFinishing() && TextUtils.equals(userNo, page.userNo)) {
                page.bindProfile(result);
            }
        }

        @Override
        public void fail(ModelApiError result) {
            // Goes through the handler, so the refresh state ends and a failure toast shows.
            page.handler.sendEmptyMessage(513);
        }

        @Override
        public void onNetworkUnavailable() {
            page.handler.sendEmptyMessage(519);
        }
    }

    /** Any tab's list: 512 with the list and its size, or 513. */
    static class ListCallback implements com.lanmebex.motionbooks.service.callback.ListCallback {
        private final UserHomePage page;
        int tab;

        ListCallback(UserHomePage page) {
            this.page = page;
        }

        @Override
        public void success(List result) {
            // Copies the result into a fresh ArrayList; a null result becomes an empty list, so a
            // count of 0 is sent.
            ArrayList list = result != null ? new ArrayList(result) : new ArrayList();
            // arg1 is the size of this answer, not a server total: 20 episodes give what 512, arg1
            // 20 and arg2 0.
            page.handler.obtainMessage(512, list.size(), tab, list).sendToTarget();
        }

        @Override
        public void fail(ModelApiError result) {
            // A failure message carries no tab, so PageHandler cannot tell which list failed.
            page.handler.sendEmptyMessage(513);
        }
    }

    static class ReportConfirmListener implements DialogInterface.OnClickListener {
        private final UserHomePage page;

        ReportConfirmListener(UserHomePage page) {
            this.page = page;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reports the user shown now, read at the moment the user confirms.
            page.reportUser(page.userNo);
        }
    }

    /** Reports the user as a complaint of content type "user"; done, the menu shows it. */
    static class ReportTask implements ObjectCallback<Boolean> {
        private final UserHomePage page;
        private final String userNo;

        ReportTask(UserHomePage page, String userNo) {
            this.page = page;
            this.userNo = userNo;
        }

        void execute() {
            // Sends the user number with the content type "user", and this task receives the
            // answer.
            InteractionHandler.Instance.postComplain(userNo, "user", true, this);
        }

        @Override
        public void success(Boolean result) {
            // Any success answer marks the menu; the Boolean value is not read.
            page.moreMenu.markReported();
            PromptUtil.Instance.showToast(R.drawable.icon_deal_success, page.getString(R.string.toast_report_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void fail(ModelApiError result) {
            // The failure toast is shown directly, without going through the handler, and the menu
            // is left unchanged.
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, page.getString(R.string.toast_report_fail), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            // A network loss goes through the handler, which also ends any refresh state.
            page.handler.sendEmptyMessage(519);
        }
    }
}
