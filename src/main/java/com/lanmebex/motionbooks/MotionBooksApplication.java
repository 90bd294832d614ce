/*
 * Starts the Android app process. onCreate initialises the SDK, reads configuration through
 * ApplicationUtil, registers the WeChat share handlers, sets up image loading, restores the saved
 * account session and refreshes a token that is close to expiry. Results land in public static
 * fields, which other code reads through the class once onCreate has run. The account session is
 * shared by setAccountSession, refreshAuthToken and TokenRefreshCallback. The class also listens
 * for network changes to keep appInfo.networkState current.
 */
package com.lanmebex.motionbooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.motionbooks.dataaccess.preference.AuthPreference;
import com.lanmebex.motionbooks.dataaccess.preference.CachePreference;
import com.lanmebex.motionbooks.model.AppInfo;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.motionbooks.service.AuthHandler;
import com.lanmebex.motionbooks.service.InteractionListener;
import com.lanmebex.motionbooks.service.SdkInitializer;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.service.receiver.NetworkStateReceiver;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.SDCardUtil;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelFaq;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;
import com.lanmebex.webcommon.model.motionbooks.template.ModelTemplateConfigs;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.Date;
import java.util.List;

import player.UnityPlayer;

public class MotionBooksApplication extends Application implements NetworkStateReceiver.NetworkStateListener {

    public static AppInfo appInfo;
    public static Context appContext;
    public static Application instance;
    public static UnityPlayer  unityPlayer;
    public static Tencent tencent;
    public static ModelTemplateConfigs templateConfigs;
    public static String sessionKey;
    public static String secretKey;
    public static byte[]  transitionCoverBytes;
    public static String transitionCoverUrl;
    public static String cameraPhotoName;
    public static List<ModelFaq> faqs;
    public static List<ModelCategory> categories;
    public static Long userId;
    public static String wechatAppId;
    private static String wechatAppSecret;
    public static String qqAppId;
    public static String qqAppKey;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        appContext = getApplicationContext();

        //初始化SDK
        SdkInitializer.getInstance().init(appContext);

        //初始化应用配置
        initAppConfig();
        // Runs after initAppConfig because initWeixinShare uses wechatAppId and wechatAppSecret,
        // which initAppConfig fills.
        initSocialSdk();

        NetworkStateReceiver.getInstance().addListener(this);

        //初始化ImageLoader
        initImageLoader();

