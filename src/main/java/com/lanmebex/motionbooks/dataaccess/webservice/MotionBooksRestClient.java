/*
 * Sends each backend call as an asynchronous JSON POST through one AsyncHttpClient per enum
 * constant. Every public method picks a path under baseUrl, hands its typed request object (or
 * null) to postJson, and wraps the caller's ResponseCallback in a CallbackResponseHandler that
 * receives the reply. postJson puts the data into a ModelJsonRequest envelope, stamps it with app,
 * device, network and session fields read from MotionBooksApplication at call time, serializes it
 * and posts it with the fixed header array. Both constants build their own client, headers and
 * baseUrl when the enum class is first used, so values read there stay fixed afterwards.
 */
package com.lanmebex.motionbooks.dataaccess.webservice;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPublicProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPublicProfileTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelSettingHeadIconRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelPwdResetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignUpRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumSelectedOpRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeSearchRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelEpisodeStatusRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGenericArticleCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGenericArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelTopicDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelTopicListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.event.request.ModelUserEventReportRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.feedback.ModelFeedBackPostRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleBulletListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleBulletRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleFavorRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleLikeRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleReadRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelCommentLikeRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelCommentRemoveRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelComplainRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelNoticeReadRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelSystemMessageRemoveRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfileFollowRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelTopicFollowRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelUploadSettingRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.verifycode.request.ModelVerifyCodeSendRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelJsonRequest;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.check.ModelAuthValueUniqueCheckRequest;
import com.lanmebex.webcommon.model.check.ModelNicknameUniqueCheckRequest;
import com.lanmebex.webcommon.model.check.ModelVerifyCodeExistCheckRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * The enum makes each constant a single, lazily built instance; callers reach the endpoints
 * through a constant, e.g. MotionBooksRestClient.Instance.signOn(request, callback).
 */
public enum MotionBooksRestClient {

    /**
     * Each constant runs the constructor once, so Instance and CacheHandler hold separate
     * AsyncHttpClient objects and header arrays; nothing in the methods shown makes the two behave
     * differently.
     */
    Instance, CacheHandler;
    public final static String REQUEST_PROVIDER_CODE = "qiniu";
    /**
     * Read once per constant while the enum is initialised, so a later change to
     * appInfo.restApiUrl does not reach requests; appInfo must already be filled in before the
     * enum is first touched.
     */
    private String baseUrl = MotionBooksApplication.appInfo.restApiUrl;
    /**
     * Owned by this constant and reused for every post, so all endpoints share its connection
     * settings and timeouts.
     */
    private AsyncHttpClient client;
    /**
     * Built once by initHeaders and passed unchanged to every post, so per-request values such as
     * the token travel in the JSON body instead of here.
     */
    private Header[] headers;

    MotionBooksRestClient() {
        // Only a null configured URL triggers the built-in default; any non-null value is used as
        // given.
        if (baseUrl == null) {
            baseUrl = "https://ver01.api.example";
        }
        client = new AsyncHttpClient();
        // Values are in milliseconds, so 10 * 1000 gives 10 seconds.
        client.setTimeout(10 * 1000);//设置超时时间
        // AsyncHttpClient.setTimeout also sets the response timeout, so this call has to come
        // after it for the response limit to end up at 20 seconds instead of 10.
        client.setResponseTimeout(20 * 1000);//设置超时时间
        // Runs after the client is created but before any post, since every request passes the
        // headers array this fills.
        initHeaders();
    }

    public void launchCheck(ResponseCallback callback) {
        // Sends no request data, so the posted envelope carries only the common fields and, when a
        // session exists, the token.
        postJson(baseUrl + "/launch/check", null, new CallbackResponseHandler(callback));
    }

    public void feedback(ModelFeedBackPostRequest requestData, ResponseCallback callback) {
        // Like every endpoint here, the call returns at once; the outcome arrives later through
        // the callback wrapped by CallbackResponseHandler.
        postJson(baseUrl + "/ops/request/feedback", requestData, new CallbackResponseHandler(callback));
    }

    public void signOn(ModelSignOnRequest requestData, ResponseCallback callback) {
        // When no account session exists yet, addCommonFields leaves the token unset, so the
        // sign-on envelope goes out without one.
        postJson(baseUrl + "/auth/signon",requestData, new CallbackResponseHandler(callback));
    }

    public void signUp(ModelSignUpRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/auth/signup",requestData, new CallbackResponseHandler(callback));
    }

    public void resetPassword(ModelPwdResetRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/auth/password/reset",requestData, new CallbackResponseHandler(callback));
    }

