/*
 * Plays one episode page by page in a full-screen player and runs the screen around it: the
 * loading guide, the pause and replay panels, page thumbnails, bullets and fun lists. The
 * episode's detail is fetched, bound to the views and handed to an EpisodePageLoader, which
 * downloads pages. Page 0, the starting page and the page after it are pre-downloaded before
 * playback starts, and later pages are fetched when the player asks whether they are ready.
 * Commands go to the player through PlayerUtility, and its answers and reports come back through
 * the PlayerEventListener methods, which update the page, time and state fields and post numbered
 * messages to PlayerHandler for most view work. The canRequestPlayer flag is cleared when a gated
 * control command goes out and set again when the player answers, so taps cannot stack commands.
 * State survives recreation through onSaveInstanceState and onRestoreInstanceState, which rebind
 * the episode through the same messages.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAlbumArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodePageInfo;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.preference.SettingPreference;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.EpisodePageLoader;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.InteractionListener;
import com.lanmebex.motionbooks.service.receiver.NetworkStateReceiver;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.PageThumbnailAdapter;
import com.lanmebex.motionbooks.ui.widget.BulletView;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.ui.decoration.DividerItemDecoration;
import com.lanmebex.motionbooks.ui.widget.interaction.FavorTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.LikeImageView;
import com.lanmebex.motionbooks.ui.widget.interaction.LikeTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.ShareImageView;
import com.lanmebex.motionbooks.ui.widget.interaction.ShareTextView;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.motionbooks.ui.widget.popup.CommentInputPopup;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.ScreenUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import player.PlayerEventHandler;
import player.PlayerUtility;
import player.cmd.CmdControl;
import player.cmd.CmdCurrentTime;
import player.cmd.CmdCurrentpage;
import player.cmd.CmdIsPageReady;
import player.cmd.CmdPlay;
import player.cmd.CmdPlayState;
import player.cmd.ParamsControl;
import player.cmd.ParamsPlay;
import player.cmd.ParamsPlayState;
import player.cmd.ResponseNative;
import player.cmd.ResponsePlayer;
import android.content.DialogInterface;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.comment.CommentListActivity;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.ui.widget.BarrageInputDialog;
import com.lanmebex.webcommon.model.ModelApiError;
import java.util.TimerTask;
import com.lanmebex.motionbooks.model.cache.EpisodeCacheData;
import com.lanmebex.motionbooks.service.CacheHandler;

/**
 * Acts as listener for page loading, interaction changes, network state, the more menu and player
 * events. The player, network and interaction registrations are made in onCreate and undone in
 * onDestroy, and bindEpisode passes this activity to each page loader it builds.
 */
