/*
 * Declares the client contract: the path constants callers pass to send, the asynchronous send
 * method, and NoticeListener for side events. ApiClient appends each path directly after the
 * device base URL, so every path starts with a slash and none ends with one. A PRIVATE_ prefix in
 * a name matches a leading "/private" segment in its URL.
 */
package com.lanmebex.api;

import com.lanmebex.webcommon.model.auth.ModelAuthToken;

/**
 * Api客户端
 */
public interface ApiService {

    /**
     * ApiClient builds request URLs from AppInfo.baseUrl rather than from this constant.
     */
    public static final String BASE_URL = "http://ver01.api.example";
    public static final String LAUNCH_CHECK_PATH = "/launch/check";
    /**
     * Sign-off, password reset and token refresh carry no /private segment.
     */
    public static final String AUTH_SIGNOFF_PATH = "/auth/signoff";
    public static final String AUTH_PASSWORD_RESET_PATH = "/auth/password/reset";
    /**
     * ApiClient posts here itself after a -2 reply, sending a ModelTokenRefreshRequest whose
     * refresh token comes from the parent token.
     */
    public static final String AUTH_TOKEN_REFRESH_PATH = "/auth/token/refresh";
    public static final String PRIVATE_AUTH_UNBIND_PATH = "/private/auth/unbind";
    public static final String VERIFY_CODE_SEND_PATH = "/verify/code/send";
    /**
     * These two carry no /private segment, unlike the password check and modify paths below.
     */
    public static final String CHECK_AUTHVALUE_EXIST_PATH = "/check/authvalue/exist";
    public static final String PRIVATE_AUTH_PASSWORD_CHECK_PATH = "/private/auth/password/check";
    public static final String PRIVATE_AUTH_PASSWORD_MODIFY_PATH = "/private/auth/password/modify";
    /**
     * Of the home paths, only HOME_HOT_PATH lacks the /private segment.
     */
    public static final String HOME_HOT_PATH = "/home/hot";
    public static final String PRIVATE_HOME_CLUB_PATH = "/private/home/club";
    public static final String PRIVATE_HOME_EPISODE_FOLLOW_PATH = "/private/home/episode/follow";
    public static final String PRIVATE_HOME_GENERIC_CLUB_FOLLOW_PATH = "/private/home/generic/club/follow";
    public static final String PRIVATE_HOME_GENERIC_CLUB_MANAGE_PATH = "/private/home/generic/club/manage";
    public static final String PRIVATE_PROFILE_MODIFY_PATH = "/private/profile/modify";
    /**
     * The name shortens the URL: DETAIL_MOBOO maps to "/detail/with/moboo", and every other
     * DETAIL_ name below likewise inserts "/with/", e.g. DETAIL_COMMENT.
     */
    public static final String PRIVATE_PROFILE_DETAIL_MOBOO_PATH = "/private/profile/detail/with/moboo";
    public static final String PRIVATE_PROFILE_MOBOO_LIST_PATH = "/private/profile/moboo/list";
    public static final String PRIVATE_PROFILE_EPISODE_LIST_PATH = "/private/profile/episode/list";
    public static final String PRIVATE_PROFILE_ALBUM_LIST_PATH = "/private/profile/album/list";
    public static final String PRIVATE_PROFILE_FAVOR_LIST_PATH = "/private/profile/favor/list";
    public static final String PRIVATE_PROFILE_READ_LIST_PATH = "/private/profile/read/list";
    /**
     * These repeat the two private profile paths above with the same remaining segments and no
     * /private prefix.
     */
    public static final String PROFILE_DETAIL_MOBOO_PATH = "/profile/detail/with/moboo";
    public static final String PROFILE_MOBOO_LIST_PATH = "/profile/moboo/list";
    public static final String PROFILE_FAN_LIST_PATH = "/profile/fan/list";
    public static final String PROFILE_FOLLOW_LIST_PATH = "/profile/follow/list";
    public static final String PROFILE_GENERIC_LIST_PATH = "/profile/generic/list";
    /**
     * All interaction paths sit under "/private/interact".
     */
    public static final String PRIVATE_INTERACT_ARTICLE_LIKE_PATH = "/private/interact/article/like";
    public static final String PRIVATE_INTERACT_ARTICLE_FAVOR_PATH = "/private/interact/article/favor";
    public static final String PRIVATE_INTERACT_ARTICLE_COMMENT_PATH = "/private/interact/article/comment";
    public static final String PRIVATE_INTERACT_COMPLAIN_PATH = "/private/interact/complain";
    /**
     * Follow actions come in apply/cancel pairs for profiles and for circles.
     */
    public static final String PRIVATE_SOCIAL_PROFILE_FOLLOW_APPLY_PATH = "/private/social/profile/follow/apply";
    public static final String PRIVATE_SOCIAL_PROFILE_FOLLOW_CANCEL_PATH = "/private/social/profile/follow/cancel";
    public static final String PRIVATE_SOCIAL_CIRCLE_FOLLOW_APPLY_PATH = "/private/social/circle/follow/apply";
    public static final String PRIVATE_SOCIAL_CIRCLE_FOLLOW_CANCEL_PATH = "/private/social/circle/follow/cancel";
    /**
     * Every content write from here to the offline path sits under "/private/content".
     */
    public static final String PRIVATE_CONTENT_ARTICLE_DELETE_PATH = "/private/content/article/delete";
    public static final String PRIVATE_CONTENT_CIRCLE_ARTICLE_REMOVE_PATH = "/private/content/circle/article/remove";
    public static final String PRIVATE_CONTENT_GENERAL_POST_PATH = "/private/content/general/post";
    public static final String PRIVATE_CONTENT_ALBUM_MODIFY_PATH = "/private/content/album/modify";
    public static final String PRIVATE_CONTENT_ALBUM_POST_PATH = "/private/content/album/post";
    public static final String PRIVATE_CONTENT_ALBUM_ARTICLE_ADD_PATH = "/private/content/album/article/add";
    public static final String PRIVATE_CONTENT_ALBUM_ARTICLE_REMOVE_PATH = "/private/content/album/article/remove";
    /**
     * Top set/cancel pairs exist for profile episodes here, and for circle episodes and circle
     * generic items further down.
     */
    public static final String PRIVATE_CONTENT_PROFILE_EPISODE_TOP_SET_PATH = "/private/content/profile/episode/top/set";
    public static final String PRIVATE_CONTENT_PROFILE_EPISODE_TOP_CANCEL_PATH = "/private/content/profile/episode/top/cancel";
    public static final String PRIVATE_CONTENT_ARTICLE_OFFLINE_PATH = "/private/content/article/offline";
    public static final String PRIVATE_CREATIVE_PUBLISH_PATH = "/private/creative/publish";
    /**
     * From here through the draft get path none carries /private; CREATIVE_LIBRARY_SEARCH_PATH has
     * a /private twin at the end of this block.
     */
    public static final String CONTENT_ARTICLE_SEARCH_PATH = "/content/article/search";
    public static final String SOCIAL_CIRCLE_SEARCH_PATH = "/social/circle/search";
    public static final String PROFILE_SEARCH_PATH = "/profile/search";
    public static final String CONTENT_TAG_LIBRARY_BGM_LIST_PATH = "/content/tag/library/bgm/list";
    public static final String CREATIVE_LIBRARY_SEARCH_PATH = "/creative/library/search";
    public static final String CREATIVE_THEME_LIST_PATH = "/creative/theme/list";
    /**
     * The five draft paths share the "/creative/draft" prefix.
     */
    public static final String CREATIVE_DRAFT_INIT_PATH = "/creative/draft/init";
    public static final String CREATIVE_DRAFT_SAVE_PATH = "/creative/draft/save";
    public static final String CREATIVE_DRAFT_ROOT_SAVE_PATH = "/creative/draft/root/save";
    public static final String CREATIVE_DRAFT_SECTION_SAVE_PATH = "/creative/draft/section/save";
    public static final String CREATIVE_DRAFT_GET_PATH = "/creative/draft/get";
    public static final String PRIVATE_SETTING_NOTICE_SET_PATH = "/private/setting/notice/set";
    public static final String OPS_REQUEST_FEEDBACK_PATH = "/ops/request/feedback";
    public static final String SETTING_UPLOAD_GET_PATH = "/setting/upload/get";
    public static final String PRIVATE_CREATIVE_LIBRARY_SEARCH_PATH = "/private/creative/library/search";

