/*
 * Drives a paged list by filling an adapter from data passed to showItems, from a cache or from a
 * loader built by the LoadStrategy, and tells listView which state to show. onUserVisible runs on
 * each showing and chooses whether to reuse adapter items, read the cache, ask for a load or react
 * to a login change; it does this by comparing the stored userNo with the SessionManager profile.
 * Network loads run through the TaskRunner: a refresh replaces or prepends items, a page load
 * appends them, and a refresh error may fall back to a remote cache reload. Most adapter changes
 * are posted through ThreadUtils and then save items, listTag, lastReloadTime and load-strategy
 * state to the CacheStrategy. onStart and onStop must be paired, because they register and
 * unregister this object on the default EventBus, which delivers the login, logout and network
 * events.
 */
package com.lanmebex.motionbooks.common.base;

import android.support.annotation.UiThread;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.ListContract;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.cachestrategy.CacheStrategy;
import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.motionbooks.common.events.LogoutEvent;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * //完全采用标准MVP实现，viewPresenter只负责数据绑定和动画的处理
 */

public class ListPresenter2<ListAdapter extends BaseListAdapter, T> implements ListContract.ListView<T> {

    //是否第一次展现
    protected boolean firstCreate = true;
    //是否需要刷新
    private boolean reloadOnFirstCreate = true;

    //用例执行器
    protected final TaskRunner useCaseHandler;
    //adapter生成器
    protected final Provider<ListAdapter> listAdapterSupplier;
    //列表适配器
    protected ListAdapter adapter;
    //列表展示页面对象
    protected final ListContract.ListPresenter listView;
    //tag对象，上次展现的时候缓存的对象
    protected Object listTag;

    //列表加载策略
    protected LoadStrategy listLoadStrategy;

    //已登录的用户号码
    private String userNo;
    //列表是否依赖登录状态
    private boolean loggedIn;
    //缓存策略
    protected CacheStrategy<T> cacheStrategy;
    //外部设置的列表数据
    private ArrayList<T> listData;
    //最后刷新时间
    private long lastReloadTime;

