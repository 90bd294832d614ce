/*
 * Pages a list by page number, with page 1 as the starting current page. createPageConfig picks
 * the next page: 1 on a refresh, otherwise the current page plus one. isLoadComplete records the
 * result's page index as the last page. commitPage makes the requested page current, and later
 * requests and isLastPage build on it.
 */
package com.lanmebex.arch.loader;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;

import java.util.HashMap;

public class PagedLoadStrategy implements LoadStrategy {

    private final PageLoaderSupplier<WebServicePresenter> loaderSupplier;
    private final PageLoaderSupplier<PageConfig> dataSupplier;

    private int nextPage;
    /**
     * Starts at 1, so the first load that is not a refresh asks for page 2.
     */
    private int curPage = 1;
    private int maxPage;

    public PagedLoadStrategy(@NonNull PageLoaderSupplier<WebServicePresenter> loaderSupplier, PageLoaderSupplier<PageConfig> dataSupplier) {
        this.loaderSupplier = Preconditions.checkNotNull(loaderSupplier, "loaderSupplier can not be null");
        this.dataSupplier = dataSupplier;
    }

    @Override
    public WebServicePresenter createLoader(boolean fromRefresh) {
        // Computes the same page number as createPageConfig, but does not store it in nextPage.
        int pagenum = fromRefresh ? 1 : curPage + 1;
        return loaderSupplier.create(pagenum, fromRefresh);
    }

    @Override
    public PageConfig createPageConfig(boolean fromRefresh) {
        PageConfig pageConfig = null;
        if (dataSupplier != null) {
            nextPage = fromRefresh ? 1 : curPage + 1;
            pageConfig = dataSupplier.create(nextPage, fromRefresh);
            pageConfig.setPageIndex(nextPage);
        }
        return pageConfig;
    }

    @Override
    public boolean isLoadComplete(boolean fromRefresh, PageResult result) {
        // Reads nextPage, so createPageConfig must run before this; complete once the requested
        // page reaches the result's index.
        maxPage = result.getPageIndex();
        // With curPage 3 and no refresh, nextPage is 4; a result index of 4 or less completes the
        // load, while 6 does not.
        return nextPage >= maxPage;
    }

    @Override
    public void commitPage() {
        curPage = nextPage;
    }

    @Override
    public boolean isLastPage() {
        // maxPage stays 0 until isLoadComplete or a restore sets it, so this is true before the
        // first result arrives.
        return curPage >= maxPage;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public HashMap saveState() {
        HashMap states = new HashMap();
        states.put("curDataPage", curPage);
        states.put("maxPage", maxPage);
        return states;
    }

    @Override
    public void restoreState(HashMap states) {
        curPage = (int) states.get("curDataPage");
        maxPage = (int) states.get("maxPage");
    }

    @Override
    public ArrayMap saveArrayState() {
        ArrayMap states = new ArrayMap(2);
        states.put("curDataPage", curPage);
        states.put("maxPage", maxPage);
        return states;
    }

    @Override
    public void restoreState(ArrayMap states) {
        // A null map or a missing key keeps the current values.
        if (states != null) {
            if (states.containsKey("curDataPage")) {
                curPage = (int) states.get("curDataPage");
            }
            if (states.containsKey("maxPage")) {
                maxPage = (int) states.get("maxPage");
            }
        }
    }

    @Override
    public int getTotalRows() {
        // Page-based paging keeps no row total, so this always returns 0.
        return 0;
    }
}
