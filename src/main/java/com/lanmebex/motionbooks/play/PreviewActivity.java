package com.lanmebex.motionbooks.play;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.play.command.EventUrls;
import com.lanmebex.motionbooks.play.widget.PlayForegroundView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity implements View.OnClickListener,PlayForegroundView.LoadListener {

    private FrameLayout videoContainer;
    private ImageButton closeButton;
    private PlayForegroundView foregroundView;

    /**
     * html视频控件
     */
    private WebView webView;

    /**
     * 动画
     */
    private TranslateAnimation slideAnimation;

    /**
     * 全屏视频视图
     */
    private View customView;

    /**
     * Callback handed over in onShowCustomView; non-null only while a fullscreen view is shown,
     * and used by the close button to leave it.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Draft being previewed, kept across recreation under the "draft" key so that onCreate can
     * restore it.
     */
    private ModelDraft draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        if (savedInstanceState != null) {
            draft = (ModelDraft) savedInstanceState.getSerializable("draft");
        } else {
            draft = (ModelDraft) getIntent().getSerializableExtra("draft");
        }

        // Finishing here, before any view is bound, leaves webView null, which is why onDestroy
        // checks it.
        if (draft == null) {
            AppUtil.finishActivity(this);
            return;
        }

        videoContainer = (FrameLayout) findViewById(R.id.layoutVideo);
        closeButton = (ImageButton) findViewById(R.id.iBtnVideoClose);
        closeButton.setOnClickListener(this);

        foregroundView = (PlayForegroundView) findViewById(R.id.viewForeground);
        foregroundView.setLoadListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new VideoChromeClient());
        webView.setWebViewClient(new PreviewWebClient());

        loadDraft();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back, so a recreated activity previews the same draft.
        outState.putSerializable("draft", draft);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // false clears only the in-memory cache; onReloadRequested passes true to also drop
            // disk files.
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iBtnVideoClose:
                if (customViewCallback != null) {
                    // Asks the WebView to leave fullscreen; the container teardown happens when it
                    // calls onHideCustomView.
                    customViewCallback.onCustomViewHidden();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示重试页面
     */
    private void showRetryView() {
        // The retry view is offered only while a load is in progress; once the page reports
        // CODE_LOADED, later resource errors are ignored.
        if (!draftLoaded) {
            return;
        }

        if (foregroundView != null) {
            foregroundView.showRetryError(new PlayForegroundView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // Retrying reruns the whole load, which sets draftLoaded back to true.
                    loadDraft();
                }
            });
        }
    }

    /**
     * 预览稿件webview是否正在加载
     */
    private boolean draftLoaded;

    /**
     * 加载稿件
     */
    private void loadDraft() {
        // With no episode, a blank item is used so the foreground still gets an article to show.
        ModelArticleListItem item = draft.getEpisode();
        if (item == null) {
            item = new ModelArticleListItem();
        }
        final ModelGenericImage image = draft.getCover();
        // A draft cover replaces the item's covers with a one-element list.
        if (image != null) {
            final List<ModelGenericImage> covers = new ArrayList<>();
            covers.add(image);
            item.setCovers(covers);
        }

        foregroundView.setPreview(true);
        foregroundView.setArticle(item);

        foregroundView.setPageState(PlayForegroundView.STATE_LOADING);
        // For example a draft number 42 yields the prefix followed by "/42".
        String url = Constants.draftPreviewUrlPrefix + "/" + draft.getDraftNo();

        Logger.error("url : " + url);

        foregroundView.startLoading();
        webView.loadUrl(url);

        draftLoaded = true;
    }

    private void showEndPage() {
        foregroundView.setPageState(PlayForegroundView.STATE_HIDDEN);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadStarted() {
        // A non-null slideAnimation means a slide is still running, so repeated load-start notices
        // don't restart it.
        if (isDestroyed() || slideAnimation != null) {
            return;
        }

        // Starts one WebView height below its place and moves to 0, so the page slides up over 500
        // ms.
        slideAnimation = new TranslateAnimation(0.0f, 0.0f, webView.getHeight(), 0.0f);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setDuration(500);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the field lets the next onLoadStarted animate again.
                slideAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        webView.startAnimation(slideAnimation);
    }

    @Override
    public void onReloadRequested() {
        // true also removes disk cache files, so the reload fetches the draft afresh.
        webView.clearCache(true);
        loadDraft();
    }

    private class PreviewWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("onReceivedError errorCode : " + errorCode + ", description : " + description);
            showRetryView();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                Logger.error("onReceivedHttpError mStatusCode : " + errorResponse.getStatusCode() + ", url : " + url + ", isMainFrame : " + request.isForMainFrame());
                // 如果主html或者主req css样式无法加载，显示重试界面
                if (request.isForMainFrame() || url.endsWith(".css")) {
                    // Failures of subresources other than stylesheets are only logged.
                    showRetryView();
                }
            } else {
                Logger.error("onReceivedHttpError url : " + view.getUrl());
                // Without a request object to inspect, any HTTP error offers retry.
                showRetryView();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.error("onLoadResource url : " + url);
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error("shouldOverrideUrlLoading url : " + url);

            if (EventUrls.isEventUrl(url)) {
                int eventCode = EventUrls.getCode(url);
                switch(eventCode) {
                    case EventUrls.CODE_LOAD_INITED:
                        foregroundView.markLoadCompleted();
                        break;
                    case EventUrls.CODE_LOADED:
                        // Clearing the flag marks loading as done, so showRetryView stops acting
                        // after this.
                        draftLoaded = false;
                        foregroundView.finishLoading();
                        break;
                    case EventUrls.CODE_SCROLL_END: // 结束页
                        showEndPage();
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    private class VideoChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Keeping both references lets the close button and onHideCustomView undo this.
            customViewCallback = callback;
            customView = view;
            customView.setBackgroundColor(Color.BLACK);
            // Index 0 puts the video beneath the container's other children, so those draw on top
            // of it.
            videoContainer.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            videoContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            videoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                videoContainer.removeView(customView);
                videoContainer.setVisibility(View.GONE);
                customView = null;
            }

            // Cleared even when no custom view was held, so a stale callback is never called
            // again.
            customViewCallback = null;
        }
    }
}
