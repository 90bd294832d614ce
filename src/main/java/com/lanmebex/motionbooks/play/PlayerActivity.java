/*
 * Shows articles full screen in a WebView inside PlayerView. The article comes from saved state or
 * the intent in one of three forms, tried in order: a key to a shared list in CachedListRegistry
 * with a current position, a single article object, or an article number fetched through
 * EpisodeDetailPresenter. The page reports progress by navigating to event URLs.
 * PlayerWebViewClient intercepts these to finish loading, show the end screen with the next
 * episode, pause or resume host playback, or show error states. Fullscreen video from the page is
 * shown in layoutVideo through the chrome client's custom-view callbacks. Read statistics are
 * submitted when an article starts and once more when its end is reached.
 */
package com.lanmebex.motionbooks.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.common.analytics.RequestHelper;
import com.lanmebex.motionbooks.episode.EpisodeContract;
import com.lanmebex.motionbooks.episode.EpisodeDetailPresenter;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.state.CachedArticleList;
import com.lanmebex.motionbooks.play.command.EventUrls;
import com.lanmebex.motionbooks.play.widget.PlayForegroundView;
import com.lanmebex.motionbooks.play.widget.PlayerView;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页面，使用WebView加载文章。
 * <p>
 * 支持的参数（intent参数或restore参数）
 * 1、staggeredKey：缓存的列表的key
 * 2、article：当前正在播放的文章实体对象（可选）
 * 3、articleNo：当前正在播放的文章编号，用于加载文章对象（可选）
 */
public class PlayerActivity extends BaseActivity implements EpisodeContract.EpisodeView, PlayForegroundView.LoadListener, PlayerView.PlayCallback {

    /**
     * These three fields are set by PlayerActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate; they stay null before that.
     */
    @BindView(R.id.playerView)
    PlayerView playerView;          //视频播放内容
    @BindView(R.id.iBtnVideoClose)
    ImageButton iBtnVideoClose;     //关闭视频按钮
    @BindView(R.id.layoutVideo)
    FrameLayout layoutVideo;        //视频内容

    /**
     * Created lazily by getViewProxy as a dynamic proxy around an EventInvocationHandler built on
     * this activity; the presenter is given this proxy, not the activity.
     */
    private EpisodeContract.EpisodeView viewProxy;        //需要的回调proxy
    /**
     * Created only in loadArticle's articleNo branch or passed in through setPresenter, so it is
     * null when the article came from a list or object; onDestroy checks for that.
     */
    private EpisodeContract.Presenter presenter;     //需要的回调presenter

    private ModelArticleListItem article;   //需要加载的文章
    private String articleNo;               //需要加载的文章编码
    private String staggeredKey;            //缓存列表的key，可用来restore恢复数据
    /**
     * Items plus current position that playNextArticle advances; each successful loadArticle
     * branch sets it, either from the registry or as a one-item list.
     */
    private CachedArticleList articleList;  //缓存的列表数据
    /**
     * True from playArticle until the page sends CODE_LOADED; retry, removed and invalid screens
     * are shown only while it is true, so such events after a finished load are ignored.
     */
    private boolean articleLoaded;          //文章是否正在加载
    /**
     * Cleared by playArticle and set when playNextArticle reports the finished read, so repeated
     * scroll-end events report an article once.
     */
    private boolean statsReported;          //播放统计数据是否已上报
    /**
     * Set only by onPlayExit, which makes finish use a fade-out transition.
     */
    private boolean exitWithAnimation;      //是否以动画方式退出该界面