    public void refreshToken(ModelTokenRefreshRequest requestData, ResponseCallback callback) {
        // The envelope's token field still comes from the current session, whatever token it holds
        // when this is called, alongside the refresh data in requestData.
        postJson(baseUrl + "/auth/token/refresh",requestData, new CallbackResponseHandler(callback));
    }

    public void getUserProfile(ModelProfileDetailRequest requestData, ResponseCallback callback) {
        // Private profile detail for the signed-in user; the public view of a profile goes through
        // getUserProfileDetail instead.
        postJson(baseUrl + "/user/profile/detail", requestData,new CallbackResponseHandler(callback));
    }

    public void modifyPassword(ModelPasswordModifyRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/auth/password/modify", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserFavorList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        // The user list queries from here on take the same ModelProfileTabListRequest, so one
        // request object can be reused across tabs and only the path decides which list comes
        // back.
        postJson(baseUrl + "/user/favor/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserBookmarkList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/bookmark/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserReadList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/read/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserAlbumList(ModelAlbumListRequest requestData, ResponseCallback callback) {
        // Differs from the neighbouring list queries by taking ModelAlbumListRequest rather than
        // the shared tab-list request.
        postJson(baseUrl + "/user/content/album/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserCreateEpisodeList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/episode/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserCreateArticleList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/article/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserEpisodeFavorList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/episode/favor/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserArticleFavorList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/article/favor/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserEpisodeReadList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/episode/read/list", requestData,new CallbackResponseHandler(callback));
    }

    public void cleanUserEpisodeReadList(ResponseCallback callback) {
        // Sends no request data, so which list is cleared can only follow from the session token
        // in the envelope.
        postJson(baseUrl + "/user/content/episode/read/list/clean", null,new CallbackResponseHandler(callback));
    }

    public void createAlbum(ModelAlbumCreateRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/album/create", requestData,new CallbackResponseHandler(callback));
    }

    public void modifyAlbum(ModelAlbumModifyRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/album/modify", requestData,new CallbackResponseHandler(callback));
    }

    public void getUserAlbumDetail(ModelAlbumArticleDetailRequest requestData, ResponseCallback callback) {
        // Album detail uses the ModelAlbumArticleDetailRequest type under the user content path.
        postJson(baseUrl + "/user/content/album/detail", requestData,new CallbackResponseHandler(callback));
    }

    public void createEpisode(ModelEpisodeCreateRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/episode/create", requestData,new CallbackResponseHandler(callback));
    }

    public void setAlbumFocus(ModelAlbumSelectedOpRequest requestData, ResponseCallback callback) {
        // Setting and cancelling share ModelAlbumSelectedOpRequest, so the same request object can
        // be sent to either path to toggle the state.
        postJson(baseUrl + "/user/content/album/selected/set", requestData,new CallbackResponseHandler(callback));
    }

    public void cancelAlbumFocus(ModelAlbumSelectedOpRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/content/album/selected/cancel", requestData,new CallbackResponseHandler(callback));
    }

    public void queryEpisodeStatus(ModelEpisodeStatusRequest requestData, ResponseCallback callback) {
        // Status lookup for episodes, posted with ModelEpisodeStatusRequest to the user content
        // path.
        postJson(baseUrl + "/user/content/episode/status", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserFollowList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        // The social lists take the shared ModelProfileTabListRequest, while the follow and cancel
        // calls below take dedicated request types.
        postJson(baseUrl + "/user/social/profile/follow/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserFollowTopicList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/social/topic/follow/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserFanList(ModelProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/social/profile/fan/list", requestData,new CallbackResponseHandler(callback));
    }

    public void followSet(ModelProfileFollowRequest requestData, ResponseCallback callback) {
        // followSet and followCancel share ModelProfileFollowRequest; only the path's last segment
        // selects set or cancel.
        postJson(baseUrl + "/user/social/profile/follow/set", requestData,new CallbackResponseHandler(callback));
    }

    public void followCancel(ModelProfileFollowRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/social/profile/follow/cancel", requestData,new CallbackResponseHandler(callback));
    }

    public void topicFollowSet(ModelTopicFollowRequest requestData, ResponseCallback callback) {
        // Topic follow mirrors profile follow, with ModelTopicFollowRequest shared by set and
        // cancel.
        postJson(baseUrl + "/user/social/topic/follow/set", requestData,new CallbackResponseHandler(callback));
    }

    public void topicFollowCancel(ModelTopicFollowRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/social/topic/follow/cancel", requestData,new CallbackResponseHandler(callback));
    }

    public void queryFollowNotice(ResponseCallback callback) {
        // The three notice queries send no request data, so the envelope's common fields and token
        // are all the server gets.
        postJson(baseUrl + "/user/notice/from/follow", null,new CallbackResponseHandler(callback));
    }

    public void queryCreativeNotice(ResponseCallback callback) {
        postJson(baseUrl + "/user/notice/from/creative", null,new CallbackResponseHandler(callback));
    }

    public void querySystemNotice(ResponseCallback callback) {
        postJson(baseUrl + "/user/notice/from/system", null,new CallbackResponseHandler(callback));
    }

    public void postNoticeRead(ModelNoticeReadRequest requestData, ResponseCallback callback) {
        // Marking read and removing both take ModelNoticeReadRequest, so the same object built for
        // one can be passed to the other.
        postJson(baseUrl + "/user/notice/read", requestData,new CallbackResponseHandler(callback));
    }

    public void removeNotice(ModelNoticeReadRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/notice/remove", requestData,new CallbackResponseHandler(callback));
    }

    public void removeSystemMessage(ModelSystemMessageRemoveRequest requestData, ResponseCallback callback) {
        // System messages use their own remove request type and path, separate from removeNotice.
        postJson(baseUrl + "/user/message/system/remove", requestData,new CallbackResponseHandler(callback));
    }

    public void getUserProfileDetail(ModelPublicProfileDetailRequest requestData, ResponseCallback callback) {
        // Although under the public path, addCommonFields still attaches the token whenever a
        // session exists.
        postJson(baseUrl + "/public/profile/detail", requestData,new CallbackResponseHandler(callback));
    }

    public void queryPublicProfileEpisodeList(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        // The public profile tab lists share ModelPublicProfileTabListRequest, differing from the
        // user's own lists only in request type and path.
        postJson(baseUrl + "/public/profile/episode/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryPublicProfileArticleList(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/profile/article/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryPublicProfileTopicList(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/profile/topic/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryPublicProfileFollowList(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/profile/follow/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryPublicProfileFanList(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/profile/fan/list", requestData,new CallbackResponseHandler(callback));
    }

    /**
     * Wraps the callback in the same CallbackResponseHandler as every other call.
     */
    public void getUploadSetting(ModelUploadSettingRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/upload/setting", requestData,new CallbackResponseHandler(callback));
    }

    public void modifyUserInfo(ModelProfileModifyRequest requestData, ResponseCallback callback) {
        // Profile fields and the head icon are changed through two separate endpoints with their
        // own request types.
        postJson(baseUrl + "/user/profile/modify", requestData,new CallbackResponseHandler(callback));
    }
    public void modifyHeadIcon(ModelSettingHeadIconRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/setting/headicon", requestData,new CallbackResponseHandler(callback));
    }

    public void reportUserEvent(ModelUserEventReportRequest requestData, ResponseCallback callback) {
        // Uses the same CallbackResponseHandler path as other calls, so the caller must still pass
        // a callback.
        postJson(baseUrl + "/event/user/operation", requestData,new CallbackResponseHandler(callback));
    }

    public void checkNicknameUnique(ModelNicknameUniqueCheckRequest requestData, ResponseCallback callback) {
        // The three uniqueness and existence checks use request types from the webcommon check
        // package.
        postJson(baseUrl + "/check/nickname/unique", requestData,new CallbackResponseHandler(callback));
    }

    public void checkAuthValueUnique(ModelAuthValueUniqueCheckRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/check/authvalue/unique", requestData,new CallbackResponseHandler(callback));
    }

    public void checkVerifyCodeExist(ModelVerifyCodeExistCheckRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/check/verifycode/exist", requestData,new CallbackResponseHandler(callback));
    }

    public void sendVerifyCode(ModelVerifyCodeSendRequest requestData, ResponseCallback callback) {
        // Sent like any other request; the data object decides where the code goes.
        postJson(baseUrl + "/verify/code/send", requestData,new CallbackResponseHandler(callback));
    }


    public void getHomeContent(ModelTopicListRequest requestData, ResponseCallback callback) {
        // Shares ModelTopicListRequest with getTopicCompositeList but posts to a different path.
        postJson(baseUrl + "/content/home/2", requestData,new CallbackResponseHandler(callback));
    }

    public void getAlbumEpisodeList(ModelAlbumTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/album/episode/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryTopicList(ResponseCallback callback) {
        // Sends no request data, so the topic list cannot be filtered or paged from this call.
        postJson(baseUrl + "/content/topic/list", null,new CallbackResponseHandler(callback));
    }

    public void getTopicDetailWithEpisode (ModelTopicDetailRequest requestData, ResponseCallback callback) {
        // The three topic detail variants share ModelTopicDetailRequest and differ only in the
        // path suffix naming what is joined to the detail.
        postJson(baseUrl + "/content/topic/detail/with/episode", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicDetailWithArticle (ModelTopicDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/topic/detail/with/article", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicDetailWithMember (ModelTopicDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/topic/detail/with/member", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicCompositeList(ModelTopicListRequest requestData, ResponseCallback callback){
        postJson(baseUrl+"/content/topic/composite/list", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicEpisodeList(ModelTopicDetailRequest requestData, ResponseCallback callback){
        // The topic sub-lists reuse ModelTopicDetailRequest rather than a list request type, so
        // paging, if any, travels inside that object.
        postJson(baseUrl+"/content/topic/episode/list", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicArticleList(ModelTopicDetailRequest requestData, ResponseCallback callback){
        postJson(baseUrl+"/content/topic/article/list", requestData,new CallbackResponseHandler(callback));
    }

    public void getTopicMemberList(ModelTopicDetailRequest requestData, ResponseCallback callback){
        postJson(baseUrl+"/content/topic/member/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryEpisodeList(ModelEpisodeSearchRequest requestData, ResponseCallback callback){
        // Episode search posts ModelEpisodeSearchRequest to the general content path, not the
        // user-specific one.
        postJson(baseUrl+"/content/episode/list", requestData,new CallbackResponseHandler(callback));
    }

    public void getEpisodeDetail(ModelEpisodeDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/episode/detail", requestData,new CallbackResponseHandler(callback));
    }

    public void getEpisodeDetailWithRelated(ModelEpisodeDetailRequest requestData, ResponseCallback callback) {
        // Same request type as getEpisodeDetail; only the path adds the related content.
        postJson(baseUrl + "/content/episode/detail/with/related", requestData,new CallbackResponseHandler(callback));
    }

    public void queryEpisodeFunList(ModelEpisodeDetailRequest requestData, ResponseCallback callback) {
        // Also keyed by ModelEpisodeDetailRequest, so one detail request object serves detail,
        // related and fun list calls.
        postJson(baseUrl + "/content/episode/fun/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryEpisodeBulletList(ModelArticleBulletListRequest requestData, ResponseCallback callback) {
        // Episode bullets are listed with the article bullet list request type.
        postJson(baseUrl + "/content/episode/bullet/list", requestData,new CallbackResponseHandler(callback));
    }

    public void getArticleDetail(ModelGenericArticleDetailRequest requestData, ResponseCallback callback) {
        // The article detail, reply and comment variants below all take
        // ModelGenericArticleDetailRequest, except the comment list, which has its own request
        // type.
        postJson(baseUrl + "/content/article/detail", requestData,new CallbackResponseHandler(callback));
    }

    public void queryArticleDetailWithReply(ModelGenericArticleDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/article/detail/with/reply", requestData,new CallbackResponseHandler(callback));
    }

    public void queryArticleDetailWithComment(ModelGenericArticleDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/article/detail/with/comment", requestData,new CallbackResponseHandler(callback));
    }

    public void queryArticleReplyList(ModelGenericArticleDetailRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/content/article/reply/list", requestData,new CallbackResponseHandler(callback));
    }

    public void queryArticleCommentList(ModelArticleCommentListRequest requestData, ResponseCallback callback) {
        // Uses ModelArticleCommentListRequest, unlike the reply list just above.
        postJson(baseUrl + "/content/article/comment/list", requestData,new CallbackResponseHandler(callback));
    }

    public void createArticle(ModelGenericArticleCreateRequest requestData, ResponseCallback callback) {
        // Article creation goes through the user content path, so it relies on the session token
        // added to the envelope.
        postJson(baseUrl + "/user/content/article/create", requestData,new CallbackResponseHandler(callback));
    }

    public void createArticleInTopic(ModelGenericArticleCreateRequest requestData, ResponseCallback callback) {
        // Posts to the same path and with the same request type as createArticle, so any topic
        // placement has to be carried in requestData itself.
        postJson(baseUrl + "/user/content/article/create", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserProfileAlbum(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        // The public user profile album, favor and follow queries share
        // ModelPublicProfileTabListRequest under a path separate from the public profile list
        // calls.
        postJson(baseUrl + "/public/user/profile/album", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserProfileFavor(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/user/profile/favor", requestData,new CallbackResponseHandler(callback));
    }

    public void queryUserProfileFollow(ModelPublicProfileTabListRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/public/user/profile/follow", requestData,new CallbackResponseHandler(callback));
    }

    public void postArticleBullet(ModelArticleBulletRequest requestData, ResponseCallback callback) {
        // The interaction posts below each take their own request type and live under the user
        // interact path.
        postJson(baseUrl + "/user/interact/article/bullet", requestData,new CallbackResponseHandler(callback));
    }

    public void postComment(ModelArticleCommentRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/interact/article/comment", requestData,new CallbackResponseHandler(callback));
    }

    public void postFavor(ModelArticleFavorRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/interact/article/favor", requestData,new CallbackResponseHandler(callback));
    }

    public void postRead(ModelArticleReadRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/interact/article/read", requestData,new CallbackResponseHandler(callback));
    }

    public void postArticleLike(ModelArticleLikeRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/interact/article/like", requestData,new CallbackResponseHandler(callback));
    }

    public void postCommentLike(ModelCommentLikeRequest requestData, ResponseCallback callback) {
        postJson(baseUrl + "/user/interact/comment/like", requestData,new CallbackResponseHandler(callback));
    }

    public void postComplain(ModelComplainRequest requestData, ResponseCallback callback) {
        // Complaints use their own request type, separate from comments and likes.
        postJson(baseUrl + "/user/interact/complain", requestData,new CallbackResponseHandler(callback));
    }

    public void deleteComment(ModelCommentRemoveRequest requestData, ResponseCallback callback) {
        // Removal is also a POST; like every endpoint here, no other HTTP method is used.
        postJson(baseUrl + "/user/interact/comment/remove", requestData,new CallbackResponseHandler(callback));
    }

    private void initHeaders() {
        // Collected in a list and turned into the array form the client's post method takes.
        List<Header> tempHeaders = new ArrayList<Header>();
        // The same Content-Type is also passed as the content type argument in postJson.
        tempHeaders.add(new BasicHeader("Content-Type", "application/json;charset=utf-8"));
        tempHeaders.add(new BasicHeader("Accept-Encoding", "gzip"));
        // appId is read here once, so the header keeps the value appInfo held when the constant
        // was built.
        tempHeaders.add(new BasicHeader("appid", MotionBooksApplication.appInfo.appId));
        headers = tempHeaders.toArray(new Header[tempHeaders.size()]);
    }

    /**
     * Reads appInfo on every request, unlike baseUrl and headers, so changes such as a new network
     * state show up in the next call.
     */
    private void addCommonFields(ModelJsonRequest jsonReq) {
        jsonReq.setSitecode(MotionBooksApplication.appInfo.siteCode);
        jsonReq.setChannel(MotionBooksApplication.appInfo.channel);
        jsonReq.setLocale(MotionBooksApplication.appInfo.locale);
        jsonReq.setAppver(MotionBooksApplication.appInfo.appVer);
        jsonReq.setDevid(MotionBooksApplication.appInfo.devId);
        jsonReq.setDevmodel(MotionBooksApplication.appInfo.devModel);
        jsonReq.setDevsys(MotionBooksApplication.appInfo.os);
        jsonReq.setDevsysver(MotionBooksApplication.appInfo.osVersion);
        // The stored network state is converted to a code by NetworkState before it is placed in
        // the envelope.
        jsonReq.setDevnet(NetworkState.getNetworkStateCode(MotionBooksApplication.appInfo.networkState));
        // The token is added only when an account session exists; without one the field is left
        // unset on the fresh envelope.
        if (MotionBooksApplication.getAccountSession()!=null){
            jsonReq.setToken(MotionBooksApplication.getAccountSession().getToken().getToken());
        }
    }

    private void postJson(String url, ModelJsonRequestData data, ResponseHandlerInterface responseHandler) {
        // A new envelope per call means no request state is shared between posts, even when they
        // run at the same time.
        ModelJsonRequest jsonReq = new ModelJsonRequest();
        // With null data the envelope's data field is simply left unset, which is how the
        // no-argument endpoints post.
        if (data != null) {
            jsonReq.setData(data);
        }
        addCommonFields(jsonReq);
        StringEntity entity = null;
        try {
            // The envelope, including common fields and token, is serialized as one JSON object.
            String content = AndroidJsonBinder.buildNonNullBinder().toJson(jsonReq);
            // A null result from the binder becomes an empty JSON object, so a body is still sent.
            content = content == null ? "{}" : content;
            entity = new StringEntity(content, "utf-8");
        } catch (Exception e) {
            Log.e("MotionBooksRestClient", e.getMessage());
        }
        Log.d(MotionBooksRestClient.class.getName(), "RequestURL:" + url);
        // The null Context means the request belongs to no Android Context group for the client's
        // per-Context cancellation; the call returns at once and the handler receives the result.
        client.post(null, url, headers, entity, "application/json;charset=utf-8", responseHandler);
    }
}
