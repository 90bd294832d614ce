/*
 * Drives a paged list: it creates the pager adapter lazily from a Provider and loads pages through
 * a LoadStrategy run by a TaskRunner. Results are pushed into the adapter on the UI thread, and
 * progress is reported to the HorizontalPagerView. Between onStart and onStop it listens on the
 * default EventBus, reloading an empty list when a network event arrives. saveState and
 * restoreState carry its flags, the strategy state and the item list through a HashMap. The
 * constructor registers it with the view, which must happen before the view uses it.
 */
package com.lanmebex.motionbooks.main.horizontalpager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListPresenter<ListAdapter extends ListFragmentPagerAdapter, T> implements HorizontalPagerContract.ListPresenterView<T> {

    protected final Provider<ListAdapter> listAdapterSupplier;

    protected final TaskRunner useCaseHandler;

    /**
     * Null until the first getAdapter call. The UI-thread helpers below skip their work while it
     * is null.
     */
    protected ListAdapter listAdapter;

    protected final HorizontalPagerContract.HorizontalPagerView listView;

    protected LoadStrategy listLoadStrategy;

    /**
     * Last non-null list passed to setData. The first refreshView after an adapter is created
     * applies it.
     */
    private ArrayList<T> pendingData;
    /**
     * True until the first refreshView. Set back to true whenever getAdapter creates a new
     * adapter.
     */
    protected boolean firstCreate = true;

    /**
     * Only saved and restored here.
     */
    private boolean refreshOnStart = true;

    /**
     * Snapshot of the adapter items taken in saveState or read back in restoreState.
     */
    private ArrayList<T> dataList;

    public ListPresenter(@NonNull TaskRunner useCaseHandler,
                         @NonNull Provider<ListAdapter> listAdapterSupplier,
                         @NonNull LoadStrategy listLoadStrategy,
                         @NonNull HorizontalPagerContract.HorizontalPagerView listView) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.listAdapterSupplier = Preconditions.checkNotNull(listAdapterSupplier, "listAdapterSupplier can not be null");
        this.listLoadStrategy = Preconditions.checkNotNull(listLoadStrategy, "listLoadStrategy can not be null");
        this.listView = Preconditions.checkNotNull(listView, "listView can not be null");

        // For the fragment, this sets the listView field that its onCreate dereferences.
        this.listView.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Must pair with onStop, since the default EventBus throws when the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public HashMap saveState() {
        HashMap state = new HashMap();
        state.put("firstCreate", firstCreate);
        state.put("refreshOnStart", refreshOnStart);
        state.put("loadStrategyMap", listLoadStrategy.saveState());
        if (null != listAdapter && null != listAdapter.getItems()) {
            // The cast holds because the adapter keeps its items in an ArrayList. Without an
            // adapter, the earlier snapshot is kept.
            dataList = (ArrayList<T>) listAdapter.getItems();
        }
        if (null != dataList) {
            state.put("dataList", dataList);
        }
        return state;
    }

    public void clearData() {
        // Only starts another page load; the adapter's current items are not removed here.
        loadData();
    }

    @Override
    public void restoreState(HashMap state) {
        if (state != null) {
            listLoadStrategy.restoreState((HashMap) state.get("loadStrategyMap"));
            // The map must hold both boolean keys; a missing one unboxes null and throws.
            // listAdapter must exist, which getAdapter in onCreateView ensures before
            // onViewCreated.
            firstCreate = (boolean) state.get("firstCreate");
            refreshOnStart = (boolean) state.get("refreshOnStart");
            dataList = (ArrayList<T>) state.get("dataList");
            if (null != dataList) {
                listAdapter.setItems(dataList);
                // Restored data that already reaches the last page is reported complete at once.
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadComplete();
                }
            }
        }
    }

    @Override
    public void refreshView() {

        if (firstCreate) {
            firstCreate = false;

            if (pendingData != null) {
                // Unlike setAdapterData, this sets the items on the calling thread directly.
                listAdapter.setItems(pendingData);
                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadComplete();
                }
            }
        } else {
            // Later refreshes just renotify the pager, and only when it has items.
            if (null != listAdapter.getItems() && listAdapter.getItems().size() != 0) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public ListFragmentPagerAdapter getAdapter() {
        if (listAdapter == null) {
            // A new adapter marks firstCreate, so the next refreshView fills it from pendingData.
            firstCreate = true;
            listAdapter = listAdapterSupplier.get();
        }
        return listAdapter;
    }

    public void setData(ArrayList<T> data, ArrayMap loadStrategyMap) {
        if (null != data) {
            pendingData = data;
            if (null != loadStrategyMap) {
                listLoadStrategy.restoreState(loadStrategyMap);
            }
            // Empty data with no adapter goes to clearAdapterData, which then does nothing. Empty
            // data with an adapter goes through setAdapterData and clears it.
            if (0 == data.size() && null == listAdapter) {
                clearAdapterData();
            } else {
                setAdapterData(data);

                if (listLoadStrategy.isLastPage()) {
                    listView.onLoadComplete();
                }
            }
        }
    }

    public void loadData() {
        // Both are built with false, and the same false is passed to isLoadComplete below.
        final WebServicePresenter.PageConfig pageConfig = listLoadStrategy.createPageConfig(false);
        final WebServicePresenter webService = listLoadStrategy.createLoader(false);

        if (webService == null) {
            // Without a loader, nothing is fetched and the progress is just hidden.
            listView.hideProgress();
        } else {
            useCaseHandler.execute(webService, pageConfig, new UseCase.Callback<WebServicePresenter.PageResult<T>>() {
                @Override
                public void onSuccess(WebServicePresenter.PageResult<T> response) {
                    List<T> items = response.getItems();

                    // Decided before commitPage, from the response as it arrived.
                    boolean complete = listLoadStrategy.isLoadComplete(false, response);

                    if (ListUtils.isEmpty(items)) {

                        // An empty page is treated as the end and is not committed to the
                        // strategy.
                        listView.onLoadComplete();

                    } else {

                        listLoadStrategy.commitPage();

                        appendAdapterData(items);

                        // The strategy state is captured on this thread right after commitPage, so
                        // the callback receives the state for this page.
                        final HashMap loadStrategyMap = listLoadStrategy.saveState();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyCallback(loadStrategyMap);
                            }
                        });

                        listView.onPageLoaded();

                        if (complete)
                            listView.onLoadComplete();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // -10 is shown to the user as a network error
                    if (errorCode == -10) {

                        listView.showNetworkError();

                    } else if (errorCode == -2) {
                        // -2 and every other code only hide the progress.
                        listView.hideProgress();
                    } else {
                        listView.hideProgress();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        // Reacts only when an adapter exists and holds no items; a null event is ignored.
        if (null == event || null == listAdapter || listAdapter.getItems().size() != 0) {
            return;
        }
        int netState = event.getFirst();
        // A first value of 0 starts loadData; any other value is ignored.
        if (netState == 0) {
            loadData();
        }
    }

    protected void setAdapterData(final List<T> data) {
        // Posted to the UI thread. The adapter is checked there, since it may still be null when
        // the task runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listAdapter != null) {
                    listAdapter.setItems(data);
                }
            }
        });
    }

    public void appendAdapterData(final List<T> data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listAdapter != null) {
                    listAdapter.addItems(data);
                }
            }
        });
    }

    public void clearAdapterData() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An already empty adapter is left alone, so the pager is not notified for
                // nothing.
                if (listAdapter != null && listAdapter.getItems().size() > 0) {
                    listAdapter.clearItems();
                }
            }
        });
    }

    protected void notifyCallback(HashMap loadStrategyMap) {
        // Needs both a callback and an adapter; the callback gets the adapter's live list, not a
        // copy.
        if (null != callback && null != listAdapter) {
            callback.onResult(listAdapter.getItems(), loadStrategyMap);
        }
    }

    public static interface ListCallback {
        void onResult(List datas, HashMap loadStrategyMap);
    }

    /**
     * Set through setCallback; while it is null, results are not reported.
     */
    public ListCallback callback;

    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }
}
