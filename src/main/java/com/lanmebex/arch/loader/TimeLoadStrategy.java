/*
 * Pages a list by id bounds. A refresh sets startId to maxTime with limit pageSize, and a
 * load-more sets endId to minTime with limit threshold. isLoadComplete moves these bounds from
 * each result and decides completion from the item count and the result's offset. It also keeps
 * that offset as the row total. Committing and last-page tracking do nothing here.
 */
package com.lanmebex.arch.loader;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;

import java.util.HashMap;

public class TimeLoadStrategy implements LoadStrategy {

    private final TimedLoaderSupplier<WebServicePresenter> loaderSupplier;
    private final TimedLoaderSupplier<PageConfig> dataSupplier;

    /**
     * Both bounds are 0 until a non-empty result sets them; minTime at 0 or less marks that no
     * result has set it yet.
     */
    private long maxTime;
    private long minTime;
    private int pageSize = 40;
    private int threshold = 20;
    private int maxRows;

    public TimeLoadStrategy(@NonNull TimedLoaderSupplier<WebServicePresenter> loaderSupplier,
                            TimedLoaderSupplier<PageConfig> dataSupplier) {
        this.loaderSupplier = Preconditions.checkNotNull(loaderSupplier, "loaderSupplier can not be null");
        this.dataSupplier = dataSupplier;
    }

    @Override
    public WebServicePresenter createLoader(boolean fromRefresh) {
        return loaderSupplier.create(fromRefresh);
    }

    @Override
    public PageConfig createPageConfig(boolean fromRefresh) {
        PageConfig pageConfig = null;
        if (dataSupplier != null) {
            pageConfig = dataSupplier.create(fromRefresh);

            if (fromRefresh) {
                pageConfig.setHasMore(true);
                pageConfig.setStartId(maxTime);
                pageConfig.setLimit(pageSize);
            } else {
                pageConfig.setHasMore(false);
                pageConfig.setEndId(minTime);
                pageConfig.setLimit(threshold);
            }
        }
        return pageConfig;
    }

    @Override
    public boolean isLoadComplete(boolean fromRefresh, PageResult result) {
        boolean finished;
        maxRows = result.getOffset();
        // An empty load-more ends loading, while an empty refresh does not.
        if (result.getItems().size() == 0) {
            finished = !fromRefresh;
        } else if (fromRefresh) {
            maxTime = result.getEndId();
            // Only the first non-empty refresh sets minTime and may finish; later refreshes move
            // only maxTime and never report completion.
            if (minTime <= 0) {
                minTime = result.getStartId();
                finished = result.getOffset() <= threshold;
            } else {
                finished = false;
            }
        } else {
            minTime = result.getStartId();
            // With threshold 20, an offset of 15 finishes the load and an offset of 40 does not.
            finished = result.getOffset() <= threshold;
        }
        return finished;
    }

    @Override
    public void commitPage() {

    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public HashMap saveState() {
        HashMap states = new HashMap();
        // These HashMap keys differ from the ArrayMap keys below, so one saved form cannot be
        // restored through the other; maxRows is saved in neither.
        states.put("curMaxTime", maxTime);
        states.put("curMinTime", minTime);
        return states;
    }

    @Override
    public void restoreState(HashMap states) {
        maxTime = (long) states.get("curMaxTime");
        minTime = (long) states.get("curMinTime");
    }

    @Override
    public ArrayMap saveArrayState() {
        ArrayMap states = new ArrayMap(2);
        states.put("maxTime", maxTime);
        states.put("minTime", minTime);
        return states;
    }

    @Override
    public void restoreState(ArrayMap states) {
        if (states != null) {
            if (states.containsKey("maxTime")) {
                maxTime = (long) states.get("maxTime");
            }
            if (states.containsKey("minTime")) {
                minTime = (long) states.get("minTime");
            }
        }
    }

    @Override
    public int getTotalRows() {
        return maxRows;
    }

    /**
     * Uses the same keys as saveArrayState, for restoreState(ArrayMap).
     */
    public static ArrayMap buildState(long maxTime, long minTime) {
        ArrayMap states = new ArrayMap(2);
        states.put("maxTime", maxTime);
        states.put("minTime", minTime);
        return states;
    }
}
