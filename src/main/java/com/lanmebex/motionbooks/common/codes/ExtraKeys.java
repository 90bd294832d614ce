/*
 * Intent extra key names for comment screens, plus a check that recognizes the comment-reply type.
 */
package com.lanmebex.motionbooks.common.codes;

public class ExtraKeys {

    public static final String DOMAIN_SRC_NO = "domainSrcNo";
    public static final String PARENT_COMMENT_NO = "parentCommentNo";
    public static final String CONTENT_DOMAIN_CODE = "contentDomainCode";
    public static final String TEXT_PLACEHOLDER = "textPlaceHolder";

    public static boolean isCommentReply(String type) {
        // Exact match on "comment.reply"; null gives false.
        return type != null && "comment.reply".equals(type);
    }
}
