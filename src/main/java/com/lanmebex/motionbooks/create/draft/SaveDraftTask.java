/*
 * Uploads a draft's header fields, and optionally its detail and cover, to the server. saveDraft
 * maps fields of the Params draft onto a ModelDraftSaveRequest, adds the file-name-prefix media
 * fields when a prefix exists, the detail when withDetail is set, and the cover fields when a
 * cover file id is set, then sends it to /creative/draft/save. The callback receives either the
 * server's error code and message or an empty Result. The cover values on Params are set through
 * setters and must be filled before execution to take effect.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftSaveRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

/**
 * 保存草稿内容。
 */
public class SaveDraftTask extends UseCase {

    private final ApiService webService;

    /**
     * 构造方法。
     */
    public SaveDraftTask(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        saveDraft((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void saveDraft(Params params) {

        // The draft must be non-null; every field below is read from it.
        ModelDraft draft = params.getDraft();
        ModelDraftSaveRequest request = new ModelDraftSaveRequest();
        request.setDraftNo(draft.getDraftNo());
        request.setTitle(draft.getTitle());
        request.setBodyText(draft.getBodyText());
        request.setSubtitle(draft.getSubtitle());
        // Format type is optional; a missing one sends a null code instead of throwing.
        request.setFormatTypeCode(draft.getFormatType() == null ? null : draft.getFormatType().getCode());
        request.setProjectDesc(draft.getProjectDesc());

        // Without a prefix, the bucket code, provider code and prefix file id stay unset in the
        // request.
        if (draft.getFileNamePrefix() != null) {
            ModelGenericMedia prefix = draft.getFileNamePrefix();
            String bucketCode = prefix.getBucketCode();
            String providerCode = prefix.getProviderCode();

            request.setBucketCode(bucketCode);
            request.setProviderCode(providerCode);
            request.setResourcePrefixFileId(prefix.getFileId());
        }

        // When false the detail is left out, so only the header fields are sent.
        if (params.isWithDetail()) {
            request.setDetail(draft.getDetail());
        }

        // Cover data is sent only when a cover file id was set on Params; a null or empty id skips
        // the whole block.
        if (!TextUtils.isEmpty(params.getCoverFileId())) {

            request.setCoverFileId(params.getCoverFileId());
            request.setCoverAve(params.getCoverAve());
            // Width and height are joined as text, so 1080 and 1920 give "1080*1920", and unset
            // sizes give "0*0".
            request.setCoverResolution(params.getCoverWidth() + "*" + params.getCoverHeight());
            request.setCoverBackCode("default");
            // This overwrites any provider code taken from the file-name prefix above, so with
            // both present the request carries "qiniu".
            request.setProviderCode("qiniu");
        }

        webService.send("/creative/draft/save", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                getCallback().onSuccess(new Result());
            }
        });
    }

    /**
     * 用例请求参数。
     * 请求参数仅仅作为使用用例执行过程中的数据交互和中转，一次性对象无存在意义。
     */
    public static final class Params implements Request {

        private final ModelDraft draft;
        /**
         * Optional cover values filled through setters after construction; coverFileId decides
         * whether any of them are sent.
         */
        private String coverFileId;
        private String coverAve;
        private int coverWidth;
        private int coverHeight;
        /**
         * Chosen at construction and read-only afterwards.
         */
        private boolean withDetail;

        /**
         * 构造方法。
         *
         * @param draft      保存的草稿对象。
         * @param withDetail 是否处理保存草稿详情。
         */
        public Params(ModelDraft draft, boolean withDetail) {
            this.draft = draft;
            this.withDetail = withDetail;
        }

        public ModelDraft getDraft() {
            return draft;
        }

        public String getCoverFileId() {
            return coverFileId;
        }

        public String getCoverAve() {
            return coverAve;
        }

        public int getCoverWidth() {
            return coverWidth;
        }

        public int getCoverHeight() {
            return coverHeight;
        }

        public void setCoverFileId(String coverFileId) {
            this.coverFileId = coverFileId;
        }

        public void setCoverAve(String coverAve) {
            this.coverAve = coverAve;
        }

        public void setCoverWidth(int coverWidth) {
            this.coverWidth = coverWidth;
        }

        public void setCoverHeight(int coverHeight) {
            this.coverHeight = coverHeight;
        }

        public boolean isWithDetail() {
            return withDetail;
        }
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result implements Response {

        public Result() {
        }
    }
}
