package com.lanmebex.motionbooks.base.cachestrategy;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable list cache entry. Every field stays null or zero until set. setDataList takes only
 * an ArrayList, so the stored list's own class is Serializable.
 */
public class BaseListCacheData<T> implements Serializable {

    private long lastUpdateTime;
    private Object listTag;
    private List<T> dataList;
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
