package com.lanmebex.motionbooks.model;

/**
 * The position of a horizontal article pager: the index of the page being shown.
 */
public class ArticlePlaylist {

    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