    /**
     * Message paths sit under "/private/message", as does the topic message list further down.
     */
    public static final String PRIVATE_MESSAGE_NOTICE_PATH = "/private/message/notice";
    public static final String PRIVATE_MESSAGE_READ_PATH = "/private/message/read";
    public static final String PRIVATE_MESSAGE_REMOVE_PATH = "/private/message/remove";

    public static final String PRIVATE_MESSAGE_TOPIC_DETAIL_MESSAGE_LIST_PATH = "/private/message/topic/detail/message/list";
    /**
     * Circle top set/cancel pairs for episodes and generic items share "/private/content/circle".
     */
    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_TOP_CANCEL_PATH = "/private/content/circle/episode/top/cancel";
    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_TOP_SET_PATH = "/private/content/circle/episode/top/set";
    public static final String PRIVATE_CONTENT_CIRCLE_GENERIC_TOP_CANCEL_PATH = "/private/content/circle/generic/top/cancel";
    public static final String PRIVATE_CONTENT_CIRCLE_GENERIC_TOP_SET_PATH = "/private/content/circle/generic/top/set";

    /**
     * Three circle episode list paths under "/private/social/circle".
     */
    public static final String PRIVATE_SOCIAL_CIRCLE_EPISODE_LIST_PATH = "/private/social/circle/episode/list";
    public static final String PRIVATE_SOCIAL_CIRCLE_SUBMITTED_LIST_PATH = "/private/social/circle/submitted/list";
    public static final String PRIVATE_SOCIAL_CIRCLE_INVALID_LIST_PATH = "/private/social/circle/invalid/list";

