/*
 * Pairs two roles for a paged list screen. ListPresenterView owns the pager adapter, refreshes and
 * clears its data, and saves or restores its state as a HashMap. HorizontalPagerView is the
 * screen, which is told about page loads, completion and network errors, and gets its list object
 * through setPresenter.
 */
package com.lanmebex.motionbooks.main.horizontalpager;

import android.support.v4.util.ArrayMap;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

public interface HorizontalPagerContract {

    interface ListPresenterView<T> extends Lifecycle {

        void refreshView();

        void setData(ArrayList<T> list, ArrayMap state);

        void restoreState(HashMap state);

        void clearData();

        ListFragmentPagerAdapter getAdapter();

        HashMap saveState();
    }

    interface HorizontalPagerView extends MvpView<HorizontalPagerContract.ListPresenterView> {

        void onPageLoaded();

        /**
         * 隐藏进度
         */
        void hideProgress();

        /**
         * 加载完成
         */
        void onLoadComplete();

        /**
         * 显示网络出错提醒
         */
        void showNetworkError();
    }

}
