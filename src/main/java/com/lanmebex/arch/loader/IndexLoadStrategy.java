/*
 * Pages a list by row index: each request spans pageSize rows and starts at the count reported by
 * countSupplier, or at 0 on a refresh. createPageConfig records the requested end index, and
 * isLoadComplete compares it with the row total read from the result. commitPage then makes that
 * end index the loaded position, which isLastPage and the saved state use.
 */
package com.lanmebex.arch.loader;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;

import java.util.HashMap;

public class IndexLoadStrategy implements LoadStrategy {

    private final LoaderSupplier<WebServicePresenter> loaderSupplier;
    private LoaderSupplier<PageConfig> dataSupplier;
    private LoaderSupplier<Integer> countSupplier;

    /**
     * Last row index requested by the latest createPageConfig; it becomes the loaded position only
     * when commitPage runs.
     */
    private int endIndex;
    /**
     * Last row index of the committed page; -1 means no page is committed yet.
     */
    private int loadedEndIndex = -1;
    private int pageSize = 40;
    private int maxRows;

    public IndexLoadStrategy(@NonNull LoaderSupplier<WebServicePresenter> loaderSupplier,
                             LoaderSupplier<PageConfig> dataSupplier,
                             LoaderSupplier<Integer> countSupplier) {
        this.loaderSupplier = Preconditions.checkNotNull(loaderSupplier, "loaderSupplier can not be null");
        this.dataSupplier = dataSupplier;
        this.countSupplier = countSupplier;
    }

    @Override
    public WebServicePresenter createLoader(boolean fromRefresh) {
        return loaderSupplier.create(fromRefresh);
    }

    @Override
    public PageConfig createPageConfig(boolean fromRefresh) {
        PageConfig pageConfig = null;
        // Both suppliers are needed; if either is null, null is returned and endIndex keeps its
        // old value.
        if (dataSupplier != null && countSupplier != null) {
            pageConfig = dataSupplier.create(fromRefresh);

            int startIndex = 0;
            if (!fromRefresh) {
                startIndex = countSupplier.create(fromRefresh);
                if (startIndex <= 0) {
                    startIndex = 0;
                }
            }
            // The end index is inclusive: with a count of 80 and pageSize 40, the offset is 80 and
            // the total is set to 119; a refresh gives 0 to 39.
            endIndex = startIndex + pageSize - 1;
            pageConfig.setOffset(startIndex);
            pageConfig.setTotal(endIndex);
        }
        return pageConfig;
    }

    @Override
    public boolean isLoadComplete(boolean fromRefresh, PageResult result) {
        maxRows = result.getOffset();
        // With endIndex 119 and a result offset of 100, 120 >= 100, so the load is complete; an
        // offset of 200 means more rows remain.
        return endIndex + 1 >= maxRows;
    }

    @Override
    public void commitPage() {
        loadedEndIndex = endIndex;
    }

    @Override
    public boolean isLastPage() {
        // Before any commit this computes -1 + 1 = 0, so it is true only while maxRows is 0 or
        // less.
        return loadedEndIndex + 1 >= maxRows;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public HashMap saveState() {
        HashMap states = new HashMap();
        states.put("endIndex", loadedEndIndex);
        states.put("maxRows", maxRows);
        return states;
    }

    @Override
    public void restoreState(HashMap states) {
        loadedEndIndex = (int) states.get("endIndex");
        maxRows = (int) states.get("maxRows");
    }

    @Override
    public ArrayMap saveArrayState() {
        ArrayMap states = new ArrayMap(2);
        states.put("endIndex", loadedEndIndex);
        states.put("maxRows", maxRows);
        return states;
    }

    @Override
    public void restoreState(ArrayMap states) {
        // A null map or a missing key leaves the current values in place.
        if (states != null) {
            if (states.containsKey("maxRows")) {
                maxRows = (int) states.get("maxRows");
            }
            if (states.containsKey("endIndex")) {
                loadedEndIndex = (int) states.get("endIndex");
            }
        }
    }

    @Override
    public int getTotalRows() {
        return maxRows;
    }

    /**
     * Builds a map in the same shape as saveArrayState, for passing to restoreState(ArrayMap).
     */
    public static ArrayMap buildState(int endIndex, int maxRows) {
        ArrayMap states = new ArrayMap(2);
        states.put("endIndex", endIndex);
        states.put("maxRows", maxRows);
        return states;
    }

    public void setCountSupplier(LoaderSupplier<Integer> countSupplier) {
        this.countSupplier = countSupplier;
    }
}
