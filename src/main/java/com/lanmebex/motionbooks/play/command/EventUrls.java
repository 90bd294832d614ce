package com.lanmebex.motionbooks.play.command;

import android.support.annotation.IntDef;
import android.support.v4.util.ArrayMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @功能说明 游戏页js事件URL
 */

public class EventUrls {

    public static final String URL_LOADED = "moboo://episode.load.loaded";

    public static final String URL_SCROLL_END = "moboo://episode.scroll.end";

    public static final String URL_SCROLL_LEFT = "moboo://episode.scroll.left";

    public static final String URL_SCROLL_RIGHT = "moboo://episode.scroll.right";

    public static final String URL_SCROLL_END_TO_RESUME = "moboo://episode.scroll.endtoresume";

    public static final String URL_LOAD_ERROR = "moboo://episode.loaderror";

    public static final String URL_LOAD_REMOVED = "moboo://episode.load.removed";

    public static final String URL_LOAD_INVALID = "moboo://episode.load.invalid";

    public static final String URL_LOAD_INITED = "moboo://episode.load.inited";

    /**
     * SOURCE retention means the annotation exists only for static checks and is gone from the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CODE_NONE,
            CODE_LOADED, // loaded
            CODE_SCROLL_END,
            CODE_SCROLL_LEFT,
            CODE_SCROLL_RIGHT,
            CODE_SCROLL_END_TO_RESUME,
            CODE_LOAD_ERROR,
            CODE_LOAD_REMOVED,
            CODE_LOAD_INVALID,
            CODE_LOAD_INITED
    })
    public @interface EventCode {

    }

    /**
     * Never stored in the map; it is only getCode's fallback for unknown URLs.
     */
    public static final int CODE_NONE = 0; // 无意义
    public static final int CODE_LOADED = 1; // loaded
    public static final int CODE_SCROLL_END = 2; // 滑动最后页
    public static final int CODE_SCROLL_LEFT = 3; // 向左滑动
    public static final int CODE_SCROLL_RIGHT = 4; // 向右滑动
    public static final int CODE_SCROLL_END_TO_RESUME = 5; // 滑动到无后续页
    public static final int CODE_LOAD_ERROR = 6; // 加载错误
    public static final int CODE_LOAD_REMOVED = 7;
    public static final int CODE_LOAD_INVALID = 8;
    public static final int CODE_LOAD_INITED = 9;

    /**
     * Keys must match the URL constants exactly, including case; no prefix or query matching is
     * done.
     */
    private static ArrayMap<String, Integer> codes = new ArrayMap<>();

    static {
        codes.put(URL_LOADED, CODE_LOADED);
        codes.put(URL_SCROLL_END, CODE_SCROLL_END);
        codes.put(URL_SCROLL_LEFT, CODE_SCROLL_LEFT);
        codes.put(URL_SCROLL_RIGHT, CODE_SCROLL_RIGHT);
        codes.put(URL_SCROLL_END_TO_RESUME, CODE_SCROLL_END_TO_RESUME);
        codes.put(URL_LOAD_ERROR, CODE_LOAD_ERROR);
        codes.put(URL_LOAD_REMOVED, CODE_LOAD_REMOVED);
        codes.put(URL_LOAD_INVALID, CODE_LOAD_INVALID);
        codes.put(URL_LOAD_INITED, CODE_LOAD_INITED);
    }

    /**
     * moboo开头的url是自定义的游戏事件监听
     */
    public static boolean isEventUrl(String url) {
        return url.startsWith("moboo://");
    }

    /**
     * 根据url获取其特征code，如果此url不是自定义游戏事件返回0
     */
    @EventCode
    public static int getCode(String url) {
        return codes.containsKey(url) ? codes.get(url) : CODE_NONE;
    }

}
