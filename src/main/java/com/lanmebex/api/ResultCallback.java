package com.lanmebex.api;

import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * API回调
 */
public interface ResultCallback {
    /**
     * 错误回调
     */
    void onError(@ErrorCode int error, String desc);

    /**
     * 成功回调
     */
    void onSuccess(ModelJsonResult result);
}
