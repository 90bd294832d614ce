/*
 * Sends JSON POST requests to the backend and turns each reply into one ResultCallback success or
 * error. A request is wrapped in a ModelJsonRequest, filled with device and token fields from the
 * providers, and queued on OkHttp. handleResponse parses the reply and maps the server code to an
 * error code. A -2 reply with a non-zero ID on a first attempt makes retryWithRefreshedToken
 * refresh the token synchronously, pass it to the NoticeListener and resend once with retry turned
 * off.
 */
package com.lanmebex.api;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.model.AppInfo;
import com.lanmebex.model.ViewState;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.ModelJsonRequest;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Api客户端
 */
class ApiClient implements ApiService {

    /** 连接超时(秒) */
    private static final int CONNECT_TIMEOUT_SECONDS = 10;

    /** 读取超时(秒) */
    private static final int READ_TIMEOUT_SECONDS = 10;

    /** 写入超时(秒) */
    private static final int WRITE_TIMEOUT_SECONDS = 10;

    /** 请求http包头中的'appid'字段名 */
    private static final String APP_ID_HEADER = "appid";

    /** HTTP客户端 **/
    private final OkHttpClient httpClient;

    /** Json编码的MediaTye **/
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private Provider<AppInfo> deviceInfoProvider;

    private Provider<ModelAuthToken> tokenProvider;

    private NoticeListener listener;

    /**
     * 不允许直接构造
     */
    private ApiClient(ApiClientBuilder builder) {

        // A missing device provider is replaced by one returning a fresh default AppInfo, so every
        // request still has an AppInfo to read.
        this.deviceInfoProvider = builder.deviceInfoProvider == null ? new Provider<AppInfo>() {
            @Override
            public AppInfo get() {
                return new AppInfo();
            }
        } : builder.deviceInfoProvider;
        // A missing token provider is replaced by one returning null, so requests go out without a
        // token and a -2 reply ends in onError(-2) instead of a refresh.
        this.tokenProvider = builder.tokenProvider == null ? new Provider<ModelAuthToken>() {
            @Override
            public ModelAuthToken get() {
                return null;
            }
        } : builder.tokenProvider;
        this.listener = builder.listener;

        // One OkHttp client is shared by all requests, with 10-second connect, read and write
        // limits and retry on connection failure turned on.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    @Override
    public void send(final String path, final Object data, final ResultCallback callback) {

        enqueue(path, data, callback, true);
    }

    public static ApiClientBuilder newBuilder() {

        return new ApiClientBuilder();
    }

    /**
     * The URL is baseUrl and path joined with no separator, so paths carry their own leading
     * slash; e.g. a baseUrl ending in "/v1" with "/home/hot" gives ".../v1/home/hot".
     */
    private Request buildRequest(final String path, final Object data) {

        final AppInfo appInfo = deviceInfoProvider.get();

        final String requestUrl = appInfo.baseUrl + path;

        ModelJsonRequest jsonRequest = new ModelJsonRequest();
        if (data != null) {
            jsonRequest.setData(data);
        }

        fillCommonFields(jsonRequest);

        String jsonStr;
        try {
            // If serialization throws, the body becomes an empty JSON object, so the request is
            // still sent but without payload, device fields or token.
            jsonStr = AndroidJsonBinder.buildNonNullBinder().toJson(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();

            jsonStr = "{}";
        }

        // 请求体含token，不记录到日志
        Logger.debug("RequestURL:" + requestUrl);

        //构造POST请求对象 json格式
        Request postRequest = new Request.Builder()
                .url(requestUrl)
                .post(RequestBody.create(JSON_MEDIA_TYPE, jsonStr))
                .addHeader(APP_ID_HEADER, appInfo.appId)
                .build();

        return postRequest;
    }

    /**
     * The lock spans only building and queuing the call; the reply is handled later on an OkHttp
     * thread, outside this lock.
     */
    private synchronized void enqueue(final String path, final Object data, final ResultCallback callback, final boolean retry) {

        Request postRequest = buildRequest(path, data);

        httpClient.newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e1) {

                e1.printStackTrace();

                callback.onError(-10, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //获取返回的Json字串
                handleResponse(path, data, callback, retry, response);
            }
        });
    }

    /**
     * Device fields come from a fresh AppInfo read, and versionCode is sent as text, e.g. 42
     * becomes "42"; the token is set only when present and non-empty.
     */
    private void fillCommonFields(ModelJsonRequest request) {

        AppInfo appInfo = deviceInfoProvider.get();
        request.setSitecode(appInfo.siteCode);
        request.setChannel(appInfo.channel);
        request.setLocale(appInfo.locale);
        request.setAppver(String.valueOf(appInfo.versionCode));
        request.setDevid(appInfo.deviceId);
        request.setDevmodel(appInfo.model);
        request.setDevsys(appInfo.platform);
        request.setDevsysver(appInfo.osVersion);
        request.setDevnet(ViewState.getNetType(appInfo.networkState));

        ModelAuthToken authToken = tokenProvider.get();
        if (authToken != null && !TextUtils.isEmpty(authToken.getToken())) {
            request.setToken(authToken.getToken());
        }
    }

