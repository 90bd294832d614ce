/*
 * Maps domain type strings to numeric ids through a static table filled once at class load. Each
 * string constant pairs with the id constant of the same name.
 */
package com.lanmebex.motionbooks.common.codes;

import android.support.v4.util.ArrayMap;

public class DomainType {

    public static final String NONE = "none";
    public static final String PROFILE = "profile";
    public static final String COMMENT = "comment";
    public static final String CIRCLE = "circle";
    public static final String ARTICLE_ALBUM = "article.album";
    public static final String ARTICLE_GENERAL = "article.general";
    public static final String ARTICLE_EPISODE = "article.episode";

    /**
     * Written only in the static block below; after that it is only read.
     */
    private static ArrayMap<String, Integer> TYPE_IDS = new ArrayMap<>();

    public static final int NONE_ID = 0;
    public static final int PROFILE_ID = 11;
    public static final int COMMENT_ID = 21;
    public static final int CIRCLE_ID = 41;
    public static final int ARTICLE_ALBUM_ID = 101;
    public static final int ARTICLE_GENERAL_ID = 102;
    public static final int ARTICLE_EPISODE_ID = 103;


    static {
        TYPE_IDS.put(NONE, NONE_ID);
        TYPE_IDS.put(ARTICLE_ALBUM, ARTICLE_ALBUM_ID);
        TYPE_IDS.put(ARTICLE_GENERAL, ARTICLE_GENERAL_ID);
        TYPE_IDS.put(ARTICLE_EPISODE, ARTICLE_EPISODE_ID);
        TYPE_IDS.put(PROFILE, PROFILE_ID);
        TYPE_IDS.put(COMMENT, COMMENT_ID);
        TYPE_IDS.put(CIRCLE, CIRCLE_ID);
    }

    public static int toTypeId(String domainType) {
        // Checking containsKey before get avoids unboxing null for an unknown type. Example:
        // "article.episode" gives 103, while a string not in the table gives NONE_ID, 0.
        return TYPE_IDS.containsKey(domainType) ? TYPE_IDS.get(domainType) : NONE_ID;
    }

    public @interface DomainTypeDef {
    }

}
