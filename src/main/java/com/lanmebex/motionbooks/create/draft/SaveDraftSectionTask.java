/*
 * Saves one section of a draft on the server. saveDraftSection copies the draft number, the
 * section and, when it is non-negative, the node index from Params into a
 * ModelDraftSectionSaveRequest, sends it to /creative/draft/section/save, and forwards either the
 * server's error code and message or an empty Result to the use-case callback.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftSectionSaveRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

/**
 * 保存草稿章节。
 */
public class SaveDraftSectionTask extends UseCase {

    private final ApiService webService;

    /**
     * 构造方法。
     */
    public SaveDraftSectionTask(@NonNull ApiService webService) {
        // A null service fails here, at construction, rather than on the first send.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        saveDraftSection((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void saveDraftSection(Params params) {
        ModelDraftSectionSaveRequest request = new ModelDraftSectionSaveRequest();
        request.setDraftNo(params.getDraftNo());
        request.setSection(params.getSection());
        // A negative index means "not given": with -1 the request's node index is left at its
        // default, while 0 or 3 is set.
        if (params.getNodeIndex() >= 0) {
            request.setNodeIndex(params.getNodeIndex());
        }

        webService.send("/creative/draft/section/save", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The response payload is discarded; callers only learn that the save succeeded.
                getCallback().onSuccess(new Result());
            }
        });
    }

    /**
     * 用例请求参数。
     * 请求参数仅仅作为使用用例执行过程中的数据交互和中转，一次性对象无存在意义。
     */
    public static final class Params implements Request {

        private final String draftNo;
        /**
         * Position sent to the server; pass a negative value to leave it out of the request.
         */
        private final int nodeIndex;
        /**
         * Sent as given, with none of the copy-and-strip step that the root save applies.
         */
        private final ModelDraftSection section;

        /**
         * 构造方法。
         */
        public Params(String draftNo, int nodeIndex, ModelDraftSection section) {
            this.draftNo = draftNo;
            this.nodeIndex = nodeIndex;
            this.section = section;
        }

        public String getDraftNo() {
            return draftNo;
        }

        public int getNodeIndex() {
            return nodeIndex;
        }

        public ModelDraftSection getSection() {
            return section;
        }
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result implements Response {

        /**
         * 构造方法。
         */
        public Result() {
        }
    }

}
