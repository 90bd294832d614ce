/*
 * Builds request models for content reads and article creation, sends each through the shared
 * MotionBooksRestClient singleton, and relays the answer to the caller. Every public method fills
 * one request object with ids, page number, page size and, for some calls, a tab filter and a sort
 * list. It then passes that object to the client together with a private wrapper callback. Each
 * wrapper's success and fail forward straight to the caller's ObjectCallback or ListCallback. The
 * single enum constant keeps no fields, so calls don't depend on each other and may come in any
 * order. Every public method returns void, and results reach the caller only through the
 * callbacks.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleWithTabList;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeTopicList;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicEpisodeComposite;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithTabList;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeSearchRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGenericArticleCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGenericArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelTopicDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelTopicListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleBulletListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentListRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelIdValue;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum with one constant serves as the process-wide singleton; since it has no mutable fields,
 * concurrent callers cannot disturb each other here.
 */
public enum ContentHandler {

    Instance;

    /**
     * Always asks for the first page with a page size of 20. There is no paging parameter, so more
     * home topics cannot be fetched through this method.
     */
    public void getHomeContent(ObjectCallback<ModelHomeTopicList> callback) {
        ModelTopicListRequest param = new ModelTopicListRequest();
        param.setCurPage(1);
        param.setPageSize(20);
        MotionBooksRestClient.Instance.getHomeContent(param, new HomeContentCallback(this, callback));
    }

    /**
     * pageIndex and pageSize are copied into curPage and pageSize without checks, so the caller
     * must use the server's page numbering; the fixed-page methods in this enum start at page 1.
     */
    public void getAlbumEpisodeList(String albumNo, int pageIndex, int pageSize, ListCallback<ModelEpisodeArticleListItem> callback) {
        ModelAlbumTabListRequest param = new ModelAlbumTabListRequest();
        param.setAlbumNo(albumNo);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.getAlbumEpisodeList(param, new AlbumEpisodeListCallback(this, callback));
    }

    /**
     * The three topic-detail methods build the same request: topic id, tabTitle as the filter
     * value, page 1 and page size 20. They differ only in the client endpoint and in the element
     * type of the returned tab list. tabTitle is passed as given, including null.
     */
    public void getTopicDetailWithEpisodes(long topicId, String tabTitle, ObjectCallback<ModelTopicWithTabList<ModelEpisodeArticleListItem>> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(1);
        param.setPageSize(20);
        MotionBooksRestClient.Instance.getTopicDetailWithEpisode(param, new TopicEpisodesCallback(this, callback));
    }

    /**
     * Same request as getTopicDetailWithEpisodes, but the tab list holds generic articles.
     */
    public void getTopicDetailWithArticles(long topicId, String tabTitle, ObjectCallback<ModelTopicWithTabList<ModelGenericArticleListItem>> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(1);
        param.setPageSize(20);
        MotionBooksRestClient.Instance.getTopicDetailWithArticle(param, new TopicArticlesCallback(this, callback));
    }

    /**
     * Same request as getTopicDetailWithEpisodes, but the tab list holds member profiles with
     * their follow status.
     */
    public void getTopicDetailWithMembers(long topicId, String tabTitle, ObjectCallback<ModelTopicWithTabList<ModelProfileSimpleWithFollowStatus>> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(1);
        param.setPageSize(20);
        MotionBooksRestClient.Instance.getTopicDetailWithMember(param, new TopicMembersCallback(this, callback));
    }

    /**
     * Uses the same request type as getHomeContent, but the caller picks the page, so this is the
     * pageable way to walk the topic/episode composites.
     */
    public void getTopicCompositeList(int pageIndex, int pageSize, ListCallback<ModelTopicEpisodeComposite> callback) {
        ModelTopicListRequest param = new ModelTopicListRequest();
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.getTopicCompositeList(param, new TopicCompositeListCallback(this, callback));
    }

    /**
     * The paged follow-up to getTopicDetailWithEpisodes for the same topic and tab. It adds one
     * descending sort on the field named by sortOption. For example, sortOption "x", pageIndex 2
     * and pageSize 20 send curPage 2, pageSize 20 and sorts [{fieldName "x", order "desc"}].
     */
    public void getTopicEpisodeList(long topicId, String tabTitle, String sortOption, int pageIndex, int pageSize, ListCallback<ModelEpisodeArticleListItem> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        // A new sort object and list are built on each call, so no two requests share a sort list.
        ModelQuerySort sort = new ModelQuerySort();
        sort.setFieldName(sortOption);
        sort.setSortOrderCode("desc");
        // The list always holds exactly one sort entry; a caller cannot ask for a secondary order
        // or an ascending one.
        List<ModelQuerySort> sorts = new ArrayList<ModelQuerySort>();
        sorts.add(sort);
        param.setSorts(sorts);
        MotionBooksRestClient.Instance.getTopicEpisodeList(param, new TopicEpisodeListCallback(this, callback));
    }