    /**
     * The page's fullscreen view and its callback, held from onShowCustomView until
     * hideCustomView.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same three keys that onCreate reads back; the cached list itself is not saved,
        // only its key, so restoring it needs the registry to still hold the entry.
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }
        if (article != null) {
            outState.putSerializable("article", article);
        }
        if (articleNo != null) {
            outState.putString("articleNo", articleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.error("PlayerActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Registered before the network check, so the early-return path is still matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        //无网络连接直接返回上级
        if (NetworkStateReceiver.getNetworkState() == 0) {
            ToastHelper.getInstance().showNoNetwork();
            // The activity finishes before ButterKnife.bind, so playerView is still null and
            // onDestroy skips its WebView teardown.
            AppUtil.finishActivity(this);
            return;
        }

        //恢复数据
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a recreated activity keeps the
            // article it was showing.
            staggeredKey = savedInstanceState.getString("staggeredKey");
            articleNo = savedInstanceState.getString("articleNo");
            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {
            staggeredKey = getIntent().getStringExtra("staggeredKey");
            articleNo = getIntent().getStringExtra("articleNo");
            article = (ModelArticleListItem) getIntent().getSerializableExtra("article");
        }
        ButterKnife.bind(this);

        //init listener
        playerView.setCallback(this);
        playerView.getWebView().setWebChromeClient(new PlayerChromeClient());
        playerView.getWebView().setWebViewClient(new PlayerWebViewClient());
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            playerView.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        playerView.getForegroundView().setLoadListener(this);
        loadArticle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // All inputs are cleared first so that nothing left from the previous launch takes
        // precedence in loadArticle; then the new extras are read and loading starts again.
        if (intent != null) {
            setIntent(intent);
            articleList = null;
            staggeredKey = null;
            article = null;
            articleNo = null;

            staggeredKey = intent.getStringExtra("staggeredKey");
            articleNo = getIntent().getStringExtra("articleNo");
            article = (ModelArticleListItem) intent.getSerializableExtra("article");
            loadArticle();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.error("PlayerActivity onWindowFocusChanged : " + hasFocus);
        // Warns each time focus returns while on mobile data, not only once.
        if (hasFocus && NetworkStateReceiver.isMobileConnected()) {
            ToastHelper.getInstance().showToast(R.string.play_mobile_network_warning);
        }
    }

    @Override
    protected void onStart() {
        Logger.error("PlayerActivity onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        Logger.error("PlayerActivity onPause");
        // The player is paused before the superclass call and resumed after it, and both sides
        // record the same page name for analytics.
        playerView.onPause();
        super.onPause();
        Analytics.onPageEnd("mobooreading");
    }

    @Override
    public void onResume() {
        Logger.error("PlayerActivity onResume");
        super.onResume();
        playerView.onResume();
        Analytics.onPageStart("mobooreading");
    }

    @Override
    protected void onDestroy() {
        // The player is detached from its parent before its WebView is destroyed.
        if (playerView != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            playerView.getWebView().destroy();
        }
        if (presenter != null) {
            presenter.onStop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The transition override must follow super.finish; only exits through onPlayExit fade
        // out.
        super.finish();
        if (exitWithAnimation) {
            this.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comments panel if PlayerView reports one was open, and only
        // otherwise leaves the activity.
        if (playerView == null || !playerView.closeCommentsIfOpen()) {
            super.onBackPressed();
        }
    }

    /**
     * Asks the WebView to leave fullscreen; the chrome client's onHideCustomView then removes the
     * view.
     */
    @OnClick(R.id.iBtnVideoClose)
    void onCloseVideoView() {
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * Any PairIntEvent on the bus triggers the mobile-data check; the event's values are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        if (event != null && NetworkStateReceiver.isMobileConnected()) {
            ToastHelper.getInstance().showToast(R.string.play_mobile_network_warning);
        }
    }

    //-----------------------------------------------------------------------
    // Private Methods -- 私有方法
    //-----------------------------------------------------------------------

    private void loadArticle() {

        // The assignment inside the condition stores the registry entry even if its items prove
        // empty; in that case a later branch replaces it or it waits for onArticleLoaded.
        if (!TextUtils.isEmpty(staggeredKey) && (articleList = CachedListRegistry.getEntry(staggeredKey)) != null && !ListUtils.isEmpty(articleList.getItems())) {
            List<ModelArticleListItem> articleList = this.articleList.getItems();
            int position = this.articleList.getPosition();
            // A position past the end wraps to the first item: position 5 in a 3-item list plays
            // item 0, and the corrected position is written back to the shared entry.
            if (position >= articleList.size()) {
                position = 0;
            }
            this.articleList.setPosition(position);
            playArticle(articleList.get(position));
        } else if (article != null) {
            // A lone article is wrapped as a one-item list at position 0, so playNextArticle works
            // on the same structure in every case.
            ArrayList<ModelArticleListItem> articles = new ArrayList<>();
            articles.add(article);
            articleList = new CachedArticleList();
            articleList.setItems(articles);
            articleList.setPosition(0);
            playArticle(article);
        } else if (!TextUtils.isEmpty(articleNo)) {
            // Shows a loading state and creates the presenter only once; the result arrives in
            // onArticleLoaded, showLoadError or showNetworkError.
            playerView.getForegroundView().setPageState(PlayForegroundView.STATE_LOADING);
            if (presenter == null) {
                presenter = new EpisodeDetailPresenter(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideArticleListItemLoad(getApplicationContext()), getViewProxy());
                presenter.onStart();
            }
            presenter.loadArticle(articleNo);
        } else {
            AppUtil.finishActivity(this);
        }
    }

    /**
     * A null item is ignored, which is the case when the end screen has no next article.
     */
    private void playArticle(ModelArticleListItem articleItem) {
        if (articleItem != null) {
            playerView.setArticle(articleItem);
            // Input stays disabled until onLoadFinished enables it again.
            playerView.setEnabled(false);
            // The page address is the prefix, a slash and the article number, so article 123 loads
            // prefix/123.
            String articleUrl = Constants.mobooReadUrlPrefix + "/" + articleItem.getArticleNo();
            Logger.debug("url : " + articleUrl);
            playerView.getForegroundView().startLoading();
            playerView.getWebView().loadUrl(articleUrl);
            // Marks a fresh load so error events are acted on, clears the report flag for this
            // article, and submits the start of the read with false.
            articleLoaded = true;
            statsReported = false;
            RequestHelper.submitArticleRead(getApplicationContext(), articleItem.getArticleNo(), false);
        }
    }

    private void playNextArticle() {
        // Does nothing while the end screen is already open, so repeated scroll-end events do not
        // rebuild it.
        if (playerView.isEndOpened()) {
            return;
        }
        List<ModelArticleListItem> articleList = this.articleList.getItems();
        int nextIndex = this.articleList.getPosition() + 1;
        ModelArticleListItem articleItem = null;
        // 查找下一个有效的文章，找不到时nextIndex停在列表末尾
        for (; nextIndex < articleList.size(); nextIndex++) {
            ModelArticleListItem article = articleList.get(nextIndex);
            // Only items whose function type maps to an episode and whose status is valid qualify;
            // all others are skipped.
            int feedKind = FeedKind.toKindId(article.getFunctionType().getCode());
            if (feedKind == FeedKind.EPISODE && DraftStatus.fromStatus(article.getValidStatus()) == DraftStatus.VALID) {
                articleItem = article;
                break;
            }
        }
        // When no eligible article follows, next equals the list size and nextArticle is null. Example:
        // a 3-item list at position 2 gives next 3. Clicking then stores 3, playArticle ignores
        // the null item, and a later loadArticle wraps the position to 0.
        final int next = nextIndex;
        final ModelArticleListItem nextArticle = articleItem;
        // The end screen receives the next article, possibly null, and a listener that stores the
        // index and then plays that article.
        playerView.showPlayEnd(nextArticle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.articleList.setPosition(next);
                playArticle(nextArticle);
            }
        });
        if (!statsReported) {
            // Reports the article currently in the player as fully read.
            RequestHelper.submitArticleRead(getApplicationContext(), playerView.getArticle().getArticleNo(), true);
            statsReported = true;
        }
    }

    private void reloadArticle() {
        PlayForegroundView loadView = playerView.getForegroundView();
        // Shared by every WebView error path: the retry screen appears only while articleLoaded is
        // true.
        if (articleLoaded && loadView != null) {
            loadView.showRetryError(new PlayForegroundView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // The cache is cleared before the same article is played again, so the retry
                    // fetches the page anew.
                    playerView.getWebView().clearCache(true);
                    playArticle(playerView.getArticle());
                }
            });
        }
    }

    /**
     * Hides and detaches the fullscreen view if one is held; the callback is dropped either way.
     */
    private void hideCustomView() {
        if (customView != null) {
            layoutVideo.setVisibility(View.GONE);
            layoutVideo.removeView(customView);
            customView = null;
        }
        customViewCallback = null;
    }

    //-----------------------------------------------------------------------
    // PlayerView Callback -- PlayerView的回调
    //-----------------------------------------------------------------------

    @Override
    public void onPlayExit() {
        // Set before finishing so the finish override sees it.
        exitWithAnimation = true;
        AppUtil.finishActivity(this);
    }

    @Override
    public void onMoreClicked() {
        playerView.getForegroundView().showMoreMenu();
    }

    //-----------------------------------------------------------------------
    // LoadListener Callback -- LoadListener的回调
    //-----------------------------------------------------------------------

    @Override
    public void onLoadFinished() {
        playerView.setEnabled(true);
    }

    @Override
    public void onLoadStarted() {
        playerView.onSwipeRight();
    }

    @Override
    public void onReloadRequested() {
        // Same cache clear and replay as the retry in reloadArticle.
        playerView.getWebView().clearCache(true);
        playArticle(playerView.getArticle());
    }

    //-----------------------------------------------------------------------
    // View Callback -- View的回调
    //-----------------------------------------------------------------------

    @Override
    public void onArticleLoaded(ModelArticleListItem article) {
        // Result from the presenter: the article is stored so onSaveInstanceState keeps it, then
        // wrapped as a one-item list at position 0, like loadArticle's single-article branch.
        this.article = article;
        ArrayList<ModelArticleListItem> articles = new ArrayList<>();
        articles.add(this.article);
        articleList = new CachedArticleList();
        articleList.setItems(articles);
        articleList.setPosition(0);
        playArticle(this.article);
    }

    @Override
    public void showLoadError() {
        if (playerView.getForegroundView() != null) {
            // Retry asks the presenter again for the same articleNo instead of reloading the
            // WebView.
            playerView.getForegroundView().showRetryError(new PlayForegroundView.OnRetryListener() {
                @Override
                public void onRetry() {
                    presenter.loadArticle(articleNo);
                }
            });
        }
    }

    @Override
    public void setPresenter(EpisodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        // Reports attached until the activity has been destroyed.
        return !isDestroyed();
    }

    @Override
    public void showNetworkError() {

        // Same retry as showLoadError.
        if (playerView.getForegroundView() != null) {
            playerView.getForegroundView().showRetryError(new PlayForegroundView.OnRetryListener() {
                @Override
                public void onRetry() {
                    presenter.loadArticle(articleNo);
                }
            });
        }
    }

    public EpisodeContract.EpisodeView getViewProxy() {
        // Built once and reused, using the application context's class loader and only the
        // EpisodeView interface.
        if (viewProxy == null) {
            viewProxy = (EpisodeContract.EpisodeView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[] {EpisodeContract.EpisodeView.class}, new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    //-----------------------------------------------------------------------
    // Customized Inner Class -- 自定义内部类
    //-----------------------------------------------------------------------

    private class PlayerChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * The view is added at index 0, behind any other children of layoutVideo, and fades in as
         * the container becomes visible.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            customView = view;
            layoutVideo.addView(customView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutVideo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            layoutVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    @SuppressWarnings("deprecation")
    private class PlayerWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.error("onPageStarted url : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.error("onPageFinished url : " + url);
        }

        /**
         * Returning true consumes event URLs so the WebView never navigates to them; any other URL
         * loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //事件协议的url在本地处理并拦截，其余url不拦截。
            Logger.error("shouldOverrideUrlLoading url : " + url);
            if (EventUrls.isEventUrl(url)) {
                switch (EventUrls.getCode(url)) {
                    // The page finished loading; clearing articleLoaded makes later error, removed
                    // and invalid events no-ops until the next playArticle.
                    case EventUrls.CODE_LOADED:
                        articleLoaded = false;
                        playerView.getForegroundView().finishLoading();
                        break;
                    // Reaching the end of the article opens the end screen with the next eligible
                    // episode.
                    case EventUrls.CODE_SCROLL_END:
                        playNextArticle();
                        break;
                    case EventUrls.CODE_SCROLL_LEFT:
                        playerView.onHostStop();
                        break;
                    case EventUrls.CODE_SCROLL_RIGHT:
                        playerView.onHostStart();
                        break;
                    case EventUrls.CODE_LOAD_ERROR:
                        reloadArticle();
                        break;
                    case EventUrls.CODE_LOAD_REMOVED:
                        if (articleLoaded) {
                            playerView.getForegroundView().showEpisodeRemoved();
                        }
                        break;
                    case EventUrls.CODE_LOAD_INVALID:
                        if (articleLoaded) {
                            playerView.getForegroundView().showEpisodeInvalid();
                        }
                        break;
                    case EventUrls.CODE_LOAD_INITED:
                        playerView.getForegroundView().markLoadCompleted();
                        break;
                    default:
                        break;
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("onReceivedError errorCode : " + errorCode + ", description : " + description + ", failingUrl : " + failingUrl);
            reloadArticle();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // On Lollipop and later only failures of the main frame or a stylesheet lead to a
            // retry, and other resources are just logged; on earlier versions every HTTP error
            // does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                Logger.error("onReceivedHttpError mStatusCode : " + errorResponse.getStatusCode() + ", url : " + url + ", isMainFrame : " + request.isForMainFrame());
                if (request.isForMainFrame() || url.endsWith(".css")) {
                    reloadArticle();
                }
            } else {
                Logger.error("onReceivedHttpError url : " + view.getUrl());
                reloadArticle();
            }
        }
    }

}
