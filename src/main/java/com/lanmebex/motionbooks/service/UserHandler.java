/*
 * Wraps account, social and notice REST calls for the signed-in user: profile reads and edits,
 * follow and fan lists, following and unfollowing users and topics, and reading and removing
 * notices. Each method builds its request, makes one MotionBooksRestClient call and hands the
 * answer to the caller's callback. Most forward results and ModelApiError unchanged. The three
 * modify methods instead wrap the Boolean reply in their callback's Result with a message and
 * report failures as the error's message text. The notice queries wrap their lists in
 * NoticeListCallback.ListResult. The only state is defaultMessage, shared by every caller through
 * the single Instance.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileTabListRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelSettingHeadIconRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelNoticeListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelSystemMessageListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelNoticeReadRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelSystemMessageRemoveRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfileFollowRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelTopicFollowRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.service.callback.ModifyHeadIconCallback;
import com.lanmebex.motionbooks.service.callback.ModifyPasswordCallback;
import com.lanmebex.motionbooks.service.callback.ModifyUserInfoCallback;
import com.lanmebex.motionbooks.service.callback.NoticeListCallback;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum UserHandler {
    Instance;

    /**
     * Message attached to modify results. It is package-private and not final, so a change here
     * affects every later result for all callers.
     */
    String defaultMessage = "当前无数据哦...";

    public void getUserProfile(final ObjectCallback<ModelAccountSession> callback) {
        // The profile call needs no request parameter, so null is passed to the client.
        MotionBooksRestClient.Instance.getUserProfile(null, new Callback<ModelAccountSession>() {
            @Override
            public void success(ModelAccountSession result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError error) {
                callback.fail(error);
            }
        });
    }

    public void modifyPassword(ModelPasswordModifyRequest param, final ModifyPasswordCallback callback) {

        MotionBooksRestClient.Instance.modifyPassword(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                // A true reply gets an empty message and false gets defaultMessage. Both reach
                // callback.success, so a refused change is not reported through fail.
                ModifyPasswordCallback.Result modifyResult = new ModifyPasswordCallback.Result();
                if (result) {
                    modifyResult.setSuccess(result, "");
                } else {
                    modifyResult.setSuccess(result, defaultMessage);
                }

                callback.success(modifyResult);
            }

            @Override
            public void fail(ModelApiError result) {
                // Only the message text reaches the caller; the rest of the ModelApiError is not
                // passed on.
                callback.fail(result.getMessage());
            }
        });


    }

    public void modifyUserInfo(ModelProfileModifyRequest param, final ModifyUserInfoCallback callback) {
        MotionBooksRestClient.Instance.modifyUserInfo(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                // Unlike modifyPassword, this attaches defaultMessage whatever the Boolean is, so
                // callers must check the success flag, not the message.
                ModifyUserInfoCallback.Result modifyResult = new ModifyUserInfoCallback.Result();
                modifyResult.setSuccess(result, defaultMessage);
                callback.success(modifyResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result.getMessage());
            }
        });
    }

    public void modifyHeadIcon(ModelSettingHeadIconRequest param, final ModifyHeadIconCallback callback) {
        MotionBooksRestClient.Instance.modifyHeadIcon(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                // Wrapped the same way as modifyUserInfo: the flag passes through and
                // defaultMessage is always attached.
                ModifyHeadIconCallback.Result modifyResult = new ModifyHeadIconCallback.Result();
                modifyResult.setSuccess(result, defaultMessage);
                callback.success(modifyResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result.getMessage());
            }
        });

    }

    public void queryUserFollowList(int curPage, final ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        // Page size is fixed at 10 for this list and the two below, so the caller chooses only the
        // page number.
        ModelProfileTabListRequest param = new ModelProfileTabListRequest();
        param.setCurPage(curPage);
        param.setPageSize(10);
        MotionBooksRestClient.Instance.queryUserFollowList(param, new Callback<List<ModelProfileSimpleWithFollowStatus>>() {
            @Override
            public void success(List<ModelProfileSimpleWithFollowStatus> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserFollowTopicList(int curPage, final ListCallback<ModelTopic> callback) {
        // Topics the user follows, paged with the same fixed size of 10.
        ModelProfileTabListRequest param = new ModelProfileTabListRequest();
        param.setCurPage(curPage);
        param.setPageSize(10);
        MotionBooksRestClient.Instance.queryUserFollowTopicList(param, new Callback<List<ModelTopic>>() {
            @Override
            public void success(List<ModelTopic> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void queryUserFanList(int curPage, final ListCallback<ModelProfileSimpleWithFollowStatus> callback) {
        // The user's fans, returned with follow status like the follow list.
        ModelProfileTabListRequest param = new ModelProfileTabListRequest();
        param.setCurPage(curPage);
        param.setPageSize(10);
        MotionBooksRestClient.Instance.queryUserFanList(param, new Callback<List<ModelProfileSimpleWithFollowStatus>>() {
            @Override
            public void success(List<ModelProfileSimpleWithFollowStatus> result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }


    /**
     * 关注指定用户
     *
     * @param userId   被关注用户编号
     * @param callback 返回结果
     */
    public void followSet(String userId, final ObjectCallback<ModelRelationStatus> callback) {
        // The user is named by a string number, and the server's ModelRelationStatus reply is
        // passed on unchanged.
        ModelProfileFollowRequest param = new ModelProfileFollowRequest();
        param.setUserNo(userId);
        MotionBooksRestClient.Instance.followSet(param, new Callback<ModelRelationStatus>() {
            @Override
            public void success(ModelRelationStatus result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 取消关注的用户
     *
     * @param userId   被取消关注的用户编号
     * @param callback 返回的结果
     */
    public void followCancel(String userId, final ObjectCallback<ModelRelationStatus> callback) {
        // Uses the same request type as followSet; only the client call differs.
        ModelProfileFollowRequest param = new ModelProfileFollowRequest();
        param.setUserNo(userId);
        MotionBooksRestClient.Instance.followCancel(param, new Callback<ModelRelationStatus>() {
            @Override
            public void success(ModelRelationStatus result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 关注指定频道
     *
     * @param topicId  被关注频道id
     * @param callback 返回结果
     */
    public void topicFollowSet(long topicId, final ObjectCallback<ModelRelationStatus> callback) {
        // Topics are named by a numeric id, while users are named by a string number.
        ModelTopicFollowRequest param = new ModelTopicFollowRequest();
        param.setTopicId(topicId);
        MotionBooksRestClient.Instance.topicFollowSet(param, new Callback<ModelRelationStatus>() {
            @Override
            public void success(ModelRelationStatus result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 取消关注的频道
     *
     * @param topicId  被取消关注的频道id
     * @param callback 返回的结果
     */
    public void topicFollowCancel(long topicId, final ObjectCallback<ModelRelationStatus> callback) {
        ModelTopicFollowRequest param = new ModelTopicFollowRequest();
        // Mirrors topicFollowSet, going through topicFollowCancel instead.
        param.setTopicId(topicId);
        MotionBooksRestClient.Instance.topicFollowCancel(param, new Callback<ModelRelationStatus>() {
            @Override
            public void success(ModelRelationStatus result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }


    /**
     * 查询粉丝关注通知
     */
    public void queryFollowNotice(final NoticeListCallback<ModelNoticeListItem> callback) {
        MotionBooksRestClient.Instance.queryFollowNotice(new Callback<List<ModelNoticeListItem>>() {
            @Override
            public void success(List<ModelNoticeListItem> result) {
                // The list is wrapped in a ListResult rather than passed bare, unlike the
                // ListCallback queries above.
                NoticeListCallback.ListResult<ModelNoticeListItem> fansResult = new NoticeListCallback.ListResult<ModelNoticeListItem>();
                fansResult.setResult(result);
                callback.success(fansResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });

    }

    /**
     * 查询系统通知
     */
    public void querySystemNotice(final NoticeListCallback<ModelSystemMessageListItem> callback) {
        MotionBooksRestClient.Instance.querySystemNotice(new Callback<List<ModelSystemMessageListItem>>() {
            @Override
            public void success(List<ModelSystemMessageListItem> result) {

                // System messages are wrapped the same way, though their item type differs from
                // the other two notice queries.
                NoticeListCallback.ListResult<ModelSystemMessageListItem> listResult = new NoticeListCallback.ListResult<ModelSystemMessageListItem>();
                listResult.setResult(result);
                callback.success(listResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 查询创作通知
     */
    public void queryCreativeNotice(final NoticeListCallback<ModelNoticeListItem> callback) {
        MotionBooksRestClient.Instance.queryCreativeNotice(new Callback<List<ModelNoticeListItem>>() {
            @Override
            public void success(List<ModelNoticeListItem> result) {

                // Creative notices share the follow notices' item type and wrapping.
                NoticeListCallback.ListResult<ModelNoticeListItem> listResult = new NoticeListCallback.ListResult<ModelNoticeListItem>();
                listResult.setResult(result);
                callback.success(listResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }


    /**
     * 通知置为已读
     *
     * @param id 通知id
     */
    public void postNoticeRead(long id, final ObjectCallback<Boolean> callback) {
        ModelNoticeReadRequest param = new ModelNoticeReadRequest();
        // The request takes a set of ids, so the single id becomes a one-element set and each call
        // marks one notice.
        Set<Long> ids = new HashSet<>();
        ids.add(id);
        param.setNoticeIds(ids);
        MotionBooksRestClient.Instance.postNoticeRead(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 删除指定类型的通知
     *
     * @param code 通知类型
     */
    public void removeNotices(String code, final ObjectCallback<Boolean> callback) {
        ModelNoticeReadRequest param = new ModelNoticeReadRequest();
        // Reuses the read request type but fills noticeTypeCodes instead of ids and sends it to
        // removeNotice, so the request names a notice type, not single notices.
        Set<String> noticeTypeCodes = new HashSet<>();
        noticeTypeCodes.add(code);
        param.setNoticeTypeCodes(noticeTypeCodes);
        MotionBooksRestClient.Instance.removeNotice(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * 删除系统通知
     *
     * @param id 系统通知id
     */
    public void removeSystemMessage(long id, final ObjectCallback<Boolean> callback) {
        ModelSystemMessageRemoveRequest param = new ModelSystemMessageRemoveRequest();
        // Only a positive id is added. For 0 or a negative id the request still goes out, with no
        // message ids set.
        if (id > 0) {
            Set<Long> ids = new HashSet<>();
            ids.add(id);
            param.setMessageIds(ids);
        }
        MotionBooksRestClient.Instance.removeSystemMessage(param, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }
}
