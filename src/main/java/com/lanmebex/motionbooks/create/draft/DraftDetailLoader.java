/*
 * Fetches one creative draft from the server by draft number and article number, and hands it to
 * the UseCase callback wrapped in a DraftDetailResult. onExecute casts the incoming request to
 * DraftDetailRequest, and loadDraftDetail copies its two identifiers into the wire request. The
 * asynchronous reply then becomes either onSuccess or onError on the same callback. A successful
 * reply that carries no draft is reported as an error with code 0.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftDetailRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 创作草稿详情
 *
 */
public class DraftDetailLoader extends UseCase {

    private final ApiService webService;

    public DraftDetailLoader(@NonNull ApiService webService) {

        // The service is required up front, so a null fails here with this message instead of
        // later inside loadDraftDetail.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        // Passing any other Request type fails here with a ClassCastException.
        loadDraftDetail((DraftDetailRequest) request);
    }

    protected void loadDraftDetail(DraftDetailRequest draftRequest) {

        ModelDraftDetailRequest request = new ModelDraftDetailRequest();

        request.setDraftNo(draftRequest.getDraftNo());
        request.setArticleNo(draftRequest.getArticleNo());

        this.webService.send("/creative/draft/get", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {

                DraftDetailLoader.this.getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                ModelDraftWithBucketUrlPrefix draft = null;

                if (result.getResult() != null) {

                    // The untyped result is written back to JSON and then read again with the
                    // annotation-aware binder, which yields a typed ModelDraftWithBucketUrlPrefix.
                    draft = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(
                            AndroidJsonBinder.buildNonEmptyBinder().toJson(result.getResult()),
                            ModelDraftWithBucketUrlPrefix.class);
                }

                // A null result and a result that binds to null both end here as an error with
                // code 0 and no message.
                if (draft == null) {

                    DraftDetailLoader.this.getCallback().onError(0, "");

                } else {

                    DraftDetailLoader.this.getCallback().onSuccess(new DraftDetailResult(draft));
                }
            }
        });
    }

    public static final class DraftDetailRequest implements UseCase.Request {

        private final String draftNo;
        private final String articleNo;

        public DraftDetailRequest(String draftNo, String articleNo) {
            this.draftNo = draftNo;
            this.articleNo = articleNo;
        }

        public String getDraftNo() {
            return draftNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }

    public static final class DraftDetailResult implements UseCase.Response {

        private final ModelDraftWithBucketUrlPrefix draft;

        public DraftDetailResult(ModelDraftWithBucketUrlPrefix draft) {
            this.draft = draft;
        }

        public ModelDraftWithBucketUrlPrefix getDraft() {
            return draft;
        }
    }
}