    /**
     * Any null argument throws a NullPointerException from checkNotNull. cacheStrategy and
     * loggedIn stay unset until their setters run, so by default there is no caching and the list
     * is not bound to login.
     */
    public ListPresenter2(@NonNull TaskRunner useCaseHandler
            , @NonNull Provider<ListAdapter> listAdapterSupplier
            , @NonNull LoadStrategy listLoadStrategy
            , @NonNull ListContract.ListPresenter listView) {

        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.listAdapterSupplier = Preconditions.checkNotNull(listAdapterSupplier, "listAdapterSupplier can not be null");
        this.listLoadStrategy = Preconditions.checkNotNull(listLoadStrategy, "listLoadStrategy can not be null");
        this.listView = Preconditions.checkNotNull(listView, "listView can not be null");
        // setPresenter runs last, so the view receives the presenter only after every required
        // field is set.
        this.listView.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Registering activates the @Subscribe handlers below; greenrobot EventBus throws if the
        // same object is registered twice, so each onStart needs an onStop before it runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keys and types must match what restoreState reads back.
     */
    @Override
    public HashMap getStateMap() {
        // Only the first-show flags and the reload time are saved. Adapter items, listTag and
        // userNo are not, so after restoreState a later showing depends on the adapter's contents
        // or on the cache.
        HashMap result = new HashMap();
        result.put("firstCreate", firstCreate);
        result.put("reloadOnFirstCreate", reloadOnFirstCreate);
        result.put("lastReloadTime", lastReloadTime);
        return result;
    }

    /**
     * refresh and loadMore differ only in the flag given to loadData, which selects the page
     * config, the loader and how results are merged.
     */
    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    public void setAutoLoad(boolean reloadOnFirstCreate) {
        // Read only on a first showing in which neither listData nor the login tip applies; false
        // skips loadFromCache, so nothing is loaded from this path.
        this.reloadOnFirstCreate = reloadOnFirstCreate;
    }

    @Override
    public void restoreState(HashMap extras) {
        if (extras != null) {
            // Expects all three keys written by getStateMap, as Boolean and Long; a missing key or
            // another type fails on unboxing or the cast.
            firstCreate = (boolean) extras.get("firstCreate");
            reloadOnFirstCreate = (boolean) extras.get("reloadOnFirstCreate");
            lastReloadTime = (long) extras.get("lastReloadTime");
        }
    }

    @Override
    public void onUserVisible() {
        // First showing: the current user is recorded, then one source is chosen in this order:
        // data from showItems, a login tip for a login-bound list while the session is logged out,
        // or the cache when auto-load is on.
        if (firstCreate) {
            ModelProfile profile = SessionManager.getInstance().getProfile();
            if (profile != null) {
                userNo = profile.getUserNo();
            }

            // firstCreate is not cleared in this branch, so each further onUserVisible repeats it
            // until some load runs.
            if (listData != null) {
                adapter.setItems(listData);
                // isLastPage means there are no further pages, which is reported through
                // onLoadMore, the same call loadData makes when isLoadComplete is true or a page
                // comes back empty.
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadMore();
                }
            } else if (isLoggedIn() && !SessionManager.getInstance().isLoggedIn()) {
                listView.showLoginTip();
            } else {
                if (reloadOnFirstCreate) {
                    //列表没有先显示，等待列表刷新后进行显示
                    loadFromCache();
                }
            }

        } else {
            // Later showings compare the userNo saved at the previous showing with the session
            // now, to detect a logout, a switch of user or a login since then.
            boolean loggedIn = SessionManager.getInstance().isLoggedIn();
            ModelProfile profile = SessionManager.getInstance().getProfile();
            if (isLoggedIn()) {
                if (!loggedIn) {
                    //注销
                    if (userNo != null) {
                        //已登录状态退出登录
                        listView.onLogout();
                    } else {
                        listView.showLoginTip();
                    }
                } else {
                    // Same user as before: existing items are shown again with the saved listTag,
                    // and an empty adapter tries the cache instead.
                    if (userNo != null && userNo.equals(profile.getUserNo())) {
                        if (adapter.getItems().size() > 0) {
                            //重新展现上次的数据
                            listView.showData(listTag);
                        } else {
                            //没有数据
                            loadFromCache();
                        }
                    } else {
                        //切换用户
                        listView.onLogin();
                    }
                }
            } else {
                // For lists not bound to login, a change in either direction triggers onLoad. For
                // example, a saved userNo of null with the session now logged in counts as a
                // login.
                if ((loggedIn && userNo == null || !loggedIn && userNo != null)) {
                    //登录或者注销
                    listView.onLoad();
                } else {
                    if (adapter.getItems().size() > 0) {
                        //重新展现上次的数据
                        listView.showData(listTag);
                    } else {
                        //没有数据
                        loadFromCache();
                    }
                }
            }
            // Saved for the next showing's comparison; it is null when the session has no profile.
            userNo = profile == null ? null : profile.getUserNo();
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        // A new adapter is empty, so firstCreate goes back to true and the next onUserVisible fills
        // it.
        if (adapter == null) {
            firstCreate = true;
            // The supplier is called once, and again only if adapter becomes null.
            adapter = listAdapterSupplier.get();
        }
        return adapter;
    }

    @Override
    public LoadStrategy getLoadStrategy() {
        return listLoadStrategy;
    }

    @Override
    public void showItems(ArrayList<T> listData, ArrayMap arrayMap, Object listTag) {
        // A null list is ignored entirely. The list is kept in listData so onUserVisible can reuse
        // it, and arrayMap, when given, restores paging state before isLastPage is checked.
        if (listData != null) {
            this.listData = listData;
            if (arrayMap != null) {
                listLoadStrategy.restoreState(arrayMap);
            }

            // An empty list with no header row (or no adapter yet) clears the items and calls
            // showDataWithFlag with true. An empty list while a header exists goes to the else
            // branch instead.
            if (listData.size() == 0 && (adapter == null || adapter != null && !adapter.hasHeader())) {
                clearItems();
                saveToCache();
                listView.showDataWithFlag(listTag, true);
            } else {
                replaceItems(listData);
                saveToCache();
                listView.showData(listTag);

                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadMore();
                }
            }
        }
    }

