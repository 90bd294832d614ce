/*
 * Plays articles in a WebView player page. The content comes from one of three sources, in
 * priority order: a playlist cached under staggeredKey, a single article passed in, or an article
 * fetched by number through a presenter. The page talks back by navigating to action URLs.
 * shouldOverrideUrlLoading intercepts these and uses them to drive the foreground overlay fragment
 * and to move to the next article. The webLoaded flag sits between the load and the page's first
 * action: while it is set, load errors schedule a delayed retry through the overlay. Full-screen
 * video from the page is hosted in layoutVideo.
 */
package com.lanmebex.motionbooks.cases.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.CollectionUtils;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.core.utils.Logger;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.cases.episode.EpisodeContract;
import com.lanmebex.motionbooks.cases.episode.EpisodePresenterImpl;
import com.lanmebex.motionbooks.cases.play.router.PlayUrlRouter;
import com.lanmebex.motionbooks.cases.play.widget.PlayerView;
import com.lanmebex.motionbooks.config.AppConfig;
import com.lanmebex.motionbooks.model.ArticlePlaylist;
import com.lanmebex.motionbooks.model.FunctionTypeCodes;
import com.lanmebex.motionbooks.model.ValidStatusCodes;
import com.lanmebex.motionbooks.receiver.NetworkStateReceiver;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.ArticleProgressStore;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseActivity implements EpisodeContract.EpisodeView, PlayForegroundFragment.PlayListener, PlayerView.PlayerCallback {

    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.iBtnVideoClose)
    ImageButton iBtnVideoClose;
    @BindView(R.id.layoutVideo)
    FrameLayout layoutVideo;

    /**
     * Overlay fragment in layoutForeground; it receives page state, loading and playback calls and
     * reports back to this activity as its PlayListener.
     */
    private PlayForegroundFragment foregroundFragment;
    /**
     * Full-screen view and callback handed over by onShowCustomView; hideCustomView clears both,
     * and the close button uses the callback.
     */
    private View videoView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Created only when content must be fetched by articleNo, so it can stay null for the
     * activity's whole life.
     */
    EpisodeContract.EpisodePresenter presenter;
    private EpisodeContract.EpisodeView proxy;

    /**
     * Key into EpisodeCache; when it is set and its playlist is non-empty, it takes priority over
     * article and articleNo.
     */
    private String staggeredKey;
    /**
     * Current list and position; loadContent or showArticle sets it before an article loads, and
     * playNext scans forward from its position.
     */
    ArticlePlaylist articlePlaylist;
    private ModelArticleListItem article;
    String articleNo;

    /**
     * Set by loadArticle and cleared by page action 1. While it is set, errors schedule a retry
     * and actions 7 and 8 toggle the loading indicator.
     */
    private boolean webLoaded;
    /**
     * Ensures playNext writes the finished flag once per loaded article; loadArticle resets it.
     */
    private boolean articleMarked;
    private boolean exitRequested;

    /**
     * Built once and cached. Calls made on it go through ViewInvocationHandler instead of reaching
     * this activity directly.
     */
    public EpisodeContract.EpisodeView getEpisodeViewProxy() {
        if (proxy == null) {
            proxy = (EpisodeContract.EpisodeView) Proxy.newProxyInstance(
                    ActivityNavigator.appContext.getClassLoader(),
                    new Class<?>[]{EpisodeContract.EpisodeView.class},
                    new ViewInvocationHandler(this));
        }

        return proxy;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null values are stored; on restore, getString and getSerializable return null
        // for any key that was skipped.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        int networkType = NetworkStateReceiver.updateState();
        // no network
        if (networkType == 0) {
            ToastUtils.getInstance().showNetworkError();
            ActivityNavigator.finishActivity(this);
            return;
        }

        // Saved state wins over the launch intent, so a recreated activity reloads what it was
        // showing.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
            articleNo = savedInstanceState.getString("articleNo");
            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {
            staggeredKey = getIntent().getStringExtra("staggeredKey");
            articleNo = getIntent().getStringExtra("articleNo");
            article = (ModelArticleListItem) getIntent().getSerializableExtra("article");
        }

        // Must follow setContentView and precede any use of playerView or layoutVideo.
        ButterKnife.bind(this);

        // After recreation the fragment manager has already restored the overlay, so it is looked
        // up first to avoid adding a second copy.
        foregroundFragment = (PlayForegroundFragment) getSupportFragmentManager().findFragmentById(R.id.layoutForeground);
        if (foregroundFragment == null) {
            foregroundFragment = new PlayForegroundFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), foregroundFragment, R.id.layoutForeground);
        }

        foregroundFragment.setPlayListener(this);

        playerView.setCallback(this);

        // Both clients are set before loadContent, so the first page load already has its action
        // URLs and errors handled.
        playerView.getWebView().setWebChromeClient(new PlayerChromeClient());
        playerView.getWebView().setWebViewClient(new PlayerWebViewClient());

        loadContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // All sources are cleared first. Otherwise a stale staggeredKey would still win over a new
        // article in loadContent.
        if (intent != null) {
            setIntent(intent);
            articlePlaylist = null;
            staggeredKey = null;
            article = null;
            articleNo = null;
        } else {
            return;
        }

        staggeredKey = intent.getStringExtra("staggeredKey");
        // getIntent() now returns the intent set just above, so this reads the new extras.
        articleNo = getIntent().getStringExtra("articleNo");
        article = (ModelArticleListItem) intent.getSerializableExtra("article");

        loadContent();
    }

    @Override
    public void onPause() {
        playerView.onActivityPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before its WebView is destroyed; the presenter
        // exists only if loadContent had to fetch by number.
        if (playerView != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            playerView.getWebView().destroy();
        }

        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Only exits requested through onCloseRequested get the fade-out transition; other exits
        // keep the default.
        super.finish();
        if (exitRequested) {
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comments panel; the activity handles back normally only when
        // there was nothing to close.
        if ((playerView == null || !playerView.closeCommentsIfOpen())) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iBtnVideoClose)
    void onCloseVideoView() {
        // Does nothing unless a full-screen view is currently shown.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }

    private class PlayerChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            videoView = view;
            // Inserted at index 0, beneath any children layoutVideo already holds, and then faded
            // in.
            layoutVideo.addView(view, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
            layoutVideo.startAnimation(animation);
            layoutVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    private class PlayerWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug("onPageStarted url : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("onPageFinished url : " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading url : " + url);
            // actions sent by the player page
            if (PlayUrlRouter.isPlayAction(url)) {
                switch (PlayUrlRouter.getAction(url)) {
                    case 1:
                        // With webLoaded cleared, later errors no longer schedule a retry and
                        // actions 7 and 8 are ignored until the next loadArticle.
                        webLoaded = false;
                        foregroundFragment.startMaskFade();
                        break;
                    case 2:
                        playNext();
                        break;
                    case 3:
                        playerView.onActivityDestroy();
                        break;
                    case 4:
                        playerView.onActivityCreate();
                        break;
                    case 6:
                        dismissLoading();
                        break;
                    case 7:
                        // Loading indicator changes apply only while webLoaded is still set.
                        if (webLoaded) {
                            foregroundFragment.showLoading();
                        }
                        break;
                    case 8:
                        if (webLoaded) {
                            foregroundFragment.hideLoading();
                        }
                        break;
                    case 9:
                        foregroundFragment.requestStop();
                        break;
                    default:
                        break;
                }
                return true;
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug("onReceivedError errorCode : " + errorCode + ", description : " + description + ", failingUrl : " + failingUrl);
            // Connection failures go to dismissLoading, which schedules a retry only while
            // webLoaded is set.
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // On API 21+ only a main-frame or stylesheet failure counts; a failed image, for
            // example, is just logged. Otherwise every HTTP error goes to dismissLoading.
            if (Build.VERSION.SDK_INT >= 21) {
                String url = request.getUrl().toString();
                Logger.debug("onReceivedHttpError mStatusCode : " + response.getStatusCode() + ", url : " + url + ", isMainFrame : " + request.isForMainFrame());
                if (request.isForMainFrame() || url.endsWith(".css")) {
                    dismissLoading();
                }
            } else {
                Logger.debug("onReceivedHttpError url : " + view.getUrl());
                dismissLoading();
            }
        }
    }

    /**
     * Tries the cached playlist, then the single article, then a fetch by articleNo; with none
     * available the activity finishes.
     */
    private void loadContent() {

        if (!TextUtils.isEmpty(staggeredKey)) {
            articlePlaylist = EpisodeCache.getPlaylist(staggeredKey);

            if (articlePlaylist != null && !CollectionUtils.isEmpty(articlePlaylist.getArticles())) {
                List<ModelArticleListItem> articles = articlePlaylist.getArticles();
                int position = articlePlaylist.getPosition();
                // Out-of-range positions restart at the first item. For example, position 5 in a
                // 3-item list plays item 0 and writes 0 back to the playlist.
                if (position >= articles.size()) {
                    position = 0;
                }
                articlePlaylist.setPosition(position);
                loadArticle(articles.get(position));
                return;
            }
        }

        if (article != null) {
            // A single article becomes a one-item playlist at position 0, so playNext finds
            // nothing after it.
            List<ModelArticleListItem> articles = new ArrayList<>();
            articles.add(article);
            articlePlaylist = new ArticlePlaylist();
            articlePlaylist.setArticles(articles);
            articlePlaylist.setPosition(0);
            loadArticle(article);
            return;
        }

        if (!TextUtils.isEmpty(articleNo)) {
            // The presenter is created and started on the first fetch, then reused for later
            // intents that carry an articleNo.
            foregroundFragment.setPageState(0);
            if (presenter == null) {
                presenter = new EpisodePresenterImpl(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideArticleRepository(getApplicationContext()), getEpisodeViewProxy());
                presenter.start();
            }
            presenter.loadArticle(articleNo);
            return;
        }

        ActivityNavigator.finishActivity(this);
    }

    /**
     * Resets player and overlay for the article and loads PLAY_URL plus "/" plus its number; for
     * example, number A12 loads PLAY_URL + "/A12". The player view is disabled here, and onRetry
     * is where this activity enables it again. The finished flag for the article is cleared and
     * webLoaded is set. Does nothing for null.
     */
    final void loadArticle(ModelArticleListItem article) {
        if (article != null) {
            playerView.setArticle(article);
            playerView.setEnabled(false);

            foregroundFragment.setArticle(article);
            foregroundFragment.setPageState(0);
            foregroundFragment.startPlayback();

            String url = AppConfig.PLAY_URL + "/" + article.getArticleNo();

            Logger.info("url : " + url);
            playerView.getWebView().loadUrl(url);

            webLoaded = true;
            articleMarked = false;
            ArticleProgressStore.setFinished(getApplicationContext(), article.getArticleNo(), false);
        }
    }

    /**
     * Runs on page action 2 and is ignored while the end screen is already shown.
     */
    private void playNext() {
        if (playerView.isEndShown()) {
            return;
        }

        List<ModelArticleListItem> articles = articlePlaylist.getArticles();

        ModelArticleListItem next = null;
        int position = articlePlaylist.getPosition() + 1;

        // next playable, valid article after the current one
        for (; position < articles.size(); position++) {
            ModelArticleListItem article = articles.get(position);
            if (FunctionTypeCodes.fromCode(article.getFunctionType().getCode()) == 2
                    && ValidStatusCodes.fromCode(article.getValidStatus()) == 2) {
                next = article;
                break;
            }
        }

        playerView.showNextEpisode(next, new PlayNextCallback(this, position, next));

        foregroundFragment.setPageState(2);

        // The article shown by the overlay is marked finished only once, even if action 2 repeats.
        if (!articleMarked) {
            ArticleProgressStore.setFinished(getApplicationContext(), foregroundFragment.getArticle().getArticleNo(), true);
            articleMarked = true;
        }
    }

    private void dismissLoading() {
        // Nothing happens once page action 1 has cleared webLoaded; otherwise the overlay runs
        // ForegroundRetryCallback after its delay.
        if (!webLoaded) return;

        if (foregroundFragment != null) {
            foregroundFragment.runAfterDelay(new ForegroundRetryCallback(this));
        }
    }

    private void hideCustomView() {
        // The container is hidden only when a view was added; the callback is dropped either way.
        if (videoView != null) {
            layoutVideo.setVisibility(View.GONE);
            layoutVideo.removeView(videoView);
            videoView = null;
        }
        customViewCallback = null;
    }

    @Override
    public void onRetry() {
        // The only place in this activity that re-enables the player view after loadArticle
        // disabled it.
        playerView.setEnabled(true);
    }

    @Override
    public void onMoreClicked() {
        foregroundFragment.showMoreMenu();
    }

    @Override
    public void onCloseRequested() {
        exitRequested = true;
        ActivityNavigator.finishActivity(this);
    }

    @Override
    public void onFinished() {
        // Reloads the current article from a cleared cache; loadArticle resets webLoaded and
        // articleMarked again.
        playerView.getWebView().clearCache(true);
        loadArticle(playerView.getArticle());
    }

    @Override
    public void onEndHidden() {
        foregroundFragment.setPageState(1);
    }

    @Override
    public void showArticle(ModelArticleListItem article) {
        // The fetched article is stored and wrapped in a one-item playlist, the same as the
        // single-article path in loadContent.
        this.article = article;

        List<ModelArticleListItem> articles = new ArrayList<>();
        articles.add(this.article);
        articlePlaylist = new ArticlePlaylist();
        articlePlaylist.setArticles(articles);
        articlePlaylist.setPosition(0);

        loadArticle(this.article);
    }

    @Override
    public void onLoadFailed() {
        if (foregroundFragment != null) {
            foregroundFragment.runAfterDelay(new ReloadCallback(this));
        }
    }

    @Override
    public void setPresenter(EpisodeContract.EpisodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Counts as active until destruction, including while paused or stopped.
        return !isDestroyed();
    }

    @Override
    public void onLoadError() {
        if (foregroundFragment != null) {
            foregroundFragment.runAfterDelay(new LoadErrorCallback(this));
        }
    }
}
