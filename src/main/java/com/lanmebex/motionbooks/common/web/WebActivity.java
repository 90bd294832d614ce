/*
 * Shows one web page, given by a "url" extra, inside a WebView built in code under a title bar
 * with back, close and a "more" menu. onCreate takes the URL from the saved state when the
 * activity is recreated and from the launching Intent otherwise, and finishes at once when the URL
 * is empty. Only a non-empty URL reaches initViews, which creates the WebView, wires its clients
 * and loads the page. The clients feed the title bar: each received title fills titleView, and
 * after each finished load the close button shows only while there is history. The back key and
 * the back button follow one rule: step back in history, else finish.
 */
package com.lanmebex.motionbooks.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.utils.AppUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout webContainer;

    private TextView closeButton;
    private TextView titleView;
    private ImageButton moreButton;
    private ImageButton backButton;

    private WebView webView;

    private String url;
    private String pageTitle;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only a known URL is saved; onCreate reads it back under the same "url" key, so the two
        // keys must match.
        if (url != null) {
            outState.putSerializable("url", url);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
        }

        // A null or empty URL ends the activity before initViews runs, so the view fields and
        // webView stay null; onDestroy and onKeyUp check webView for null for this case.
        if (TextUtils.isEmpty(url)) {
            AppUtil.finishActivity(this);
        } else {
            initViews();
        }
    }

    private void initViews() {

        webContainer = (LinearLayout) findViewById(R.id.rootView);
        closeButton = (TextView) findViewById(R.id.tvClose);
        titleView = (TextView) findViewById(R.id.tvPageTitle);
        moreButton = (ImageButton) findViewById(R.id.iBtnMore);
        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Starts hidden; onPageFinished shows it once the WebView has history.
        closeButton.setVisibility(View.GONE);


        // 动态创建web并设置配置参数
        webView = new WebView(getApplicationContext());
        webView.setBackgroundColor(getResources().getColor(R.color.color_1));
        // The WebView, created from the application context, is added with weight 1 so it fills
        // the rest of rootView.
        webContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        //Settings
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript and DOM storage are turned on for script-driven pages, and wide viewport with
        // overview mode scales each page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);


        // 监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only http(s) pages load in the WebView; other schemes are swallowed.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the URL itself, while true reports the
                    // URL as handled without loading anything.
                    return false;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs after every load, so the close button appears once the user has left the
                // first page and hides again on returning to it.
                if (view.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                pageTitle = title;
                // A null title is shown as an empty string, while pageTitle keeps the raw value.
                titleView.setText(title == null ? "" : title);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so later key events
            // see no WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                AppUtil.finishActivity(this);
            }

            // Returning true consumes the back key in both branches, so the superclass never
            // handles it.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.iBtnBack) {
            // Same rule as the hardware back key in onKeyUp.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                AppUtil.finishActivity(this);
            }
        } else if (id == R.id.iBtnMore) {
            DialogUtils.showMenuDialogByResId(this, getSupportFragmentManager(), R.array.web_more, R.array.web_more_color, new MenuDialogFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {

                    switch (position) {
                        // Only the first menu entry has an action: it reloads the page unless
                        // NetworkStateReceiver reports the device offline, and every other
                        // position does nothing.
                        case 0:
                            if (!NetworkStateReceiver.isOffline()) {
                                webView.reload();
                            }
                            break;
                    }
                }
            });
        } else if (id == R.id.tvClose) {
            AppUtil.finishActivity(this);
        }
    }
}
