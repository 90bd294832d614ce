/*
 * Shows the comment lists of one article in tabs, with BaseTabListActivity supplying the tab
 * screen and this class supplying the adapter and title. The article number, starting page index
 * and title come from the launching intent the first time, and from saved state after recreation.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.CommentPagerAdapter;
import com.lanmebex.motionbooks.ui.adapter.ListFragmentPagerAdapter;

/**
 * 评论双列表界面
 */
public class CommentListActivity extends BaseTabListActivity {

	private String articleNo;
	private int episodePageIndex;
	private String title;
	public static final String TAG = CommentListActivity.class.getSimpleName();

	/**
	 * 重写方法
	 *
	 * @return 调用创建双列表适配器
	 */
	@Override
	protected ListFragmentPagerAdapter createAdapter() {
		return createCommentPagerAdapter();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("articleNo", articleNo);
		outState.putInt("episodePageIndex", episodePageIndex);
		outState.putString("title", title);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The fields are filled before super.onCreate, so they are already set if the base class
		// builds the adapter or asks for the title during its own onCreate.
		if (savedInstanceState != null) {//从保存的状态恢复
			articleNo = savedInstanceState.getString("articleNo");
			episodePageIndex = savedInstanceState.getInt("episodePageIndex", 0);
			title = savedInstanceState.getString("title");
		} else { //初次创建
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			articleNo = intent.getStringExtra("articleNo");
			// When the intent does not pass a page index, it defaults to 0.
			episodePageIndex = intent.getIntExtra("episodePageIndex", 0);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取标题
	 *
	 * @return 标题
	 */
	@Override
	protected String getPageTitle() {
		// A missing or empty title falls back to the default comment title string.
		return TextUtils.isEmpty(title) ?
				getResources().getString(R.string.tv_comment_with_bullet_title) : title;
	}

	/**
	 * 创建双列表适配器
	 *
	 * @return 评论列表适配器
	 */
	protected CommentPagerAdapter createCommentPagerAdapter() {
		// The adapter receives the article number and starting page index restored in onCreate.
		return new CommentPagerAdapter(getSupportFragmentManager(),
				this, articleNo, episodePageIndex);
	}

	/**
	 * 重写方法
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
	}
}
