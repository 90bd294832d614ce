/*
 * Stores one cached list snapshot: the items, an opaque tag and the time of the last update, plus
 * an ArrayMap of load-strategy info that default Java serialization does not write. writeObject
 * and readObject handle that map by hand, writing it after the default fields and reading it back
 * in the same order, so the two methods must stay in step.
 */
package com.lanmebex.motionbooks.base.cachestrategy;

import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseListCacheData<T> implements Serializable {

    private long lastUpdateTime;
    private Object listTag;
    private List<T> dataList;
    /**
     * Transient because it is written by hand as a HashMap copy; null is written as null and stays
     * null after reading.
     */
    private transient ArrayMap loadStrategyInfoMap;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(loadStrategyInfoMap == null ? null : new HashMap(loadStrategyInfoMap));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilds a new ArrayMap from the HashMap copy.
        Map map = (Map) in.readObject();
        if (map != null) {
            loadStrategyInfoMap = new ArrayMap();
            loadStrategyInfoMap.putAll(map);
        }
    }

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
