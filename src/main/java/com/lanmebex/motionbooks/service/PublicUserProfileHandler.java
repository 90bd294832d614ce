package com.lanmebex.motionbooks.service;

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
 * Singleton for reading another user's public profile. The tab and list queries all send the same
 * request type carrying userNo, curPage and pageSize. They differ only in the client endpoint and
 * in the result type.
 */
public enum PublicUserProfileHandler {
    Instance;

    /**
     * The three queryUserProfile* methods return the profile together with a tab list through an
     * ObjectCallback. The queryPublicProfile*List methods return only list items through a
     * ListCallback.
     */
    public void queryUserProfileAlbum(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileAlbum(param, new UserProfileAlbumCallback(this, callback));
    }

    public void queryUserProfileFavor(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileFavor(param, new UserProfileFavorCallback(this, callback));
    }

    public void queryUserProfileFollow(String userNo, int pageItemPage, int pageSize, ObjectCallback<ModelPublicProfileWithTabList> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryUserProfileFollow(param, new UserProfileFollowCallback(this, callback));
    }

    /**
     * The detail request carries only the user number, with no paging.
     */
    public void getUserProfileDetail(String userNo, ObjectCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileDetailRequest param = new ModelPublicProfileDetailRequest();
        param.setUserNo(userNo);
        MotionBooksRestClient.Instance.getUserProfileDetail(param, new UserProfileDetailCallback(this, callback));
    }

    /**
     * Later pages of the profile's episode tab. pageItemPage is sent as curPage.
     */
    public void queryPublicProfileEpisodeList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelEpisodeArticleListItem> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileEpisodeList(param, new PublicProfileEpisodeCallback(this, callback));
    }

    public void queryPublicProfileArticleList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelGenericArticleListItem> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileArticleList(param, new PublicProfileArticleCallback(this, callback));
    }

    public void queryPublicProfileTopicList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelTopic> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileTopicList(param, new PublicProfileTopicCallback(this, callback));
    }

    /**
     * Follow and fan lists share the same item type, ModelProfileSimpleWithFollowStatus. Only the
     * endpoint decides which list is returned.
     */
    public void queryPublicProfileFollowList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileFollowList(param, new PublicProfileFollowCallback(this, callback));
    }

    public void queryPublicProfileFanList(String userNo, int pageItemPage, int pageSize, ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        ModelPublicProfileTabListRequest param = new ModelPublicProfileTabListRequest();
        param.setUserNo(userNo);
        param.setCurPage(pageItemPage);
        param.setPageSize(pageSize);
        MotionBooksRestClient.Instance.queryPublicProfileFanList(param, new PublicProfileFanCallback(this, callback));
    }
}
