/*
 * Changes the title and body text of an album identified by an article number, and reports whether
 * the server accepted the change. onExecute casts to AlbumModifyParams and calls modifyAlbum.
 * modifyAlbum fills a ModelAlbumModifyRequest and sends it to the album modify endpoint. Only a
 * reply that parses to Boolean true counts as success.
 */
package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumModifyRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 修改专题<br/>
 *
 */
public class AlbumModify extends UseCase {

    private final ApiService webService;

    public AlbumModify(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        AlbumModifyParams params = (AlbumModifyParams)request;
        modifyAlbum(params);
    }

    protected void modifyAlbum(AlbumModifyParams params) {
        ModelAlbumModifyRequest request = new ModelAlbumModifyRequest();
        // articleNo selects the album to change; title and body are the new values sent with it.
        request.setArticleNo(params.getArticleNo());
        request.setTitle(params.getTitle());
        request.setBodyText(params.getBodyText());

        webService.send("/private/content/album/modify", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Service errors are forwarded unchanged.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                Boolean data = modelJsonResult.getAndroidResult(Boolean.class);
                // Boolean.TRUE.equals is false for both null and false, so either case becomes an
                // error with code 0 and an empty message, with no risk from unboxing.
                if(!Boolean.TRUE.equals(data)) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new AlbumModifyDone());
                }
            }
        });
    }

    /**
     * Empty response; being delivered is the whole signal of success.
     */
    public static final class AlbumModifyDone implements Response {
    }

    /**
     * Immutable input holding the target article number and the new title and body text.
     */
    public static final class AlbumModifyParams implements Request {
        private final String articleNo;
        private final String title;
        private final String bodyText;

        public AlbumModifyParams(String articleNo, String title, String bodyText) {
            this.articleNo = articleNo;
            this.title = title;
            this.bodyText = bodyText;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public String getTitle() {
            return title;
        }

        public String getBodyText() {
            return bodyText;
        }

    }
}
