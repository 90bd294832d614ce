package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleBulletRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleFavorRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleLikeRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleReadRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelCommentLikeRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelCommentRemoveRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelComplainRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;

/**
 * Singleton for user interactions. Each method builds one request and forwards it to
 * MotionBooksRestClient with a wrapper callback tied to this handler. Unlike LaunchHandler, no
 * network-state check is made before the call.
 */
public enum InteractionHandler {

    Instance;

    /**
     * Along with the text, the bullet carries the page index and a timing value.
     */
    public void postBullet(String articleNo, String content, int pageIndex, long timing, ObjectCallback<ModelBullet> callback) {
        ModelArticleBulletRequest param = new ModelArticleBulletRequest();
        param.setArticleNo(articleNo);
        param.setBodyText(content);
        param.setPageIndex(pageIndex);
        param.setTiming(timing);
        MotionBooksRestClient.Instance.postArticleBullet(param, new PostBulletCallback(this, callback));
    }

    /**
     * commentNo is sent as the parent comment number, so the new comment is attached under that
     * comment.
     */
    public void postComment(String articleNo, int pageIndex, String commentNo, String content, ObjectCallback<ModelComment> callback) {
        ModelArticleCommentRequest param = new ModelArticleCommentRequest();
        param.setArticleNo(articleNo);
        param.setParentCommentNo(commentNo);
        param.setPageIndex(pageIndex);
        param.setBodyText(content);
        MotionBooksRestClient.Instance.postComment(param, new PostCommentCallback(this, callback));
    }

    /**
     * The same call both sets and clears: favor=false sends favored=false rather than skipping the
     * request. postArticleLike and postCommentLike work the same way with the liked flag.
     */
    public void postFavor(String tid, boolean favor, ObjectCallback<Boolean> callback) {
        ModelArticleFavorRequest param = new ModelArticleFavorRequest();
        param.setArticleNo(tid);
        param.setFavored(favor);
        MotionBooksRestClient.Instance.postFavor(param, new PostFavorCallback(this, callback));
    }

    public void postArticleLike(String tid, boolean like, ObjectCallback<Boolean> callback) {
        ModelArticleLikeRequest param = new ModelArticleLikeRequest();
        param.setArticleNo(tid);
        param.setLiked(like);
        MotionBooksRestClient.Instance.postArticleLike(param, new PostArticleLikeCallback(this, callback));
    }

    public void postCommentLike(String commentNo, boolean like, ObjectCallback<Boolean> callback) {
        ModelCommentLikeRequest param = new ModelCommentLikeRequest();
        param.setCommentNo(commentNo);
        param.setLiked(like);
        MotionBooksRestClient.Instance.postCommentLike(param, new PostCommentLikeCallback(this, callback));
    }

    /**
     * tid is sent as the domain source number and contentTypeCode as the content domain code.
     * score becomes the complained flag.
     */
    public void postComplain(String tid, String contentTypeCode, boolean score, ObjectCallback<Boolean> callback) {
        ModelComplainRequest param = new ModelComplainRequest();
        param.setDomainSrcNo(tid);
        param.setComplained(score);
        param.setContentDomainCode(contentTypeCode);
        MotionBooksRestClient.Instance.postComplain(param, new PostComplainCallback(this, callback));
    }

    /**
     * Reports a read of the given page of an article.
     */
    public void postRead(String articleNo, int pageIndex, ObjectCallback<Boolean> callback) {
        ModelArticleReadRequest param = new ModelArticleReadRequest();
        param.setArticleNo(articleNo);
        param.setPageIndex(pageIndex);
        MotionBooksRestClient.Instance.postRead(param, new PostReadCallback(this, callback));
    }

    public void deleteComment(String commentNo, ObjectCallback callback) {
        ModelCommentRemoveRequest param = new ModelCommentRemoveRequest();
        param.setCommentNo(commentNo);
        MotionBooksRestClient.Instance.deleteComment(param, new DeleteCommentCallback(this, callback));
    }
}
