/*
 * Serializable holder for a cached list, its last update time, an opaque tag and a map of strategy
 * info. Cache strategies keep it, and BaseCacheStrategy.isExpired compares getLastUpdateTime with
 * System.currentTimeMillis, so the time must be in epoch milliseconds.
 */
package com.lanmebex.arch.cachestrategy;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseListCacheData<T> implements Serializable {
    private long lastUpdateTime;
    private Object listTag;
    private List<T> dataList;
    /**
     * Raw ArrayMap with no key or value types, so callers must cast entries themselves.
     */
    private ArrayMap loadStrategyInfoMap;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Object getListTag() {
        return listTag;
    }

    public void setListTag(Object listTag) {
        this.listTag = listTag;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Accepts only an ArrayList, even though the field and the getter are typed as List.
     */
    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }

    public ArrayMap getLoadStrategyInfoMap() {
        return loadStrategyInfoMap;
    }

    public void setLoadStrategyInfoMap(ArrayMap loadStrategyInfoMap) {
        this.loadStrategyInfoMap = loadStrategyInfoMap;
    }
}