    /**
     * A body read failure and a null parse result both become -10; every other reply is mapped by
     * the switch below to one callback.
     */
    private void handleResponse(final String path, final Object data, final ResultCallback callback, final boolean retry, Response response) throws IOException {

        final String responseBody;
        try {
            responseBody = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(-10, "");
            return;
        }

        //将Json字符串装换为Json对象
        ModelJsonResult jsonResult = AndroidJsonBinder.buildNonNullBinder().fromJson(responseBody, ModelJsonResult.class);
        if (jsonResult == null) {
            callback.onError(-10, "");
            return;
        }

        switch (jsonResult.getCode()) {
            // Server codes -6 and -5 are both reported as -5; -4, -3 and -1 pass through
            // unchanged.
            case -6:
            case -5:
                callback.onError(-5, jsonResult.getDesc());
                break;
            case -4:
                callback.onError(-4, jsonResult.getDesc());
                break;
            case -3:
                callback.onError(-3, jsonResult.getDesc());
                break;
            // A -2 with ID 0 becomes -6 and is never retried. Trace for a non-zero ID: send passes
            // retry=true, the refresh succeeds, and the resend runs with retry=false, so a second
            // -2 ends as onError(-2) instead of looping.
            case -2:
                if (jsonResult.getID() == 0) {
                    callback.onError(-6, jsonResult.getDesc());
                } else if (retry) {//尝试走一次刷新token流程
                    retryWithRefreshedToken(path, data, jsonResult, callback);
                } else {
                    callback.onError(-2, jsonResult.getDesc());
                }
                break;
            case -1:
                callback.onError(-1, jsonResult.getDesc());
                break;
            case 1://成功
                // Notice counts from every successful reply reach the listener before the caller's
                // onSuccess runs.
                if (listener != null) {
                    listener.onNoticeCountChanged(jsonResult.getMessageNoticeAmount(), jsonResult.getCircleNoticeAmount());
                }
                callback.onSuccess(jsonResult);
                break;
            default://其它错误
                // Any other code, such as 0 or 2, is reported as 0 with the server's description.
                callback.onError(0, jsonResult.getDesc());
                break;
        }
    }

    /**
     * Blocks the OkHttp thread that delivered the -2 reply with a synchronous refresh call. A
     * missing token or parent token, a refresh code other than 1, a null new token or any
     * exception all end as onError(-2) with the first reply's description.
     */
    @WorkerThread
    private void retryWithRefreshedToken(final String path, final Object data, ModelJsonResult jsonResult, final ResultCallback callback) {

        if (tokenProvider == null) {
            callback.onError(-2, jsonResult.getDesc());
            return;
        }
        ModelAuthToken token = tokenProvider.get();
        if (token == null || token.getParentToken() == null) {
            callback.onError(-2, jsonResult.getDesc());
            return;
        }

        try {
            ModelTokenRefreshRequest refreshRequest = new ModelTokenRefreshRequest();
            refreshRequest.setRefreshToken(token.getParentToken().getToken());
            Request postRequest = buildRequest(ApiService.AUTH_TOKEN_REFRESH_PATH, refreshRequest);
            Response response = httpClient.newCall(postRequest).execute();
            String responseBody = response.body().string();

            ModelJsonResult refreshResult = AndroidJsonBinder.buildNonNullBinder().fromJson(responseBody, ModelJsonResult.class);
            if (refreshResult.getCode() == 1) {//刷新Token成功
                ModelAuthToken authToken = refreshResult.getAndroidResult(ModelAuthToken.class);
                if (authToken != null) {
                    if (listener != null) {
                        // The listener has to make tokenProvider return the new token, because the
                        // resend rebuilds its body from tokenProvider, not from authToken.
                        listener.onTokenRefreshed(authToken);
                    }

                    // The resend runs with retry off, and the return skips the fallback error
                    // below.
                    enqueue(path, data, callback, false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onError(-2, jsonResult.getDesc());
    }

    /**
     * All three settings are optional; any left unset gets the defaults chosen in the ApiClient
     * constructor.
     */
    public static class ApiClientBuilder {

        private Provider<AppInfo> deviceInfoProvider;

        private Provider<ModelAuthToken> tokenProvider;

        private NoticeListener listener;

        public ApiClientBuilder() {
        }

        public ApiClientBuilder setDeviceInfoProvider(Provider<AppInfo> deviceInfoProvider) {

            this.deviceInfoProvider = deviceInfoProvider;

            return this;
        }

        public ApiClientBuilder setTokenProvider(Provider<ModelAuthToken> tokenProvider) {

            this.tokenProvider = tokenProvider;

            return this;
        }

        public ApiClientBuilder setListener(NoticeListener listener) {

            this.listener = listener;

            return this;
        }

        public ApiClient build() {

            return new ApiClient(this);
        }
    }
}
