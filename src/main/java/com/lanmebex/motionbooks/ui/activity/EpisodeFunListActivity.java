/*
 * Shows the likes ("fun") list for one episode inside the single-fragment screen from
 * BaseSimpleFragmentActivity. The article number and title come from the launching intent, or from
 * saved state after recreation. The article number is passed to FunListFragment.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.fragment.FunListFragment;

/**
 * 片段相关点赞列表界面
 */
public class EpisodeFunListActivity extends BaseSimpleFragmentActivity {

	/** 片段相关点赞列表用到的文章编号 */
	private String articleNo;

	/** 片段相关点赞列表标题 */
	private String title;

	public static final String TAG = EpisodeFunListActivity.class.getSimpleName();

	/** 重写方法 返回点赞列表Fragment */
	@Override
	protected BaseRecycleFragment createContentFragment() {
		return createFunListFragment();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("articleNo", articleNo);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields are filled before super.onCreate, so they are already set if the base class
		// creates the fragment or reads the title during its own onCreate.
		if (savedInstanceState != null) {//从保存的状态恢复
			articleNo = savedInstanceState.getString("articleNo");
			title = savedInstanceState.getString("title");
		} else { //初次创建
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			articleNo = intent.getStringExtra("articleNo");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitleText() {
		// A missing title shows as empty text rather than null.
		return title == null ?
				"" : title;
	}

	/**
	 * 创建点赞列表样式
	 *
	 * @return 点赞列表Fragment
	 */
	protected FunListFragment createFunListFragment() {
		// The fragment receives the article number as its episode number.
		return new FunListFragment().setEpisodeNo(articleNo);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
	}
}
