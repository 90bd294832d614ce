/*
 * Records that a piece of content was shared and reports whether the server accepted it. onExecute
 * copies the content domain code and source number into a ModelShareRequest and posts it to
 * SHARE_PATH through ApiService. Errors are forwarded with their code and message, and success
 * yields an empty result without reading the response body.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelShareRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ShareAction2 extends UseCase<ShareAction2.ShareRequest, ShareAction2.ShareResult> {

    private final ApiService webService;

    /**
     * This path has no /private prefix, unlike the complaint and follow paths.
     */
    private static final String SHARE_PATH = "/interact/share";

    public ShareAction2(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ShareRequest shareRequest) {
        ModelShareRequest request = new ModelShareRequest();
        // The two values are copied without checks, so nulls are handed to the model as given.
        request.setContentDomainCode(shareRequest.getContentDomainCode());
        request.setDomainSrcNo(shareRequest.getDomainSrcNo());

        webService.send(
                SHARE_PATH,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The ModelJsonResult is not inspected, so the caller learns nothing from
                        // the reply beyond success.
                        getCallback().onSuccess(new ShareResult());
                    }
                }
        );
    }

    public static final class ShareRequest implements UseCase.Request {
        private final String contentDomainCode;
        private final String domainSrcNo;

        /**
         * Both parameters are strings, so their order matters and is not checked: domain code
         * first, then source number.
         */
        public ShareRequest(String contentDomainCode, String domainSrcNo) {
            this.contentDomainCode = contentDomainCode;
            this.domainSrcNo = domainSrcNo;
        }

        public String getContentDomainCode() {
            return contentDomainCode;
        }

        public String getDomainSrcNo() {
            return domainSrcNo;
        }
    }

    public static final class ShareResult implements UseCase.Response {
    }

}
