/*
 * Creates an album from a title, body text and circle number, and hands the created ModelArticle
 * back to the caller. onExecute casts the request to AlbumCreateParams and calls createAlbum.
 * createAlbum copies the three fields into a ModelAlbumCreateRequest and sends it to the album
 * post endpoint. The reply is parsed as a ModelArticle: a parsed article becomes an AlbumCreated
 * response, and a null parse is turned into an error.
 */
package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 创建专题<br/>
 */
public class AlbumCreate extends UseCase {

    /**
     * Set once in the constructor, which rejects null with a NullPointerException carrying the
     * given message.
     */
    private final ApiService webService;

    public AlbumCreate(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // Any Request other than AlbumCreateParams makes this cast throw ClassCastException.
        AlbumCreateParams params = (AlbumCreateParams)request;
        createAlbum(params);

    }

    protected void createAlbum(AlbumCreateParams params) {
        // Each param is copied as it is, null included; no field is validated before sending.
        ModelAlbumCreateRequest request = new ModelAlbumCreateRequest();
        request.setTitle(params.getTitle());
        request.setBodyText(params.getBodyText());
        request.setCircleNo(params.getCircleNo());

        webService.send("/private/content/album/post", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Service errors pass straight through with their original code and message.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelArticle article = modelJsonResult.getAndroidResult(ModelArticle.class);
                // A reply that yields no article is reported as failure with code 0 and an empty
                // message, so onSuccess is called only with a non-null article.
                if(article == null) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new AlbumCreated(article));
                }
            }
        });
    }

    /**
     * Success response wrapping the article that the server returned for the new album.
     */
    public static final class AlbumCreated implements Response {

        private final ModelArticle article;

        public AlbumCreated(ModelArticle article) {
            this.article = article;
        }

        public ModelArticle getArticle() {
            return article;
        }

    }

    /**
     * Immutable input; circleNo is sent to the post endpoint together with the title and body.
     */
    public static final class AlbumCreateParams implements Request {
        private final String title;
        private final String bodyText;
        private final String circleNo;

        public AlbumCreateParams(String title, String bodyText, String circleNo) {
            this.title = title;
            this.bodyText = bodyText;
            this.circleNo = circleNo;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getTitle() {
            return title;
        }

        public String getBodyText() {
            return bodyText;
        }
    }
}
