/*
 * Stores the providers and listener passed to initialize and lazily builds one shared ApiClient
 * from them on the first getInstance call, using double-checked locking on the volatile instance.
 * initialize has to run first, and a later initialize does not rebuild an instance that already
 * exists.
 */
package com.lanmebex.api;

import com.lanmebex.model.AppInfo;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

/**
 * Api服务管理器,程序启动时初始化
 */
public final class ApiClientHolder {

    private static Provider<ModelAuthToken> tokenProvider;

    private static Provider<AppInfo> deviceInfoProvider;

    private static ApiService.NoticeListener listener;

    private static boolean initialized;

    private static volatile ApiService instance;

    public static void initialize(Provider<ModelAuthToken> tokenProvider, Provider<AppInfo> deviceInfoProvider, ApiService.NoticeListener listener) {

        ApiClientHolder.tokenProvider = tokenProvider;
        ApiClientHolder.deviceInfoProvider = deviceInfoProvider;
        ApiClientHolder.listener = listener;

        initialized = true;
    }

    public static ApiService getInstance() {

        if (!initialized) {
            throw new IllegalAccessError("call initialize first");
        }

        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    // Built once; the providers in place at this moment stay with the client for
                    // its lifetime.
                    instance = ApiClient.newBuilder()
                            .setDeviceInfoProvider(deviceInfoProvider)
                            .setTokenProvider(tokenProvider)
                            .setListener(listener)
                            .build();
                }
            }
        }

        return instance;
    }

    public static boolean isInitialized() {

        return initialized;
    }
}