        // Restored before refreshAuthToken, which returns at once when accountSession is null.
        // Because the previous value is null here, this also raises a login-state notice whenever
        // the saved session has a user number.
        setAccountSession(AuthPreference.Instance.getCurrentAccountSession());
        templateConfigs = CachePreference.Instance.getUGCTemplateConfigs();
        //加载token信息
        refreshAuthToken();


    }

    /**
     * 初始化应用配置
     */
    private void initAppConfig() {
        appInfo = new AppInfo();

        //appkey
        wechatAppId = ApplicationUtil.Instance.getAppMetaData("APP_ID_WEIXIN");
        wechatAppSecret = ApplicationUtil.Instance.getAppMetaData("APP_SECRET_WEIXIN");

        // Unlike the other keys, this one passes through String.valueOf, so a missing value
        // becomes the text "null" instead of null.
        qqAppId = String.valueOf(ApplicationUtil.Instance.getAppMetaData("APP_ID_QQ"));
        qqAppKey = ApplicationUtil.Instance.getAppMetaData("APP_KEY_QQ");

        //服务地址
        appInfo.restApiUrl = ApplicationUtil.Instance.getAppMetaData("REST_API_URL");

        //应用Id
        appInfo.appId =  ApplicationUtil.Instance.getAppMetaData("APP_ID");

        //网站Id
        appInfo.siteCode = ApplicationUtil.Instance.getAppMetaData("SITE_CODE");

        //应用渠道
        appInfo.channel =  ApplicationUtil.Instance.getAppMetaData("CHANNEL");

        //设备型号
        appInfo.devModel = ApplicationUtil.Instance.getDevModel();

        //操作系统
        appInfo.os = "android";

        //操作系统版本
        appInfo.osVersion =  ApplicationUtil.Instance.getOsVersion();

        //用户语言
        appInfo.locale = ApplicationUtil.Instance.getLocale();

        //应用版本号
        appInfo.versionCode = ApplicationUtil.Instance.getVersionCode();

        // devId, appVer and networkState are filled by AppInitTask through TaskExecutor rather
        // than here, so they are set only once that task has run.
        TaskExecutor.execute(new AppInitTask(this));
    }

    /**
     * ImageLoader初始化
     */
    private void initImageLoader() {

        // Thread priority is NORM_PRIORITY minus 2, that is 5 - 2 = 3. The memory size is 5 * 1024
        // * 1024 = 5,242,880 bytes and the disk size 50 * 1024 * 1024 = 52,428,800 bytes.
        // Downloads get a 10,000 ms connect timeout and a 30,000 ms read timeout, and LIFO loads
        // the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3)
                .imageDownloader(new BaseImageDownloader(appContext, 10000, 30000))
                .memoryCacheSize(5 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCache(new ImageDiskCache(this, new File(SDCardUtil.Instance.getImageCacheBaseDir(this))))
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void initSocialSdk(){
        initWeixinShare();
    }

    /**
     * Static and kept out of onCreate because the QQ and QZone handlers need an Activity. Call it
     * only after onCreate, since it reads qqAppId and qqAppKey, which initAppConfig sets.
     */
    public static void initQqSso(Activity activity) {
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qqAppId,qqAppKey);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qqAppId,qqAppKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWeixinShare() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(appContext, wechatAppId, wechatAppSecret);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(appContext, wechatAppId, wechatAppSecret);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * Held only in memory; AuthPreference keeps the stored copy, which onCreate loads and
     * TokenRefreshCallback rewrites.
     */
    static ModelAccountSession accountSession;

    public static ModelAccountSession getAccountSession() {
        return accountSession;
    }

    public static void setAccountSession(ModelAccountSession accountSession) {
        ModelAccountSession previous = MotionBooksApplication.accountSession;
        MotionBooksApplication.accountSession = accountSession;
        // Screens hear of a sign-in, a sign-out or another account; a refreshed token of the same
        // account changes nothing for them.
        if (!TextUtils.equals(userNoOf(previous), userNoOf(accountSession))) {
            // Example: a change from null to a session of user A notifies; A to A with a new token
            // does not; A to null notifies. TextUtils.equals counts two nulls as equal, so
            // clearing an already empty session stays silent.
            InteractionListener.notifyLoginStateChanged();
        }
    }

    private static String userNoOf(ModelAccountSession session) {
        // A null session or a null profile yields null, so a session without a profile compares
        // the same as no session.
        return session != null && session.getProfile() != null ? session.getProfile().getUserNo() : null;
    }

    /**
     * 刷新授权信息
     */
    private void refreshAuthToken()
    {
        if(null == accountSession)
        {
            return;
        }

        // 24 * 60 * 60 * 1000L = 86,400,000 ms, so refreshDate lies exactly one day from now.
        Date refreshDate = new Date(System.currentTimeMillis() + 24*60*60*1000L);

        // The token, its expiry, its parent token and the parent's expiry are all dereferenced
        // without checks, so each must be present.
        ModelAuthToken authToken = accountSession.getToken();

        // token expires within the next day
        boolean tokenExpiring = authToken.getExpire().before(refreshDate);

        boolean refreshTokenOutDate = authToken.getParentToken().getExpire().before(new Date());

        // Example: a token expiring in 6 hours is before refreshDate and goes on to a refresh; one
        // expiring in 3 days returns here untouched.
        if (!tokenExpiring) {
            return;
        }

        // A still-valid parent token is sent to obtain a new token. Once the parent has expired
        // too, the session can't be renewed, so it is cleared for that user number.
        if (!refreshTokenOutDate) {
            ModelTokenRefreshRequest request = new ModelTokenRefreshRequest();
            request.setRefreshToken(authToken.getParentToken().getToken());
            AuthHandler.Instance.refreshToken(request, new TokenRefreshCallback(this));
        } else{
            AuthHandler.Instance.cleanCurrentAccountSession(accountSession.getProfile().getUserNo());
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        appInfo.networkState = networkState;
    }

    @Override
    public void onTerminate() {
        NetworkStateReceiver.getInstance().removeListener(this);
        super.onTerminate();
    }

    /**
     * The slower device facts for appInfo: device id, version name and current network state.
     */
    private static class AppInitTask implements Runnable {
        private final MotionBooksApplication application;

        AppInitTask(MotionBooksApplication application) {
            this.application = application;
        }

        @Override
        public void run() {
            // These writes go to the shared static appInfo. onNetworkStateChanged may also write
            // networkState, and whichever runs last wins.
            appInfo.devId = ApplicationUtil.Instance.getSerialNumber();
            appInfo.appVer = ApplicationUtil.Instance.getVersionName();
            appInfo.networkState = NetworkStateReceiver.getInstance().getNetworkState();
        }
    }

    /**
     * The image loader's disk cache in the given folder, with the app's own cache folder as
     * reserve when that one can't be used.
     */
    private static class ImageDiskCache extends UnlimitedDiskCache {
        ImageDiskCache(Context context, File cacheDir) {
            super(cacheDir, context.getCacheDir());
        }
    }

    /**
     * Stores the refreshed token in the current session, both in memory and in AuthPreference.
     */
    private static class TokenRefreshCallback implements ObjectCallback<ModelAuthToken> {
        private final MotionBooksApplication application;

        TokenRefreshCallback(MotionBooksApplication application) {
            this.application = application;
        }

        @Override
        public void success(ModelAuthToken result) {
            // Reads the session as it is when the reply arrives, not the one the request was built
            // from, so a sign-out in between leaves nothing to update.
            ModelAccountSession session = getAccountSession();
            if (session == null || result == null) {
                return;
            }
            session.setToken(result);
            AuthPreference.Instance.setAccountSession(session);
            // The token was set on the same object, so the user number is unchanged and
            // setAccountSession raises no login-state notice.
            setAccountSession(session);
        }

        @Override
        public void fail(ModelApiError result) {
        }

        @Override
        public void onNetworkUnavailable() {
        }
    }
}
