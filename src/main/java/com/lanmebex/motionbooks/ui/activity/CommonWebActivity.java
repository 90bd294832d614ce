/*
 * Shows one web page, taken from the "url" intent extra, inside a WebView with JavaScript enabled.
 * The toolbar shows the title the page reports rather than any passed title. The back button steps
 * through the web history before it closes the screen.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;

/**
 * 通用网页浏览界面
 */
public class CommonWebActivity extends BaseToolBarActivity
		implements View.OnClickListener, GestureLayout.GestureListener {

	private GestureLayout gestureLayout;

	private Toolbar toolbar;
	TextView pageTitle;
	private ImageButton moreButton;
	private WebView webView;

	private String url;

	ImageButton closeButton;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();
		// Only "url" is read here; a "title" extra passed by callers is not used.
		url = intent.getStringExtra("url");

		initViews();
	}

	/**
	 * 加载控件
	 */
	private void initViews() {
		gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
		gestureLayout.setGestureListener(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(null);

		pageTitle = (TextView) findViewById(R.id.tvPageTitle);

		backButton = (ImageButton) findViewById(R.id.iBtnBack);
		closeButton = (ImageButton) findViewById(R.id.iBtnClose);
		moreButton = (ImageButton) findViewById(R.id.iBtnMore);
		moreButton.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// Returning true after loading the link in this same WebView keeps navigation inside the
		// screen instead of handing links to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Each page that reports a title replaces the toolbar title.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				pageTitle.setText(title);
			}
		});
	}

	/**
	 * 重写方法
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
	}

	@Override
	public void onSwipeLeft() {
		ApplicationUtil.Instance.finishActivity(this);
	}

	@Override
	public void onSwipeRight() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iBtnBack:
				// Goes back in the page history while there is one, and closes the screen only at
				// the first page.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					ApplicationUtil.Instance.finishActivity(this);
				}
				break;
			case R.id.iBtnClose:
				ApplicationUtil.Instance.finishActivity(this);
				break;
			default:
				break;
		}
	}
}
