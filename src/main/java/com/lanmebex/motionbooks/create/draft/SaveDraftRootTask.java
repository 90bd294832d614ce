/*
 * Sends a draft's root node to the server without its sections. saveDraftRoot builds a
 * ModelDraftRootSaveRequest from the Params draft number and a JSON-copied root with its sections
 * cleared, posts it to /creative/draft/root/save through ApiService.send, and relays the outcome
 * to the use-case callback.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftRootSaveRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;

/**
 * 保存草稿根节点。
 */
public class SaveDraftRootTask extends UseCase {

    /**
     * Network client; the constructor rejects null with a NullPointerException from Preconditions.
     */
    private final ApiService webService;

    /**
     * 构造方法。
     */
    public SaveDraftRootTask(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        saveDraftRoot((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void saveDraftRoot(Params params) {
        // Sections are cleared on the object returned by copyViaJson rather than on
        // params.getRoot(), so the caller's root keeps its sections as long as that helper returns
        // a separate instance.
        ModelDraftRoot draftRoot = MainHelper.copyViaJson(params.getRoot(), ModelDraftRoot.class);
        draftRoot.setSections(null);

        ModelDraftRootSaveRequest request = new ModelDraftRootSaveRequest();
        request.setDraftNo(params.getDraftNo());
        request.setRoot(draftRoot);

        webService.send("/creative/draft/root/save", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                // Server or transport errors pass through with their original code and message.
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // Success carries no data; the response body is ignored.
                getCallback().onSuccess(new SaveDraftRootTask.Result());
            }
        });
    }

    /**
     * 用例请求参数。
     * 请求参数仅仅作为使用用例执行过程中的数据交互和中转，一次性对象无存在意义。
     */
    public static final class Params implements Request {

        /**
         * Identifies the draft the root belongs to and is copied unchanged into the request.
         */
        private final String draftNo;
        private final ModelDraftRoot root;

        /**
         * 构造方法。
         */
        public Params(String draftNo, ModelDraftRoot root) {
            this.draftNo = draftNo;
            this.root = root;
        }


        public String getDraftNo() {
            return draftNo;
        }

        public ModelDraftRoot getRoot() {
            return root;
        }
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result implements Response {
    }

}
