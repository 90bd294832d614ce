/*
 * Base for ListView screens with pull-to-refresh. onCreateView builds the list, the adapter and an
 * empty warning view once per instance, then fills the adapter from saved state or from the list
 * kept in onPause. Lists that require login register for login-state changes and show a sign-in
 * prompt when there is no account session; in the other cases, an empty cachedItems starts a pull
 * refresh. Page counters, the first visible position and the adapter's list go into saved state
 * under the same keys that onCreateView reads back.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.InteractionListener;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.ui.activity.SignOnActivity;
import com.lanmebex.motionbooks.ui.adapter.BaseListAdapter;
import com.lanmebex.ui.refresh.PullToRefreshBases;
import com.lanmebex.ui.refresh.PullToRefreshListView;
import com.lanmebex.motionbooks.util.CommonUtils;

import java.util.ArrayList;

public abstract class BaseListFragment<ListAdapter extends BaseListAdapter, T> extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, InteractionListener.LoginStateListener, PullToRefreshBases.OnRefreshListener<ListView> {

    /**-----模板函数:需要在具体子类中实现--------**/

    /**
     * 定义界面配置适配器类型(ListAdapter)
     */
    protected abstract ListAdapter createAdapter();

    /**
     * Empty hook for subclasses. It is synchronized on the fragment, so overrides that keep the
     * modifier are serialized with the other synchronized members.
     */
    protected synchronized void onDataLoaded(ArrayList<T> cachedData){}
    
    protected void onDataRestored(ArrayList<T> cachedData){}
    
    /**
     * 返回当前fragment是否需要登录,默认不需要登录
     */
    protected boolean requiresLogin() {
        return false;
    }

    /**-----向子类提供的接口参数--------**/
    /**
     * 整体布局
     */
    protected RelativeLayout rootLayout;
    /**
     * 可下拉刷新列表
     */
    protected PullToRefreshListView listView;
    /**
     * 原有列表
     */
    protected ListView innerListView;
    /**
     * 界面配置适配器
     */
    protected ListAdapter adapter;
    /**
     * 空数据及登录提示页面
     */
    protected View emptyView;
    /**
     * 缓存数据
     */
    protected ArrayList<T> cachedItems;
    /**
     * 当前第一个可视item
     */
    protected int firstVisiblePosition;
    
    /**
     * Hands the load to TaskExecutor as a ListLoadTask for this fragment; being final, its
     * dispatch cannot be changed by subclasses.
     */
    final void loadDataAsync() {
        TaskExecutor.execute(new ListLoadTask(this));
    }
    
	/**-----pull to refresh及数据加载--------**/
    /**
     * 列表最大数据页
     */
    protected int totalPage = 0;
	/**
	 * 当前数据页码
	 */
    protected int curPage = 1;
	
	boolean initialized = false;

	/**
	 * 页面消息处理器
	 */
	protected Handler uiHandler = new BaseListHandler(this);
	
	/**
	 * One instance serves every sign-in prompt this fragment shows, set as the empty view's click
	 * listener.
	 */
	BaseListFragment<ListAdapter, T>.ListSignInClickListener signInClickListener = new ListSignInClickListener();
	TextView emptyText;
	
	class ListSignInClickListener implements View.OnClickListener {
		private ListSignInClickListener() {
		}

		@Override
		public void onClick(View target) {
			// The transition override follows the jump so that it applies to this screen change:
			// the new screen slides in from the left while the old one fades out.
			CommonUtils.Instance.jumpToActivity(getActivity(), SignOnActivity.class);
			getActivity().overridePendingTransition(R.anim.slide_left_in, android.R.anim.fade_out);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootLayout outlives view destruction, so a later call reuses the same view tree.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_common_list, container, false);
        }
        
    	// Wiring runs only while listView or emptyView is missing, so the adapter is created and
    	// the empty view is added to rootLayout once, not on each call.
    	if (this.listView == null || this.emptyView == null) {
    	    this.listView = (PullToRefreshListView) this.rootLayout.findViewById(R.id.listview);

    		// Pull-up loading is off; more pages come from scrolling to the end instead.
    		this.listView.setPullLoadEnabled(false);
    		this.listView.setScrollLoadEnabled(true);
    		this.listView.setOnRefreshListener(this);
    		
    		this.innerListView = this.listView.getRefreshableView();
    		this.innerListView.setDivider(this.getResources().getDrawable(R.drawable.list_item_divider));
    		this.innerListView.setDividerHeight(1);
    		this.innerListView.setSelector(R.drawable.list_item_selector);
    		this.innerListView.setFooterDividersEnabled(false);
    		this.innerListView.setHeaderDividersEnabled(false);
    		
            this.innerListView.setFastScrollEnabled(false);
    		this.innerListView.setSmoothScrollbarEnabled(true);
    		this.innerListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            this.adapter = this.createAdapter();
    		this.innerListView.setAdapter(this.adapter);
    		this.innerListView.setOnItemClickListener(this);
    		this.innerListView.setOnItemLongClickListener(this);
        
    		// Inflated without a parent, then added to rootLayout with centred RelativeLayout
    		// params.
    		this.emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_warn, null);
    		this.emptyText = (TextView) emptyView.findViewById(R.id.tvWarn);
    		
    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    		this.rootLayout.addView(emptyView, layoutParams);
        }
        // Each call starts with the list shown and the empty view hidden; the login check below
        // may swap both.
        emptyView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        
        // Saved state takes priority over cachedItems. These keys must match the ones in
        // onSaveInstanceState exactly, spelling included.
        if (savedInstanceState != null) {
            this.totalPage = savedInstanceState.getInt("totleDataPage");
            this.curPage = savedInstanceState.getInt("curDataPage");
            this.firstVisiblePosition = savedInstanceState.getInt("firstVisiablePosition");
        
            ArrayList<T> dataList = (ArrayList<T>) savedInstanceState.getSerializable("dataList");
            this.adapter.setDataList(dataList);
            this.innerListView.setSelection(firstVisiblePosition);
        } else if (cachedItems != null && cachedItems.size() > 0) {
            this.adapter.setDataList(cachedItems);
        	this.innerListView.setSelection(firstVisiblePosition);
        }
        
        // Registration follows requiresLogin on every call, so a subclass whose answer changes is
        // added to or removed from the listener set.
        if (requiresLogin()) {
            InteractionListener.register(this);

        	// Without a session the list is hidden, the empty view becomes a sign-in button, and
        	// no refresh starts.
        	if (MotionBooksApplication.getAccountSession() == null){
        	    emptyText.setText(R.string.btn_login_tip);
        		this.emptyView.setOnClickListener(signInClickListener);
        		this.emptyView.setVisibility(View.VISIBLE);
        		this.listView.setVisibility(View.INVISIBLE);
        	} else {
        	    // Only cachedItems is checked here, so a list just restored from saved state still
        	    // refreshes while cachedItems is empty.
        	    if (cachedItems == null || cachedItems.size() == 0) {
        	        this.listView.doPullRefreshing(true, 100L);
        	    }
        	}
        } else {
            InteractionListener.unregister(this);

        	if (cachedItems == null || cachedItems.size() == 0) {
        	    this.listView.doPullRefreshing(true, 100L);
            }
        }

        return rootLayout;
    }
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	outState.putInt("totleDataPage", totalPage);
    	outState.putInt("curDataPage", curPage);
    	outState.putInt("firstVisiablePosition", this.innerListView.getFirstVisiblePosition());
    	// The cast needs getDataList to return an ArrayList, and the items must be Serializable
    	// for the bundle to be written.
    	outState.putSerializable("dataList", (ArrayList<T>)this.adapter.getDataList());
		super.onSaveInstanceState(outState);
	}
    
	@Override
	public void onPause() {
		super.onPause();

		// 记录界面数据
		cachedItems = adapter.getDataList();
		// Read back, together with cachedItems, by onCreateView when the view is rebuilt without
		// saved state.
		firstVisiblePosition = innerListView.getFirstVisiblePosition();
	}
	
}