    private void loadFromCache() {
        // With no cache strategy, the view's onLoad is asked for at once, the same as when a cache
        // read fails.
        if (cacheStrategy == null) {
            listView.onLoad();
        } else {
            // Cleared before the asynchronous cache read so a second onUserVisible does not start
            // another first-time load.
            firstCreate = false;
            cacheStrategy.loadFromCache(new CacheStrategy.LoadCallback<T>() {
                @Override
                public void onSuccess(BaseListCacheData<T> cacheData) {
                    // Restores what saveToCache wrote (tag, reload time and paging state) before
                    // isLastPage is checked.
                    listTag = cacheData.getListTag();
                    lastReloadTime = cacheData.getLastUpdateTime();
                    listLoadStrategy.restoreState(cacheData.getLoadStrategyInfoMap());
                    List<T> dataList = cacheData.getDataList();

                    // An empty or missing cached list still shows the view with the flag set to
                    // true, rather than starting a load.
                    if (ListUtils.isEmpty(dataList)) {
                        setItems(new ArrayList<T>());
                        listView.showDataWithFlag(listTag, true);
                    } else {
                        listView.showData(listTag);
                        setItems(dataList);

                        if (listLoadStrategy.isLastPage()) {
                            listView.onLoadMore();
                        }
                    }

                    // An expired cache is still shown first; onLoad is then requested after a 500
                    // ms delay through ThreadUtils.postDelayed.
                    if (cacheStrategy.isExpired()) {
                        //开始刷新
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onLoad();
                            }
                        }, 500L);
                    }
                }

                @Override
                public void onFailure() {
                    Logger.debug("cache load failed");
                    listView.onLoad();
                }
            });
        }
    }

    public void loadData(final boolean refresh) {
        // Any load ends the first-time state, so later onUserVisible calls take the restore path.
        firstCreate = false;
        // Listeners hear onLoadStart before the loader is created, even when the loader turns out
        // to be null.
        notifyLoadStart();
        // The page config and the loader both come from the same refresh flag; commitPage is
        // called later only for a non-empty result.
        final PageConfig pageConfig = listLoadStrategy.createPageConfig(refresh);
        WebServicePresenter webService = listLoadStrategy.createLoader(refresh);
        // Without a loader, a refresh ends with onServerError on the current count and a page
        // load ends with onRetry.
        if (webService == null) {
            if (refresh) {
                listView.onServerError(getItemCount());
            } else {
                listView.onRetry();
            }
        } else {
            useCaseHandler.execute(webService, pageConfig, new UseCase.Callback<PageResult<T>>() {
                @Override
                public void onSuccess(PageResult<T> response) {
                    if (refresh) {
                        // Only a refresh updates lastReloadTime and listTag, so page loads keep
                        // the payload of the last refresh.
                        lastReloadTime = System.currentTimeMillis();
                        listTag = response.getPayload();
                    }
                    List<T> dataList = response.getItems();
                    // Computed before the emptiness check but used only for non-empty results; an
                    // empty page load calls onLoadMore regardless of it.
                    boolean allLoaded = listLoadStrategy.isLoadComplete(refresh, response);
                    if (ListUtils.isEmpty(dataList)) {
                        if (refresh) {
                            // An empty refresh clears the items only when the strategy is
                            // refreshable, and passes the same flag to showDataWithFlag.
                            boolean refreshable = listLoadStrategy.isRefreshable();
                            if (refreshable) {
                                replaceItems(new ArrayList<T>());
                            }
                            listView.showDataWithFlag(listTag, refreshable);
                        } else {
                            listView.onLoadMore();
                        }
                    } else {
                        // commitPage is not called for empty results, so an empty reply does not
                        // advance the paging state through this call.
                        listLoadStrategy.commitPage();
                        if (refresh) {
                            listView.showData(listTag);
                            // A refreshable strategy replaces the list; otherwise the new items go
                            // in front. For example, existing [c, d] refreshed with [a, b] gives
                            // [a, b, c, d].
                            if (listLoadStrategy.isRefreshable()) {
                                replaceItems(dataList);
                            } else {
                                prependItems(dataList);
                            }
                        } else {
                            // A page load appends to the end, then calls onRefresh.
                            addItems(dataList);
                            listView.onRefresh();
                        }

                        if (allLoaded) {
                            listView.onLoadMore();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // -2 passes the message to onRequestError as a Label, -6 is ignored, refresh errors
                    // fall back to the cache, and page errors give onTipShown for -10 and onRetry
                    // otherwise.
                    if (errorCode == -2) {
                        listView.onRequestError(new Label(errorMessage));
                    } else {
                        if (errorCode != -6) {
                            if (refresh) {
                                loadCacheAfterError(errorCode);
                            } else {
                                if (errorCode == -10) {
                                    listView.onTipShown();
                                } else {
                                    listView.onRetry();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void loadCacheAfterError(final int errorCode) {
        // shouldReload gates the fallback. Listeners get onLoadFailed only on this path, not when
        // the error goes straight to the view.
        if (cacheStrategy != null && cacheStrategy.shouldReload()) {
            notifyLoadFailed(errorCode);
            // Uses loadRemote rather than loadFromCache, and no expiry check or delayed onLoad
            // follows a success.
            cacheStrategy.loadRemote(new CacheStrategy.LoadCallback<T>() {
                @Override
                public void onSuccess(BaseListCacheData<T> cacheData) {
                    listTag = cacheData.getListTag();
                    lastReloadTime = cacheData.getLastUpdateTime();
                    listLoadStrategy.restoreState(cacheData.getLoadStrategyInfoMap());
                    List<T> dataList = cacheData.getDataList();

                    if (ListUtils.isEmpty(dataList)) {
                        setItems(new ArrayList<T>());
                        listView.showDataWithFlag(listTag, true);
                    } else {
                        listView.showData(listTag);
                        setItems(dataList);

                        if (listLoadStrategy.isLastPage()) {
                            listView.onLoadMore();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // On failure, the original error code decides the view call, as in the branch
                    // without a cache: -10 gives onTipShown, and any other code gives
                    // onServerError with the current item count.
                    if (errorCode == -10) {
                        listView.onTipShown();
                    } else {
                        listView.onServerError(getItemCount());
                    }
                }
            });
        } else {
            if (errorCode == -10) {
                listView.onTipShown();
            } else {
                listView.onServerError(getItemCount());
            }
        }
    }

    /**
     * Runs on the main thread, like the logout handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // userNo is updated even for lists not bound to login, and only when a profile exists; for
        // such lists, the next onUserVisible then sees no change and does not call onLoad.
        ModelProfile profile = SessionManager.getInstance().getProfile();
        if (profile != null) {
            userNo = profile.getUserNo();
        }
        // Only login-bound lists react now, through onLogin.
        if (isLoggedIn()) {
            listView.onLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Cleared so the next onUserVisible sees the user as logged out.
        userNo = null;
        // A login-bound list is emptied after replaceItems' 200 ms delay, and that task also saves
        // the empty list to the cache.
        if (isLoggedIn()) {
            replaceItems(new ArrayList<T>());
            listView.onLogout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        if (event != null && adapter != null) {
            // Reloads only when the adapter exists and is empty and the event's first value is 0;
            // any other event is ignored.
            if (adapter.getItems().size() == 0 && event.getFirst() == 0) {
                listView.onLoad();
            }
        }
    }

    /**
     * Returns the flag set by setLoggedIn, which the class treats as whether this list needs a
     * logged-in user; the session's own state comes from SessionManager.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public CacheStrategy<T> getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * Null is allowed and turns caching off: loadFromCache goes straight to onLoad, and
     * saveToCache does nothing.
     */
    public void setCacheStrategy(CacheStrategy<T> cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    protected int getItemCount() {
        // Zero until getAdapter has created the adapter.
        return adapter == null ? 0 : adapter.getItems().size();
    }

    /**
     * Unlike the other mutators, this one does not call saveToCache; the cache callbacks use it
     * because their data was just read from the cache.
     */
    private void setItems(final List<T> items) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }
        });
    }

    protected void replaceItems(final List<T> items) {
        // Delayed by 200 ms; the adapter is checked when the task runs, not when the call is made.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setItems(items);
                    saveToCache();
                }
            }
        }, 200L);
    }

    protected void prependItems(final List<T> items) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Builds a new list with the incoming items first, so the adapter receives a
                    // fresh list rather than its own, and then saves.
                    List<T> data = adapter.getItems();
                    List<T> finalList = new ArrayList<>();
                    finalList.addAll(items);
                    finalList.addAll(data);
                    adapter.setItems(finalList);
                    saveToCache();
                }
            }
        }, 200L);
    }

    /**
     * 追加数据
     *
     * @param items
     */
    public void addItems(final List<T> items) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // hideErrorView clears any error view left by an earlier failure, and the
                    // snapshot is saved afterwards.
                    adapter.appendItems(items);
                    listView.hideErrorView();
                    saveToCache();
                }
            }
        });
    }

    public void appendItem(final T item) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // A null item is dropped without any callback.
                if (adapter != null && item != null) {
                    adapter.appendItem(item);
                    listView.hideErrorView();
                    saveToCache();
                }
            }
        });
    }

    @Override
    public void insertItem(final int position, final T item) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && item != null) {
                    // position is passed to insertItemAt without a check, so the adapter's range
                    // rules apply.
                    adapter.insertItemAt(position, item);
                    listView.hideErrorView();
                    saveToCache();
                }
            }
        });
    }

    /**
     * Removes the item from the adapter; when the list becomes empty, showEmpty is called.
     */
    @Override
    public void removeItem(final T item) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // The save runs before the empty check, so the cache also holds an empty list
                    // when the last item is removed.
                    adapter.removeItem(item);
                    saveToCache();
                    if (adapter.getItems().size() == 0) {
                        listView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * 根据指定索引删除数据
     *
     * @param position
     */
    public void removeItemAt(final int position) {
        // When the removal leaves the list empty, showEmpty is called.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // position is passed to removeItemAt without a check, as with insertItem.
                    adapter.removeItemAt(position);
                    saveToCache();
                    if (adapter.getItems().size() == 0) {
                        listView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * 清空已有数据
     */
    public void clearItems() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // An already empty list is left alone: no save and no showEmpty.
                if (adapter != null && adapter.getItems().size() > 0) {
                    adapter.clearItems();
                    saveToCache();
                    listView.showEmpty();
                }
            }
        });
    }

    /**
     * 缓存列表数据
     */
    @UiThread
    private void saveToCache() {
        // Does nothing unless both a cache strategy and an adapter exist. Items are copied into a
        // new list, so later adds or removes in the adapter do not change the stored list; the
        // tag, the reload time and saveArrayState match what the load callbacks restore.
        if (cacheStrategy != null && adapter != null) {
            BaseListCacheData<T> cacheData = new BaseListCacheData<>();
            ArrayList<T> dataList = new ArrayList<T>();
            dataList.addAll(adapter.getItems());
            cacheData.setDataList(dataList);
            cacheData.setListTag(listTag);
            cacheData.setLastUpdateTime(lastReloadTime);
            cacheData.setLoadStrategyInfoMap(listLoadStrategy.saveArrayState());
            cacheStrategy.setCachedData(cacheData);
        }
    }

    //data load listener
    public interface LoadListener {
        /**
         * onLoadFailed gets the error code when a refresh error leads to a remote cache reload;
         * onLoadStart is called at the start of every loadData.
         */
        void onLoadFailed(int code);

        void onLoadStart();
    }

    /**
     * Created lazily by addListener. CopyOnWriteArrayList lets listeners be added or removed
     * during a notify loop, and the loop iterates over the list as it was when iteration began.
     */
    private CopyOnWriteArrayList<LoadListener> listeners;

    private void notifyLoadFailed(final int code) {
        // Checked twice: before posting, to skip the post when nobody is listening, and again
        // inside the task, because removeListener may have emptied the list in the meantime.
        if (!ListUtils.isEmpty(listeners)) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(listeners)) {
                        for (LoadListener listener : listeners) {
                            listener.onLoadFailed(code);
                        }
                    }
                }
            });
        }
    }

    private void notifyLoadStart() {
        // Same double check as notifyLoadFailed, for the start of a load.
        if (!ListUtils.isEmpty(listeners)) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(listeners)) {
                        for (LoadListener listener : listeners) {
                            listener.onLoadStart();
                        }
                    }
                }
            });
        }
    }

    public void addListener(@NonNull LoadListener listener) {
        // Null throws a NullPointerException. Duplicates are kept, so a listener added twice hears
        // each event twice.
        Preconditions.checkNotNull(listener);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        listeners.add(listener);
    }

    public void removeListener(@NonNull LoadListener listener) {
        // Before any addListener, the list is null and nothing happens; otherwise remove drops the
        // first matching occurrence.
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
