/*
 * Generic form of the list cache. The list starts empty, and the setter stores the caller's list
 * itself rather than a copy.
 */
package com.lanmebex.motionbooks.model.cache;

import java.util.ArrayList;

/**
 * 缓存数据为 BaseCacheData+List<T>
 */
public class CommonListCacheData<T> extends BaseCacheData {

    ArrayList<T> dataList = new ArrayList<>();

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }
}
