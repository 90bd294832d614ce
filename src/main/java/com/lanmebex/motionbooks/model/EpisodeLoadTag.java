/*
 * Pairs a String id with a page index as one serializable value. Neither field is checked, so a
 * negative index or a null id is stored as given.
 */
package com.lanmebex.motionbooks.model;

import java.io.Serializable;

/**
 * Episode 读取内容的标志
 */
public class EpisodeLoadTag implements Serializable {

    private String id;
    private int pageIndex;

    public EpisodeLoadTag() {
    }

    public EpisodeLoadTag(String id, int pageIndex) {
        this.id = id;
        this.pageIndex = pageIndex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