    /**
     * Paged member list for a topic tab. No sort list is set, so the order is whatever the server
     * applies by default.
     */
    public void getTopicMemberList(long topicId, String tabTitle, int pageIndex, int pageSize, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.getTopicMemberList(param, new TopicMemberListCallback(this, callback));
    }

    /**
     * Paged article list for a topic tab. Like getTopicMemberList it sends no sort, unlike
     * getTopicEpisodeList.
     */
    public void getTopicArticleList(long topicId, String tabTitle, int pageIndex, int pageSize, ListCallback<ModelGenericArticleListItem> callback) {
        ModelTopicDetailRequest param = new ModelTopicDetailRequest();
        param.setTopicId(topicId);
        param.setFilterValue(tabTitle);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.getTopicArticleList(param, new TopicArticleListCallback(this, callback));
    }

    /**
     * No request object is built, so the whole topic list comes back from one call with no paging
     * or filter.
     */
    public void getTopicList(ListCallback<ModelTopic> callback) {
        MotionBooksRestClient.Instance.queryTopicList(new TopicListCallback(this, callback));
    }

    /**
     * categoryId is sent as the category id of an episode search. As in
     * getTopicEpisodeList, the order is always descending on the sortOption field.
     */
    public void getEpisodeList(long categoryId, String sortOption, int pageIndex, int pageSize, ListCallback<ModelEpisodeArticleListItem> callback) {
        // A category search, unlike the topic-scoped getTopicEpisodeList. The two share the same
        // episode list item type and the same single descending sort.
        ModelEpisodeSearchRequest param = new ModelEpisodeSearchRequest();
        param.setCategoryId(categoryId);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        List<ModelQuerySort> sorts = new ArrayList<ModelQuerySort>();
        ModelQuerySort sort = new ModelQuerySort();
        sort.setFieldName(sortOption);
        sort.setSortOrderCode("desc");
        sorts.add(sort);
        param.setSorts(sorts);
        MotionBooksRestClient.Instance.queryEpisodeList(param, new EpisodeListCallback(this, callback));
    }

    /**
     * withRelated only chooses the client endpoint. Both branches share one wrapper, so the
     * caller's callback behaves the same either way.
     */
    public void getEpisodeDetail(String episodeNo, boolean withRelated, ObjectCallback<ModelEpisodeArticleFull> callback) {
        ModelEpisodeDetailRequest param = new ModelEpisodeDetailRequest();
        param.setEpisodeNo(episodeNo);
        EpisodeDetailCallback callbackWrapper = new EpisodeDetailCallback(this, callback);
        if (withRelated) {
            MotionBooksRestClient.Instance.getEpisodeDetailWithRelated(param, callbackWrapper);
        } else {
            MotionBooksRestClient.Instance.getEpisodeDetail(param, callbackWrapper);
        }
    }

    /**
     * Two paging values go out. pageItemIndex is set as the request's pageIndex and pageItemPage
     * as curPage, so swapping them at a call site changes what is asked for without any error.
     * pageSize bounds the list page.
     */
    public void queryEpisodeFunList(String episodeNo, int pageItemIndex, int pageItemPage, int pageSize, ListCallback<ModelGenericArticleListItem> callback) {
        ModelEpisodeDetailRequest param = new ModelEpisodeDetailRequest();
        param.setEpisodeNo(episodeNo);
        param.setPageIndex(pageItemIndex);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryEpisodeFunList(param, new EpisodeFunListCallback(this, callback));
    }

    /**
     * The episode number is sent in the articleNo field of the bullet list request, with the same
     * pageIndex/curPage split as queryEpisodeFunList.
     */
    public void queryEpisodeBulletList(String episodeNo, int pageItemIndex, int pageItemPage, int pageSize, ListCallback<ModelBullet> callback) {
        ModelArticleBulletListRequest param = new ModelArticleBulletListRequest();
        param.setArticleNo(episodeNo);
        param.setPageIndex(pageItemIndex);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryEpisodeBulletList(param, new EpisodeBulletListCallback(this, callback));
    }

