/*
 * Files a complaint about one piece of content and reports whether the server accepted it.
 * onExecute builds a ModelComplainRequest with the complained flag fixed to true and copies in the
 * caller's content domain code, source number, complaint code and free-text comment. The request
 * is posted through ApiService. Errors are forwarded unchanged, and success delivers an empty
 * result without reading the response body.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelComplainRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ComplaintAction extends UseCase<ComplaintAction.ComplaintRequest, ComplaintAction.ComplaintResult> {

    /**
     * Required non-null at construction; the request fields themselves are not validated anywhere
     * here.
     */
    private final ApiService webService;

    public ComplaintAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ComplaintRequest complaintRequest) {
        ModelComplainRequest request = new ModelComplainRequest();
        // This action never sends false, so it can only file a complaint and never withdraw one.
        request.setComplained(true);
        // The four caller values are copied without checks or defaults, so null or empty strings
        // are handed to the model exactly as given.
        request.setContentDomainCode(complaintRequest.getContentDomainCode());
        request.setDomainSrcNo(complaintRequest.getDomainSrcNo());
        request.setComplainCode(complaintRequest.getComplainCode());
        request.setComplainComment(complaintRequest.getComplainComment());

        webService.send(
                "/private/interact/complain",
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The ModelJsonResult is ignored; success means only that the send
                        // completed without error.
                        getCallback().onSuccess(new ComplaintResult());
                    }
                }
        );
    }

    public static final class ComplaintRequest implements UseCase.Request {
        private final String contentDomainCode;
        private final String domainSrcNo;
        private final String complainCode;
        private final String complainComment;

        /**
         * All four parameters are strings, so swapping two of them compiles silently. The order is
         * domain code, source number, complaint code, then comment.
         */
        public ComplaintRequest(String contentDomainCode, String domainSrcNo, String complainCode, String complainComment) {
            this.contentDomainCode = contentDomainCode;
            this.domainSrcNo = domainSrcNo;
            this.complainCode = complainCode;
            this.complainComment = complainComment;
        }

        public String getContentDomainCode() {
            return contentDomainCode;
        }

        public String getDomainSrcNo() {
            return domainSrcNo;
        }

        public String getComplainCode() {
            return complainCode;
        }

        public String getComplainComment() {
            return complainComment;
        }
    }

    /**
     * Empty marker result signalling that the complaint was sent.
     */
    public static final class ComplaintResult implements UseCase.Response {
    }
}
