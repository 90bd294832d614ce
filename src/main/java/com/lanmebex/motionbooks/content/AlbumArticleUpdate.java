/*
 * Sends a request that either adds a list of articles to an album or removes them from it,
 * depending on a flag in the params. It then turns the server's boolean reply into success or
 * failure on the use case callback. onExecute casts the incoming request to
 * AlbumArticleUpdateParams, so any other Request type fails with a ClassCastException.
 * updateAlbumArticles builds the wire request and passes it to send, and the outcome comes back
 * later through the anonymous ResultCallback.
 */
package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumArticleOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.List;

/**
 * 更新专题内文章
 *
 */
public class AlbumArticleUpdate extends UseCase {

    /**
     * Service used for the network call; the constructor rejects null through Guava's
     * checkNotNull, which throws NullPointerException with the given message.
     */
    private final ApiService webService;

    public AlbumArticleUpdate(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        AlbumArticleUpdateParams params = (AlbumArticleUpdateParams)request;
        updateAlbumArticles(params);
    }

    protected void updateAlbumArticles(AlbumArticleUpdateParams params) {
        ModelAlbumArticleOpsRequest request = new ModelAlbumArticleOpsRequest();
        request.setAlbumNo(params.getAlbumNo());
        request.setArticleNos(params.getArticleNos());

        // add true selects the add endpoint and false the remove endpoint; the same request body
        // serves both.
        String url = params.isAdd() ? "/private/content/album/article/add" : "/private/content/album/article/remove";
        webService.send(url, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Errors from the service are forwarded unchanged to the caller's callback.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                Boolean data = modelJsonResult.getAndroidResult(Boolean.class);
                // The null check must come first because unboxing a null Boolean in !data would
                // throw NullPointerException; a missing or false result is reported as code 0 with
                // an empty message.
                if(data == null || !data) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new AlbumArticleUpdateDone());
                }
            }
        });
    }

    /**
     * Carries no data; its arrival alone signals that the update was accepted.
     */
    public static final class AlbumArticleUpdateDone implements Response {
    }

    /**
     * Immutable holder; the article list reference is stored and returned as given, so later
     * changes the caller makes to that list are visible through getArticleNos.
     */
    public static final class AlbumArticleUpdateParams implements Request {
        private final String albumNo;
        private final List<String> articleNos;
        private final boolean add;

        public AlbumArticleUpdateParams(String albumNo, List<String> articleNos, boolean add) {
            this.albumNo = albumNo;
            this.articleNos = articleNos;
            this.add = add;
        }

        public String getAlbumNo() {
            return albumNo;
        }

        public List<String> getArticleNos() {
            return articleNos;
        }

        public boolean isAdd() {
            return add;
        }

    }
}
