/*
 * Holds the signed-in account session for the process in one eagerly created singleton, together
 * with an AppInfo that describes the app, the device and the current user. init must run first: it
 * stores the Context and supplier, loads the persisted session from SessionStore, and then builds
 * AppInfo. Each save or clear updates the in-memory session, writes it through SessionStore and
 * refreshes AppInfo.userId; logout also posts events on EventBus. The newbie and device-id values
 * come from a cache through asynchronous use cases, so they reach AppInfo some time after
 * initAppInfo returns.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.model.AppInfo;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.actions.CacheGetAction;
import com.lanmebex.motionbooks.common.actions.CacheSaveAction;
import com.lanmebex.motionbooks.common.actions.TokenRefreshAction;
import com.lanmebex.motionbooks.common.events.LogoutEvent;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.UUIDUtil;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import org.greenrobot.eventbus.EventBus;

public final class SessionManager {

    private static SessionManager INSTANCE = new SessionManager();

    private static final String NEWBIE_CACHE_KEY = "newbie_cache";
    private static final String DEVICE_ID_CACHE_KEY = "device_id_cache";
    /**
     * 1000*60*60*24 = 86,400,000 ms, which fits in int range before it is widened to long.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    private Context context;
    /**
     * Volatile so that reads outside the synchronized methods, such as isLoggedIn and
     * refreshToken, see the latest reference.
     */
    private volatile ModelAccountSession session;
    private AppInfo appInfo;
    private Provider<String> idSupplier;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Order matters: loadSession runs before AppInfo exists, so its userId update does nothing,
     * and initAppInfo then sets userId itself from the loaded session.
     */
    public void init(Context context, Provider<String> idSupplier) {
        this.context = context;
        this.idSupplier = idSupplier;
        loadSession();
        initAppInfo();
    }

    public void logout() {
        // The push alias is unbound before clearSession because the call needs the user number
        // from the profile that clearing discards.
        if (session != null && session.getProfile() != null) {
            PushManager.unbindUserAlias(context, session.getProfile().getUserNo());
        }
        clearSession();
        // Posted only after the session is cleared, so subscribers that query SessionManager
        // already see the signed-out state; a NoticeEvent built with 0, 0 follows.
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new NoticeEvent(0, 0));
    }

    public boolean isLoggedIn() {
        // Reads the field directly, without the reload that getSession does, so it returns false
        // until something loads or saves a session.
        return session != null;
    }

    public synchronized void clearSession() {
        session = null;
        SessionStore.saveSession(context, null);
        updateUserId();
    }

    /**
     * Merges into the current session and creates one if there is none. A null profile or token in
     * the argument keeps the existing value, but the four auth fields are copied as given, nulls
     * included. A null argument does nothing.
     */
    public synchronized void saveSession(ModelAccountSession modelAccountSession) {
        if (modelAccountSession != null) {
            if (session == null) {
                session = new ModelAccountSession();
            }
            if (modelAccountSession.getProfile() != null) {
                session.setProfile(modelAccountSession.getProfile());
            }
            if (modelAccountSession.getToken() != null) {
                session.setToken(modelAccountSession.getToken());
            }
            session.setMobileAuth(modelAccountSession.getMobileAuth());
            session.setQqAuth(modelAccountSession.getQqAuth());
            session.setWeiBoAuth(modelAccountSession.getWeiBoAuth());
            session.setWeiXinAuth(modelAccountSession.getWeiXinAuth());
            SessionStore.saveSession(context, session);
            updateUserId();
        }
    }

    /**
     * A null token is ignored. The token is set on the current session, then persisted. Without a
     * session (signed out while a refresh ran) the token is dropped rather than recreating one.
     */
    public synchronized void saveToken(@NonNull ModelAuthToken authToken) {
        if (authToken != null) {
            ModelAccountSession temp = getSession();
            if (temp != null) {
                temp.setToken(authToken);
                SessionStore.saveSession(context, temp);
            }
        }
    }

    /**
     * With no current session this creates one that holds only the profile, then persists it and
     * updates AppInfo.userId.
     */
    public synchronized void saveProfile(ModelProfile modelProfile) {
        if (modelProfile != null) {
            if (session == null) {
                session = new ModelAccountSession();
            }
            session.setProfile(modelProfile);
            SessionStore.saveSession(context, session);
            updateUserId();
        }
    }

    /**
     * Reloads from SessionStore when the in-memory copy is null. Callers such as getProfile still
     * treat a null result as "no session". Synchronized with the saves: the API client reads the
     * token here on pool threads, and a reload racing a sign-in's save would drop the new session.
     */
    public synchronized ModelAccountSession getSession() {
        if (session == null) {
            loadSession();
        }
        return session;
    }

    /**
     * Builds AppInfo lazily if init has not run. In that case idSupplier is still null, so baseUrl
     * stays unset.
     */
    public AppInfo getAppInfo() {
        if (appInfo == null) {
            initAppInfo();
        }
        return appInfo;
    }

    public ModelProfile getProfile() {
        ModelAccountSession temp = getSession();
        return (temp == null) ? null : temp.getProfile();
    }

    /**
     * False when userNo is null or no one is signed in; otherwise a plain equals against the
     * profile's user number.
     */
    public boolean isCurrentUser(String userNo) {
        ModelProfile profile = getProfile();
        return userNo != null && profile != null && userNo.equals(profile.getUserNo());
    }

    /**
     * Requests a new token only when the current one has a parent token, and that parent's token
     * string goes into the request. Worked case: with expiry at time T, a refresh fires once now
     * passes T minus 86,400,000 ms, so a token that expires in 23 hours is refreshed and one that
     * expires in 25 hours is not.
     */
    public void refreshToken() {
        if (session != null) {
            ModelAuthToken token = session.getToken();
            if (token != null && token.getParentToken() != null) {
                // Refresh when the token has no expiry or expires within a day
                if (token.getExpire() == null || System.currentTimeMillis() > token.getExpire().getTime() - ONE_DAY_MILLIS) {
                    TokenRefreshAction.TokenRefreshRequest request = new TokenRefreshAction.TokenRefreshRequest(token.getParentToken().getToken());
                    Injection.provideUseCaseHandler()
                            .execute(Injection.provideTokenRefreshAction(AppUtil.appContext), request, new UseCase.Callback<TokenRefreshAction.TokenRefreshResult>() {
                                @Override
                                public void onSuccess(TokenRefreshAction.TokenRefreshResult response) {
                                    ModelAuthToken token = response.getAuthToken();
                                    // A session that was cleared while the request ran stays
                                    // cleared; the new token is written only into a session that
                                    // still exists.
                                    if (session != null) {
                                        session.setToken(token);
                                        SessionStore.saveSession(context, session);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Changes only the in-memory flag and leaves the cached value alone. The call is ignored
     * before AppInfo exists.
     */
    public void setNewbie(boolean newbie) {
        if (appInfo != null) {
            Logger.debug("setNewbie " + newbie);
            appInfo.newbie = newbie;
        }
    }

    private void loadSession() {
        session = SessionStore.loadSession(context);
        updateUserId();
    }

    /** AppInfo.userId names the signed-in user (the profile's user number), null when signed out. */
    private void updateUserId() {
        if (appInfo != null) {
            appInfo.userId = session == null || session.getProfile() == null ? null : session.getProfile().getUserNo();
        }
    }

    private void initAppInfo() {
        appInfo = new AppInfo();
        if (idSupplier != null) {
            // The supplier's value is stored as AppInfo.baseUrl.
            appInfo.baseUrl = idSupplier.get();
        }
        appInfo.appId = AppUtil.getMetaData("APP_ID");
        appInfo.siteCode = AppUtil.getMetaData("SITE_CODE");
        appInfo.model = AppUtil.getModel();
        appInfo.platform = "android";
        appInfo.osVersion = AppUtil.getOsVersion();
        appInfo.locale = AppUtil.getLocale();
        appInfo.versionCode = AppUtil.getVersionCode();
        appInfo.channel = AppUtil.getMetaData("CHANNEL");
        updateUserId();

        CacheGetAction.CacheGetRequest newbieRequest = new CacheGetAction.CacheGetRequest(NEWBIE_CACHE_KEY);
        Injection.provideUseCaseHandler().execute(Injection.provideCacheGetAction(context), newbieRequest, new UseCase.Callback<CacheGetAction.CacheGetResult>() {
            @Override
            public void onSuccess(CacheGetAction.CacheGetResult response) {
                try {
                    // An empty cache value means newbie is true; otherwise the stored string is
                    // parsed. Worked run: the first launch finds nothing, sets true and writes
                    // "false"; the next launch parses "false" and sets false.
                    appInfo.newbie = TextUtils.isEmpty(response.getValue()) ? true : Boolean.parseBoolean(response.getValue());
                } catch (Exception e) {
                }
                // Only the first launch counts as newbie
                saveNewbieFlag();
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        // Looks up a stored device id only if AppInfo has none yet.
        if (TextUtils.isEmpty(appInfo.deviceId)) {
            CacheGetAction.CacheGetRequest deviceIdRequest = new CacheGetAction.CacheGetRequest(DEVICE_ID_CACHE_KEY);
            Injection.provideUseCaseHandler().execute(Injection.provideCacheGetAction(context), deviceIdRequest, new UseCase.Callback<CacheGetAction.CacheGetResult>() {
                @Override
                public void onSuccess(CacheGetAction.CacheGetResult response) {
                    appInfo.deviceId = response.getValue();
                    // If nothing is cached, a fresh UUID is made and saved under
                    // DEVICE_ID_CACHE_KEY, so later launches reuse the same id.
                    if (TextUtils.isEmpty(appInfo.deviceId)) {
                        appInfo.deviceId = UUIDUtil.Instance.getUUID();
                        saveDeviceId(appInfo.deviceId);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * Fire-and-forget save; both callbacks ignore the result.
     */
    private void saveDeviceId(String deviceId) {
        CacheSaveAction.CacheSaveRequest request = new CacheSaveAction.CacheSaveRequest(DEVICE_ID_CACHE_KEY, deviceId);
        Injection.provideUseCaseHandler().execute(Injection.provideCacheSaveAction(context), request, new UseCase.Callback<CacheSaveAction.CacheSaveResult>() {
            @Override
            public void onSuccess(CacheSaveAction.CacheSaveResult response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Always writes the string "false", so only a launch with an empty cache sees newbie as true.
     */
    private void saveNewbieFlag() {
        CacheSaveAction.CacheSaveRequest request = new CacheSaveAction.CacheSaveRequest(NEWBIE_CACHE_KEY, String.valueOf(false));
        Injection.provideUseCaseHandler().execute(Injection.provideCacheSaveAction(context), request, new UseCase.Callback<CacheSaveAction.CacheSaveResult>() {
            @Override
            public void onSuccess(CacheSaveAction.CacheSaveResult response) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
