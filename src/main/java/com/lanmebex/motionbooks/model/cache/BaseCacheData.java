/*
 * Supplies the update time and page number shared by the cache classes that extend it. Both start
 * at zero.
 */
package com.lanmebex.motionbooks.model.cache;

import java.io.Serializable;

public class BaseCacheData implements Serializable {

    private long time;
    private int dataPage;

    /**
     * 数据更新时间
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 本次更新下来的数据页
     */
    public int getDataPage() {
        return dataPage;
    }

    public void setDataPage(int dataPage) {
        this.dataPage = dataPage;
    }
}
