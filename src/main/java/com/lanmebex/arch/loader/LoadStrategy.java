/*
 * Contract for paging a list: build a loader and its page request, judge each result, commit the
 * accepted page, and save or restore the position in two map forms.
 */
package com.lanmebex.arch.loader;

import android.support.v4.util.ArrayMap;

import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;

import java.util.HashMap;

public interface LoadStrategy {

    WebServicePresenter createLoader(boolean fromRefresh);

    PageConfig createPageConfig(boolean fromRefresh);

    boolean isLoadComplete(boolean fromRefresh, PageResult result);

    void commitPage();

    boolean isLastPage();

    boolean isRefreshable();

    HashMap saveState();

    void restoreState(HashMap states);

    ArrayMap saveArrayState();

    void restoreState(ArrayMap states);

    int getTotalRows();
}
