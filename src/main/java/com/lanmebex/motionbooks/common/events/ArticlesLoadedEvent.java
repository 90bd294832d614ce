/*
 * Carries one batch of loaded articles together with the circle number and title they belong to,
 * plus a hasMore flag. The list is stored as given, not copied, so later changes by the poster
 * show through getArticles. hasMore is not final, but no setter changes it.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

import java.util.List;

public class ArticlesLoadedEvent {
    private final String circleNo;
    private final String title;
    private final List<ModelArticleListItem> articles;
    private boolean hasMore;

    public ArticlesLoadedEvent(String circleNo, String title, List<ModelArticleListItem> articles, boolean hasMore) {
        this.circleNo = circleNo;
        this.title = title;
        this.articles = articles;
        this.hasMore = hasMore;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public String getTitle() {
        return title;
    }

    public List<ModelArticleListItem> getArticles() {
        return articles;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
