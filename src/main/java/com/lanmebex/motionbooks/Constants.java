/*
 * Holds app-wide string keys, sizes, limits and image URL patterns as compile-time constants, plus
 * mutable static fields that act as shared state. MobooApplication fills the URL fields from the
 * launch check and updates the notice fields from EventBus events, so those fields stay null or
 * zero until that code runs.
 */
package com.lanmebex.motionbooks;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;

public class Constants {

    public static final String SOURCE_ARTICLE_EPISODE = "article.episode";
    public static final String SOURCE_ARTICLE_GENERAL = "article.general";
    public static final String SOURCE_PROFILE = "profile";

    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_ALBUM = "album";

    public static final String PAGE_TYPE_ARTICLE = "article";
    public static final String PAGE_TYPE_CIRCLE = "circle";
    public static final String PAGE_TYPE_ALBUM = "album";
    public static final String PAGE_TYPE_PROFILE = "profile";
    public static final String PAGE_TYPE_DRAFT = "draft";
    public static final String PAGE_TYPE_LIBRARY_ITEM = "libraryItem";

    public static final String BACKGROUND_MUSIC_KEY = "background.music";
    public static final String EFFECT_MUSIC_KEY = "effect.music";
    public static final String ENV_MUSIC_KEY = "env.music";

    public static final int SPACING_SMALL = 6;

    public static final int ITEM_HEIGHT_DP = 44;

    /**
     * Integer division makes 42 / 3 equal 14, the value of every padding constant here, while
     * every size constant, COVER_SIZE_PX included, equals 144.
     */
    public static final int AVATAR_PADDING_DP = 42 / 3;
    public static final int AVATAR_SIZE_PX = 48 * 3;

    public static final int ICON_PADDING_DP = 42 / 3;
    public static final int ICON_SIZE_PX = 48 * 3;

    public static final int BADGE_PADDING_DP = 42 / 3;
    public static final int BADGE_SIZE_PX = 48 * 3;

    public static final int THUMB_PADDING_DP = 42 / 3;
    public static final int THUMB_SIZE_PX = 48 * 3;

    public static final int COVER_SIZE_PX = 48 * 3;

    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    /**
     * Float arithmetic: 640 / 4 = 160.0, then times 3.
     */
    public static final float MAX_IMAGE_WIDTH = 640f / 4 * 3; // 480px

    /**
     * Each pattern is a String.format template whose %s takes the image URL. For example,
     * IMAGE_FIT_FORMAT with 100 and 200 appends ?imageView2/1/w/100/h/200; the fixed-size patterns
     * take only the URL.
     */
    public static final String IMAGE_FIT_FORMAT = "%s?imageView2/1/w/%d/h/%d";
    public static final String IMAGE_WIDTH_FORMAT = "%s?imageView2/2/w/%d";
    public static final String THUMB_MEDIUM_FORMAT = "%s?imageView2/1/w/132/h/132";
    public static final String THUMB_LARGE_FORMAT = "%s?imageView2/1/w/272/h/272";
    public static final String AVATAR_SMALL_FORMAT = "%s?imageView2/1/w/50/h/50";
    public static final String COVER_SMALL_FORMAT = "%s?imageView2/1/w/44/h/80";
    public static final String CARD_FORMAT = "%s?imageView2/1/w/128/h/88";
    public static final String ICON_FORMAT = "%s?imageView2/1/w/48/h/32";
    public static final String AUTO_ORIENT_FORMAT = "%s?imageMogr2/auto-orient";
    public static final String VIDEO_FRAME_FORMAT = "%s?vframe/jpg/offset/0";

    public static final int CACHE_TTL_SECONDS = 60;
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_SELECT_COUNT = 9;
    public static final String GUIDE_CACHE_NAME = "guide_cache";
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long LONG_TIMEOUT_MS = 10000L;
    public static final int KB_SIZE = 1024;
    /**
     * 2 × 1024 × 1024, that is, 2 times KB_SIZE squared.
     */
    public static final int MAX_UPLOAD_BYTES = 2097152;

