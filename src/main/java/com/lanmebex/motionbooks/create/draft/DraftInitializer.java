/*
 * Asks the server to create a new creative draft for a given narration type code and returns the
 * created draft through the UseCase callback as a DraftInitResult. onExecute casts the request to
 * DraftInitRequest, and initDraft builds the wire request. The asynchronous reply becomes
 * onSuccess when a draft can be read from it and onError otherwise.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 创作草稿初始化
 *
 */
public class DraftInitializer extends UseCase {

    private final ApiService webService;

    public DraftInitializer(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        // A request of any other type fails here with a ClassCastException.
        initDraft((DraftInitRequest) request);
    }

    protected void initDraft(DraftInitRequest draftRequest) {

        ModelDraftInitRequest request = new ModelDraftInitRequest();

        request.setNarrateTypeCode(draftRequest.getNarrateTypeCode());
        // Every draft created here is requested with the user default theme flag set, and
        // DraftInitRequest has no field to change it.
        request.setUserDefaultTheme(true);

        this.webService.send("/creative/draft/init", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {

                DraftInitializer.this.getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                // The typed draft is read directly with getAndroidResult instead of through the
                // JSON round trip used in DraftDetailLoader.
                ModelDraftWithBucketUrlPrefix draft = result.getAndroidResult(ModelDraftWithBucketUrlPrefix.class);

                if (draft == null) {

                    // An absent draft in a successful reply is reported as error code 0 with no
                    // message.
                    DraftInitializer.this.getCallback().onError(0, "");

                } else {

                    DraftInitializer.this.getCallback().onSuccess(new DraftInitResult(draft));
                }
            }
        });
    }

    public static final class DraftInitRequest implements UseCase.Request {

        private final String narrateTypeCode;

        public DraftInitRequest(String narrateTypeCode) {
            this.narrateTypeCode = narrateTypeCode;
        }

        public String getNarrateTypeCode() {
            return narrateTypeCode;
        }
    }

    public static final class DraftInitResult implements UseCase.Response {

        private final ModelDraftWithBucketUrlPrefix draft;

        public DraftInitResult(ModelDraftWithBucketUrlPrefix draft) {
            this.draft = draft;
        }

        public ModelDraftWithBucketUrlPrefix getDraft() {
            return draft;
        }
    }
}
