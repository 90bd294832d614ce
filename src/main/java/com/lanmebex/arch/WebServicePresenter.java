package com.lanmebex.arch;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.arch.scheduling.UseCase;

import java.util.List;

/**
 * Base for use cases that page through results from ApiService: Q is a request carrying paging
 * settings and P a response carrying one page of items. The constructor rejects a null ApiService
 * through Preconditions.checkNotNull, which throws NullPointerException with the given message.
 * PageConfig holds two paging styles side by side, a page number with page size and an id window
 * with limit and offset, plus hasMore and total. PageResult returns the items with either a page
 * index or the id window.
 */
public abstract class WebServicePresenter<Q extends WebServicePresenter.PageConfig, P extends WebServicePresenter.PageResult> extends UseCase<Q, P> {
    /**
     * Starting value for both pageSize and limit in PageConfig.
     */
    private static final int DEFAULT_PAGE_SIZE = 40;

    protected final ApiService webService;

    public WebServicePresenter(@NonNull ApiService webService) {
        this.webService  = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    public static abstract class PageConfig implements UseCase.Request {
        /**
         * pageSize and limit start at 40; page, offset and total start at 0, hasMore at false, and
         * startId and endId at null.
         */
        private int pageSize = DEFAULT_PAGE_SIZE;
        private int page;
        private boolean hasMore;

        private Long startId;
        private Long endId;
        private int limit = DEFAULT_PAGE_SIZE;
        private int offset;
        private int total;

        /**
         * The page index is set by setPageIndex.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public Long getStartId() {
            return startId;
        }

        public void setStartId(Long startId) {
            this.startId = startId;
        }

        public Long getEndId() {
            return endId;
        }

        public void setEndId(Long endId) {
            this.endId = endId;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static abstract class PageResult<T> implements UseCase.Response {
        /**
         * Stored as passed, with no copy and no null check.
         */
        private final List<T> items;
        private int pageIndex;
        private int pageSize;

        private Long startId;
        private Long endId;

        private int offset;

        /**
         * Neither constructor sets it, so it stays null until setPayload.
         */
        private Object payload;

        /**
         * Page-number form: offset is set to pageIndex as well, startId and endId stay null and
         * pageSize stays 0. Example: new PageResult(list, 3) gives getPageIndex() 3 and
         * getOffset() 3.
         */
        public PageResult(List<T> items, int pageIndex) {
            this.items = items;
            this.pageIndex = pageIndex;
            this.offset = pageIndex;
        }

        /**
         * Id-window form: pageIndex stays 0.
         */
        public PageResult(List<T> items, Long startId, Long endId, int pageSize, int offset) {
            this.items = items;
            this.startId = startId;
            this.endId = endId;
            this.pageSize = pageSize;
            this.offset = offset;
        }

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public Object getPayload() {
            return payload;
        }

        public void setPayload(Object payload) {
            this.payload = payload;
        }

        public Long getStartId() {
            return startId;
        }

        public Long getEndId() {
            return endId;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getOffset() {
            return offset;
        }
    }
}
