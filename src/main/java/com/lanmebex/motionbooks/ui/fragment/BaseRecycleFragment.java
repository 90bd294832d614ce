/*
 * Base for RecyclerView list screens. onCreateView builds the refresh view, the adapter and the
 * empty button once; subclasses fetch pages in loadPage, and each PageLoadTask posts the outcome
 * as a message to RecycleHandler, so loaded pages reach the adapter on the handler's thread. After
 * each list change, SaveCacheTask copies the list and stamps the time and page on TaskExecutor. On
 * the first show while visible (onStart or setUserVisibleHint), the fragment uses data from
 * setData, or reads the cache through LoadDataTask and may then refresh. Later shows refresh once
 * the stamp is over thirty minutes old, and lists that require login follow the session through
 * InteractionListener.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.cache.CommonListCacheData;
import com.lanmebex.motionbooks.service.InteractionListener;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.ui.activity.SignOnActivity;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.ui.refresh.PullToRefreshBases;
import com.lanmebex.ui.refresh.PullToRefreshRecycleView;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

import java.util.ArrayList;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

public abstract class BaseRecycleFragment<ListAdapter extends BaseRecycleAdapter, T, PullToRefreshView extends PullToRefreshRecycleView> extends Fragment
    implements InteractionListener.LoginStateListener, PullToRefreshBases.OnRefreshListener<RecyclerView> {

    /**-----模板函数:需要在具体子类中实现--------**/

    /**
     * 定义界面配置适配器类型(ListAdapter)
     */
    protected abstract ListAdapter createAdapter();

    /**
     * Subclasses start a request for pageNo and report through callback. PageLoadTask only posts
     * messages, so the callback may be called from any thread.
     */
    protected abstract void loadPage(int pageNo, DataLoadCallback callback);
    
    /**
     * Called on the handler's thread with the whole adapter list after a loaded page or a cached
     * list is shown; it is synchronized on the fragment, as saveCachedList is.
     */
    protected synchronized void onDataLoaded(ArrayList<T> cachedData){}
    
    /**
     * 从保存的状态恢复列表数据后调用
     */
    protected void onDataRestored(){}
    
    /**
     * 返回当前fragment是否需要登录,默认不需要登录 (the signed-in user's own lists need it)
     */
    protected boolean requiresLogin() {
        // False by default, because isSelfList is false and isSelfProfile follows it unless
        // overridden.
        return isSelfList() || isSelfProfile();
    }

    /**
     * Whether the list is the signed-in user's own; such a list needs a session.
     */
    protected boolean isSelfList() {
        return false;
    }

    /**
     * Defaults to isSelfList, so overriding isSelfList alone changes both checks.
     */
    protected boolean isSelfProfile() {
        return isSelfList();
    }

    /**-----向子类提供的接口参数--------**/
    /**
     * 整体布局
     */
    protected ViewGroup rootView;
    /**
     * 可下拉刷新列表
     */
    protected PullToRefreshView refreshView;
    /**
     * 原有列表
     */
    protected RecyclerView recyclerView;
    /**
     * 布局管理器
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 数据适配器
     */
    protected ListAdapter adapter;
    /**
     * 空数据和登录提示按钮
     */
    protected Button emptyButton;
    /**
     * 当前第一个可视item
     */
    protected int firstVisiblePosition;
    
    /**
     * Total pages from the last page load, setData or saved state; compared with curPage to switch
     * off loading more.
     */
    protected int totalPage;
    /**
     * Stamp of the last save by SaveCacheTask, also kept in saved state; getCacheTime reads its
     * time for the staleness check.
     */
    protected CommonListCacheData<T> cacheData;
    /**
     * Data from setData, held until the first show puts it in the adapter instead of reading the
     * cache.
     */
    private ArrayList<T> pendingData;
    
    /**
     * Works before the view exists; then only pendingData and the counters change, and the cache
     * save does nothing because SaveCacheTask finds no adapter list. Because curPage is reset to
     * 1, five items with totalPage 1 send 517, while totalPage 3 sends nothing and loading more
     * stays on. A null list is ignored.
     */
    public void setData(ArrayList<T> data, int totalPage) {
        if(data != null ) {
            pendingData = data;
            curPage = 1;
            this.totalPage = totalPage;
            if(adapter != null) {
                adapter.setDataList(data);
            }
            saveCacheAsync();
            
            if(data.size() == 0) {
                uiHandler.sendEmptyMessage(514);
            } else if (curPage == totalPage) {
                uiHandler.sendEmptyMessage(517);
            }
        }
    }
    

    /**
     * Needs the view built, since adapter and emptyButton are used directly; the empty tip is
     * hidden because the list now has at least one item.
     */
    protected void insertItem(int pos, T item) {
        if (item != null) {
            adapter.addItem(pos, item);
            emptyButton.setVisibility(View.INVISIBLE);
            saveCacheAsync();
        }
    }

    /**
     * SaveCacheTask copies the list when it is constructed, so the emptied list is what gets
     * cached.
     */
    public void clearAndSaveCache() {
        adapter.clearData();
        saveCacheAsync();
    }
    
    public void enablePullRefresh(boolean enablePullRefresh) {
        // Does nothing before the view exists or when the state already matches.
        if(refreshView != null && refreshView.isPullRefreshEnabled() != enablePullRefresh) {
            refreshView.setPullRefreshEnabled(enablePullRefresh);
        }
    }

    /**
     * Read when message 520 has shown the cached list, to decide whether to refresh right away;
     * also kept in saved state.
     */
    public void setRefreshOnStart(boolean refreshOnStart) {
        this.refreshOnStart = refreshOnStart;
    }
    
    /**
     * full is true for pull-down refresh and false for loading more. RecycleHandler replaces the
     * list when full is set or the page is 1 or lower, and appends otherwise.
     */
    protected void requestPage(int pageNo, boolean full){
        loadPage(pageNo, new PageLoadTask(this, pageNo, full));
    }
    
    private void loadCachedData(){
        TaskExecutor.execute(new LoadDataTask(this));
    }
    
    protected void saveCacheAsync() {
        TaskExecutor.execute(new SaveCacheTask(this));
    }
    
    public int getFirstCompletelyVisiblePosition() {
        // Always 0 here; a subclass needing the real position must override it.
        return 0;
    }

    /** Position of the first item in view (a list's or grid's), else the last one kept. */
    public int getCurrentPosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisiblePosition;
    }
	
	/**-----pull to refresh及数据加载--------**/
	/**
	 * 当前数据页码
	 */
    protected int curPage = 1;

	@Override
    public void onLoginStateChanged() {
	    // Handled through the handler, which ignores it while the adapter or the refresh view is
	    // missing.
	    uiHandler.sendEmptyMessage(1808);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
		requestPage(1, true);
    }
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBases<RecyclerView> refreshView) {
		// The next page is curPage plus one, so after page 2 it asks for 3. curPage only advances
		// when message 512 arrives, so after a failed load the same page is asked for again.
		requestPage(curPage + 1, false);
	}

	/**
	 * If the cache was stamped at T and the fragment is shown again at T plus 31 minutes, the gap
	 * is 1,860,000 ms, above 1,800,000, so message 521 starts a refresh.
	 */
	int cacheValidMillis = 30 * 60 * 1000; //30分钟有效
    protected long getCacheTime() {
        // 0 when nothing has been saved yet; the staleness checks read that as no cache and skip.
        return cacheData != null ? cacheData.getTime() : 0L;
    }
    
    protected int getCachedPage() {
        return cacheData != null ? cacheData.getDataPage() : 1;
    }

	protected List<T> getCachedList() {
	    return null;
	}

	/**
	 * Read off the UI thread when the fragment is first shown; null when nothing is cached.
	 */
	protected List<T> loadCachedList() {
	    // Both sources return null by default, so without an override message 520 carries null and
	    // only refreshOnStart decides what happens.
	    return isCacheEnabled() ? getCachedData() : getCachedList();
	}

	/**
	 * Called off the UI thread with a copy of the list after each change.
	 */
	protected synchronized void saveCachedList(ArrayList<T> dataList) {
	    // With caching off the copy is dropped; SaveCacheTask has already set cacheData either
	    // way.
	    if (isCacheEnabled()) {
	        saveCachedData(dataList);
	    }
	}

	/**
	 * True turns on getCachedData and saveCachedData for the list.
	 */
	protected boolean isCacheEnabled() {
	    return false;
	}

	protected List<T> getCachedData() {
	    return null;
	}

	protected synchronized void saveCachedData(ArrayList<T> dataList) {
	}
	
	boolean loaded = false;

	/**
	 * Makes the first-show work in onStart and setUserVisibleHint happen once per instance. It is
	 * kept in saved state, so a restored fragment that was already shown does not read the cache
	 * again.
	 */
	private boolean firstCreate = true;
	boolean refreshOnStart = true;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // adapter is null before onCreateView, so a visibility change that early is left to
	    // onStart.
	    if(adapter != null && isVisibleToUser) {
	        if(firstCreate) {
	            firstCreate = false;
	            // Data from setData wins over the cache, and in that case no refresh is started
	            // here.
	            if(pendingData != null && pendingData.size() > 0) {
	                adapter.setDataList(pendingData);
	                if (curPage == totalPage) {
	                    uiHandler.sendEmptyMessage(517);
	                }
	            } else {
	                loadCachedData();
	            }
	        } else if(getCacheTime() > 0 && System.currentTimeMillis() - getCacheTime() > cacheValidMillis) {
                uiHandler.sendEmptyMessage(521);
            } else if(adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                uiHandler.sendEmptyMessage(514);
            }
	    }
	}
	
	BaseRecycleFragment<ListAdapter, T, PullToRefreshView>.RecycleSignInClickListener signInClickListener = new RecycleSignInClickListener();
    
    private class RecycleSignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View target) {
            CommonUtils.Instance.jumpToActivity(getActivity(), SignOnActivity.class);
            getActivity().overridePendingTransition(R.anim.slide_left_in, android.R.anim.fade_out);
        }
    }
    
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // rootView, refreshView and emptyButton outlive the view, so a rebuilt view reuses them
        // and keeps the adapter and its data.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_common_recycle, container, false);
        }
        
        if (refreshView == null || emptyButton == null) {
            refreshView = (PullToRefreshView) rootView.findViewById(R.id.refreshView);
            // Pull-up loading is off; the next page is requested by scrolling to the end instead.
            refreshView.setPullLoadEnabled(false);
            refreshView.setScrollLoadEnabled(true);
            
            this.recyclerView = refreshView.getRefreshableView();
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

            this.adapter = this.createAdapter();
            // The observer is registered before the adapter is attached, so each later change
            // decides whether the empty tip shows.
            this.adapter.registerAdapterDataObserver(new RecycleDataObserver(this));
            // The refresh view's footer loading layout is handed to the adapter as its footer.
            this.adapter.setFooterView(refreshView.getFooterLoadingLayout());
            this.recyclerView.setAdapter(this.adapter);
            this.layoutManager = this.recyclerView.getLayoutManager();
            
    		// Built in code with a transparent background and the default text size and colour,
    		// then added to rootView with createEmptyLayoutParams.
    		this.emptyButton = new Button(this.getActivity());
    		this.emptyButton.setBackgroundResource(R.color.transparent);
    		this.emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_default_dimen));
    		this.emptyButton.setTextColor(getResources().getColor(R.color.font_default));
    		this.emptyButton.setGravity(Gravity.CENTER);
    		rootView.addView(emptyButton, this.createEmptyLayoutParams());
        }
        // Set again on every call because onDestroy clears it.
        refreshView.setOnRefreshListener(this);
        emptyButton.setVisibility(View.INVISIBLE);
        refreshView.setVisibility(View.VISIBLE);

        if (savedInstanceState != null) {
            this.curPage = savedInstanceState.getInt("curDataPage");
            this.totalPage = savedInstanceState.getInt("totalDataPage");
            
            this.firstCreate = savedInstanceState.getBoolean("firstCreate");
            this.refreshOnStart = savedInstanceState.getBoolean("refreshOnStart");
            this.firstVisiblePosition = savedInstanceState.getInt("firstVisiablePosition");
            // The restored stamp keeps the thirty-minute check working after a restore.
            cacheData = (CommonListCacheData) savedInstanceState.getSerializable("cacheData");
            
            ArrayList<T> dataList = null;
            // Runs only when a list was saved. curPage equal to totalPage then marks the last
            // page, and onDataRestored lets subclasses react.
            if ((dataList = (ArrayList<T>) savedInstanceState.getSerializable("dataList")) != null) {
                this.adapter.setDataList(dataList);
                this.layoutManager.scrollToPosition(firstVisiblePosition);
                
                if (curPage == totalPage) {
                    uiHandler.sendEmptyMessage(517);
                }
                this.onDataRestored();
            }
        }

        if (requiresLogin()) {
            InteractionListener.register(this);
        	// Without a session the list is hidden and the empty button becomes a sign-in prompt;
        	// both paths return the same rootView.
        	if (MotionBooksApplication.getAccountSession() == null){
        	    emptyButton.setText(R.string.btn_login_tip);
        		this.emptyButton.setOnClickListener(signInClickListener);
        		this.emptyButton.setVisibility(View.VISIBLE);
        		this.refreshView.setVisibility(View.INVISIBLE);
        		return rootView;
        	}
        } else {
            InteractionListener.unregister(this);
        }

        return rootView;
    }
	    
    @Override
	public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstCreate", firstCreate);
        outState.putBoolean("refreshOnStart", refreshOnStart);
    	outState.putInt("curDataPage", curPage);
    	outState.putInt("totalDataPage", totalPage);
    	// The list is saved only when there is one; the cast needs the adapter list to be an
    	// ArrayList of Serializable items.
    	if(adapter != null && adapter.getDataList() != null)
    	outState.putSerializable("dataList", (ArrayList<T>)this.adapter.getDataList());
    	if(cacheData != null) {
    	    outState.putSerializable("cacheData", cacheData);
    	}
		super.onSaveInstanceState(outState);
	}

	@Override
    public void onStart() {
        super.onStart();
        // Only a visible fragment does its first-show work here; a hidden one waits for
        // setUserVisibleHint(true), which repeats this logic.
        if(getUserVisibleHint()) {
            if(firstCreate) {
                firstCreate = false;
                if(pendingData != null && pendingData.size() > 0) {
                    adapter.setDataList(pendingData);
                    if (curPage == totalPage) {
                        uiHandler.sendEmptyMessage(517);
                    }
                } else {
                    loadCachedData();
                }
            } else if(getCacheTime() > 0 && System.currentTimeMillis() - getCacheTime() > cacheValidMillis) {
                uiHandler.sendEmptyMessage(521);
            } else if(adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                uiHandler.sendEmptyMessage(514);
            }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		UmengStatisUtil.Instance.onResume(this.getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengStatisUtil.Instance.onPause(this.getContext());
	}

	@Override
    public void onDestroy() {
        // Unregistering, clearing the refresh listener and removing every queued message keep the
        // handler and callbacks away from the fragment once it is gone.
        InteractionListener.unregister(this);
        if (refreshView != null) {
            refreshView.setOnRefreshListener(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

	/**
	 * 页面消息处理器
	 */
	protected Handler uiHandler = new RecycleHandler(this);
	
	/**
	 * emptyButton is added to rootView with these params, so an override must return params that
	 * suit rootView's type.
	 */
	protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }
	    
	protected int getEmptyTipRes() {
        return R.string.btn_data_empty_tip;
    }

	/**
	 * getEmptyTextResId calls this, and this calls getEmptyTipRes, so overriding any of the three
	 * changes the text that message 514 shows.
	 */
	protected int getEmptyTipResId() {
	    return getEmptyTipRes();
	}

	/**
	 * The text of the empty button when the list has nothing.
	 */
	protected int getEmptyTextResId() {
	    return getEmptyTipResId();
	}
	
	public PullToRefreshView getRefreshView() {
		return refreshView;
	}

	/**
	 * loadPage implementations report through this, and PageLoadTask forwards each call to the
	 * handler.
	 */
	protected interface DataLoadCallback {
	    void onLoadStart();
	    void onLoadError(int statusCode, int pageNo, String msg);
	    void onLoadSuccess(List data, int totalPage);
	    void onLoadComplete();
	}

    /**
     * Hands one page's outcome to the UI thread: page 1 with full replaces the list, other pages
     * are appended.
     */
    static class PageLoadTask implements DataLoadCallback {
        /**
         * Fixed at request time, so the page number and mode sent with a result belong to that
         * request even if curPage has changed since.
         */
        private final BaseRecycleFragment fragment;
        private final int pageNo;
        private final boolean full;

        PageLoadTask(BaseRecycleFragment fragment, int pageNo, boolean full) {
            this.fragment = fragment;
            this.pageNo = pageNo;
            this.full = full;
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadError(int statusCode, int pageNo, String msg) {
            // arg1 carries the status code and arg2 the page number; the handler reads neither and
            // shows only the text.
            fragment.uiHandler.obtainMessage(513, statusCode, pageNo, msg).sendToTarget();
        }

        @Override
        public void onLoadSuccess(List data, int totalPage) {
            Object[] page = new Object[]{data, full};
            // The list and the full flag are boxed into one object because a message holds only
            // two int arguments.
            fragment.uiHandler.obtainMessage(512, pageNo, totalPage, page).sendToTarget();
        }

        @Override
        public void onLoadComplete() {
            // Ends both the refresh and the load-more indicators; message 512 does not do this
            // itself.
            fragment.uiHandler.sendEmptyMessage(515);
        }
    }

    /** Reads the cached list off the UI thread; message 520 shows it and refreshes as needed. */
    static class LoadDataTask implements Runnable {
        private final BaseRecycleFragment fragment;

        LoadDataTask(BaseRecycleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The result, possibly null, reaches the handler's thread as the object of message
            // 520.
            List cached = fragment.loadCachedList();
            fragment.uiHandler.obtainMessage(520, cached).sendToTarget();
        }
    }

    /** Saves a copy of the list shown, and stamps the cache time and page. */
    static class SaveCacheTask implements Runnable {
        private final BaseRecycleFragment fragment;
        private final ArrayList copy;
        private final int page;

        SaveCacheTask(BaseRecycleFragment fragment) {
            this.fragment = fragment;
            // The copy is taken in the constructor on the calling thread, so later changes to the
            // adapter list do not reach the saved data. It is null when there is no adapter or
            // list, and run then does nothing.
            this.copy = (fragment.adapter == null || fragment.adapter.getDataList() == null)
                    ? null : new ArrayList(fragment.adapter.getDataList());
            // curPage at the time of the call, for example 3 after three pages have loaded.
            this.page = fragment.curPage;
        }

        @Override
        public void run() {
            if (copy == null) {
                return;
            }
            CommonListCacheData cache = new CommonListCacheData();
            cache.setDataList(copy);
            cache.setTime(System.currentTimeMillis());
            cache.setDataPage(page);
            // Set before saveCachedList, so the staleness checks see the new stamp even when
            // subclass caching is off.
            fragment.cacheData = cache;
            fragment.saveCachedList(copy);
        }
    }

    /** Shows the empty tip whenever the list becomes empty, hides it otherwise. */
    static class RecycleDataObserver extends RecyclerView.AdapterDataObserver {
        private final BaseRecycleFragment fragment;

        RecycleDataObserver(BaseRecycleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        /**
         * Any change that leaves the list null or empty posts 514, which checks again when
         * handled; a non-empty list hides the tip at once.
         */
        private void update() {
            List data = fragment.adapter.getDataList();
            if (data == null || data.isEmpty()) {
                fragment.uiHandler.sendEmptyMessage(514);
            } else if (fragment.emptyButton != null) {
                fragment.emptyButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 512: a page arrived (arg1 page, arg2 total pages, obj {list, full}); 513: it failed; 514:
     * nothing to show; 515: loading ended; 517: last page; 520: cached list read; 521: cache
     * expired; 1808: the signed-in account changed.
     */
    static class RecycleHandler extends Handler {
        private final BaseRecycleFragment fragment;

        RecycleHandler(BaseRecycleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            BaseRecycleFragment f = fragment;
            // Messages that arrive before onCreateView has built the adapter and the refresh view
            // are dropped.
            if (f.adapter == null || f.refreshView == null) {
                return;
            }
            switch (msg.what) {
                case 512: {
                    Object[] page = (Object[]) msg.obj;
                    List data = (List) page[0];
                    boolean full = (Boolean) page[1];
                    // Page 1 replaces the list with a copy, and page 3 without full is appended; a
                    // null page on replace gives an empty list.
                    if (full || msg.arg1 <= 1) {
                        f.adapter.setDataList(data != null ? new ArrayList(data) : new ArrayList());
                    } else {
                        f.adapter.addDataList(data);
                    }
                    f.curPage = msg.arg1;
                    f.totalPage = msg.arg2;
                    // Page 2 of 5 with items gives true, and page 5 of 5 gives false. A total of 0
                    // or less counts as unknown and allows more while pages have items. An empty
                    // page always stops loading more.
                    boolean more = data != null && !data.isEmpty() && (msg.arg2 <= 0 || msg.arg1 < msg.arg2);
                    f.refreshView.setHasMoreData(more);
                    // Subclasses see the whole list after the change, and then the cache is saved
                    // from a copy.
                    f.onDataLoaded((ArrayList) f.adapter.getDataList());
                    f.saveCacheAsync();
                    break;
                }
                case 513:
                    // A toast appears only when error text came with the failure.
                    if (msg.obj != null) {
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    f.refreshView.finishRefresh();
                    f.refreshView.finishLoadMore();
                    break;
                case 514:
                    // Skipped while a login-requiring list has no session, so the sign-in prompt
                    // is not replaced, and also skipped if the list has filled since the message
                    // was sent. The click listener is cleared, so tapping the tip does nothing.
                    if (f.emptyButton != null && (f.adapter.getDataList() == null || f.adapter.getDataList().isEmpty())
                            && !(f.requiresLogin() && MotionBooksApplication.getAccountSession() == null)) {
                        f.emptyButton.setText(f.getEmptyTextResId());
                        f.emptyButton.setOnClickListener(null);
                        f.emptyButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 515:
                    f.refreshView.finishRefresh();
                    f.refreshView.finishLoadMore();
                    break;
                case 517:
                    f.refreshView.setHasMoreData(false);
                    break;
                case 520: {
                    List cached = (List) msg.obj;
                    boolean empty = cached == null || cached.isEmpty();
                    // A non-empty cached list is shown first, so the screen is not blank while the
                    // refresh runs.
                    if (!empty) {
                        f.adapter.setDataList(new ArrayList(cached));
                        f.onDataLoaded((ArrayList) f.adapter.getDataList());
                    }
                    // Refreshes even after the cache was shown, unless setRefreshOnStart turned
                    // this off.
                    if (f.refreshOnStart) {
                        f.refreshView.startRefreshing(true, 0);
                    }
                    break;
                }
                case 521:
                    f.refreshView.startRefreshing(true, 0);
                    break;
                case 1808:
                    // Lists that do not require login ignore account changes.
                    if (f.requiresLogin()) {
                        if (MotionBooksApplication.getAccountSession() == null) {
                            // Clearing the adapter makes the observer post 514, which is then
                            // skipped because there is no session.
                            f.adapter.clearData();
                            f.emptyButton.setText(R.string.btn_login_tip);
                            f.emptyButton.setOnClickListener(f.signInClickListener);
                            f.emptyButton.setVisibility(View.VISIBLE);
                            f.refreshView.setVisibility(View.INVISIBLE);
                        } else {
                            f.emptyButton.setVisibility(View.INVISIBLE);
                            f.refreshView.setVisibility(View.VISIBLE);
                            f.refreshView.startRefreshing(true, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
