/*
 * Drives a paged list. It asks the load strategy for a page config and a loader, runs the loader
 * through the task runner, and turns the result into adapter changes and callbacks on listView.
 * Adapter changes are posted through ThreadUtils, and most of them copy the items, listTag, reload
 * time and strategy state into the cache strategy when one is set. Most failed refreshes fall back
 * to that cache. Login, logout and network events arrive only between onStart and onStop, and they
 * decide whether the list reloads, shows a login tip or keeps its data.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListPresenter<ListAdapter extends BaseListAdapter, T> implements ListContract.ListView<T> {
    /**
     * Runs each loader with its page config and calls back with the page result.
     */
    protected final TaskRunner useCaseHandler;
    /**
     * Called only from getAdapter, and only while no adapter exists.
     */
    protected final Provider<ListAdapter> listAdapterSupplier;
    /**
     * Receives every display callback: data, empty state, errors, login tips and reload requests.
     */
    protected final ListContract.ListPresenter listView;
    protected LoadStrategy listLoadStrategy;
    protected ListAdapter adapter;
    /**
     * True until loadData runs, and set true again when getAdapter builds a new adapter; it
     * selects the first-visit branch of onUserVisible.
     */
    protected boolean firstCreate = true;
    /**
     * Set by setAutoLoad; when false, a first visit with no data makes no onLoad call.
     */
    private boolean reloadOnFirstCreate = true;

    protected Object listTag; //刷新结束后默认带出的私有数据

    protected CacheStrategy<T> cacheStrategy;

    /**
     * The last non-null list passed to showItems; a first visit reuses it instead of loading.
     */
    private ArrayList<T> listData;
    private long lastReloadTime; //我的列表里刷新的的时间戳

    private boolean loggedIn; //用于判断时候刷新列表证明是我自己的，只显示本人的用户编号的数据，或只显示空数据
    private String userNo; //登录的用户编号

    /**
     * setPresenter runs last, so the view receives a presenter whose final fields are all assigned.
     */
    public ListPresenter(@NonNull TaskRunner useCaseHandler, @NonNull Provider<ListAdapter> listAdapterSupplier, @NonNull LoadStrategy listLoadStrategy, @NonNull ListContract.ListPresenter listView) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.listAdapterSupplier = Preconditions.checkNotNull(listAdapterSupplier, "listAdapterSupplier can not be null");
        this.listLoadStrategy = Preconditions.checkNotNull(listLoadStrategy, "listLoadStrategy can not be null");
        this.listView = Preconditions.checkNotNull(listView, "listView can not be null");
        listView.setPresenter(this);

    }

    @Override
    public void onStart() {
        // The subscriber methods below run only between this call and onStop, and the two calls
        // must pair, because EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * restoreState reads every key written here. firstCreate, reloadOnFirstCreate and lastReloadTime
     * are unboxed there, so a map lacking them throws.
     */
    @Override
    public HashMap getStateMap() {
        HashMap params = new HashMap();
        params.put("firstCreate", firstCreate);
        params.put("reloadOnFirstCreate", reloadOnFirstCreate);
        params.put("listTag", listTag);
        params.put("lastReloadTime", lastReloadTime);
        // The strategy state is nested as its own map and handed back to the strategy's
        // restoreState.
        params.put("loadStrategyMap", listLoadStrategy.saveState());
        // dataList is left out when there is no adapter or item list, and restoreState then shows
        // nothing.
        if (adapter != null && adapter.getItems() != null) {
            ArrayList list = (ArrayList) adapter.getItems();
            if (list != null) {
                params.put("dataList", list);
            }
        }
        return params;
    }

    @Override
    public void refresh() {
        // true means a full refresh; loadMore passes false to load the next page.
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    public void setAutoLoad(boolean reloadOnFirstCreate) {
        this.reloadOnFirstCreate = reloadOnFirstCreate;
    }

    @Override
    public void restoreState(HashMap params) {
        // A null map leaves all state unchanged.
        if (params != null) {
            firstCreate = (Boolean) params.get("firstCreate");
            reloadOnFirstCreate = (Boolean) params.get("reloadOnFirstCreate");
            listTag = params.get("listTag");
            lastReloadTime = (long) params.get("lastReloadTime");
            listLoadStrategy.restoreState((HashMap) params.get("loadStrategyMap"));
            ArrayList list = (ArrayList) params.get("dataList");
            // The restored items are shown at once with the saved listTag, and the adapter must
            // already exist. When the strategy is on its last page, onLoadMore follows, as it does
            // after a load.
            if (list != null) {
                adapter.setItems(list);
                listView.showData(listTag);
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onUserVisible() {
        // First visit: reuse data from showItems, or show the login tip for a login-only list with
        // no session, or otherwise load if auto-load is on.
        if (firstCreate) {
            ModelProfile modelProfile = SessionManager.getInstance().getProfile();
            if (modelProfile != null) {
                userNo = modelProfile.getUserNo();
            }
            if (listData != null) {
                adapter.setItems(listData);
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadMore();
                }
            } else {
                if (isLoggedIn() && !SessionManager.getInstance().isLoggedIn()) {
                    listView.showLoginTip();
                } else {
                    if (reloadOnFirstCreate) {
                        listView.onLoad();
                    }
                }
            }
        } else {
            // The local isLoggedIn is the session state, isLoggedIn() is this list's login-only
            // flag, and userNo is the user seen on the last visit.
            boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
            ModelProfile modelProfile = SessionManager.getInstance().getProfile();
            // A login-only list is handled case by case. If the session is gone and a user is
            // remembered, it calls onLogout; if none is remembered, it shows the login tip. The
            // same user as before shows the items or the empty flag, and another user, or a login
            // with userNo null, calls onLogin.
            if (isLoggedIn()) {
                if (!isLoggedIn) {
                    if (userNo != null) {
                        listView.onLogout();
                    } else {
                        listView.showLoginTip();
                    }
                } else if (userNo != null && userNo.equals(modelProfile.getUserNo())) {
                    if (adapter.getItems().size() == 0) {
                        listView.showDataWithFlag(listTag, true);
                    } else if (adapter.getItems().size() > 0) {
                        listView.showData(listTag);
                    }
                } else {
                    listView.onLogin();
                }
            } else if (((isLoggedIn && (userNo == null)) || (!isLoggedIn && (userNo != null)))) {
                listView.onLoad();
            }
            // Remembered for the next visit's comparison; null when there is no profile.
            userNo = modelProfile == null ? null : modelProfile.getUserNo();
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        if (adapter == null) {
            // A fresh adapter is empty, so firstCreate goes back to true and the next visible call
            // takes the first-visit path.
            firstCreate = true;
            adapter = listAdapterSupplier.get();
        }
        return adapter;
    }

    @Override
    public LoadStrategy getLoadStrategy() {
        return listLoadStrategy;
    }

    @Override
    public void showItems(ArrayList<T> data, ArrayMap loadParams, Object arg) {
        // Null data is ignored entirely, and listData keeps its old value.
        if (data != null) {
            listData = data;
            if (loadParams != null) {
                listLoadStrategy.restoreState(loadParams);
            }
            // Empty data clears the list only when there is no adapter or it has no header; with a
            // header, the empty list goes through setItems instead.
            if (data.size() == 0 && (adapter == null || (adapter != null && !adapter.hasHeader()))) {
                clearItems();
                // This write runs before the posted clear applies, so it holds the old items;
                // clearItems writes again when it removes items.
                saveToCache();
                listView.showDataWithFlag(arg, true);
            } else {
                setItems(data);
                // setItems applies the data 200 ms later and writes the cache again at that point.
                saveToCache();
                listView.showData(arg);
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadMore();
                }
            }
        }
    }

    public void loadData(final boolean refresh) {
        // Records that a load has happened, so later visits take the revisit branch of
        // onUserVisible.
        firstCreate = false;
        WebServicePresenter.PageConfig pageConfig = listLoadStrategy.createPageConfig(refresh);
        final WebServicePresenter dataLoader = listLoadStrategy.createLoader(refresh);

        // With no loader, a refresh reports a server error with the current item count, and a
        // next-page load asks for a retry.
        if (dataLoader == null) {
            if (refresh) {
                listView.onServerError(getItemCount());
            } else {
                listView.onRetry();
            }
        } else {
            useCaseHandler.execute(dataLoader, pageConfig, new UseCase.Callback<WebServicePresenter.PageResult<T>>() {
                @Override
                public void onSuccess(WebServicePresenter.PageResult<T> response) {
                    // The payload becomes listTag, which is carried into the show callbacks and
                    // the cache.
                    listTag = response.getPayload();
                    if (refresh) {
                        lastReloadTime = System.currentTimeMillis();
                    }
                    List<T> tempList = response.getItems();

                    // Asked before commitPage below, so the strategy judges the response against
                    // its state from before the page is committed.
                    boolean loadMoreConfig = listLoadStrategy.isLoadComplete(refresh, response);

                    if (ListUtils.isEmpty(tempList)) {
                        if (refresh) {
                            boolean refreshable = listLoadStrategy.isRefreshable();
                            // A refreshable list is emptied and flagged true; otherwise the old
                            // items stay and the flag is false.
                            if (refreshable) {
                                setItems(new ArrayList<T>());
                            }
                            listView.showDataWithFlag(listTag, refreshable);
                        } else {
                            listView.onLoadMore();
                        }
                    } else {
                        listLoadStrategy.commitPage();
                        if (refresh) {
                            listView.showData(listTag);
                            // Refreshable lists replace their items, while others put the new page
                            // in front; for example, old [c, d] and new [a, b] give [a, b, c, d].
                            if (listLoadStrategy.isRefreshable()) {
                                setItems(tempList);
                            } else {
                                prependItems(tempList);
                            }
                        } else {
                            // A next page is appended after the current items, then onRefresh is
                            // called.
                            addItems(tempList);
                            listView.onRefresh();
                        }
                        if (loadMoreConfig) {
                            listView.onLoadMore();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String strError) {
                    // -2 reports the message as a Label, and -6 triggers no callback. Any other
                    // code sends a refresh to the cache fallback, and a next-page load gets the
                    // tip for -10 or otherwise a retry.
                    if (errorCode == -2) {
                        listView.onRequestError(new Label(strError));
                    } else if (errorCode != -6) {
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
            });
        }
    }

    private void loadCacheAfterError(final int errorCode) {
        // Without a cache, the error goes straight to the view, the same as the cache failure case
        // below.
        if (cacheStrategy == null) {
            if (errorCode == -10) {
                listView.onTipShown();
            } else {
                listView.onServerError(getItemCount());
            }
        } else {
            cacheStrategy.loadFromCache(new CacheStrategy.LoadCallback<T>() {
                @Override
                public void onSuccess(BaseListCacheData<T> cacheData) {
                    // The cached listTag, reload time and paging state replace the current ones,
                    // so paging resumes from the cached state.
                    listTag = cacheData.getListTag();
                    lastReloadTime = cacheData.getLastUpdateTime();
                    listLoadStrategy.restoreState(cacheData.getLoadStrategyInfoMap());

                    List<T> cacheList = cacheData.getDataList();
                    if (ListUtils.isEmpty(cacheList)) {
                        Logger.debug("cache empty");
                        // replaceItems writes no cache, because this data came from it.
                        replaceItems(new ArrayList<T>());
                        listView.showDataWithFlag(listTag, true);
                    } else {
                        listView.showData(listTag);
                        replaceItems(cacheList);
                        if (listLoadStrategy.isLastPage()) {
                            listView.onLoadMore();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (errorCode == -10) {
                        listView.onTipShown();
                    } else {
                        listView.onServerError(getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread. userNo changes only when a profile is present, and login-only
     * lists then get onLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        ModelProfile modelProfile = SessionManager.getInstance().getProfile();
        if (modelProfile != null) {
            userNo = modelProfile.getUserNo();
        }
        if (isLoggedIn()) {
            listView.onLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Cleared for every list so the next revisit sees the logout; only login-only lists drop
        // their items and call onLogout.
        userNo = null;
        if (isLoggedIn()) {
            setItems(new ArrayList<T>());
            listView.onLogout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        // Acts only when an adapter exists and is empty and the event's first value is 0; a list
        // with items is left alone.
        if (event != null && adapter != null && adapter.getItems().size() == 0) {
            if (event.getFirst() == 0) {
                listView.onLoad();
            }
        }
    }

    /**
     * This list's login-only flag from setLoggedIn, not the session state.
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

    public void setCacheStrategy(CacheStrategy<T> cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    protected int getItemCount() {
        // Returns 0 before any adapter exists.
        return adapter == null ? 0 : adapter.getItems().size();
    }

    private void replaceItems(final List<T> items) {
        // Posted with no delay and no cache write; it is used for data that was read from the
        // cache.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }
        });
    }

    protected void setItems(final List<T> items) {
        // Applied 200 ms later, and only if an adapter exists by then; the cache is written after
        // the swap.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setItems(items);
                    saveToCache();
                }
            }
        }, 200);
    }

    protected void prependItems(final List<T> items) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Merges with the adapter's items as they are when this runs, so items added
                    // in the meantime stay after the new ones.
                    List<T> tempList = (List<T>) adapter.getItems();
                    ArrayList<T> merged = new ArrayList<>();
                    merged.addAll(items);
                    merged.addAll(tempList);
                    adapter.setItems(merged);
                    saveToCache();
                }
            }
        }, 200);
    }

    public void addItems(final List<T> items) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Hides any error view once content is appended, then saves.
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
                // A null item is skipped, with no cache write.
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
                    // position goes to the adapter as given, with no range check here.
                    adapter.insertItemAt(position, item);
                    listView.hideErrorView();
                    saveToCache();
                }
            }
        });
    }

    /**
     * Removes the item; showEmpty fires once the list becomes empty.
     */
    @Override
    public void removeItem(final T item) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.removeItem(item);
                    // The cache is written before the empty check, so an emptied list is cached
                    // too.
                    saveToCache();
                    if (adapter.getItems().size() == 0) {
                        listView.showEmpty();
                    }
                }
            }
        });
    }

    public void removeItemAt(final int position) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Same order as removeItem, but by index.
                    adapter.removeItemAt(position);
                    saveToCache();
                    if (adapter.getItems().size() == 0) {
                        listView.showEmpty();
                    }
                }
            }
        });
    }

    public void clearItems() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Only a non-empty list is cleared, so showEmpty and the cache write fire only
                // on a real change.
                if (adapter != null && adapter.getItems().size() > 0) {
                    adapter.clearItems();
                    saveToCache();
                    listView.showEmpty();
                }
            }
        });
    }

    @UiThread
    private void saveToCache() {
        if (cacheStrategy != null && adapter != null) {
            BaseListCacheData<T> cacheData = new BaseListCacheData<>();
            // The items are copied into a new list, so later additions or removals in the adapter
            // don't change the snapshot handed to the cache.
            ArrayList<T> tempList = new ArrayList<>();
            tempList.addAll((List<T>) adapter.getItems());
            cacheData.setDataList(tempList);
            cacheData.setListTag(listTag);
            cacheData.setLastUpdateTime(lastReloadTime);
            // Uses saveArrayState, not the saveState that getStateMap uses.
            cacheData.setLoadStrategyInfoMap(listLoadStrategy.saveArrayState());
            cacheStrategy.setCachedData(cacheData);
        }
    }
}
