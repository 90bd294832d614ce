package com.lanmebex.arch;

import android.support.v4.util.ArrayMap;

import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.model.Label;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares the two sides of a list screen. ListView, a Lifecycle, exposes its adapter, load
 * strategy and saved state map and takes commands to show items, refresh, load more, and insert
 * and remove rows. ListPresenter, an MvpView bound to a ListView, receives load, refresh, retry,
 * login and logout events and error reports, and answers isRefreshing. ListPresenterImpl forwards
 * every ListPresenter call to another ListPresenter on the main thread.
 */
public interface ListContract {
    interface ListView<T> extends Lifecycle {

        HashMap getStateMap();

        LoadStrategy getLoadStrategy();

        BaseListAdapter getAdapter();

        void showItems(ArrayList<T> items, final ArrayMap bundle, final Object extra);

        void setAutoLoad(final boolean autoLoad);

        void refresh();

        void restoreState(HashMap state);

        void onUserVisible();

        void loadMore();

        void removeItem(T data);

        void insertItem(int position, T data);

    }

    interface ListPresenter extends MvpView<ListView> {
        void onLoad();
        void showData(Object data);

		void showDataWithFlag(Object data, boolean flag);

        void onLoadMore();

        void showEmpty();

        void onLogin();

        void onRefresh();

        void onRetry();

        void onLogout();

        void hideErrorView();

        void onTipShown();

        void showLoginTip();

        void setPullRefreshEnabled(boolean enabled);

        void onServerError(int itemCount);

        void onRequestError(Label label);

        boolean isRefreshing();
    }
}
