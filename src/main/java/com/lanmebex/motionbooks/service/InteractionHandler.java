/*
 * Sends user interactions with articles and comments (bullets, comments, favors, likes,
 * complaints, reads and comment removal) through the shared MotionBooksRestClient singleton. Each
 * public method fills one request model from its arguments and passes it with a private wrapper.
 * The wrapper forwards success and fail unchanged to the caller's ObjectCallback. The enum keeps
 * no state, so each call stands alone, and results arrive only through the callback.
 */
package com.lanmebex.motionbooks.service;

import java.util.List;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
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
 * Single-constant enum used as a stateless singleton; every request is built fresh from the method
 * arguments.
 */
public enum InteractionHandler {

    Instance;

    /**
     * timing is a long and pageIndex an int, and both are copied into the request unchanged. Their
     * units and numbering are whatever the caller and server agree on, since nothing here converts
     * them.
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
     * commentNo becomes the parent comment number, so the same method posts both top-level
     * comments and replies. The server receives whatever the caller passes, null included.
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
     * One method both sets and clears a favor: favor true or false is sent as the favored flag, so
     * undoing a favor is the same call with false.
     */
    public void postFavor(String articleNo, boolean favor, ObjectCallback<Boolean> callback) {
        ModelArticleFavorRequest param = new ModelArticleFavorRequest();
        param.setArticleNo(articleNo);
        param.setFavored(favor);
        MotionBooksRestClient.Instance.postFavor(param, new PostFavorCallback(this, callback));
    }

    /**
     * Sets or clears an article like with the same flag pattern as postFavor.
     */
    public void postArticleLike(String articleNo, boolean like, ObjectCallback<Boolean> callback) {
        ModelArticleLikeRequest param = new ModelArticleLikeRequest();
        param.setArticleNo(articleNo);
        param.setLiked(like);
        MotionBooksRestClient.Instance.postArticleLike(param, new PostArticleLikeCallback(this, callback));
    }

    /**
     * Like toggle for a comment, keyed by comment number instead of article number.
     */
    public void postCommentLike(String commentNo, boolean like, ObjectCallback<Boolean> callback) {
        ModelCommentLikeRequest param = new ModelCommentLikeRequest();
        param.setCommentNo(commentNo);
        param.setLiked(like);
        MotionBooksRestClient.Instance.postCommentLike(param, new PostCommentLikeCallback(this, callback));
    }

    /**
     * contentNo is sent as the domain source number and contentTypeCode as the content domain code.
     */
    public void postComplain(String contentNo, String contentTypeCode, boolean complained, ObjectCallback<Boolean> callback) {
        ModelComplainRequest param = new ModelComplainRequest();
        param.setDomainSrcNo(contentNo);
        // The complained flag is sent as given, so the same call can also send false.
        param.setComplained(complained);
        param.setContentDomainCode(contentTypeCode);
        MotionBooksRestClient.Instance.postComplain(param, new PostComplainCallback(this, callback));
    }

    /**
     * Reports that an article page was read; pageIndex says which page.
     */
    public void postRead(String articleNo, int pageIndex, ObjectCallback<Boolean> callback) {
        ModelArticleReadRequest param = new ModelArticleReadRequest();
        param.setArticleNo(articleNo);
        param.setPageIndex(pageIndex);
        MotionBooksRestClient.Instance.postRead(param, new PostReadCallback(this, callback));
    }

    /**
     * Sends only the comment number. The callback is raw-typed, and its wrapper passes the
     * server's result on as a plain Object.
     */
    public void deleteComment(String commentNo, ObjectCallback callback) {
        ModelCommentRemoveRequest param = new ModelCommentRemoveRequest();
        param.setCommentNo(commentNo);
        MotionBooksRestClient.Instance.deleteComment(param, new DeleteCommentCallback(this, callback));
    }

    /**
     * Turns the REST client's Callback into the caller's ObjectCallback. success hands the posted
     * bullet on as received, and fail hands on the API error. The wrappers below follow the same
     * shape.
     */
    private static class PostBulletCallback extends Callback<ModelBullet> {
        private final InteractionHandler handler;
        private final ObjectCallback<ModelBullet> callback;

        PostBulletCallback(InteractionHandler handler, ObjectCallback<ModelBullet> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelBullet result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Passes on the comment the server returns for postComment.
     */
    private static class PostCommentCallback extends Callback<ModelComment> {
        private final InteractionHandler handler;
        private final ObjectCallback<ModelComment> callback;

        PostCommentCallback(InteractionHandler handler, ObjectCallback<ModelComment> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelComment result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Boolean pass-through for postFavor; the value is not checked here.
     */
    private static class PostFavorCallback extends Callback<Boolean> {
        private final InteractionHandler handler;
        private final ObjectCallback<Boolean> callback;

        PostFavorCallback(InteractionHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Boolean pass-through for postArticleLike.
     */
    private static class PostArticleLikeCallback extends Callback<Boolean> {
        private final InteractionHandler handler;
        private final ObjectCallback<Boolean> callback;

        PostArticleLikeCallback(InteractionHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Boolean pass-through for postCommentLike.
     */
    private static class PostCommentLikeCallback extends Callback<Boolean> {
        private final InteractionHandler handler;
        private final ObjectCallback<Boolean> callback;

        PostCommentLikeCallback(InteractionHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Boolean pass-through for postComplain.
     */
    private static class PostComplainCallback extends Callback<Boolean> {
        private final InteractionHandler handler;
        private final ObjectCallback<Boolean> callback;

        PostComplainCallback(InteractionHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Boolean pass-through for postRead.
     */
    private static class PostReadCallback extends Callback<Boolean> {
        private final InteractionHandler handler;
        private final ObjectCallback<Boolean> callback;

        PostReadCallback(InteractionHandler handler, ObjectCallback<Boolean> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Boolean result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /**
     * Typed on Object to match deleteComment's raw callback, so no result type is enforced.
     */
    private static class DeleteCommentCallback extends Callback<Object> {
        private final InteractionHandler handler;
        private final ObjectCallback callback;

        DeleteCommentCallback(InteractionHandler handler, ObjectCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Object result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }
}