    /**
     * Sends only the article number: no page, filter or sort.
     */
    public void getArticleDetail(String articleNo, ObjectCallback<ModelGenericArticleFull> callback) {
        ModelGenericArticleDetailRequest param = new ModelGenericArticleDetailRequest();
        param.setArticleNo(articleNo);
        MotionBooksRestClient.Instance.getArticleDetail(param, new ArticleDetailCallback(this, callback));
    }

    /**
     * Fetches the article together with the first page of its tab list, using a page size of 10.
     * That is smaller than the 20 used by queryArticleDetailWithComment, so queryArticleReplyList
     * callers continuing from here should expect the first page to hold at most 10 items.
     */
    public void queryArticleDetailWithReply(String articleNo, String tabTitle, String sortOption, ObjectCallback<ModelGenericArticleWithTabList> callback) {
        ModelGenericArticleDetailRequest param = new ModelGenericArticleDetailRequest();
        param.setArticleNo(articleNo);
        param.setCurPage(1);
        param.setFilterValue(tabTitle);
        ModelQuerySort sort = new ModelQuerySort();
        sort.setFieldName(sortOption);
        sort.setSortOrderCode(sortOption);
        List<ModelQuerySort> sorts = new ArrayList<ModelQuerySort>();
        sorts.add(sort);
        param.setSorts(sorts);
        param.setPageSize(10);
        MotionBooksRestClient.Instance.queryArticleDetailWithReply(param, new ArticleReplyDetailCallback(this, callback));
    }

    /**
     * Comment variant of the article detail: first page of 20 with no tab filter and no sort.
     */
    public void queryArticleDetailWithComment(String articleNo, ObjectCallback<ModelGenericArticleWithTabList> callback) {
        ModelGenericArticleDetailRequest param = new ModelGenericArticleDetailRequest();
        param.setArticleNo(articleNo);
        param.setCurPage(1);
        param.setPageSize(20);
        MotionBooksRestClient.Instance.queryArticleDetailWithComment(param, new ArticleCommentDetailCallback(this, callback));
    }

    /**
     * Paged counterpart of queryArticleDetailWithReply. It fills the filter and sort fields the
     * same way, but takes the page number and size from the caller.
     */
    public void queryArticleReplyList(String articleNo, String tabTitle, String sortOption, int pageIndex, int pageSize, ListCallback<ModelGenericArticleListItem> callback) {
        ModelGenericArticleDetailRequest param = new ModelGenericArticleDetailRequest();
        param.setArticleNo(articleNo);
        param.setFilterValue(tabTitle);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        ModelQuerySort sort = new ModelQuerySort();
        sort.setSortOrderCode(sortOption);
        sort.setFieldName(sortOption);
        List<ModelQuerySort> sorts = new ArrayList<ModelQuerySort>();
        sorts.add(sort);
        param.setSorts(sorts);
        MotionBooksRestClient.Instance.queryArticleReplyList(param, new ArticleReplyListCallback(this, callback));
    }

    /**
     * Paged comments for one article. Unlike the reply queries it uses its own request type and
     * sends no filter or sort.
     */
    public void queryArticleCommentList(String articleNo, int pageIndex, int pageSize, ListCallback<ModelComment> callback) {
        ModelArticleCommentListRequest param = new ModelArticleCommentListRequest();
        param.setArticleNo(articleNo);
        param.setCurPage(pageIndex);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryArticleCommentList(param, new ArticleCommentListCallback(this, callback));
    }

    /**
     * Creates an article tied to one page of an episode through episodeNo and episodePageIndex.
     * The callback receives only a Boolean, not the created item.
     */
    public void createArticle(String title, String episodeNo, int episodePageIndex, String bodyText, ObjectCallback<Boolean> callback) {
        ModelGenericArticleCreateRequest param = new ModelGenericArticleCreateRequest();
        param.setTitle(title);
        param.setEpisodeNo(episodeNo);
        param.setEpisodePageIndex(episodePageIndex);
        // The provider code is a fixed string; createArticleTopic sends the same one.
        param.setProviderCode("qiniu");
        param.setBodyText(bodyText);
        MotionBooksRestClient.Instance.createArticle(param, new CreateArticleCallback(this, callback));
    }

