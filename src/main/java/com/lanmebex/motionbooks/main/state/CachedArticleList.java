/*
 * Mutable holder for a saved article list and the paging state that goes with it.
 * CachedListRegistry creates these and sets the position from the number of loaded items. Every
 * field stays null or 0 until its setter is called.
 */
package com.lanmebex.motionbooks.main.state;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

import java.util.ArrayList;

public class CachedArticleList {

    /**
     * Stored by reference, so later changes to the list by its owner show through here.
     */
    private ArrayList<ModelArticleListItem> items;
    private String cacheKey;
    private String domainNo;
    private String nextCursor;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<ModelArticleListItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ModelArticleListItem> items) {
        this.items = items;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public void setDomainNo(String domainNo) {
        this.domainNo = domainNo;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }
}