public class EpisodePlayerActivity extends BaseToolBarActivity implements View.OnClickListener, EpisodePageLoader.Listener,
        InteractionListener.Callback, NetworkStateReceiver.NetworkStateListener, ActionMenu.ActionMenuListener, PlayerEventHandler.PlayerEventListener {

    private static final String TAG = EpisodePlayerActivity.class.getSimpleName();
    /**
     * Screen fractions are computed once, when the class loads, multiplying before dividing so
     * integer division loses little: a 1920-pixel maximum width gives 576 here and 768 for
     * GUIDE_CENTER_WIDTH, and a 1080-pixel maximum height gives 432 for GUIDE_PAUSE_HEIGHT.
     */
    static final int LEFT_PANEL_WIDTH = (ScreenUtil.Instance.getScreenMaxWidth(0) * 3) / 10;
    static final int GUIDE_CENTER_WIDTH = (ScreenUtil.Instance.getScreenMaxWidth(0) * 4) / 10;
    static final int GUIDE_PAUSE_HEIGHT = (ScreenUtil.Instance.getScreenMaxHeight(0) * 4) / 10;
    /**
     * 100 dp converted to pixels for the density of the current screen.
     */
    static final int PAGE_INDICATOR_SIZE = ScreenUtil.Instance.dip2px(100.0f);

    private RelativeLayout rootView;
    private View guideView;
    private FrameLayout topBarLayout;
    private LinearLayout funTipLayout;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView menuItemMoreView;
    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgress;
    private ImageView downloadIcon;
    private AnimationDrawable downloadAnimation;
    private ImageView playerLoadingView;
    private AnimationDrawable playerLoadingAnimation;
    ImageView nextBreakView;
    private AnimationDrawable nextBreakAnimation;
    private RelativeLayout unityLayout;
    private LinearLayout replayLayout;
    private FrameLayout pauseLayout;
    private CircleImageView authorHeadView;
    private ShareImageView shareImageView;
    private CircleImageView replayView;
    private CircleImageView previousView;
    private CircleImageView nextView;
    private LinearLayout bottomLayout;
    private ShareTextView shareTextView;
    private FavorTextView favorTextView;
    private LikeTextView likeTextView;
    TextView commentsTextView;
    RecyclerView recyclerView;
    private PageThumbnailAdapter pageAdapter;
    private LinearLayout floatingButtonsLayout;
    CommentInputPopup moreMenuView;
    private CircleImageView sendBarrageView;
    CircleImageView autoPlayControlView;
    CircleImageView barrageControlView;
    LikeImageView likeImageView;
    RelativeLayout barrageLayout;
    private LinearLayout funsLayout;
    private LinearLayout funContainer;
    private CircleImageView funAuthorHeadView;
    private LinearLayout commentTipLayout;
    private TextView funTipText;

    private ActionMenu moreMenuDialog;

    /**
     * Bullets waiting to be shown, keyed by "pageIndex_timing" (page 3 at timing 12 is "3_12"),
     * each list in display order. showPageBullets empties a list while its bullets are on screen,
     * and the status listeners file them back when each view ends.
     */
    private HashMap<String, LinkedList<ModelBullet>> bulletMap = new HashMap();

    /**
     * Cleared when a gated control command is sent and set again in onPlayerResponse whatever the
     * answer's code, so only one such command awaits an answer at a time and extra taps are
     * dropped.
     */
    private boolean canRequestPlayer = true;
    /**
     * Set by a thumbnail tap so that the next current-page report does not take the page's end for
     * the episode's end; every accepted current-page report clears it again.
     */
    boolean changingPage = false;
    GestureDetector gestureDetector;
    ModelEpisodeArticleFull episodeDetail;
    boolean epPaused;
    /**
     * Gates taps, swipes, the next-break button, thumbnail taps and auto-play. The player's
     * Playing and Paused states and the operate resume turn it on; Loading, the operate pause,
     * resetState and reaching the end turn it off.
     */
    boolean epControlEnabled = false;
    boolean barrageClosed;
    private boolean autoPlayClosed;
    private boolean playerShowing;
    /**
     * Set when the last page reports its end, so the next nextBreak ends the episode and shows the
     * replay panel instead of asking the player for another break.
     */
    private boolean nextToEnd;
    /**
     * Last page of the pre-download window built in bindEpisode; it starts as the intent's page
     * and becomes -1 once that page has loaded.
     */
    private int preDownloadEndPage = 1;
    /**
     * A page that finished loading while playback was paused. resumePlayer plays it and sets this
     * back to -1, the no-page value.
     */
    private int resumeWaitingPage = -1;
    /**
     * Page that playback waits on, or -1 for none. bindEpisode starts the loader there, and
     * onPageLoaded plays it when it arrives.
     */
    int episodeWaitingPage = 1;
    private int episodeTotalPage;
    private int episodePageIndex = 0;
    private int episodePageTime;
    /**
     * 0 before an episode's detail is bound, 1 during the pre-download, 2 once pages play, 3 while
     * the player waits for a page that is not cached yet, and 4 after the episode has ended.
     * Restore, focus handling and load-failure messages all branch on it.
     */
    private int pageState = 0;
    private String targetEpisodeNo;
    private EpisodePageLoader pageLoader;
    /**
     * Per-page shares of pre-download progress, each from 0 up to 100 divided by the number of
     * keys; null outside the pre-download.
     */
    private HashMap<Integer, Integer> preDownloadPageMap;
    /**
     * Fun title views reused by position in showFunList, so repeated showings only change their
     * text.
     */
    private SparseArray<TextView> textViewCache = new SparseArray<>();

    private AudioManager audioManager;
    private AudioFocusListener audioFocusListener;

    /**
     * Built in the field initializer, so it belongs to the thread that creates the activity, which
     * is the main thread. Callbacks from elsewhere post here for view work.
     */
    PlayerHandler handler = new PlayerHandler(this);
    /**
     * Kept as a field because onDestroy must pass the same object to unregister.
     */
    private ArticleTracker.ContentListener playerEventListener = new EpisodeContentListener(this);

    /**
     * Runs the queued UI work on the thread that created it. Player callbacks, loader callbacks,
     * timers and network callbacks send the codes, and each case names the view change it makes.
     */
    static class PlayerHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a closed activity in memory;
         * handleMessage drops messages once the activity is gone or destroyed.
         */
        private WeakReference<EpisodePlayerActivity> activityRef;

        public PlayerHandler(EpisodePlayerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            EpisodePlayerActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                switch(message.what) {
                    // Permission was refused, so the user is asked to log in.
                    case 518:
                        PromptUtil.Instance.showLoginConfirmDialog(activity, activity.getResources().getString(R.string.dialog_auth_deny_tip), null, null);
                        break;
                    case 519:
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_network, Toast.LENGTH_SHORT);
                        break;
                    // arg1 is the overall loading progress built in onPageLoadProgress.
                    case 1025:
                        activity.setLoadingProgress(message.arg1);
                        break;
                    case 1026:
                        int pageIndex = message.arg1;
                        // Error code 4 closes the player outright, before any retry is offered.
                        if(message.arg2 == 4) {
                            ApplicationUtil.Instance.finishActivity(activity);
                            break;
                        }
                        // During the pre-download the failure offers a retry of the same page.
                        // While playback waits on a page it is only a toast, and in other states
                        // nothing shows.
                        if(activity.getPageState() == 1) {
                            PromptUtil.Instance.showActionSnackBar(activity.getRootLayout(), activity.getString(R.string.error_load_episode_page_failed),
                                    activity.getString(R.string.btn_load_episode_page_retry),
                                    new RetryPageLoadListener(this, activity, pageIndex));
                        } else if(activity.getPageState() == 3) {
                            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getResources().getString(R.string.error_load_episode_page_failed), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1280:
                        PromptUtil.Instance.showActionSnackBar(activity.getRootLayout(), activity.getString(R.string.error_get_episode_detail_failed),
                                activity.getString(R.string.btn_load_episode_page_retry),
                                new RetryEpisodeDetailListener(this, activity));
                        break;
                    // Binds the episode and builds its page loader at page arg1. A page of 0 or
                    // -1, the no-waiting-page value, binds nothing.
                    case 1281:
                        int pageIdx = message.arg1;
                        if (pageIdx > 0) {
                            activity.bindEpisode(pageIdx);
                        }
                        break;
                    case 1282:
                        activity.showPauseUi();
                        activity.cancelAutoPlayTimer();
                        break;
                    case 1283:
                        activity.showPlayingUi();
                        // If the player was stopped at a break before the pause, the resume
                        // restarts the 5-second auto-play countdown that the pause cancelled.
                        if(activity.isNextBreakVisible()) {
                            activity.startAutoPlayTimer();
                        }
                        break;
                    case 1284:
                        activity.showReplayUi();
                        break;
                    case 1285:
                        activity.initPageThumbnails();
                        break;
                    case 1286:
                        // obj is true when the page changed. The old page's bullets leave the
                        // screen before the thumbnail strip follows the new page.
                        boolean changed = (Boolean)message.obj;
                        if(changed) {
                            activity.clearBullets();
                        }
                        activity.scrollToCurrentPage();
                        break;
                    case 1287:
                        activity.showBullet((ModelBullet)message.obj);
                        break;
                    case 1288:
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getResources().getString(R.string.error_send_barrage_failed), Toast.LENGTH_LONG);
                        break;
                    case 1289:
                        // A new second of page time brings up the bullets filed under it, unless
                        // bullets are switched off.
                        if(!activity.isBarrageClosed()) {
                            activity.showPageBullets();
                        }
                        break;
                    case 1296:
                        // The player stopped at a break: the next-break button shows and the
                        // auto-play countdown starts.
                        activity.showNextBreak();
                        activity.startAutoPlayTimer();
                        break;
                    case 1297:
                        activity.hideNextBreak();
                        activity.cancelAutoPlayTimer();
                        break;
                    case 1301:
                        activity.showLoading();
                        break;
                    case 1302:
                        activity.hideLoading();
                        break;
                    case 1303:
                        activity.pauseBullets();
                        break;
                    case 1304:
                        activity.resumeBullets();
                        break;
                    case 1305:
                        // Queued, so it runs after the floating buttons have been shown in this
                        // same case.
                        this.sendEmptyMessage(1316);
                        activity.showFloatingButtons();
                        break;
                    case 1312:
                        activity.showFunList();
                        break;
                    case 1313:
                        activity.hideFunList();
                        break;
                    case 1314:
                        // Sent after the player closed for a replay; plays the episode again from
                        // page 1.
                        activity.resetToStart();
                        break;
                    case 1315:
                        activity.showPlayerLoading();
                        break;
                    case 1316:
                        activity.hideSystemUi();
                        activity.removeGuideView();
                        activity.hidePlayerLoading();
                        break;
                    // arg1 is the page to play. Values below 1, such as the -1 no-waiting-page
                    // value, are ignored.
                    case 1318:
                        int tipTextRes = message.arg1;
                        PromptUtil.Instance.showPlayGuideToast(tipTextRes);
                        break;
                    case 1319:
                        int pageIndx = message.arg1;
                        if(pageIndx > 0)
                            activity.playPage(pageIndx);
                        break;
                    // The report succeeded: the menu is marked reported and a success toast shows.
                    case 1796:
                        activity.dismissMoreMenu();
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_success, R.string.toast_report_success, Toast.LENGTH_SHORT);
                        break;
                    case 1797:
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_operator_error, Toast.LENGTH_SHORT);
                        break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves every field that drives loading and playback. Views and the page loader are
        // rebuilt from these values on restore.
        outState.putSerializable("episodeDetail", this.episodeDetail);
        outState.putBoolean("autoPlayClosed", this.autoPlayClosed);
        outState.putBoolean("barrageClosed", this.barrageClosed);
        outState.putBoolean("isPlayerShowing", this.playerShowing);
        outState.putBoolean("nextToEnd", this.nextToEnd);
        outState.putBoolean("canRequestPlayer", this.canRequestPlayer);
        outState.putBoolean("isChangingPage", this.changingPage);
        outState.putBoolean("epPaused", this.epPaused);
        outState.putBoolean("epControlEnable", this.epControlEnabled);
        outState.putInt("preDownloadEndPage", this.preDownloadEndPage);
        outState.putInt("resumeWaitingPage", this.resumeWaitingPage);
        outState.putInt("episodeWaitingPage", this.episodeWaitingPage);
        outState.putInt("episodeTotalPage", this.episodeTotalPage);
        outState.putInt("episodePageIndex", this.episodePageIndex);
        outState.putInt("episodePageTime", this.episodePageTime);
        outState.putInt("pageState", this.pageState);
        if(this.targetEpisodeNo != null) {
            outState.putString("targetEpisodeNo", this.targetEpisodeNo);
        }
        if(this.preDownloadPageMap != null) {
            outState.putSerializable("preDownloadPageMap", this.preDownloadPageMap);
        }
        // The next-break button's visibility is saved on its own, since restore has to show it
        // again through 1296.
        if(this.nextBreakView != null) {
            outState.putBoolean("ivNextBreak_visible", this.nextBreakView.getVisibility() == View.VISIBLE);
        }
        // The page the loader was fetching, so that restore can rebind there and show the loading
        // panel again.
        if(this.pageLoader != null) {
            outState.putInt("loadingPage", this.pageLoader.getLoadingPage());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the views already exist. onCreate skipped loading because a
        // saved state was given, and this method takes over.
        this.episodeDetail = (ModelEpisodeArticleFull)savedInstanceState.getSerializable("episodeDetail");
        this.preDownloadPageMap = (HashMap<Integer, Integer>)savedInstanceState.getSerializable("preDownloadPageMap");
        this.autoPlayClosed = savedInstanceState.getBoolean("autoPlayClosed");
        this.barrageClosed = savedInstanceState.getBoolean("barrageClosed");
        this.playerShowing = savedInstanceState.getBoolean("isPlayerShowing");
        this.nextToEnd = savedInstanceState.getBoolean("nextToEnd");
        this.canRequestPlayer = savedInstanceState.getBoolean("canRequestPlayer");
        this.changingPage = savedInstanceState.getBoolean("isChangingPage");
        this.epPaused = savedInstanceState.getBoolean("epPaused");
        this.epControlEnabled = savedInstanceState.getBoolean("epControlEnable");
        this.preDownloadEndPage = savedInstanceState.getInt("preDownloadEndPage");
        this.resumeWaitingPage = savedInstanceState.getInt("resumeWaitingPage");
        this.episodeWaitingPage = savedInstanceState.getInt("episodeWaitingPage");
        this.episodeTotalPage = savedInstanceState.getInt("episodeTotalPage");
        this.episodePageIndex = savedInstanceState.getInt("episodePageIndex");
        this.episodePageTime = savedInstanceState.getInt("episodePageTime");
        this.pageState = savedInstanceState.getInt("pageState");
        this.targetEpisodeNo = savedInstanceState.getString("targetEpisodeNo");
        // Nothing was bound yet, so the episode loads from scratch.
        if(this.pageState == 0) {
            this.loadEpisode(this.targetEpisodeNo);
        } else if(this.episodeDetail != null) {
            // loadingPage defaults to -1. When no page was loading at save time, message 1281
            // binds at the current page, or page 1 before any page was reported.
            int loadingPage = savedInstanceState.getInt("loadingPage", -1);
            // Posted rather than called, so binding runs after this method has set the views
            // below.
            Message populateMsg = this.handler.obtainMessage();
            populateMsg.what = 1281;
            populateMsg.arg1 = loadingPage > 0 ? loadingPage : Math.max(1, this.episodePageIndex);
            populateMsg.sendToTarget();
            if(this.pageState == 1) {
                // State 1 was still pre-downloading: the loading guide shows again.
                this.showLoadingState();
            } else if(this.pageState != 2 && this.pageState != 3) {
                if(this.pageState == 4) {
                    // State 4 had finished: the replay panel shows with no loading panel.
                    this.handler.sendEmptyMessage(1284);
                    this.handler.sendEmptyMessage(1302);
                }
            } else {
                // States 2 and 3 were playing or waiting. The pause, bottom and top panels show
                // only if playback was paused.
                if(this.epPaused) {
                    this.pauseLayout.setVisibility(View.VISIBLE);
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.topBarLayout.setVisibility(View.VISIBLE);
                } else {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.pauseLayout.setVisibility(View.GONE);
                    this.topBarLayout.setVisibility(View.GONE);
                }
                this.loadingLayout.setVisibility(View.GONE);
                this.replayLayout.setVisibility(View.GONE);
                this.unityLayout.setVisibility(View.VISIBLE);
                this.barrageLayout.setVisibility(View.VISIBLE);
                boolean nextBreakVisible = savedInstanceState.getBoolean("ivNextBreak_visible");
                if(nextBreakVisible) {
                    this.handler.sendEmptyMessage(1296);
                    this.handler.sendEmptyMessage(1312);
                }
                // The player was waiting on the page still being loaded, so the loading panel
                // shows again.
                if(loadingPage > 0 && loadingPage == this.episodeWaitingPage) {
                    this.handler.sendEmptyMessage(1301);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below KitKat, full screen comes from the window flag. From KitKat on, hideSystemUi and
        // showSystemUi set the system UI flags instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.setContentView(R.layout.activity_episode_player);
        this.initViews();
        // The more menu is built before the episode binds, since bindEpisode may mark it reported.
        this.moreMenuDialog = new ActionMenu(this);
        this.moreMenuDialog.setActionMenuListener(this);
        // Each registration here has its matching removal in onDestroy.
        NetworkStateReceiver.getInstance().addListener(this);
        PlayerEventHandler.addPlayerEventListener(this);
        InteractionListener.register(this);
        ArticleTracker.register(this.playerEventListener);
        this.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        this.audioFocusListener = new AudioFocusListener();
        // Taps and flings on the bullet layer reach this detector through BarrageTouchListener.
        this.gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));

        // Only a fresh start reads the intent; after recreation onRestoreInstanceState reloads.
        // The start page, 1 by default, becomes both the pre-download end page and the page
        // playback waits on.
        if(savedInstanceState == null) {
            Intent episodeIntent = this.getIntent();
            this.targetEpisodeNo = episodeIntent.getStringExtra("episodeNo");
            this.preDownloadEndPage = episodeIntent.getIntExtra("episodePageIndex", 1);
            this.episodeWaitingPage = this.preDownloadEndPage;
            this.loadEpisode(this.targetEpisodeNo);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return -1;
    }

    /**
     * Builds the view groups first, then the player loading animation, the next-break button, the
     * shared player view and the replay panel. Clicks go to this activity's onClick.
     */
    private void initViews() {
        this.rootView = (RelativeLayout)this.findViewById(R.id.rootVew);
        this.initTopBar();
        this.initLoadingViews();
        this.initFloatingButtons();
        this.initBottomViews();
        this.initPauseViews();
        this.initFunViews();
        this.playerLoadingView = (ImageView)this.findViewById(R.id.ivPlayerLoading);
        this.playerLoadingView.setVisibility(View.GONE);
        this.playerLoadingAnimation = new AnimationDrawable();
        this.playerLoadingAnimation.setOneShot(false);
        // 130 frames named onion_1 to onion_130, at 38 ms each, make one loop of 4940 ms.
        // getIdentifier returns 0 for a missing name and getDrawable then throws, so every frame
        // must exist.
        for(int i = 1; i <= 130; ++i) {
            String imgId = "onion_" + i;
            int resId = getResources().getIdentifier(imgId, "drawable", getPackageName());
            Drawable frame = getResources().getDrawable(resId);
            playerLoadingAnimation.addFrame(frame, 38);
        }
        this.playerLoadingView.setImageDrawable(playerLoadingAnimation);
        this.nextBreakView = (ImageView)this.findViewById(R.id.ivNextBreak);
        this.nextBreakView.setOnClickListener(this);
        this.nextBreakAnimation = new AnimationDrawable();
        this.nextBreakAnimation.setOneShot(false);
        // 49 frames at 30 ms each make a loop of 1470 ms.
        for(int i = 1; i <= 49; ++i) {
            String imgId = "episode_next_break_" + i;
            int resId = getResources().getIdentifier(imgId, "drawable", getPackageName());
            Drawable frame = getResources().getDrawable(resId);
            nextBreakAnimation.addFrame(frame, 30);
        }
        this.nextBreakView.setImageDrawable(nextBreakAnimation);
        this.unityLayout = (RelativeLayout)this.findViewById(R.id.layoutUnity);
        // The player view is shared through the application. A view can have only one parent, so
        // it is taken from any previous parent before it is added here, and onDestroy takes it out
        // again.
        View unityView = MotionBooksApplication.unityPlayer.getView();
        if(unityView.getParent() != null) {
            ((ViewGroup)unityView.getParent()).removeView(unityView);
        }
        this.unityLayout.addView(unityView);
        this.barrageLayout = (RelativeLayout)this.findViewById(R.id.layoutBarrage);
        // Touches on the bullet layer drive the player's gestures.
        this.barrageLayout.setOnTouchListener(new BarrageTouchListener(this));
        this.replayLayout = (LinearLayout)this.findViewById(R.id.layoutReplay);
        this.commentTipLayout = (LinearLayout)this.findViewById(R.id.layoutCommentTip);
        this.funTipLayout = (LinearLayout)this.findViewById(R.id.layoutFunTip);
        this.shareImageView = (ShareImageView)this.findViewById(R.id.ivShare);
        this.authorHeadView = (CircleImageView)this.findViewById(R.id.ivAuthorHead);
        this.replayView = (CircleImageView)this.findViewById(R.id.ivReplay);
        this.previousView = (CircleImageView)this.findViewById(R.id.ivPrevious);
        this.nextView = (CircleImageView)this.findViewById(R.id.ivNext);
        this.funTipText = (TextView)this.findViewById(R.id.tvFunTips);
        this.commentTipLayout.setOnClickListener(this);
        this.funTipLayout.setOnClickListener(this);
        this.previousView.setOnClickListener(this);
        this.replayView.setOnClickListener(this);
        this.nextView.setOnClickListener(this);
    }

    private void initTopBar() {
        this.topBarLayout = (FrameLayout)this.findViewById(R.id.layoutTopBar);
        // The top bar stays hidden until the pause or replay panel shows it.
        this.topBarLayout.setVisibility(View.GONE);
        this.toolbar = (Toolbar)this.findViewById(R.id.layoutToolbar);
        this.titleView = (TextView)this.toolbar.findViewById(R.id.tvPageTitle);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.setOnMenuItemClickListener(this);
        this.toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        this.menuItemMoreView = (ImageView)this.findViewById(R.id.menuItemMore);
        this.menuItemMoreView.setVisibility(View.VISIBLE);
        this.menuItemMoreView.setOnClickListener(this);
    }

    private void initLoadingViews() {
        this.loadingLayout = (RelativeLayout)this.findViewById(R.id.layoutLoading);
        this.loadingProgress = (ProgressBar)this.loadingLayout.findViewById(R.id.progressLoading);
        this.downloadIcon = (ImageView)this.loadingLayout.findViewById(R.id.ivDownload);
        this.downloadAnimation = new AnimationDrawable();
        this.downloadAnimation.setOneShot(false);
        // 21 frames at 71 ms each make a loop of 1491 ms.
        for(int i = 1; i <= 21; ++i) {
            String imgId = "episode_download_" + i;
            int resId = getResources().getIdentifier(imgId, "drawable", getPackageName());
            Drawable frame = getResources().getDrawable(resId);
            downloadAnimation.addFrame(frame, 71);
        }
        this.downloadIcon.setImageDrawable(downloadAnimation);
    }

    private void initPauseViews() {
        this.pauseLayout = (FrameLayout)this.findViewById(R.id.layoutPause);
        this.pauseLayout.setOnClickListener(this);
    }

    private void initBottomViews() {
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.layoutBottom);
        this.recyclerView = (RecyclerView)this.bottomLayout.findViewById(R.id.recyclerViewPages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(0, getResources().getDrawable(R.drawable.recycle_list_horizontal_divider_l)));
        this.recyclerView.setLayoutManager(manager);
        this.likeTextView = (LikeTextView)this.bottomLayout.findViewById(R.id.tvLike);
        this.favorTextView = (FavorTextView)this.bottomLayout.findViewById(R.id.tvFavor);
        this.shareTextView = (ShareTextView)this.bottomLayout.findViewById(R.id.tvShare);
        this.commentsTextView = (TextView)this.bottomLayout.findViewById(R.id.tvComments);
        this.commentsTextView.setOnClickListener(this);
    }

    private void initFloatingButtons() {
        this.floatingButtonsLayout = (LinearLayout)this.findViewById(R.id.layoutFloatingButtons);
        this.sendBarrageView = (CircleImageView)this.floatingButtonsLayout.findViewById(R.id.ivSendBarrage);
        this.sendBarrageView.setOnClickListener(this);
        this.likeImageView = (LikeImageView)this.floatingButtonsLayout.findViewById(R.id.ivLike);
        this.autoPlayControlView = (CircleImageView)this.floatingButtonsLayout.findViewById(R.id.ivAutoPlayControl);
        this.autoPlayControlView.setOnClickListener(this);
        // Selected means on: the view is selected when auto-play is not closed.
        this.autoPlayClosed = SettingPreference.Instance.isAutoPlayClosed();
        if(this.autoPlayClosed) {
            this.autoPlayControlView.setSelected(false);
        } else {
            this.autoPlayControlView.setSelected(true);
        }

        this.barrageControlView = (CircleImageView)this.floatingButtonsLayout.findViewById(R.id.ivBarrageControl);
        this.barrageControlView.setOnClickListener(this);
        // With bullets off, the send button becomes INVISIBLE, so it keeps its space in the row.
        this.barrageClosed = SettingPreference.Instance.isBarrageClosed();
        if(this.barrageClosed) {
            this.barrageControlView.setSelected(false);
            this.sendBarrageView.setVisibility(View.INVISIBLE);
        } else {
            this.barrageControlView.setSelected(true);
            this.sendBarrageView.setVisibility(View.VISIBLE);
        }
    }

    private void initFunViews() {
        this.funsLayout = (LinearLayout)this.findViewById(R.id.layoutFuns);
        this.funContainer = (LinearLayout)this.findViewById(R.id.layoutFunContainer);
        this.funAuthorHeadView = (CircleImageView)this.findViewById(R.id.ivFunAuthorHead);
        this.funAuthorHeadView.setOnClickListener(this);
        this.funsLayout.setVisibility(View.GONE);
    }

    /**
     * Fills every view from episodeDetail, then on a first bind sets up the pre-download window,
     * and last builds a page loader starting at pageIndex. With no detail it does nothing.
     */
    private void bindEpisode(int pageIndex) {
        if(this.episodeDetail != null) {
            // Bullets are requested each time the episode binds, and they arrive through
            // BulletListCallback.
            this.queryBullets();
            this.titleView.setText(this.episodeDetail.getTitle() == null?"":this.episodeDetail.getTitle());
            ModelProfileSimpleWithFollowStatus authorWithStatus = this.episodeDetail.getAuthor();
            if(authorWithStatus != null && authorWithStatus.getProfile() != null) {
                ModelGenericImage headIcon = authorWithStatus.getProfile().getHeadIcon();
                if(headIcon != null) {
                    // Both head views get the same URL: the head icon's origin with a fixed query
                    // appended.
                    String url = String.format("%s?imageView2/1/w/100/h/100", new Object[]{headIcon.getOrigin()});
                    ImageLoaderHandler.Instance.displayImage(url, this.authorHeadView, ImageLoaderHandler.Instance.getCommonOptionsBuilder().build());
                    ImageLoaderHandler.Instance.displayImage(url, this.funAuthorHeadView, ImageLoaderHandler.Instance.getCommonOptionsBuilder().build());
                } else {
                    this.authorHeadView.setImageResource(R.drawable.default_head);
                    this.funAuthorHeadView.setImageResource(R.drawable.default_head);
                }
            } else {
                this.authorHeadView.setImageResource(R.drawable.default_head);
                this.funAuthorHeadView.setImageResource(R.drawable.default_head);
            }

            String epNo = this.episodeDetail.getArticleNo();
            String coverUrl = null;
            if(this.episodeDetail.getCovers() != null && this.episodeDetail.getCovers().size() > 0) {
                coverUrl = this.episodeDetail.getCovers().get(0).getOrigin();
            }

            this.shareTextView.setTitle(this.episodeDetail.getTitle());
            this.shareTextView.setIsDiskFile(false);
            this.shareTextView.setImageUrl(coverUrl);
            this.shareTextView.setShareContent(this.episodeDetail.getBodyText().toString());
            this.shareTextView.setShareNo(epNo);
            this.shareTextView.setOnClickListener(this.shareTextView);
            this.shareImageView.setTitle(this.episodeDetail.getTitle());
            this.shareImageView.setIsDiskFile(false);
            this.shareImageView.setImageUrl(coverUrl);
            this.shareImageView.setShareContent(this.episodeDetail.getBodyText().toString());
            this.shareImageView.setShareNo(epNo);
            this.shareImageView.setOnClickListener(this.shareImageView);
            this.favorTextView.setIsFavored(this.episodeDetail.isFavored());
            this.favorTextView.setArticleNo(epNo);
            this.favorTextView.setSrcType(0);
            // One liked flag sets both like views; the floating like button hides once the episode
            // is liked.
            boolean liked = CommonUtils.Instance.isLiked(this.episodeDetail.getLiked());
            this.likeTextView.setIsLiked(liked);
            this.likeTextView.setArticleNo(epNo);
            this.likeImageView.setIsLiked(liked);
            this.likeImageView.setArticleNo(epNo);
            this.likeImageView.setVisibility(liked?View.GONE:View.VISIBLE);
            this.commentsTextView.setText(String.valueOf(this.episodeDetail.getCommentTimes()));
            // The total page count from the detail; the player's current-page reports overwrite it
            // later.
            this.episodeTotalPage = this.episodeDetail.getPageNum();
            this.nextView.setVisibility(this.episodeDetail.getNextEpisode() == null?View.GONE:View.VISIBLE);
            this.previousView.setVisibility(this.episodeDetail.getPrevEpisode() == null?View.GONE:View.VISIBLE);
            if(this.episodeDetail.getFunsAmount() > 0) {
                this.funTipText.setText(this.getString(R.string.tv_funlist_tip));
            } else {
                this.funTipText.setText(this.getString(R.string.tv_funlist_empty_tip));
            }

            if(this.episodeDetail.isComplained() && this.moreMenuDialog != null) {
                this.moreMenuDialog.markReported();
            }

            // Only the first bind of an episode starts a pre-download. A rebind after restore
            // keeps the saved map.
            if(this.pageState == 0) {
                if(this.preDownloadPageMap == null) {
                    this.preDownloadPageMap = new HashMap();
                    // Key 0 is always in the window, so onPageLoadProgress divides by one more
                    // page than the player uses. A start at page 1 of 10 gives keys 0, 1 and 2 and
                    // moves preDownloadEndPage to 2; a start at page 10 of 10 gives keys 0 and 10
                    // only.
                    this.preDownloadPageMap.put(0, 0);
                    this.preDownloadPageMap.put(this.preDownloadEndPage, 0);

                    if(this.preDownloadEndPage < this.episodeDetail.getPageNum()) {
                        ++this.preDownloadEndPage;
                        this.preDownloadPageMap.put(this.preDownloadEndPage, 0);
                    }
                }

                this.pageState = 1;
            }

            // resetState and onDestroy release the loader held here.
            this.pageLoader = new EpisodePageLoader(this, this.episodeDetail, pageIndex, this);
        }
    }

    /**
     * Inflated once and kept until removeGuideView; a second call while the guide shows does
     * nothing.
     */
    private void showGuideView() {
        if(this.guideView == null) {
            this.guideView = LayoutInflater.from(this).inflate(R.layout.layout_player_guide, null);
            // From KitKat on, the guide's top bar sits under the status bar. It gets the status
            // bar height both as top padding and as added height, so its content stays below the
            // bar.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = ScreenUtil.Instance.getStatusHeight(this);
                FrameLayout guideTopBarLayout = (FrameLayout)this.guideView.findViewById(R.id.layoutGuideTopBar);
                guideTopBarLayout.setPadding(0, statusBarHeight, 0, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)guideTopBarLayout.getLayoutParams();
                params.height += statusBarHeight;
                guideTopBarLayout.setLayoutParams(params);
            }

            GestureLayout gestureLayout = (GestureLayout)this.guideView.findViewById(R.id.layoutGesture);
            gestureLayout.setGestureListener(new GuideGestureListener(this));
            CircleImageView ivBack = (CircleImageView)this.guideView.findViewById(R.id.ivBack);
            ivBack.setOnClickListener(new GuideBackClickListener(this));
            LinearLayout centerLayout = (LinearLayout)this.guideView.findViewById(R.id.layoutCenter);
            FrameLayout layoutPause = (FrameLayout)this.guideView.findViewById(R.id.layoutGuidePause);
            LinearLayout.LayoutParams centerLayoutParams = (LinearLayout.LayoutParams)centerLayout.getLayoutParams();
            // The guide's center column takes 40% of the screen width, and its pause area takes
            // 40% of the height.
            centerLayoutParams.width = GUIDE_CENTER_WIDTH;
            centerLayout.setLayoutParams(centerLayoutParams);
            LinearLayout.LayoutParams pauseLayoutParams = (LinearLayout.LayoutParams)layoutPause.getLayoutParams();
            pauseLayoutParams.height = GUIDE_PAUSE_HEIGHT;
            layoutPause.setLayoutParams(pauseLayoutParams);
            this.rootView.addView(this.guideView);
        }
    }

    private void removeGuideView() {
        // Nulled so that the next showGuideView inflates a fresh guide.
        if(this.guideView != null) {
            this.rootView.removeView(this.guideView);
            this.guideView = null;
        }
    }

    private void queryBullets() {
        ContentHandler.Instance.queryEpisodeBulletList(this.episodeDetail.getArticleNo(), 0, 1, 1000, new BulletListCallback(this));
    }

    private void addBullet(ModelBullet bullet, boolean atHead) {
        // Same key format as showPageBullets: page 2 at timing 7 is filed under "2_7".
        String timingKey = (new StringBuffer()).append(bullet.getPageIndex()).append("_").append(bullet.getTiming()).toString();
        LinkedList bulletList;
        if(this.bulletMap.containsKey(timingKey)) {
            bulletList = (LinkedList)this.bulletMap.get(timingKey);
        } else {
            bulletList = new LinkedList();
        }

        // A bullet just sent goes to the front, so it shows first the next time its timing comes
        // round.
        if(atHead) {
            bulletList.offerFirst(bullet);
        } else {
            bulletList.offerLast(bullet);
        }

        this.bulletMap.put(timingKey, bulletList);
    }

    /**
     * Synchronized on the activity, so two calls cannot take from the same list at the same time.
     */
    synchronized final void showPageBullets() {
        String timingKey = (new StringBuffer()).append(this.episodePageIndex).append("_").append(this.episodePageTime).toString();
        LinkedList bulletList = (LinkedList)this.bulletMap.get(timingKey);
        if(bulletList != null && bulletList.size() != 0) {
            // The size is read once, so exactly the bullets filed before the loop are shown. Each
            // one is polled off the list, which stays empty until PageBulletStatusListener files
            // it back when its view ends, so a repeat of the same second shows no doubles. For
            // example, three bullets under "2_5" all show, and that list is empty until their
            // views finish.
            int size = bulletList.size();

            for(int i = 0; i < size; ++i) {
                ModelBullet bullet = (ModelBullet)bulletList.pollFirst();
                BulletView view = (BulletView) View.inflate(EpisodePlayerActivity.this, R.layout.layout_bullet, null);
                view.setOnStatusChangeListener(new PageBulletStatusListener(this));
                view.show(this.barrageLayout, bullet);
            }

            this.bulletMap.put(timingKey, bulletList);
        }
    }

    /**
     * Shows one bullet at once; it is used for the bullet the user has just posted.
     */
    private void showBullet(ModelBullet bullet) {
        BulletView bulletView = (BulletView)View.inflate(this, R.layout.layout_bullet, null);
        bulletView.setOnStatusChangeListener(new SingleBulletStatusListener(this));
        bulletView.show(this.barrageLayout, bullet);
    }

    /**
     * A key with no list is left alone.
     */
    private void removeBullet(ModelBullet bullet) {
        String timingKey = (new StringBuffer()).append(bullet.getPageIndex()).append("_").append(bullet.getTiming()).toString();
        if(this.bulletMap.containsKey(timingKey)) {
            LinkedList bulletList = (LinkedList)this.bulletMap.get(timingKey);
            bulletList.remove(bullet);
        }
    }

    private void pauseBullets() {
        int childCount = this.barrageLayout.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            // Every child of barrageLayout is cast to BulletView, so nothing else may be added to
            // that layer.
            BulletView view = (BulletView)this.barrageLayout.getChildAt(i);
            view.pause();
        }

    }

    private void resumeBullets() {
        int childCount = this.barrageLayout.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            BulletView view = (BulletView)this.barrageLayout.getChildAt(i);
            view.resume();
        }

        this.barrageLayout.invalidate();
    }

    private void clearBullets() {
        // Hides the first child until none are left. The loop depends on hide() taking the view
        // out of barrageLayout before it returns, or else the child count would not fall.
        while(true) {
            if(this.barrageLayout.getChildCount() > 0) {
                BulletView bulletView = (BulletView)this.barrageLayout.getChildAt(0);
                bulletView.hide();
                continue;
            }

            return;
        }
    }

    /**
     * Resumes with the operate id, whose answer turns the controls back on.
     */
    final void resumeByOperate() {
        this.resumePlayer("OPERATE_RESUME_CMD_ID");
    }

    private void showBarrageInput() {
        // Only a logged-in user gets the input. The pause uses the operate id, so its answer turns
        // the controls off while the dialog is up.
        if(CommonUtils.Instance.checkLogin(this)) {
            this.pausePlayer("OPERATE_PAUSE_CMD_ID");
            RelativeLayout moreView = new RelativeLayout(this);
            moreView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            int bgColor = this.getResources().getColor(R.color.player_barrage_locate_bg);
            moreView.setBackgroundColor(bgColor);
            // The tinted overlay goes onto the first child of the window content, so it covers the
            // player.
            ViewGroup contentView = (ViewGroup)((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            contentView.addView(moreView);
            // Posted, so the dialog opens after the overlay has been added.
            moreView.post(new BarrageInputRunnable(this, contentView, moreView));
        }
    }

    private void postBullet(String content) {
        if(content != null && this.episodeDetail != null) {
            // The bullet is placed at the current page and second of page time.
            InteractionHandler.Instance.postBullet(this.episodeDetail.getArticleNo(), content, this.episodePageIndex, this.episodePageTime, new PostBulletCallback(this));
        }
    }

    private void hideFunList() {
        // A list that is already gone gets no fade.
        if(this.funsLayout.getVisibility() != View.GONE) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            this.funsLayout.startAnimation(fadeOutAnimation);
            this.funsLayout.setVisibility(View.GONE);
        }
    }

    private void showFunList() {
        try {
            // Page info is keyed by the page number as a string. Any failure along the way, such
            // as a missing map, is caught and only printed, and the list is left as it was.
            ModelEpisodePageInfo pageInfo = this.episodeDetail.getPageInfoMap().get(String.valueOf(this.episodePageIndex));
            if(pageInfo != null && pageInfo.getFunCount() != 0) {
                // Emptied first because the cached fun views may still be children from the last
                // showing, and a view that has a parent cannot be added again.
                this.funContainer.removeAllViews();
                final List funList = pageInfo.getFunList();
                // At most three funs show: a page with five funs shows its first three.
                int size = Math.min(3, funList.size());

                for(int i = 0; i < size; ++i) {
                    final ModelArticleMini funInfo = (ModelArticleMini)funList.get(i);
                    TextView tvFun = this.createFunView(i, funInfo.getTitle());
                    // Only the second and later views get a top margin; the first keeps its
                    // default margin of 0.
                    if(i > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tvFun.getLayoutParams();
                        params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.interval_lesser_dimen);
                    }

                    tvFun.setOnClickListener(new FunItemClickListener(this, funInfo));
                    this.funContainer.addView(tvFun);
                }

                Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                this.funsLayout.startAnimation(fadeInAnimation);
                this.funsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextView createFunView(int index, String title) {
        // Reuses the view made earlier for this position; only its text changes.
        TextView tvFun = this.textViewCache.get(index);
        if(tvFun == null) {
            tvFun = new TextView(this);
            tvFun.setSingleLine(true);
            tvFun.setTextColor(this.getResources().getColor(R.color.font_default));
            tvFun.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.getResources().getDimensionPixelSize(R.dimen.text_size_default_dimen));
            tvFun.setBackgroundResource(R.drawable.shape_bg__player_fun);
            int padding = this.getResources().getDimensionPixelSize(R.dimen.interval_small_dimen);
            tvFun.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams tvFunLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.getResources().getDimensionPixelSize(R.dimen.episode_fun_view_height_dimen));
            tvFunLayoutParams.gravity = Gravity.LEFT;
            tvFun.setLayoutParams(tvFunLayoutParams);
            this.textViewCache.put(index, tvFun);
        }

        tvFun.setText(title);
        return tvFun;
    }

    /**
     * Read when playback resumes and when auto-play is switched on, to decide whether the
     * countdown should run.
     */
    private boolean isNextBreakVisible() {
        return this.nextBreakView.getVisibility() == View.VISIBLE;
    }

    private void showNextBreak() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.nextBreakView.startAnimation(fadeInAnimation);
        this.nextBreakView.setVisibility(View.VISIBLE);
        // start loops the frames, since the animation is not one-shot.
        this.nextBreakAnimation.start();
    }

    private void hideNextBreak() {
        this.nextBreakView.setVisibility(View.GONE);
        if(this.nextBreakAnimation.isRunning()) {
            this.nextBreakAnimation.stop();
        }
    }

    private void showLoading() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.loadingLayout.startAnimation(fadeInAnimation);
        this.loadingLayout.setVisibility(View.VISIBLE);
        if(this.downloadAnimation != null) {
            this.downloadAnimation.start();
        }
    }

    private void showPlayerLoading() {
        this.playerLoadingView.setVisibility(View.VISIBLE);
        if(this.playerLoadingAnimation != null) {
            this.playerLoadingAnimation.start();
        }
    }

    private void hidePlayerLoading() {
        this.playerLoadingView.setVisibility(View.GONE);
        if(this.playerLoadingAnimation != null && this.playerLoadingAnimation.isRunning()) {
            this.playerLoadingAnimation.stop();
        }
    }

    private void showFloatingButtons() {
        if(this.floatingButtonsLayout.getVisibility() != View.VISIBLE) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            this.floatingButtonsLayout.startAnimation(fadeInAnimation);
            this.floatingButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPauseUi() {
        // Shows the system bars first, so on KitKat and later the toolbar is pushed below the
        // status bar by a top margin of that bar's height.
        this.showSystemUi();
        Animation slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        this.bottomLayout.startAnimation(slideBottomIn);
        this.bottomLayout.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.toolbar.getLayoutParams();
            params.setMargins(0, ScreenUtil.Instance.getStatusHeight(this), 0, 0);
            this.toolbar.setLayoutParams(params);
        }

        Animation slideTopIn = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        this.topBarLayout.startAnimation(slideTopIn);
        this.topBarLayout.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.pauseLayout.startAnimation(fadeInAnimation);
        this.pauseLayout.setVisibility(View.VISIBLE);
        this.unityLayout.setVisibility(View.VISIBLE);
        this.barrageLayout.setVisibility(View.VISIBLE);
        // The same variable is reused for a fade-out of the floating buttons.
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        this.floatingButtonsLayout.startAnimation(fadeInAnimation);
        this.floatingButtonsLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes showPauseUi: the panels slide out, the toolbar margin goes back to 0, and the system
     * bars hide last.
     */
    final void showPlayingUi() {
        Animation slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        this.bottomLayout.startAnimation(slideBottomOut);
        this.bottomLayout.setVisibility(View.GONE);
        Animation slideTopOut = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        this.topBarLayout.startAnimation(slideTopOut);
        this.topBarLayout.setVisibility(View.GONE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.toolbar.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            this.toolbar.setLayoutParams(params);
        }

        this.pauseLayout.setVisibility(View.GONE);
        this.unityLayout.setVisibility(View.VISIBLE);
        this.barrageLayout.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.floatingButtonsLayout.startAnimation(fadeInAnimation);
        this.floatingButtonsLayout.setVisibility(View.VISIBLE);
        this.hideSystemUi();
    }

    /**
     * Shown when an episode ends. Bullets and the pause panel go, and the previous and next
     * buttons are enabled only when such an episode exists.
     */
    private void showReplayUi() {
        this.showSystemUi();
        Animation slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        this.bottomLayout.startAnimation(slideBottomIn);
        this.bottomLayout.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.toolbar.getLayoutParams();
            params.setMargins(0, ScreenUtil.Instance.getStatusHeight(this), 0, 0);
            this.toolbar.setLayoutParams(params);
        }

        Animation slideTopIn = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
        this.topBarLayout.startAnimation(slideTopIn);
        this.topBarLayout.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.replayLayout.startAnimation(fadeInAnimation);
        this.replayLayout.setVisibility(View.VISIBLE);
        this.barrageLayout.setVisibility(View.GONE);
        this.pauseLayout.setVisibility(View.GONE);
        this.previousView.setEnabled(this.episodeDetail.getPrevEpisode() != null);
        this.nextView.setEnabled(this.episodeDetail.getNextEpisode() != null);
    }

    /**
     * The look used while an episode loads: everything but the guide is hidden, and the loading
     * panel shows through 1301.
     */
    private void showLoadingState() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.toolbar.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            this.toolbar.setLayoutParams(params);
        }

        this.showSystemUi();
        this.showGuideView();
        this.pauseLayout.setVisibility(View.GONE);
        this.replayLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.floatingButtonsLayout.setVisibility(View.GONE);
        this.unityLayout.setVisibility(View.GONE);
        this.barrageLayout.setVisibility(View.GONE);
        this.topBarLayout.setVisibility(View.GONE);
        this.handler.sendEmptyMessage(1301);
    }

    private void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        // Progress goes back to 0, so the next loading starts from empty.
        this.loadingProgress.setProgress(0);
        if(this.downloadAnimation != null && this.downloadAnimation.isRunning()) {
            this.downloadAnimation.stop();
        }
    }

    /**
     * Called on each switch to playing; the pause and replay panels and onWindowFocusChanged call
     * showSystemUi instead.
     */
    private void hideSystemUi() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = this.getWindow().getDecorView();
            int uiOptions = 5638;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void showSystemUi() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = this.getWindow().getDecorView();
            int uiOptions = 5634;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Marks the more menu's report entry as done; called after a report from this screen (1796) or
     * one made elsewhere.
     */
    private void dismissMoreMenu() {
        this.moreMenuDialog.markReported();
    }

    final void toggleResumePause() {
        // A second tap before the player answers is dropped. The answer in onPlayerResponse
        // updates epPaused and the panels.
        if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            if(this.epPaused) {
                this.resumePlayer("NORMAL_RESUME_CMD_ID");
            } else {
                this.pausePlayer("NORMAL_PAUSE_CMD_ID");
            }
        }
    }

    /**
     * Thumbnail paths are built under the episode folder: with 3 pages they are
     * ScreenShots/Page1.jpg to ScreenShots/Page3.jpg. The adapter is created once and gets new
     * data on later calls.
     */
    private void initPageThumbnails() {
        String cacheDir = this.pageLoader.getEpisodeDir(this, this.episodeDetail);
        ArrayList thumbnailList = new ArrayList();

        for(int i = 1; i <= this.episodeTotalPage; ++i) {
            String thumbnail = cacheDir + File.separator + "ScreenShots" + File.separator + "Page" + i + ".jpg";
            thumbnailList.add(thumbnail);
        }

        if(this.pageAdapter == null) {
            this.pageAdapter = new PageThumbnailAdapter(this);
            this.recyclerView.setAdapter(this.pageAdapter);
        }

        this.pageAdapter.setData(thumbnailList);
        this.pageAdapter.setOnItemClickListener(new PageItemClickListener(this));
        // Positions are 0-based and pages are 1-based, so page 4 selects position 3. Before any
        // page is reported, the index 0 selects -1.
        this.pageAdapter.setSelectedPosition(this.episodePageIndex - 1);
    }

    /**
     * Does nothing until the thumbnail adapter is set. Page 5 selects position 4 and scrolls to
     * it.
     */
    private void scrollToCurrentPage() {
        PageThumbnailAdapter adapter = (PageThumbnailAdapter)this.recyclerView.getAdapter();
        if(adapter != null) {
            adapter.setSelectedPosition(this.episodePageIndex - 1);
            this.recyclerView.scrollToPosition(this.episodePageIndex - 1);
        }

    }

    private void playPage(int pageIndex) {
        // Focus is requested on every page play. The outcome is only logged, and playback goes on
        // either way.
        int focusResult = this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if(focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "onAudioFocusChange success");
        } else {
            Log.d(TAG, "onAudioFocusChange failed");
        }

        // The shared player resumes before each play command.
        MotionBooksApplication.unityPlayer.resume();
        String cacheDir = this.pageLoader.getEpisodeDir(this, this.episodeDetail);
        ParamsPlay paramsPlay = new ParamsPlay(cacheDir, this.episodeDetail.getArticleNo(), pageIndex, 0, true);
        CmdPlay cmdPlay = new CmdPlay();
        // A fresh random id matches none of the ids onPlayerResponse looks for, so its answer only
        // sets canRequestPlayer.
        cmdPlay.setId(UUID.randomUUID().toString());
        cmdPlay.setParam(paramsPlay);
        PlayerUtility.sendCmd(cmdPlay);
        // Playing a page counts as unpaused, and the loading, bottom, pause and replay panels are
        // hidden without animation.
        this.epPaused = false;
        this.loadingLayout.setVisibility(View.GONE);
        if(this.downloadAnimation != null && this.downloadAnimation.isRunning()) {
            this.downloadAnimation.stop();
        }

        this.bottomLayout.setVisibility(View.GONE);
        this.pauseLayout.setVisibility(View.GONE);
        this.replayLayout.setVisibility(View.GONE);
        this.unityLayout.setVisibility(View.VISIBLE);
        this.barrageLayout.setVisibility(View.VISIBLE);
    }

    Timer playStateTimer;
    Timer autoPlayTimer;

    private void startAutoPlayTimer() {
        // At most one countdown runs, and none while auto-play is closed. 5000 ms later,
        // AutoPlayTask moves on to the next break.
        if(this.autoPlayTimer == null && !this.autoPlayClosed) {
            this.autoPlayTimer = new Timer();
            AutoPlayTask task = new AutoPlayTask(this);
            this.autoPlayTimer.schedule(task, 5000L);
        }
    }

    private void cancelAutoPlayTimer() {
        if(this.autoPlayTimer != null) {
            // A cancelled Timer cannot be reused, so it is dropped and the next start builds a new
            // one.
            this.autoPlayTimer.cancel();
            this.autoPlayTimer = null;
        }
    }

    /**
     * Leaves canRequestPlayer alone: toggleResumePause clears it, while the operate pause for
     * bullet input is not gated.
     */
    private void pausePlayer(String cmdId) {
        ParamsControl pauseParams = new ParamsControl(ParamsControl.CMD.pause);
        CmdControl cmdControl = new CmdControl();
        cmdControl.setId(cmdId);
        cmdControl.setParam(pauseParams);
        PlayerUtility.sendCmd(cmdControl);
    }

    private void resumePlayer(String cmdId) {
        ParamsControl resumeParams = new ParamsControl(ParamsControl.CMD.resume);
        CmdControl cmdControl = new CmdControl();
        cmdControl.setId(cmdId);
        cmdControl.setParam(resumeParams);
        PlayerUtility.sendCmd(cmdControl);
        // A page that loaded during the pause is played now and then forgotten.
        if(this.resumeWaitingPage > 0) {
            this.playPage(this.resumeWaitingPage);
            this.resumeWaitingPage = -1;
        }

    }

    /**
     * Gated like the other break commands; its answer shows the break-end tip.
     */
    final void sendBreakEnd() {
        if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            ParamsControl nextBreakParams = new ParamsControl(ParamsControl.CMD.breakend);
            CmdControl cmdControl = new CmdControl();
            cmdControl.setParam(nextBreakParams);
            cmdControl.setId("BREAK_END_CMD_ID");
            PlayerUtility.sendCmd(cmdControl);
        }
    }

    final void nextBreak() {
        // After the last page's end, the next step is the replay panel: controls go off, the
        // next-break button and fun list are hidden, and pageState becomes 4.
        if(this.nextToEnd) {
            this.epControlEnabled = false;
            this.handler.sendEmptyMessage(1297);
            this.handler.sendEmptyMessage(1313);
            this.pageState = 4;
            this.handler.sendEmptyMessage(1284);
        } else if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            ParamsControl nextBreakParams = new ParamsControl(ParamsControl.CMD.next);
            CmdControl cmdControl = new CmdControl();
            cmdControl.setParam(nextBreakParams);
            // The id is set only when the next-break button is hidden. A swipe in the middle of a
            // break therefore gets a tip in the answer, while a press at a break's end gets none.
            if(this.nextBreakView.getVisibility() != View.VISIBLE) {
                cmdControl.setId("NEXT_BREAK_CMD_ID");
            }
            PlayerUtility.sendCmd(cmdControl);
            // Moving on from a pause plays again, so the playing panels come back without waiting
            // for the answer.
            if(this.epPaused) {
                this.epPaused = false;
                this.showPlayingUi();
            }
        }
    }

    /**
     * Like nextBreak but with no end check. Its answer shows the previous-break tip, and a paused
     * screen returns to the playing panels at once.
     */
    final void previousBreak() {
        if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            ParamsControl previousBreakParams = new ParamsControl(ParamsControl.CMD.previous);
            CmdControl cmdControl = new CmdControl();
            cmdControl.setParam(previousBreakParams);
            cmdControl.setId("PREVIOUS_BREAK_CMD_ID");
            PlayerUtility.sendCmd(cmdControl);
            if(this.epPaused) {
                this.epPaused = false;
                this.showPlayingUi();
            }
        }
    }

    /**
     * Asks the player to replay the current break; the answer shows the replay-break tip.
     */
    final void replayBreak() {
        if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            ParamsControl replayBreakParams = new ParamsControl(ParamsControl.CMD.replaybreak);
            CmdControl cmdControl = new CmdControl();
            cmdControl.setParam(replayBreakParams);
            cmdControl.setId("REPLAY_BREAK_CMD_ID");
            PlayerUtility.sendCmd(cmdControl);
        }
    }

    /**
     * Gated like the other commands. With an empty id, the answer matches no branch and only
     * reopens the gate.
     */
    private void closePlayer(String cmdId) {
        if(this.canRequestPlayer) {
            this.canRequestPlayer = false;
            ParamsControl closeParams = new ParamsControl(ParamsControl.CMD.close);
            CmdControl cmdControl = new CmdControl();
            cmdControl.setParam(closeParams);
            if(!TextUtils.isEmpty(cmdId)) {
                cmdControl.setId(cmdId);
            }

            PlayerUtility.sendCmd(cmdControl);
        }
    }

    /**
     * Runs after a replay close: the top bar and floating buttons go, the guide and player loading
     * show, and page 1 plays with the page index reset to 0.
     */
    private void resetToStart() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.toolbar.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            this.toolbar.setLayoutParams(params);
        }

        Animation slideTopOut = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        this.topBarLayout.startAnimation(slideTopOut);
        this.topBarLayout.setVisibility(View.GONE);
        this.floatingButtonsLayout.setVisibility(View.GONE);
        this.showGuideView();
        this.handler.sendEmptyMessage(1315);
        this.episodePageIndex = 0;
        this.playPage(1);
    }

    /**
     * Clears what belongs to one episode; changeEpisode sets pageState, preDownloadEndPage and the
     * target afterwards.
     */
    private void resetState() {
        this.episodeDetail = null;
        if(this.pageLoader != null) {
            this.pageLoader.release();
            this.pageLoader = null;
        }

        this.bulletMap = new HashMap();
        this.playerShowing = false;
        this.epPaused = false;
        this.epControlEnabled = false;
        this.episodeWaitingPage = 1;
        this.episodePageIndex = 0;
        this.episodeTotalPage = 0;
        if(this.pageAdapter != null) {
            this.pageAdapter.clear();
        }

        this.loadingProgress.setProgress(0);
        this.preDownloadPageMap = null;
        this.clearBullets();
        // Hides the next-break button and cancels any auto-play countdown through the handler.
        this.handler.sendEmptyMessage(1297);
    }

    private void changeEpisode(String episodeNo) {
        if(TextUtils.isEmpty(episodeNo)) {
            Log.e(TAG, "episode info error");
        } else if(!episodeNo.equals(this.episodeDetail.getArticleNo())) {
            // The close goes out without an id, so its answer only reopens the gate.
            this.closePlayer(null);
            this.resetState();
            this.preDownloadEndPage = 1;
            this.targetEpisodeNo = episodeNo;
            this.pageState = 0;
            this.loadEpisode(episodeNo);
        }
    }

    final void loadEpisode(final String articleNo) {
        // The loading look shows before anything is known, even for an empty number, which then
        // gets the retry snack bar.
        this.showLoadingState();
        if(TextUtils.isEmpty(articleNo)) {
            this.handler.sendEmptyMessage(1280);
        } else {
            // The cache update runs on TaskExecutor while the detail request is under way; the
            // callback checks that the number is still the target.
            TaskExecutor.execute(new EpisodeLoadTask(this, articleNo));
            ContentHandler.Instance.getEpisodeDetail(articleNo, false, new EpisodeDetailCallback(this, articleNo));
        }
    }

    /**
     * Looks up a neighbouring episode's cached detail off the main thread.
     */
    private void prefetchEpisode(final String episodeNo, final boolean isNext) {
        TaskExecutor.execute(new EpisodePrefetchTask(this, episodeNo, isNext));
    }

    public RelativeLayout getRootLayout() {
        return this.rootView;
    }

    public boolean isBarrageClosed() {
        return this.barrageClosed;
    }

    /**
     * Read by the detail retry, the detail callback and ActivityPauseTask.
     */
    public String getTargetEpisodeNo() {
        return this.targetEpisodeNo;
    }

    public int getPageState() {
        return this.pageState;
    }

    public EpisodePageLoader getPageLoader() {
        return this.pageLoader;
    }

    private void setLoadingProgress(int progress) {
        // Negative progress is ignored.
        if(progress >= 0) {
            this.loadingProgress.setProgress(progress);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 258 is the request code used when the episode list opens from the more menu.
        if(requestCode == 258 && resultCode == Activity.RESULT_OK) {
            if(data == null) {
                Log.e(TAG, "episode select result empty");
            } else {
                String episodeNo = data.getStringExtra("episodeNo");
                this.changeEpisode(episodeNo);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loader pauses and resumes with the screen.
        if(this.pageLoader != null) {
            this.pageLoader.pause();
        }

        // The play-time stamp is written on TaskExecutor, off this callback.
        TaskExecutor.execute(new ActivityPauseTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(this.pageLoader != null) {
            this.pageLoader.resume();
        }

        // The shared player resumes only when this screen had it showing.
        if(this.playerShowing) {
            MotionBooksApplication.unityPlayer.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A read record is posted each time the screen stops.
        this.postReadRecord();
    }

    @Override
    protected void onDestroy() {
        // Pauses the shared player and releases what this screen started: the loader, animations,
        // the player view, listeners, timers, queued messages and audio focus.
        MotionBooksApplication.unityPlayer.pause();
        if(this.pageLoader != null) {
            this.pageLoader.release();
        }

        if(this.playerLoadingAnimation != null && this.playerLoadingAnimation.isRunning()) {
            this.playerLoadingAnimation.stop();
        }

        if(this.downloadAnimation != null && this.downloadAnimation.isRunning()) {
            this.downloadAnimation.stop();
        }

        if(this.nextBreakAnimation != null && this.nextBreakAnimation.isRunning()) {
            this.nextBreakAnimation.stop();
        }

        this.unityLayout.removeView(MotionBooksApplication.unityPlayer.getView());
        PlayerEventHandler.removePlayerEventListener(this);
        NetworkStateReceiver.getInstance().removeListener(this);
        InteractionListener.unregister(this);
        ArticleTracker.unregister(this.playerEventListener);
        // Set to -1 so that a page arriving late cannot start playback.
        this.episodeWaitingPage = -1;
        this.cancelAutoPlayTimer();
        if(this.playStateTimer != null) {
            this.playStateTimer.cancel();
            this.playStateTimer = null;
        }
        // With null, every pending message and callback of the handler is removed.
        this.handler.removeCallbacksAndMessages(null);
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
        // An episode left before its end, with pageState other than 4, records the
        // act_ep_play_break event.
        if(this.pageState != 4) {
            UmengStatisUtil.Instance.onEvent(this, "act_ep_play_break");
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        // While the player shows, finishing waits: the close command goes out, and the
        // FINISH_CMD_ID answer calls super.finish.
        if(this.playerShowing) {
            this.closePlayer("FINISH_CMD_ID");
        } else {
            super.finish();
            this.overridePendingTransition(R.anim.zoom_close_enter, R.anim.zoom_close_exit);
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ivPrevious:
                if(this.episodeDetail != null && this.episodeDetail.getPrevEpisode() != null) {
                    UmengStatisUtil.Instance.onEvent(this, "act_ep_play_previous");
                    this.changeEpisode(this.episodeDetail.getPrevEpisode().getArticleNo());
                }
                break;
            case R.id.ivNext:
                if(this.episodeDetail != null && this.episodeDetail.getNextEpisode() != null) {
                    UmengStatisUtil.Instance.onEvent(this, "act_ep_play_next");
                    this.changeEpisode(this.episodeDetail.getNextEpisode().getArticleNo());
                }
                break;
            case R.id.ivNextBreak:
                // The button does nothing while the controls are off.
                if(this.epControlEnabled) {
                    this.nextBreak();
                }
                break;
            case R.id.layoutPause:
                this.toggleResumePause();
                break;
            case R.id.tvComments:
                UmengStatisUtil.Instance.onEvent(this, "act_ep_play_comment1");
                Intent commentIntent = new Intent(this, CommentListActivity.class);
                commentIntent.putExtra("article", this.commentArticle());
                commentIntent.putExtra("articleNo", this.episodeDetail.getArticleNo());
                // Only the bottom bar's comment button passes the current page along.
                commentIntent.putExtra("episodePageIndex", this.episodePageIndex);
                commentIntent.putExtra("title", this.episodeDetail.getTitle());
                CommonUtils.Instance.jumpToActivity(this, commentIntent);
                this.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.layoutCommentTip:
                UmengStatisUtil.Instance.onEvent(this, "act_ep_play_comment2");
                Intent commentTipIntent = new Intent(this, CommentListActivity.class);
                commentTipIntent.putExtra("article", this.commentArticle());
                commentTipIntent.putExtra("articleNo", this.episodeDetail.getArticleNo());
                commentTipIntent.putExtra("title", this.episodeDetail.getTitle());
                CommonUtils.Instance.jumpToActivity(this, commentTipIntent);
                this.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.ivSendBarrage:
                // Bullets can only be sent once the player is showing.
                if(this.playerShowing) {
                    UmengStatisUtil.Instance.onEvent(this, "act_ep_play_bullet_post");
                    this.showBarrageInput();
                }
                break;
            case R.id.ivAutoPlayControl:
                // The button is blocked for 1.5 s after each tap, so a quick second tap cannot
                // toggle it straight back.
                this.autoPlayControlView.setClickable(false);
                this.autoPlayControlView.postDelayed(new AutoPlayControlEnableRunnable(this), 1500L);
                if(this.autoPlayClosed) {
                    this.autoPlayClosed = false;
                    SettingPreference.Instance.setAutoPlayClose(false);
                    this.autoPlayControlView.setSelected(true);
                    PromptUtil.Instance.showPlayGuideToast(R.string.toast_play_guide_open_auto_play);
                    // Turning auto-play on while the player waits at a break starts the countdown
                    // at once.
                    if(this.nextBreakView.getVisibility() == View.VISIBLE) {
                        this.startAutoPlayTimer();
                    }
                } else {
                    this.autoPlayClosed = true;
                    SettingPreference.Instance.setAutoPlayClose(true);
                    this.autoPlayControlView.setSelected(false);
                    PromptUtil.Instance.showPlayGuideToast(R.string.toast_play_guide_close_auto_play);
                    this.cancelAutoPlayTimer();
                }
                break;
            case R.id.ivBarrageControl:
                if(this.playerShowing) {
                    this.barrageControlView.setClickable(false);
                    this.barrageControlView.postDelayed(new BarrageControlEnableRunnable(this), 1500L);
                    if(this.barrageClosed) {
                        this.barrageClosed = false;
                        UmengStatisUtil.Instance.onEvent(this, "act_ep_play_bullet_open");
                        SettingPreference.Instance.setBarrageClose(false);
                        this.barrageControlView.setSelected(true);
                        this.sendBarrageView.setVisibility(View.VISIBLE);
                        PromptUtil.Instance.showPlayGuideToast(R.string.toast_play_guide_open_barrage);
                        // Turning bullets on shows the ones filed under the current second at
                        // once; turning them off clears the layer.
                        this.showPageBullets();
                    } else {
                        this.barrageClosed = true;
                        UmengStatisUtil.Instance.onEvent(this, "act_ep_play_bullet_close");
                        SettingPreference.Instance.setBarrageClose(true);
                        this.barrageControlView.setSelected(false);
                        this.sendBarrageView.setVisibility(View.INVISIBLE);
                        PromptUtil.Instance.showPlayGuideToast(R.string.toast_play_guide_close_barrage);
                        this.clearBullets();
                    }
                }
                break;
            case R.id.layoutFunTip:
                if(this.episodeDetail != null && this.episodeDetail.getFunsAmount() > 0) {
                    UmengStatisUtil.Instance.onEvent(this, "act_ep_play_fun2");
                    Intent funIntent = new Intent(this, EpisodeFunListActivity.class);
                    funIntent.putExtra("articleNo", this.episodeDetail.getArticleNo());
                    funIntent.putExtra("title", this.episodeDetail.getTitle());
                    CommonUtils.Instance.jumpToActivity(this, funIntent);
                    this.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ivFunAuthorHead:
                ModelProfileSimpleWithFollowStatus author = this.episodeDetail.getAuthor();
                if(author != null && author.getProfile() != null) {
                    Intent intent = new Intent(this, UserHomePage.class);
                    intent.putExtra("userNo", author.getProfile().getUserNo());
                    CommonUtils.Instance.jumpToActivity(this, intent);
                    this.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ivReplay:
                UmengStatisUtil.Instance.onEvent(this, "act_ep_play_replay");
                // Replay closes the player first. The REPLAY_CLOSE_CMD_ID answer marks it not
                // showing and replays from page 1 through 1314.
                this.closePlayer("REPLAY_CLOSE_CMD_ID");
                break;
            case R.id.menuItemMore:
                if(this.moreMenuDialog != null) {
                    this.moreMenuDialog.show(R.layout.activity_episode_player);
                }
                break;
        }

    }

    /** The program's comment screen lists the comments of the article it is given. */
    private ModelArticleListItem commentArticle() {
        // A list item that holds only the number, the title and the comment count.
        ModelArticleListItem article = new ModelArticleListItem();
        article.setArticleNo(this.episodeDetail.getArticleNo());
        article.setTitle(this.episodeDetail.getTitle());
        article.setCommentTimes(this.episodeDetail.getCommentTimes());
        return article;
    }

    private void postReadRecord() {
        // Nothing is posted before the player has reported a page.
        if(this.episodeDetail != null && this.episodePageIndex > 0) {
            InteractionHandler.Instance.postRead(this.episodeDetail.getArticleNo(), this.episodePageIndex, new PostReadCallback(this));
        }
    }

    private void showReportDialog() {
        if(this.episodeDetail != null) {
            DialogUtil.showConfirmDialog(this, this.getString(R.string.dialog_default_title), this.getString(R.string.dialog_report_tip),
                    true, this.getString(R.string.dialog_cancel_tip), null, true,
                    this.getString(R.string.dialog_confirm_tip), new ReportConfirmListener(this), true, true);
        }

    }

    @Override
    public void onInteractionChanged() {
    }

    @Override
    public void onPlayerResponse(ResponsePlayer response) {
        // Any answer other than code 1 only reopens the gate, leaving flags and panels as they
        // were.
        if(response.getCode() != 1) {
            this.canRequestPlayer = true;
        } else {
            String cmdId = response.getId();
            if("PREVIOUS_BREAK_CMD_ID".equals(cmdId)) {
                // On page 1 the tip is the replay-break text; on later pages it is the
                // previous-break text.
                int tipTextRes = this.episodePageIndex == 1?R.string.toast_play_guide_replybreak:R.string.toast_play_guide_previoubreak;
                this.handler.obtainMessage(1318, tipTextRes, 0).sendToTarget();
            } else if("REPLAY_BREAK_CMD_ID".equals(cmdId)) {
                this.handler.obtainMessage(1318, R.string.toast_play_guide_replybreak, 0).sendToTarget();
            } else if("BREAK_END_CMD_ID".equals(cmdId)) {
                this.handler.obtainMessage(1318, R.string.toast_play_guide_breakend, 0).sendToTarget();
            } else if("NEXT_BREAK_CMD_ID".equals(cmdId)) {
                // On the last page, the next-break tip reads as the break's end.
                int tipTextRes = this.episodePageIndex == this.episodeDetail.getPageNum()?R.string.toast_play_guide_breakend:R.string.toast_play_guide_nextbreak;
                this.handler.obtainMessage(1318, tipTextRes, 0).sendToTarget();
            } else if("NORMAL_PAUSE_CMD_ID".equals(cmdId)) {
                this.epPaused = true;
                this.handler.sendEmptyMessage(1282);
                this.handler.sendEmptyMessage(1303);
            } else if("NORMAL_RESUME_CMD_ID".equals(cmdId)) {
                this.epPaused = false;
                this.handler.sendEmptyMessage(1283);
                this.handler.sendEmptyMessage(1304);
            } else if("OPERATE_PAUSE_CMD_ID".equals(cmdId)) {
                // The operate pause also turns the controls off while bullet input is open, and
                // the pause panels do not show.
                this.epPaused = true;
                this.epControlEnabled = false;
                this.handler.sendEmptyMessage(1303);
            } else if("OPERATE_RESUME_CMD_ID".equals(cmdId)) {
                this.epPaused = false;
                this.epControlEnabled = true;
                this.handler.sendEmptyMessage(1304);
            } else if("FINISH_CMD_ID".equals(cmdId)) {
                // super.finish is called directly, since this class's finish would send another
                // close while the player still shows.
                super.finish();
                this.overridePendingTransition(R.anim.zoom_close_enter, R.anim.zoom_close_exit);
            } else if("REPLAY_CLOSE_CMD_ID".equals(cmdId)) {
                this.playerShowing = false;
                this.handler.sendEmptyMessage(1314);
            }

            this.canRequestPlayer = true;
        }
    }

    @Override
    public void onPlayerCurrentPageCmd(CmdCurrentpage currentPage) {
        // Reports for another episode, or with a page past the total, are ignored.
        if(this.isCurrentEpisode(currentPage.getParam().getEp())) {
            if(currentPage.getParam().getPage() <= currentPage.getParam().getTotalPages()) {
                boolean isEnd = currentPage.getParam().isEnd();
                this.episodeTotalPage = currentPage.getParam().getTotalPages();
                this.episodePageIndex = currentPage.getParam().getPage();
                if(isEnd) {
                    // The end of the last page sets nextToEnd and shows the next-break button,
                    // which then leads to the replay panel; a thumbnail jump just made
                    // (changingPage) skips this once. With 8 pages, the end of page 8 sets it and
                    // the end of page 5 does not.
                    if(!this.changingPage && this.episodePageIndex == this.episodeTotalPage) {
                        this.nextToEnd = true;
                        this.handler.sendEmptyMessage(1303);
                        this.handler.sendEmptyMessage(1296);
                        this.handler.sendEmptyMessage(1312);
                    }
                } else {
                    // A new page starts at second 0, and 1286 with true clears the old bullets and
                    // moves the thumbnail strip.
                    this.episodePageTime = 0;
                    Message msg = this.handler.obtainMessage();
                    msg.what = 1286;
                    msg.obj = true;
                    msg.sendToTarget();
                }

                this.changingPage = false;
            }
        }
    }

    @Override
    public void onPlayerCurrentTimeCmd(CmdCurrentTime currentTime) {
        // Only the current page counts, and a repeated second sends nothing, so each second
        // triggers its bullets once: a time of 5 after 4 posts 1289, and a second report of 5
        // posts nothing.
        if(currentTime.getParam().getPage() == this.episodePageIndex) {
            int time = currentTime.getParam().getTime();
            if(time != this.episodePageTime) {
                this.episodePageTime = time;
                this.handler.sendEmptyMessage(1289);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(CmdPlayState playState) {
        if(this.isCurrentEpisode(playState.getParam().getEp())) {
            ParamsPlayState.PLAYSTATE state = playState.getParam().getPlayState();
            // Paused here is the player stopping at a break. The next-break button, the countdown
            // and the fun list show, while the loading picture and the guide go.
            if(state == ParamsPlayState.PLAYSTATE.Paused) {
                this.handler.sendEmptyMessage(1296);
                this.handler.sendEmptyMessage(1312);
                this.handler.sendEmptyMessage(1316);
                this.epControlEnabled = true;
                if(this.playStateTimer != null) {
                    this.playStateTimer.cancel();
                    this.playStateTimer = null;
                }
            } else if(state == ParamsPlayState.PLAYSTATE.Playing) {
                // Playing clears nextToEnd, marks the player as showing and moves pageState to 2.
                this.nextToEnd = false;
                this.epControlEnabled = true;
                this.playerShowing = true;
                this.pageState = 2;
                this.handler.sendEmptyMessage(1304);
                this.handler.sendEmptyMessage(1297);
                this.handler.sendEmptyMessage(1305);
                this.handler.sendEmptyMessage(1313);
                this.handler.sendEmptyMessage(1316);
                if(this.playStateTimer != null) {
                    this.playStateTimer.cancel();
                    this.playStateTimer = null;
                }
            } else if(state == ParamsPlayState.PLAYSTATE.Loading) {
                // Loading turns the controls off and restarts a 2-second timer. A Playing or
                // Paused state within those 2 s cancels it, so short loads never show the loading
                // picture.
                this.epControlEnabled = false;
                if(this.playStateTimer != null) {
                    this.playStateTimer.cancel();
                }
                this.playStateTimer = new Timer();
                PlayerLoadingTask task = new PlayerLoadingTask(this);
                this.playStateTimer.schedule(task, 2000L);
            }
        }

    }

    @Override
    public void onPlayerIsPageReadyCmd(CmdIsPageReady pageReady) {
        if(this.isCurrentEpisode(pageReady.getParam().getEp()) && pageReady.getParam().getPage() <= pageReady.getParam().getTotalPages()) {
            int testPage = pageReady.getParam().getPage();
            // A cached page is answered ready at once and the next page starts loading. Otherwise
            // the answer is not ready, the page is loaded and becomes the waiting page, and
            // onPageLoaded plays it when it arrives.
            if(this.pageLoader.isPageCached(testPage)) {
                Log.i(TAG, "page " + testPage + " cached");
                ResponseNative response = new ResponseNative();
                response.setId(pageReady.getId());
                response.setMethod(pageReady.getMethod());
                response.setCode(1);
                response.setError(1);
                response.setResult("page ready");
                PlayerUtility.nativeResponse(response);
                this.handler.sendEmptyMessage(1302);
                this.episodeWaitingPage = -1;
                // Loads one page ahead of the page about to play.
                this.pageLoader.loadPage(testPage + 1);
            } else {
                Log.i(TAG, "page " + testPage + " not cached");
                ResponseNative response = new ResponseNative();
                response.setId(pageReady.getId());
                response.setMethod(pageReady.getMethod());
                response.setCode(0);
                response.setError(0);
                response.setResult("page not ready");
                PlayerUtility.nativeResponse(response);
                this.handler.sendEmptyMessage(1301);
                this.episodeWaitingPage = testPage;
                this.pageLoader.loadPage(testPage);
                // pageState 3 turns a load failure into a toast instead of a retry snack bar.
                this.pageState = 3;
            }
        }
    }

    @Override
    public void onPopupItemClick(TextView textView) {
        switch(textView.getId()) {
            case R.id.tvEpisodes:
                // Only the first related album is offered; with none, the item does nothing.
                List relatedAlbumList = this.episodeDetail.getRelatedAlbumList();
                if(relatedAlbumList != null && relatedAlbumList.size() > 0) {
                    Intent intent = new Intent(this, EpisodeSwitchActivity.class);
                    intent.putExtra("albumNo", ((ModelAlbumArticleListItem)relatedAlbumList.get(0)).getArticleNo());
                    this.startActivityForResult(intent, 258);
                    this.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvActionReport:
                this.showReportDialog();
                break;
        }

    }

    private boolean isCurrentEpisode(String episodeNo) {
        // False while no detail is bound, so player reports that come before binding are ignored.
        return this.episodeDetail != null && this.episodeDetail.getArticleNo() != null && this.episodeDetail.getArticleNo().equals(episodeNo);
    }

    @Override
    public void onPageLoadStart(int pageIndex) {
    }

    @Override
    public void onPageLoadProgress(int pageIndex, int progress) {
        // Negative progress is never forwarded.
        if(progress >= 0) {
            // During the pre-download, each page counts for an equal share. With keys 0, 1 and 2,
            // page 1 at 60% adds 20, a finished page 0 adds 33 and page 2 at 0 adds 0, so the bar
            // shows 53. Shares use integer division, so three finished pages sum to 99.
            if(this.preDownloadPageMap != null && this.preDownloadPageMap.get(pageIndex) != null) {
                int _progress = progress / this.preDownloadPageMap.size();
                this.preDownloadPageMap.put(pageIndex, _progress);
                progress = 0;

                // overall progress is the sum of every pre-downloaded page's share
                for(Integer pageProgress : this.preDownloadPageMap.values()) {
                    progress += pageProgress.intValue();
                }
            }

            // Outside the pre-download, the page's own progress goes through unchanged.
            Message msg = this.handler.obtainMessage();
            msg.what = 1025;
            msg.arg1 = progress;
            msg.sendToTarget();
        }

    }

    @Override
    public void onPageLoadFailed(int pageIndex, int errorCode) {
        Message msg = this.handler.obtainMessage();
        msg.what = 1026;
        msg.arg1 = pageIndex;
        msg.arg2 = errorCode;
        msg.sendToTarget();
    }

    @Override
    public void onPageLoaded(int pageIndex) {
        // Page 0 arriving while there are no thumbnails yet builds the thumbnail strip.
        if(pageIndex == 0 && (this.pageAdapter == null || this.pageAdapter.getItemCount() == 0)) {
            this.handler.sendEmptyMessage(1285);
        }

        if(this.preDownloadPageMap != null && this.preDownloadPageMap.get(pageIndex) != null) {
            this.preDownloadPageMap.put(pageIndex, Integer.valueOf(100 / this.preDownloadPageMap.size()));
            // Arrival of the window's end page completes the pre-download: the map goes, the
            // loading panel hides, the player loading shows and the waiting page plays. Starting
            // at page 1 of 10, page 2 arriving plays page 1.
            if(pageIndex == this.preDownloadEndPage) {
                this.preDownloadEndPage = -1;
                this.preDownloadPageMap = null;
                this.handler.sendEmptyMessage(1302);
                this.handler.sendEmptyMessage(1315);
                Message waitingPageMsg = this.handler.obtainMessage();
                waitingPageMsg.what = 1319;
                waitingPageMsg.arg1 = this.episodeWaitingPage;
                waitingPageMsg.sendToTarget();
                this.episodeWaitingPage = -1;
                this.pageState = 2;
            }
        } else if(pageIndex == this.episodeWaitingPage) {
            this.episodeWaitingPage = -1;
            this.pageState = 2;
            this.handler.sendEmptyMessage(1302);
            if(this.epPaused) {
                this.resumeWaitingPage = pageIndex;
            } else {
                Message msg = this.handler.obtainMessage();
                msg.what = 1319;
                msg.arg1 = pageIndex;
                msg.sendToTarget();
            }
        }

    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(MotionBooksApplication.unityPlayer != null) {
            MotionBooksApplication.unityPlayer.windowFocusChanged(hasFocus);
        }

        if(hasFocus) {
            // Regaining focus hides the system bars only in states 2 and 3 with the pause panel
            // hidden. Before playback, after the end, or while paused, the bars stay visible.
            if(this.pageState != 1 && this.pageState != 0 && this.pageState != 4 && this.pauseLayout.getVisibility() != View.VISIBLE) {
                this.hideSystemUi();
            } else {
                this.showSystemUi();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if(MotionBooksApplication.unityPlayer != null) {
            MotionBooksApplication.unityPlayer.configurationChanged(config);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go to the shared player here; the others take the normal
        // path to onKeyDown and onKeyUp.
        return MotionBooksApplication.unityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE?MotionBooksApplication.unityPlayer.injectEvent(event):super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandle = false;
        // Back is handled on key up and closes the screen through ApplicationUtil; any other key
        // goes to the shared player when there is one.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ApplicationUtil.Instance.finishActivity(this);
            isHandle = true;
        } else {
            isHandle = MotionBooksApplication.unityPlayer != null?MotionBooksApplication.unityPlayer.injectEvent(event):super.onKeyUp(keyCode, event);
        }

        return isHandle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return MotionBooksApplication.unityPlayer != null?MotionBooksApplication.unityPlayer.injectEvent(event):super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity is consumed here.
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return true;
    }

    /**
     * Only logs focus changes; the same listener is used to request audio focus in playPage and to
     * abandon it in onDestroy.
     */
    private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        private AudioFocusListener() {
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e(EpisodePlayerActivity.TAG, "onAudioFocusChange : " + focusChange);
        }
    }

    /** Keeps the screen's comment count, like button and menu in step with changes made elsewhere. */
    static class EpisodeContentListener implements ArticleTracker.ContentListener {
        private final EpisodePlayerActivity activity;

        EpisodeContentListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Changes to other content are ignored.
            if (!activity.isCurrentEpisode(contentNo)) {
                return;
            }
            if (type == ArticleTracker.TYPE_COMMENT) {
                // A comment adds one to the count and updates its label; the value is not read.
                activity.episodeDetail.setCommentTimes(activity.episodeDetail.getCommentTimes() + 1);
                activity.commentsTextView.setText(String.valueOf(activity.episodeDetail.getCommentTimes()));
            } else if (type == ArticleTracker.TYPE_LIKE && value instanceof Boolean) {
                // A value of true means liked, which hides the floating like button.
                activity.likeImageView.setVisibility((Boolean) value ? View.GONE : View.VISIBLE);
            } else if (type == ArticleTracker.TYPE_REPORT) {
                activity.dismissMoreMenu();
            }
        }
    }

    /** The snack bar's retry of a page that failed to load. */
    static class RetryPageLoadListener implements View.OnClickListener {
        private final PlayerHandler handler;
        private final EpisodePlayerActivity activity;
        private final int pageIndex;

        RetryPageLoadListener(PlayerHandler handler, EpisodePlayerActivity activity, int pageIndex) {
            this.handler = handler;
            this.activity = activity;
            this.pageIndex = pageIndex;
        }

        @Override
        public void onClick(View v) {
            // With no loader, there is nothing to retry.
            if (activity.getPageLoader() != null) {
                handler.sendEmptyMessage(1301);
                activity.getPageLoader().loadPage(pageIndex);
            }
        }
    }

    /** The snack bar's retry of the episode's detail. */
    static class RetryEpisodeDetailListener implements View.OnClickListener {
        private final PlayerHandler handler;
        private final EpisodePlayerActivity activity;

        RetryEpisodeDetailListener(PlayerHandler handler, EpisodePlayerActivity activity) {
            this.handler = handler;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Reloads the target episode, which shows the loading guide again.
            activity.loadEpisode(activity.getTargetEpisodeNo());
        }
    }

    /**
     * Touches on the playing page while its controls are on: a tap pauses or resumes, a swipe
     * left goes to the next break and a swipe right back to the previous one.
     */
    static class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final EpisodePlayerActivity activity;

        PlayerGestureListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector see the rest of the gesture, so taps
            // and flings are reported.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (activity.epControlEnabled) {
                activity.toggleResumePause();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dx = e2.getX() - e1.getX();
            // Only flings more horizontal than vertical count: dx -300 with dy 40 goes to the next
            // break, while dx 50 with dy -200 is ignored.
            if (!activity.epControlEnabled || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                return false;
            }
            if (dx < 0) {
                activity.nextBreak();
            } else {
                activity.previousBreak();
            }
            return true;
        }
    }

    /** The bullet layer lies over the page, so its touches go to the player's gestures. */
    static class BarrageTouchListener implements View.OnTouchListener {
        private final EpisodePlayerActivity activity;

        BarrageTouchListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The layer consumes a touch only when the detector does.
            return activity.gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Closes the screen from the toolbar's back arrow; GuideBackClickListener reuses it for the
     * guide.
     */
    static class NavigationClickListener implements View.OnClickListener {
        private final EpisodePlayerActivity activity;

        NavigationClickListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes through ApplicationUtil; finish itself waits for the player to close while it
            // shows.
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** On the guide shown while the episode loads, a left swipe closes the player. */
    static class GuideGestureListener implements GestureLayout.GestureListener {
        private final EpisodePlayerActivity activity;

        GuideGestureListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSwipeRight() {
        }

        @Override
        public void onSwipeLeft() {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** The guide's back button closes the player, as the toolbar's does. */
    static class GuideBackClickListener extends NavigationClickListener {
        GuideBackClickListener(EpisodePlayerActivity activity) {
            super(activity);
        }
    }

    /** Files the episode's bullets under their page and timing. */
    static class BulletListCallback implements ListCallback<ModelBullet> {
        private final EpisodePlayerActivity activity;

        BulletListCallback(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(List<ModelBullet> result) {
            // Each bullet goes to the tail of its key's list, keeping the order it arrived in; a
            // failed query leaves the map as it was.
            if (result != null) {
                for (ModelBullet bullet : result) {
                    activity.addBullet(bullet, false);
                }
            }
        }

        @Override
        public void fail(ModelApiError result) {
        }
    }

    /** A page's bullet is taken off its list while shown and goes back at the end for a replay. */
    static class PageBulletStatusListener implements BulletView.OnStatusChangeListener {
        private final EpisodePlayerActivity activity;

        PageBulletStatusListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBulletShown(ModelBullet bullet) {
        }

        @Override
        public void onBulletRemoved(ModelBullet bullet) {
            // Goes to the tail, so a bullet already shown lines up behind any not yet shown.
            activity.addBullet(bullet, false);
        }
    }

    /** A bullet just sent joins its page's bullets, first, once it has crossed the screen. */
    static class SingleBulletStatusListener implements BulletView.OnStatusChangeListener {
        private final EpisodePlayerActivity activity;

        SingleBulletStatusListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBulletShown(ModelBullet bullet) {
        }

        @Override
        public void onBulletRemoved(ModelBullet bullet) {
            activity.addBullet(bullet, true);
        }
    }

    /**
     * Opens the bullet input over the tinted overlay; sending posts the bullet. When it closes the
     * overlay goes and the paused page plays on.
     */
    static class BarrageInputRunnable implements Runnable {
        private final EpisodePlayerActivity activity;
        private final ViewGroup contentView;
        private final View overlay;

        BarrageInputRunnable(EpisodePlayerActivity activity, ViewGroup contentView, View overlay) {
            this.activity = activity;
            this.contentView = contentView;
            this.overlay = overlay;
        }

        @Override
        public void run() {
            final BarrageInputDialog dialog = new BarrageInputDialog(activity, R.style.BarrageDialog);
            dialog.setBarrageListener(new BarrageInputDialog.BarrageListener() {
                @Override
                public void onConfirm(String content) {
                    dialog.dismiss();
                    // Blank input is dropped, and the text is trimmed before posting.
                    if (!TextUtils.isEmpty(content.trim())) {
                        activity.postBullet(content.trim());
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Every way of closing the dialog ends here: the overlay goes, and the operate
                    // resume turns the controls back on.
                    contentView.removeView(overlay);
                    activity.resumeByOperate();
                }
            });
            dialog.show();
        }
    }

    /** The bullet sent is shown at once (1287); a failure is 1288, no network 519. */
    static class PostBulletCallback implements ObjectCallback<ModelBullet> {
        private final EpisodePlayerActivity activity;

        PostBulletCallback(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelBullet result) {
            if (result != null) {
                // The posted bullet travels to the handler's thread in obj.
                activity.handler.obtainMessage(1287, result).sendToTarget();
            }
        }

        @Override
        public void fail(ModelApiError result) {
            activity.handler.sendEmptyMessage(1288);
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }

    /** A fun of the page opens as an article. */
    static class FunItemClickListener implements View.OnClickListener {
        private final EpisodePlayerActivity activity;
        private final ModelArticleMini funInfo;

        FunItemClickListener(EpisodePlayerActivity activity, ModelArticleMini funInfo) {
            this.activity = activity;
            this.funInfo = funInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ArticleDetailsActivity.class);
            intent.putExtra("articleNo", funInfo.getArticleNo());
            CommonUtils.Instance.jumpToActivity(activity, intent);
            activity.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        }
    }

    /** A thumbnail plays its page, while the controls are on. */
    static class PageItemClickListener implements PageThumbnailAdapter.OnItemClickListener {
        private final EpisodePlayerActivity activity;

        PageItemClickListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Thumbnail positions are 0-based, so position 2 plays page 3; changingPage keeps that
            // jump from being taken for the episode's end.
            if (activity.epControlEnabled) {
                activity.changingPage = true;
                activity.playPage(position + 1);
            }
        }
    }

    /** Auto-play: the next break, on the main thread, if the controls are still on. */
    static class AutoPlayTask extends TimerTask {
        private final EpisodePlayerActivity activity;

        AutoPlayTask(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's own thread, so the work is posted to the handler's
            // thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a later startAutoPlayTimer can schedule again.
                    activity.autoPlayTimer = null;
                    if (activity.isDestroyed()) {
                        return;
                    }
                    // If the controls went off during the 5 s, for example because a page is
                    // loading, the move is skipped.
                    if (activity.epControlEnabled) {
                        activity.nextBreak();
                    }
                }
            });
        }
    }

    /**
     * Marks the episode as just played and trims the files of episodes played longest ago, so the
     * one about to load keeps its pages.
     */
    static class EpisodeLoadTask implements Runnable {
        private final EpisodePlayerActivity activity;
        private final String articleNo;

        EpisodeLoadTask(EpisodePlayerActivity activity, String articleNo) {
            this.activity = activity;
            this.articleNo = articleNo;
        }

        @Override
        public void run() {
            // Runs on TaskExecutor: the episode is stamped with the current time before old
            // episodes are trimmed.
            CacheHandler.Instance.updateEpisodePlayStatus(activity, articleNo, System.currentTimeMillis());
            CacheHandler.Instance.cleanEpisodeCache(activity);
        }
    }

    /**
     * The detail of the episode still wanted is kept and bound at the page playback waits on
     * (1281); a failure offers a retry (1280).
     */
    static class EpisodeDetailCallback implements ObjectCallback<ModelEpisodeArticleFull> {
        private final EpisodePlayerActivity activity;
        private final String articleNo;

        EpisodeDetailCallback(EpisodePlayerActivity activity, String articleNo) {
            this.activity = activity;
            this.articleNo = articleNo;
        }

        @Override
        public void success(ModelEpisodeArticleFull result) {
            // An answer for an episode that is no longer targeted, after a quick switch, is
            // dropped.
            if (!articleNo.equals(activity.getTargetEpisodeNo())) {
                return;
            }
            // A null detail counts as a failure and offers the retry.
            if (result == null) {
                activity.handler.sendEmptyMessage(1280);
                return;
            }
            activity.episodeDetail = result;
            // Binds at the page that playback waits on; a value of -1 there binds nothing in 1281.
            activity.handler.obtainMessage(1281, activity.episodeWaitingPage, 0).sendToTarget();
        }

        @Override
        public void fail(ModelApiError result) {
            activity.handler.sendEmptyMessage(1280);
        }

        @Override
        public void onNetworkUnavailable() {
            // No network shows the network toast and also the retry snack bar.
            activity.handler.sendEmptyMessage(519);
            activity.handler.sendEmptyMessage(1280);
        }
    }

    /**
     * Starts loading the first pages of a neighbouring episode whose detail is in the cache, so a
     * switch to it starts sooner.
     */
    static class EpisodePrefetchTask implements Runnable {
        private final EpisodePlayerActivity activity;
        private final String episodeNo;
        private final boolean isNext;

        EpisodePrefetchTask(EpisodePlayerActivity activity, String episodeNo, boolean isNext) {
            this.activity = activity;
            this.episodeNo = episodeNo;
            this.isNext = isNext;
        }

        @Override
        public void run() {
            EpisodeCacheData cached = CacheHandler.Instance.getEpisodeDetailCache(activity, episodeNo);
            // An episode without cached detail is not prefetched.
            if (cached != null && cached.getEpisodeDetail() != null) {
                Log.d(TAG, "prefetch " + (isNext ? "next" : "previous") + " episode " + episodeNo);
                // Loading starts from page 1, and progress and failures go to QuietPageListener.
                new EpisodePageLoader(activity, cached.getEpisodeDetail(), 1, new QuietPageListener());
            }
        }
    }

    /** A prefetch reports to nobody. */
    static class QuietPageListener implements EpisodePageLoader.Listener {
        @Override
        public void onPageLoadStart(int pageIndex) {
        }

        @Override
        public void onPageLoadProgress(int pageIndex, int progress) {
        }

        @Override
        public void onPageLoadFailed(int pageIndex, int errorCode) {
        }

        @Override
        public void onPageLoaded(int pageIndex) {
        }
    }

    /** Leaving the screen counts as playing the episode now, so its files stay cached longest. */
    static class ActivityPauseTask implements Runnable {
        private final EpisodePlayerActivity activity;

        ActivityPauseTask(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs off the main thread, posted from onPause.
            CacheHandler.Instance.updateEpisodePlayStatus(activity, activity.getTargetEpisodeNo(), System.currentTimeMillis());
        }
    }

    /**
     * Ends the 1.5 s click block on the auto-play toggle.
     */
    static class AutoPlayControlEnableRunnable implements Runnable {
        private final EpisodePlayerActivity activity;

        AutoPlayControlEnableRunnable(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs 1.5 s after a tap, ending the block set in onClick.
            activity.autoPlayControlView.setClickable(true);
        }
    }

    /**
     * Ends the 1.5 s click block on the bullet toggle.
     */
    static class BarrageControlEnableRunnable implements Runnable {
        private final EpisodePlayerActivity activity;

        BarrageControlEnableRunnable(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.barrageControlView.setClickable(true);
        }
    }

    /** The read record needs no answer. */
    static class PostReadCallback implements ObjectCallback<Boolean> {
        PostReadCallback(EpisodePlayerActivity activity) {
        }

        @Override
        public void success(Boolean result) {
        }

        @Override
        public void fail(ModelApiError result) {
        }

        @Override
        public void onNetworkUnavailable() {
        }
    }

    /** Reports the episode (content type "episode"): done is 1796, refused 1797, no network 519. */
    static class ReportConfirmListener implements DialogInterface.OnClickListener, ObjectCallback<Boolean> {
        private final EpisodePlayerActivity activity;

        ReportConfirmListener(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The confirm button sends the complaint with this same object as its callback.
            InteractionHandler.Instance.postComplain(activity.episodeDetail.getArticleNo(), "episode", true, this);
        }

        @Override
        public void success(Boolean result) {
            activity.handler.sendEmptyMessage(1796);
        }

        @Override
        public void fail(ModelApiError result) {
            activity.handler.sendEmptyMessage(1797);
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }

    /** The player stayed loading for 2 s: its loading picture shows. */
    static class PlayerLoadingTask extends TimerTask {
        private final EpisodePlayerActivity activity;

        PlayerLoadingTask(EpisodePlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the timer's thread; sendEmptyMessage hands the display over to the handler's
            // thread.
            activity.playStateTimer = null;
            activity.handler.sendEmptyMessage(1315);
        }
    }
}
