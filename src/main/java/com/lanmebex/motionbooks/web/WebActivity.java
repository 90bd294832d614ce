/*
 * Activity that shows one web page in a BridgeWebView under a title bar with back, close and more
 * buttons. onCreate takes the url from saved state or the intent, closes at once if it is empty,
 * and otherwise builds the views, passes the url and login token to UrlRouter.open, loads the url
 * and attaches the JavaScript bridge handler. Link navigation goes through
 * shouldOverrideUrlLoading into handleUrl, which can open the player, another web screen or a home
 * screen instead. Share data pushed through the ShareCallback methods is held in MenuStore, which
 * is cleared at each page start and feeds the more menu; onDestroy tears down the view, bridge and
 * router state.
 */
package com.lanmebex.motionbooks.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.util.MenuDialogHelper;
import com.lanmebex.motionbooks.common.util.UrlRouter;
import com.lanmebex.motionbooks.common.util.UserSession;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.main.util.ArticleNavigator;
import com.lanmebex.motionbooks.play.PlayerActivity;
import com.lanmebex.motionbooks.share.ShareActivity;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.motionbooks.web.JsBridge.JsWebViewClient;
import com.lanmebex.motionbooks.web.JsBridge.model.ShareMenuBtnRequest;
import com.lanmebex.motionbooks.web.JsBridge.provide.DefaultJsBridgeHandler;
import com.lanmebex.motionbooks.web.JsBridge.provide.JsBridgeCallback;
import com.lanmebex.utils.ActivityUtils;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WebActivity extends BaseActivity implements View.OnClickListener, ShareCallback {
    /**
     * Appended to the WebView's default user agent followed by the app version name.
     */
    public static final String USER_AGENT_SUFFIX = " MobooBrowser/";
    /**
     * Parameter name under which the login token is handed to UrlRouter.open.
     */
    public static final String TOKEN_KEY = "matoken";

    private TextView closeButton;
    private TextView titleView;
    private ImageButton moreButton;
    private ImageButton backButton;
    private LinearLayout rootLayout;
    private BridgeWebView webView;

    /**
     * Only ever set from saved state or the intent, so it stays the first requested address while
     * the user navigates inside the page.
     */
    private String url;
    private String pageTitle;

    private JsBridgeCallback jsBridgeHandler;
    /**
     * Created in the field initializer so it already exists when the menu or a share callback
     * first uses it.
     */
    private MenuStore menuStore = new MenuStore();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Because url is never updated on navigation, a recreated activity reloads the original
        // address, not the page the user was on.
        if (url != null) {
            outState.putSerializable("url", url);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        // If saved state lacks the key, getString gives null and the empty check below closes the
        // activity.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            url = getIntent().getStringExtra("url");
        }

        // isEmpty covers both null and "", so a missing extra ends here without any views being
        // built.
        if (TextUtils.isEmpty(url)) {
            ActivityUtils.close(this);
        } else {
            // Order matters: initViews creates webView, which loadUrl and initJsBridge both need.
            initViews();

            loadUrlWithToken();

            webView.loadUrl(url);

            initJsBridge();
        }
    }

    private void initJsBridge() {
        jsBridgeHandler = new DefaultJsBridgeHandler(this);
        // Called after loadUrl; the handler holds this activity and is detached again in
        // onDestroy.
        jsBridgeHandler.attach(webView);
    }

    private void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.rootView);
        closeButton = (TextView) this.findViewById(R.id.tvClose);
        titleView = (TextView) this.findViewById(R.id.tvPageTitle);
        moreButton = (ImageButton) this.findViewById(R.id.iBtnMore);
        backButton = (ImageButton) this.findViewById(R.id.iBtnBack);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Stays hidden until onPageFinished finds back history.
        closeButton.setVisibility(View.GONE);

        // Built in code from the application context and added to rootLayout; onDestroy removes
        // its children and destroys it.
        webView = new BridgeWebView(this.getApplicationContext());
        webView.setBackgroundColor(this.getResources().getColor(R.color.color_1));

        // Weight 1 gives the web view the space left over by rootLayout's other children.
        rootLayout.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUserAgentString(settings.getUserAgentString() + userAgentSuffix());

        // Our client is wrapped by JsWebViewClient, which receives both the web view and this
        // client.
        webView.setWebViewClient(new JsWebViewClient(webView, createWebViewClient()));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                pageTitle = title;
                // A null title is shown as an empty string instead.
                titleView.setText(title == null ? "" : title);
            }
        });
    }

    private String userAgentSuffix() {
        return USER_AGENT_SUFFIX + ActivityUtils.getVersionName();
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // && binds before ||: any non-http(s) url such as "tel:..." returns true and is
                // neither loaded nor passed to handleUrl; for http or https the result is
                // handleUrl's, so a routed url is opened natively and an unrouted one loads
                // normally.
                return !URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url) || handleUrl(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Dropping the share request on every page start means the more menu only offers
                // share once the new page sets it again.
                clearShareRequest();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The close button is visible only while the web view has history to go back
                // through.
                boolean canGoBack = view.canGoBack();
                if (canGoBack) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Returns false when parsing gives no route, when its type is "o" or when the type is anything
     * other than "c", "u" or "m"; those three open a home screen, a web screen or the player and
     * return true.
     */
    private boolean handleUrl(@NonNull String url) {
        boolean handled = false;

        UrlRouter.Route route = UrlRouter.parse(url);
        if (route != null) {
            if (!"o".equals(route.getType())) {
                String type = route.getType();
                String value = route.getValue();
                if ("c".equals(type)) {
                    openHome(value);
                    handled = true;
                } else if ("u".equals(type)) {
                    openWebUrl(value);
                    handled = true;
                } else if ("m".equals(type)) {
                    openArticle(value);
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate closed early, so the bridge detach and UrlRouter.clear are
        // skipped as well.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            // Cleared so onKeyUp's null check does not touch a destroyed view.
            webView = null;

            if (jsBridgeHandler != null) {
                jsBridgeHandler.detach();
            }

            UrlRouter.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridgeHandler != null) {
            // The result code is reduced to a boolean that is true only for RESULT_OK.
            jsBridgeHandler.onActivityResult(requestCode, resultCode == Activity.RESULT_OK, data);
        }
    }

    public void loadUrlWithToken() {
        // Nothing happens when logged out; when logged in without a token object the parameter is
        // put with a null value.
        if (UserSession.getInstance().isLoggedIn()) {
            HashMap<String, String> params = new HashMap<String, String>();
            ModelAuthToken token = UserSession.getInstance().getUser().getToken();
            params.put(TOKEN_KEY, token != null ? token.getToken() : null);

            UrlRouter.open(this, url, params);
        }
    }

    private void openArticle(String articleNo) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // Suppresses the transition animation when the player starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("articleNo", articleNo);
        startActivity(intent);
    }

    private void openWebUrl(String url) {
        ArticleNavigator.open(this, url);
    }

    private void openHome(String ownerNo) {
        ArticleNavigator.openHome((Activity) this, ownerNo);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        // The back key is always consumed: it steps back in page history, or closes the activity
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                ActivityUtils.close(this);
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iBtnBack) {
            // Same back-or-close rule as the hardware back key.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ActivityUtils.close(this);
            }
        } else if (id == R.id.iBtnMore) {
            final String[] keys = menuStore.getMenuKeys();
            // One label per key, so a menu index lines up with keys.
            String[] labels = createMenuLabels(keys.length);

            MenuDialogHelper.show(this, getSupportFragmentManager(), keys, labels, new MenuDialogFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    // Indexes past the key array are ignored.
                    if (which < keys.length) {
                        String key = keys[which];
                        if (MenuStore.REFRESH.equals(key)) {
                            // Reload is skipped while offline, leaving the page as it is.
                            if (!NetworkStateReceiver.isOffline()) {
                                webView.reload();
                            }
                        } else if (MenuStore.SHARE.equals(key)) {
                            // SHARE is only stored by setShareRequest with a ShareMenuBtnRequest,
                            // so the cast holds; null means no request is set.
                            Object obj = menuStore.getItem(MenuStore.SHARE);
                            if (obj != null) {
                                share((ShareMenuBtnRequest) obj);
                            }
                        }
                    }
                }
            });
        } else if (id == R.id.tvClose) {
            ActivityUtils.close(this);
        }
    }

    @NonNull
    private String[] createMenuLabels(int count) {
        // Every item gets the same label: the first entry of R.array.web_more_color.
        String label = this.getResources().getStringArray(R.array.web_more_color)[0];
        String[] labels = new String[count];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label;
        }
        return labels;
    }

    /**
     * Copies the request into a SharePackage: desc becomes the content and descForWeiBo the Sina
     * content.
     */
    private void share(ShareMenuBtnRequest request) {
        SharePackage sp = new SharePackage();
        sp.setTitle(request.getTitle());
        sp.setContent(request.getDesc());
        sp.setImageUrl(request.getImageUrl());
        sp.setContent4Sina(request.getDescForWeiBo());
        sp.setLink(request.getUrl());

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("sharePackage", sp);
        startActivity(intent);
    }

    @Override
    public void setShareRequest(ShareMenuBtnRequest request) {
        // A repeat call replaces the stored request but keeps SHARE at its original position in
        // the map.
        menuStore.putItem(MenuStore.SHARE, request);
    }

    @Override
    public void clearShareRequest() {
        menuStore.removeItem(MenuStore.SHARE);
    }

    private static class MenuStore {
        public static final String REFRESH = "刷新";
        public static final String SHARE = "分享";

        /**
         * Insertion order is kept, and getMenuKeys relies on it.
         */
        private LinkedHashMap<String, Object> items = new LinkedHashMap<>();

        public MenuStore() {
            // REFRESH is seeded with a null value so it is always a menu key; only SHARE is ever
            // removed.
            items.put(REFRESH, null);
        }

        public void putItem(String key, Object item) {
            items.put(key, item);
        }

        public void removeItem(String key) {
            items.remove(key);
        }

        public Object getItem(String key) {
            return items.get(key);
        }

        /**
         * Keys come out in reverse insertion order: with a share request set the menu is [SHARE,
         * REFRESH], otherwise just [REFRESH].
         */
        public String[] getMenuKeys() {
            ArrayList<String> keys = new ArrayList<>(items.keySet());
            Collections.reverse(keys);
            return keys.toArray(new String[items.size()]);
        }
    }
}