    /**
     * Creates an article inside a topic, optionally as a reply to parentArticleNo. Unlike
     * createArticle, the callback receives the created list item.
     */
    public void createArticleTopic(long topicId, String parentArticleNo, String tabTitle, String title, String bodyText, ObjectCallback<ModelGenericArticleListItem> callback) {
        ModelGenericArticleCreateRequest param = new ModelGenericArticleCreateRequest();
        // Every topic post uses this fixed format type code.
        param.setFormatTypeCode("colr.json");
        param.setParentArticleNo(parentArticleNo);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the topic filter
        // value unset instead of sending an empty string.
        if (!TextUtils.isEmpty(tabTitle)) {
            param.setTopicFilterValue(tabTitle);
        }
        // The request takes a list of id/value pairs, but only one entry is built: the given
        // topicId with an empty value.
        List<ModelIdValue> topicIdValues = new ArrayList<ModelIdValue>();
        topicIdValues.add(new ModelIdValue(topicId, ""));
        param.setTopicIdValues(topicIdValues);
        param.setTitle(title);
        param.setProviderCode("qiniu");
        param.setBodyText(bodyText);
        MotionBooksRestClient.Instance.createArticleInTopic(param, new CreateArticleTopicCallback(this, callback));
    }

    /**
     * Turns the REST client's Callback into the caller's ObjectCallback. success hands the result
     * object on as received, and fail hands on the API error. Every wrapper below follows this
     * same shape.
     */
    private static class HomeContentCallback extends Callback<ModelHomeTopicList> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelHomeTopicList> callback;

