/*
 * Previews a draft by loading PREVIEW_URL plus "/" plus its draft number into a plain WebView. The
 * same overlay fragment as playback is used, with its actions hidden. Page action URLs are
 * intercepted to fade the mask, show the error state or stop. Load errors schedule a delayed
 * reload through the overlay while webLoaded is set. Full-screen video is shown in videoContainer.
 */
package com.lanmebex.motionbooks.cases.play;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.core.utils.Logger;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseActivity;
import com.lanmebex.motionbooks.cases.play.router.PlayUrlRouter;
import com.lanmebex.motionbooks.config.AppConfig;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, PlayForegroundFragment.PlayListener {

    private WebView webView;
    private FrameLayout videoContainer;
    private ImageButton closeButton;

    private PlayForegroundFragment foregroundFragment;

    private ModelDraft draft;

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Set when loadDraft starts a load and cleared by page action 1; reloadOnError acts only while
     * it is set.
     */
    private boolean webLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // A restored draft wins over the intent; with no draft at all, the activity finishes
        // before any view is looked up.
        if (savedInstanceState != null) {
            draft = (ModelDraft) savedInstanceState.getSerializable("draft");
        } else {
            draft = (ModelDraft) getIntent().getSerializableExtra("draft");
        }

        if (draft == null) {
            ActivityNavigator.finishActivity(this);
            return;
        }

        videoContainer = (FrameLayout) findViewById(R.id.layoutVideo);
        closeButton = (ImageButton) findViewById(R.id.iBtnVideoClose);
        closeButton.setOnClickListener(this);

        // A restored overlay is reused so that recreation does not add a second copy to
        // layoutLoading.
        foregroundFragment = (PlayForegroundFragment) getSupportFragmentManager().findFragmentById(R.id.layoutLoading);
        if (foregroundFragment == null) {
            foregroundFragment = new PlayForegroundFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), foregroundFragment, R.id.layoutLoading);
        }

        foregroundFragment.setPlayListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new PreviewChromeClient());
        webView.setWebViewClient(new PreviewWebViewClient());

        loadDraft();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("draft", draft);
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // Loading stops before destroy; clearCache(false) clears the in-memory cache but keeps
            // disk files.
            webView.stopLoading();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    private class PreviewChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            customView = view;
            // The black background keeps the page from showing around letterboxed video.
            customView.setBackgroundColor(Color.BLACK);
            // Inserted at index 0, beneath any children videoContainer already holds, and then
            // faded in.
            videoContainer.addView(view, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
            videoContainer.startAnimation(animation);
            videoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView; the callback is dropped even when no view was shown.
            if (customView != null) {
                videoContainer.removeView(customView);
                videoContainer.setVisibility(View.GONE);
                customView = null;
            }
            customViewCallback = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    private class PreviewWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading url : " + url);

            // actions sent by the player page
            if (PlayUrlRouter.isPlayAction(url)) {
                // Only actions 1, 2 and 9 are handled; here 2 shows the error state instead of
                // advancing. All action URLs are consumed.
                switch (PlayUrlRouter.getAction(url)) {
                    case 1:
                        webLoaded = false;
                        foregroundFragment.startMaskFade();
                        break;
                    case 2:
                        showErrorState();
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
        public void onLoadResource(WebView view, String url) {
            Logger.debug("onLoadResource url : " + url);
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The superclass is not called; every connection error goes to reloadOnError.
            Logger.debug("onReceivedError errorCode : " + errorCode + ", description : " + description);
            reloadOnError();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // On API 21+ only a main-frame or stylesheet failure triggers a reload; otherwise
            // every HTTP error does.
            if (Build.VERSION.SDK_INT >= 21) {
                String url = request.getUrl().toString();
                Logger.debug("onReceivedHttpError mStatusCode : " + response.getStatusCode() + ", url : " + url + ", isMainFrame : " + request.isForMainFrame());
                if (request.isForMainFrame() || url.endsWith(".css")) {
                    reloadOnError();
                }
            } else {
                Logger.debug("onReceivedHttpError url : " + view.getUrl());
                reloadOnError();
            }
        }
    }

    private void reloadOnError() {
        // Ignored after page action 1; otherwise the overlay runs PreviewRetryCallback after its
        // delay.
        if (!webLoaded) return;

        if (foregroundFragment != null) {
            foregroundFragment.runAfterDelay(new PreviewRetryCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnVideoClose:

                // Does nothing unless a full-screen view is currently shown.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows the draft's episode in the overlay with its actions hidden and state 0, then loads the
     * page. For example, draft number D7 loads PREVIEW_URL + "/D7". webLoaded is set after loadUrl
     * is called.
     */
    final void loadDraft() {
        foregroundFragment.setArticle(draft.getEpisode());
        foregroundFragment.setActionsHidden(true);
        foregroundFragment.setPageState(0);
        String url = AppConfig.PREVIEW_URL + "/" + draft.getDraftNo();

        Logger.debug("url : " + url);
        foregroundFragment.startPlayback();
        webView.loadUrl(url);

        webLoaded = true;
    }

    private void showErrorState() {
        foregroundFragment.setPageState(2);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onFinished() {
        // Reloads the same draft from a cleared cache, which sets webLoaded again.
        webView.clearCache(true);
        loadDraft();
    }
}