    /**
     * Together with offline and online below, these circle episode actions sit under
     * "/private/content/circle/episode".
     */
    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_ACCEPT_PATH = "/private/content/circle/episode/accept";
    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_REJECT_PATH = "/private/content/circle/episode/reject";

    public static final String SOCIAL_CIRCLE_DETAIL_MANAGER_PATH = "/social/circle/detail/with/manager";

    public static final String PRIVATE_SOCIAL_CIRCLE_FOLLOW_MORE_PATH = "/private/social/circle/follow/more";

    public static final String SOCIAL_CIRCLE_FAN_LIST_PATH = "/social/circle/fan/list";
    public static final String SOCIAL_CIRCLE_MANAGER_LIST_PATH = "/social/circle/manager/list";
    public static final String SOCIAL_CIRCLE_DETAIL_GENERIC_PATH = "/social/circle/detail/with/generic";
    public static final String SOCIAL_CIRCLE_GENERIC_LIST_PATH = "/social/circle/generic/list";
    public static final String SOCIAL_CIRCLE_ALBUM_LIST_PATH = "/social/circle/album/list";

    public static final String SOCIAL_CIRCLE_MOBOO_LIST_PATH = "/social/circle/moboo/list";
    public static final String SOCIAL_CIRCLE_DETAIL_MOBOO_PATH = "/social/circle/detail/with/moboo";

    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_OFFLINE_PATH = "/private/content/circle/episode/offline";

    public static final String PRIVATE_CONTENT_CIRCLE_EPISODE_ONLINE_PATH = "/private/content/circle/episode/online";

    public static final String SOCIAL_CIRCLE_DETAIL_FAN_PATH = "/social/circle/detail/with/fan";

    /**
     * Article episode detail and episode list each exist with and without the /private prefix.
     */
    public static final String PRIVATE_CONTENT_ARTICLE_DETAIL_EPISODE_PATH = "/private/content/article/detail/with/episode";

    public static final String PRIVATE_CONTENT_ARTICLE_EPISODE_LIST_PATH = "/private/content/article/episode/list";

    public static final String CONTENT_ARTICLE_EPISODE_LIST_PATH = "/content/article/episode/list";

    public static final String CONTENT_ARTICLE_DETAIL_EPISODE_PATH = "/content/article/detail/with/episode";

    public static final String CONTENT_ARTICLE_LISTITEM_PATH = "/content/article/listitem";

    public static final String CONTENT_ARTICLE_COMMENT_LIST_PATH = "/content/article/comment/list";

    public static final String CONTENT_ARTICLE_DETAIL_COMMENT_PATH = "/content/article/detail/with/comment";

    /**
     * In ApiClient the call returns at once and the outcome later reaches callback on an OkHttp
     * thread; null data leaves the envelope's data unset.
     */
    void send(final String path, final Object data, final ResultCallback callback);

    /**
     * ApiClient calls onNoticeCountChanged with the two counts from every code-1 reply, and
     * onTokenRefreshed after a successful refresh, before the failed request is resent.
     */
    public interface NoticeListener {
        void onNoticeCountChanged(int messageAmount, int circleAmount);

        void onTokenRefreshed(ModelAuthToken token);
    }
}