        HomeContentCallback(ContentHandler handler, ObjectCallback<ModelHomeTopicList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelHomeTopicList result) {
            // A null result is not filtered here; it reaches the caller as is.
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for album episodes; an empty or null list reaches the ListCallback unchanged.
     */
    private static class AlbumEpisodeListCallback extends Callback<List<ModelEpisodeArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelEpisodeArticleListItem> callback;

        AlbumEpisodeListCallback(ContentHandler handler, ListCallback<ModelEpisodeArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelEpisodeArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for getTopicDetailWithEpisodes; the typed tab list goes on as the server sent it.
     */
    private static class TopicEpisodesCallback extends Callback<ModelTopicWithTabList<ModelEpisodeArticleListItem>> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelTopicWithTabList<ModelEpisodeArticleListItem>> callback;

        TopicEpisodesCallback(ContentHandler handler, ObjectCallback<ModelTopicWithTabList<ModelEpisodeArticleListItem>> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelTopicWithTabList<ModelEpisodeArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for getTopicDetailWithArticles, same pass-through.
     */
    private static class TopicArticlesCallback extends Callback<ModelTopicWithTabList<ModelGenericArticleListItem>> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelTopicWithTabList<ModelGenericArticleListItem>> callback;

        TopicArticlesCallback(ContentHandler handler, ObjectCallback<ModelTopicWithTabList<ModelGenericArticleListItem>> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelTopicWithTabList<ModelGenericArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for getTopicDetailWithMembers, same pass-through.
     */
    private static class TopicMembersCallback extends Callback<ModelTopicWithTabList<ModelProfileSimpleWithFollowStatus>> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelTopicWithTabList<ModelProfileSimpleWithFollowStatus>> callback;

        TopicMembersCallback(ContentHandler handler, ObjectCallback<ModelTopicWithTabList<ModelProfileSimpleWithFollowStatus>> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelTopicWithTabList<ModelProfileSimpleWithFollowStatus> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for getTopicCompositeList.
     */
    private static class TopicCompositeListCallback extends Callback<List<ModelTopicEpisodeComposite>> {
        private final ContentHandler handler;
        private final ListCallback<ModelTopicEpisodeComposite> callback;

        TopicCompositeListCallback(ContentHandler handler, ListCallback<ModelTopicEpisodeComposite> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelTopicEpisodeComposite> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Used only by getTopicEpisodeList. It has the same type as AlbumEpisodeListCallback and
     * EpisodeListCallback, but each request builds its own instance.
     */
    private static class TopicEpisodeListCallback extends Callback<List<ModelEpisodeArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelEpisodeArticleListItem> callback;

        TopicEpisodeListCallback(ContentHandler handler, ListCallback<ModelEpisodeArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelEpisodeArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for getTopicMemberList.
     */
    private static class TopicMemberListCallback extends Callback<List<ModelProfileSimpleWithFollowStatus>> {
        private final ContentHandler handler;
        private final ListCallback<ModelProfileSimpleWithFollowStatus> callback;

        TopicMemberListCallback(ContentHandler handler, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelProfileSimpleWithFollowStatus> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for getTopicArticleList.
     */
    private static class TopicArticleListCallback extends Callback<List<ModelGenericArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelGenericArticleListItem> callback;

        TopicArticleListCallback(ContentHandler handler, ListCallback<ModelGenericArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelGenericArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for the unpaged getTopicList.
     */
    private static class TopicListCallback extends Callback<List<ModelTopic>> {
        private final ContentHandler handler;
        private final ListCallback<ModelTopic> callback;

        TopicListCallback(ContentHandler handler, ListCallback<ModelTopic> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelTopic> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for the category search in getEpisodeList.
     */
    private static class EpisodeListCallback extends Callback<List<ModelEpisodeArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelEpisodeArticleListItem> callback;

        EpisodeListCallback(ContentHandler handler, ListCallback<ModelEpisodeArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelEpisodeArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * getEpisodeDetail shares one instance of this wrapper across both of its endpoints.
     */
    private static class EpisodeDetailCallback extends Callback<ModelEpisodeArticleFull> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelEpisodeArticleFull> callback;

        EpisodeDetailCallback(ContentHandler handler, ObjectCallback<ModelEpisodeArticleFull> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelEpisodeArticleFull result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for queryEpisodeFunList.
     */
    private static class EpisodeFunListCallback extends Callback<List<ModelGenericArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelGenericArticleListItem> callback;

        EpisodeFunListCallback(ContentHandler handler, ListCallback<ModelGenericArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelGenericArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for bullet results of queryEpisodeBulletList.
     */
    private static class EpisodeBulletListCallback extends Callback<List<ModelBullet>> {
        private final ContentHandler handler;
        private final ListCallback<ModelBullet> callback;

        EpisodeBulletListCallback(ContentHandler handler, ListCallback<ModelBullet> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelBullet> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for getArticleDetail.
     */
    private static class ArticleDetailCallback extends Callback<ModelGenericArticleFull> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelGenericArticleFull> callback;

        ArticleDetailCallback(ContentHandler handler, ObjectCallback<ModelGenericArticleFull> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelGenericArticleFull result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for queryArticleDetailWithReply. It has the same result type as
     * ArticleCommentDetailCallback, and the two stay separate per request.
     */
    private static class ArticleReplyDetailCallback extends Callback<ModelGenericArticleWithTabList> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelGenericArticleWithTabList> callback;

        ArticleReplyDetailCallback(ContentHandler handler, ObjectCallback<ModelGenericArticleWithTabList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelGenericArticleWithTabList result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for queryArticleDetailWithComment.
     */
    private static class ArticleCommentDetailCallback extends Callback<ModelGenericArticleWithTabList> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelGenericArticleWithTabList> callback;

        ArticleCommentDetailCallback(ContentHandler handler, ObjectCallback<ModelGenericArticleWithTabList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelGenericArticleWithTabList result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for queryArticleReplyList.
     */
    private static class ArticleReplyListCallback extends Callback<List<ModelGenericArticleListItem>> {
        private final ContentHandler handler;
        private final ListCallback<ModelGenericArticleListItem> callback;

        ArticleReplyListCallback(ContentHandler handler, ListCallback<ModelGenericArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelGenericArticleListItem> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for the comment pages of queryArticleCommentList.
     */
    private static class ArticleCommentListCallback extends Callback<List<ModelComment>> {
        private final ContentHandler handler;
        private final ListCallback<ModelComment> callback;

        ArticleCommentListCallback(ContentHandler handler, ListCallback<ModelComment> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelComment> result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Passes createArticle's Boolean result on without reading it, so the caller must check its
     * value itself.
     */
    private static class CreateArticleCallback extends Callback<Boolean> {
        private final ContentHandler handler;
        private final ObjectCallback<Boolean> callback;

        CreateArticleCallback(ContentHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Passes on the list item the server returns for createArticleTopic.
     */
    private static class CreateArticleTopicCallback extends Callback<ModelGenericArticleListItem> {
        private final ContentHandler handler;
        private final ObjectCallback<ModelGenericArticleListItem> callback;

        CreateArticleTopicCallback(ContentHandler handler, ObjectCallback<ModelGenericArticleListItem> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelGenericArticleListItem result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }
}
