/*
 * Fetches public profile data for a given user number through the shared MotionBooksRestClient
 * singleton. Three methods return a profile with one tab list (album, favor, follow), one returns
 * the profile detail, and five return plain pages of episodes, articles, topics, followed users or
 * fans. Each builds a request from userNo and, where it pages, curPage and pageSize, then passes a
 * private wrapper. Each wrapper forwards success and fail unchanged to the caller's callback. The
 * enum keeps no state between calls.
 */
package com.lanmebex.motionbooks.service;

import java.util.List;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelPublicProfileWithTabList;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPublicProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPublicProfileTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;

/**
 * Single-constant enum used as a stateless singleton.
 */
public enum PublicUserProfileHandler {
    Instance;

    /**
     * pageItemPage is sent as curPage and pageSize as pageSize, with no checks. The result is the
     * profile together with one page of its album tab.
     */
    public void queryUserProfileAlbum(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileAlbum(param, new UserProfileAlbumCallback(this, callback));
    }

    /**
     * Same request shape as queryUserProfileAlbum, but the tab list holds the user's favors.
     */
    public void queryUserProfileFavor(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileFavor(param, new UserProfileFavorCallback(this, callback));
    }

    /**
     * Same request shape, for the follow tab.
     */
    public void queryUserProfileFollow(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileFollow(param, new UserProfileFollowCallback(this, callback));
    }

    /**
     * Uses a separate detail request type that carries only the user number, so there is no
     * paging. The result includes the follow status.
     */
    public void getUserProfileDetail(String userNo, ObjectCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileDetailRequest param = new ModelPublicProfileDetailRequest();
        param.setUserNo(userNo);
        MotionBooksRestClient.Instance.getUserProfileDetail(param, new UserProfileDetailCallback(this, callback));
    }

    /**
     * List-only counterpart of the profile queries: it returns one page of the user's episodes
     * without the profile.
     */
    public void queryPublicProfileEpisodeList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelEpisodeArticleListItem> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileEpisodeList(param, new PublicProfileEpisodeCallback(this, callback));
    }

    /**
     * One page of the user's articles, with the same paging fields.
     */
    public void queryPublicProfileArticleList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelGenericArticleListItem> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileArticleList(param, new PublicProfileArticleCallback(this, callback));
    }

    /**
     * One page of the topics linked to the user.
     */
    public void queryPublicProfileTopicList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelTopic> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileTopicList(param, new PublicProfileTopicCallback(this, callback));
    }

    /**
     * One page of profiles the user follows, each with its follow status.
     */
    public void queryPublicProfileFollowList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileFollowList(param, new PublicProfileFollowCallback(this, callback));
    }

    /**
     * One page of the user's fans. The element type is the same as queryPublicProfileFollowList,
     * and only the client endpoint differs.
     */
    public void queryPublicProfileFanList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileFanList(param, new PublicProfileFanCallback(this, callback));
    }

    /**
     * Turns the REST client's Callback into the caller's ObjectCallback. success hands the
     * profile-with-tab result on as received, and fail hands on the API error. The wrappers below
     * follow the same shape.
     */
    private static class UserProfileAlbumCallback extends Callback<ModelPublicProfileWithTabList> {
        private final PublicUserProfileHandler handler;
        private final ObjectCallback<ModelPublicProfileWithTabList> callback;

        UserProfileAlbumCallback(PublicUserProfileHandler handler, ObjectCallback<ModelPublicProfileWithTabList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelPublicProfileWithTabList result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for the favor tab query; same pass-through.
     */
    private static class UserProfileFavorCallback extends Callback<ModelPublicProfileWithTabList> {
        private final PublicUserProfileHandler handler;
        private final ObjectCallback<ModelPublicProfileWithTabList> callback;

        UserProfileFavorCallback(PublicUserProfileHandler handler, ObjectCallback<ModelPublicProfileWithTabList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelPublicProfileWithTabList result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for the follow tab query; same pass-through.
     */
    private static class UserProfileFollowCallback extends Callback<ModelPublicProfileWithTabList> {
        private final PublicUserProfileHandler handler;
        private final ObjectCallback<ModelPublicProfileWithTabList> callback;

        UserProfileFollowCallback(PublicUserProfileHandler handler, ObjectCallback<ModelPublicProfileWithTabList> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelPublicProfileWithTabList result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Wrapper for getUserProfileDetail.
     */
    private static class UserProfileDetailCallback extends Callback<ModelProfileSimpleWithFollowStatus> {
        private final PublicUserProfileHandler handler;
        private final ObjectCallback<ModelProfileSimpleWithFollowStatus> callback;

        UserProfileDetailCallback(PublicUserProfileHandler handler, ObjectCallback<ModelProfileSimpleWithFollowStatus> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelProfileSimpleWithFollowStatus result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * List wrapper for episode pages; an empty or null list reaches the ListCallback unchanged.
     */
    private static class PublicProfileEpisodeCallback extends Callback<List<ModelEpisodeArticleListItem>> {
        private final PublicUserProfileHandler handler;
        private final ListCallback<ModelEpisodeArticleListItem> callback;

        PublicProfileEpisodeCallback(PublicUserProfileHandler handler, ListCallback<ModelEpisodeArticleListItem> callback) {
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
     * List wrapper for article pages.
     */
    private static class PublicProfileArticleCallback extends Callback<List<ModelGenericArticleListItem>> {
        private final PublicUserProfileHandler handler;
        private final ListCallback<ModelGenericArticleListItem> callback;

        PublicProfileArticleCallback(PublicUserProfileHandler handler, ListCallback<ModelGenericArticleListItem> callback) {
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
     * List wrapper for topic pages.
     */
    private static class PublicProfileTopicCallback extends Callback<List<ModelTopic>> {
        private final PublicUserProfileHandler handler;
        private final ListCallback<ModelTopic> callback;

        PublicProfileTopicCallback(PublicUserProfileHandler handler, ListCallback<ModelTopic> callback) {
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
     * List wrapper for the followed-profiles page.
     */
    private static class PublicProfileFollowCallback extends Callback<List<ModelProfileSimpleWithFollowStatus>> {
        private final PublicUserProfileHandler handler;
        private final ListCallback<ModelProfileSimpleWithFollowStatus> callback;

        PublicProfileFollowCallback(PublicUserProfileHandler handler, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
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
     * List wrapper for the fan page. It has the same type as PublicProfileFollowCallback, and each
     * request builds its own instance.
     */
    private static class PublicProfileFanCallback extends Callback<List<ModelProfileSimpleWithFollowStatus>> {
        private final PublicUserProfileHandler handler;
        private final ListCallback<ModelProfileSimpleWithFollowStatus> callback;

        PublicProfileFanCallback(PublicUserProfileHandler handler, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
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
}