    /**
     * Keys are matched by their text, so the code that stores a value and the code that reads it
     * must use the same constant.
     */
    public static final String EXTRA_DRAFT_NO = "draftNo";
    public static final String EXTRA_UNIQUE_ID = "uniqueId";
    public static final String EXTRA_CIRCLE_NAME = "circleName";
    public static final String EXTRA_ALBUM_NO = "albumNo";
    public static final String EXTRA_ALBUM_TITLE = "albumTitle";
    public static final String EXTRA_CIRCLE_NO = "circleNo";
    public static final String EXTRA_ARTICLE_NO = "articleNo";
    public static final String EXTRA_SUBMIT_COUNT = "submitCount";
    public static final String EXTRA_INVALID_COUNT = "invalidCount";
    public static final String EXTRA_GO_ONLINE = "goOnline";
    public static final String EXTRA_USER_NO = "userNO";
    public static final String EXTRA_PAGE_TYPE = "pageType";
    public static final String EXTRA_IS_SELF = "isSelf";
    public static final String EXTRA_SHOW_INPUT = "showInput";
    public static final String EXTRA_COVER = "cover";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_AUDIO = "audio";
    public static final String EXTRA_VIDEO_ITEM = "videoItem";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_DATA_COUNT = "dataCount";
    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_VOLUME = "volume";
    public static final String EXTRA_STAGGERED_KEY = "staggeredKey";
    public static final String EXTRA_TAG_ID = "tagId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_PROFILE_FOLLOW_AMOUNT = "profileFollowAmount";
    public static final String EXTRA_CIRCLE_FOLLOW_AMOUNT = "circleFollowAmount";
    public static final String EXTRA_COMMAND = "command";

    public static final String DEFAULT_TYPE = "default";
    public static final String DEFAULT_SOURCE = "default";

    public static final String TYPE_CREATIVE = "creative";

    public static final String QINIU_KEY = "qiniu";
    public static final String OAUTH_WEIBO_KEY = "oauth.weibo";
    public static final String OAUTH_WEIXIN_KEY = "oauth.weixin";
    public static final String OAUTH_QQ_KEY = "oauth.qq";
    public static final String MOBILE_KEY = "mobile";
    public static final String PASSWORD_RECOVER_MOBILE_KEY = "password.recover.mobile";
    public static final String AUTH_BIND_MOBILE_KEY = "auth.bind.mobile";
    public static final String AUTH_UNBIND_MOBILE_KEY = "auth.unbind.mobile";
    public static final String AUTH_CONFIRM_MOBILE_KEY = "auth.confirm.mobile";

    /**
     * Same text as AUTH_CONFIRM_MOBILE_KEY.
     */
    public static final String AUTH_CONFIRM_MOBILE_TYPE = "auth.confirm.mobile";

    public static final String EXTRA_PHONE_NUM = "phoneNum";

    /**
     * Set by MobooApplication.applyGlobalUrls from each launch check, live or cached; each stays
     * null until then and may be overwritten with null.
     */
    public static String apiBaseUrl;
    public static String mobooReadUrlPrefix;
    public static String draftPreviewUrlPrefix;
    public static String articleShareUrlPrefix;
    public static String aboutUsUrl;
    public static String circleShareUrlPrefix;
    public static String profileShareUrlPrefix;
    public static String userAgreementUrl;

    /**
     * Written by MobooApplication.onMessageNotice on an EventBus background thread from each
     * NoticeEvent.
     */
    public static int unreadCircleNoticeCount;
    public static int unreadMessageNoticeCount;
    public static int selectedTabPosition;

    /**
     * Set from the session of each SessionEvent that has one, and from each MessageNoticeEvent
     * whose notice is not null; the latest such event wins.
     */
    public static ModelMessageNotice messageNotice;

    /**
     * Cache key under which applyLaunchCheck saves the launch check JSON and loadCachedLaunchCheck
     * reads it back.
     */
    public static final String LUNCH_CHECK_CACHE_NAME = "lunch_check_cache";

}
