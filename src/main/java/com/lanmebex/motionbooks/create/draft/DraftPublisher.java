/*
 * Publishes a draft by sending its identifiers, title, body text, optional circle and optional
 * cover image to the server, and reports a PublishResult through the UseCase callback. onExecute
 * casts to PublishRequest, and publishDraft maps its fields onto a ModelDraftPublishRequest. The
 * asynchronous reply counts as success only when it carries a Boolean true. PublishRequest is
 * filled once through its constructor, and PublishResult carries no data.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftPublishRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelNoValue;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.util.ArrayList;
import java.util.List;

/**
 * 创作草稿发布
 *
 */
public class DraftPublisher extends UseCase {

    private final ApiService webService;

    public DraftPublisher(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        publishDraft((PublishRequest) request);
    }

    protected void publishDraft(final PublishRequest publishRequest) {

        ModelDraftPublishRequest request = new ModelDraftPublishRequest();

        request.setAlbumNo(publishRequest.getAlbumNo());
        request.setArticleNo(publishRequest.getArticleNo());
        request.setDraftNo(publishRequest.getDraftNo());
        request.setTitle(publishRequest.getTitle());
        request.setBodyText(publishRequest.getBodyText());

        // Circle fields are sent only when a circle number is present. The value is sent with it
        // even if null, and the list holds exactly this one entry.
        if (publishRequest.getCircleNo() != null) {

            List<ModelNoValue> circleNoValues = new ArrayList<ModelNoValue>();

            ModelNoValue noValue = new ModelNoValue();

            noValue.setNo(publishRequest.getCircleNo());
            noValue.setValue(publishRequest.getCircleValue());

            circleNoValues.add(noValue);

            request.setCircleNoValues(circleNoValues);
        }

        // Without a cover, none of the cover, bucket or provider fields are set on the request.
        if (publishRequest.getCover() != null) {

            ModelGenericImage cover = publishRequest.getCover();

            request.setCoverFileId(cover.getFileId());
            // A cover without an ave object sends an empty string instead of leaving the field
            // unset.
            request.setCoverAve(cover.getAve() == null ? "" : cover.getAve().getAve());
            // The bucket and provider codes are fixed constants and are set only together with a
            // cover.
            request.setBucketCode("default");
            request.setProviderCode("qiniu");

            ModelImageResolution resolution = cover.getResolution();

            if (resolution != null) {

                // The resolution is written as width, an asterisk, then height, so 720 by 1280
                // becomes "720*1280". Without a resolution the field stays unset.
                request.setCoverResolution(new StringBuffer().append(resolution.getWidth()).append("*").append(resolution.getHeight()).toString());

            }
        }

        this.webService.send("/private/creative/publish", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {

                DraftPublisher.this.getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                Boolean succeeded = result.getAndroidResult(Boolean.class);

                // A null or false reply is reported as error code 0 with no message, so a publish
                // the server refuses in a normal reply still reaches onError.
                if (succeeded == null || !succeeded) {

                    DraftPublisher.this.getCallback().onError(0, "");

                } else {

                    DraftPublisher.this.getCallback().onSuccess(new PublishResult());
                }
            }
        });
    }

    public static final class PublishRequest implements UseCase.Request {

        private final String articleNo;
        private final String draftNo;
        private final String title;
        private final String bodyText;
        private final String albumNo;
        private final String circleNo;
        private final String circleValue;
        /**
         * Only the file id, ave and resolution of this image are read when publishing.
         */
        private final ModelGenericImage cover;

        /**
         * The constructor takes draftNo before articleNo, while the fields are declared the other
         * way round, so callers must follow this parameter order.
         */
        public PublishRequest(String draftNo, String articleNo,
                              String title, String bodyText, String albumNo,
                              String circleNo, String circleValue,
                              ModelGenericImage cover) {
            this.articleNo = articleNo;
            this.draftNo = draftNo;
            this.title = title;
            this.bodyText = bodyText;
            this.albumNo = albumNo;
            this.circleNo = circleNo;
            this.circleValue = circleValue;
            this.cover = cover;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public String getDraftNo() {
            return draftNo;
        }

        public String getTitle() {
            return title;
        }

        public String getBodyText() {
            return bodyText;
        }

        public String getAlbumNo() {
            return albumNo;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getCircleValue() {
            return circleValue;
        }

        public ModelGenericImage getCover() {
            return cover;
        }
    }

    public static final class PublishResult implements UseCase.Response {
    }
}
