/*
 * Static factory that hands out the shared API service, the task runner and the action objects
 * built on them. provideService initializes ApiClientHolder on its first call. It wires in a token
 * provider and an app-info provider, both of which read SessionManager each time they are asked.
 * It also wires in a listener that forwards notice counts to the default EventBus and saves
 * refreshed tokens back to SessionManager. Every network action provider goes through
 * provideService, so whichever runs first performs that setup; the two cache actions take only the
 * context.
 */
package com.lanmebex.motionbooks.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiClientHolder;
import com.lanmebex.api.ApiService;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.model.AppInfo;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.motionbooks.common.actions.ArticleFavorAction;
import com.lanmebex.motionbooks.common.actions.ArticleLikeAction;
import com.lanmebex.motionbooks.common.actions.ArticleReadAction;
import com.lanmebex.motionbooks.common.actions.CacheGetAction;
import com.lanmebex.motionbooks.common.actions.CacheSaveAction;
import com.lanmebex.motionbooks.common.actions.CircleFollowAction;
import com.lanmebex.motionbooks.common.actions.ComplaintAction;
import com.lanmebex.motionbooks.common.actions.PrivatePushSetAction;
import com.lanmebex.motionbooks.common.actions.ProfileFollowAction;
import com.lanmebex.motionbooks.common.actions.PushSetAction;
import com.lanmebex.motionbooks.common.actions.ShareAction2;
import com.lanmebex.motionbooks.common.actions.TokenRefreshAction;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import org.greenrobot.eventbus.EventBus;

/**
 * DI
 */
public class Injection {

    /**
     * The context is only checked for null; the client setup below does not use it.
     */
    public static ApiService provideService(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        // Setup runs only while the holder reports itself uninitialized, so later calls get the
        // existing instance and the arguments below have no effect on it.
        if (!ApiClientHolder.isInitialized()) {
            ApiClientHolder.initialize(new Provider<ModelAuthToken>() {
                @Override
                public ModelAuthToken get() {
                    // Each get reads SessionManager at that moment, so a token saved later is seen
                    // by later get calls.
                    return currentToken();
                }

                public ModelAuthToken currentToken() {
                    ModelAuthToken token = null;
                    ModelAccountSession accountSession = SessionManager.getInstance().getSession();
                    // Returns null when there is no session or the session has no token.
                    if (accountSession != null && accountSession.getToken() != null) {
                        token = accountSession.getToken();
                    }
                    return token;
                }
            }, new Provider<AppInfo>() {
                @Override
                public AppInfo get() {
                    return currentAppInfo();
                }

                public AppInfo currentAppInfo() {
                    return SessionManager.getInstance().getAppInfo();
                }

            }, new ApiService.NoticeListener() {
                @Override
                public void onNoticeCountChanged(int messageAmount, int circleAmount) {
                    // Both counts are forwarded unchanged as a NoticeEvent to any subscriber on
                    // the default bus.
                    EventBus.getDefault().post(new NoticeEvent(messageAmount, circleAmount));
                }

                @Override
                public void onTokenRefreshed(ModelAuthToken token) {
                    // A token refreshed by the client is saved into the session, which is where
                    // the token provider above reads it, so later get calls return the new token.
                    SessionManager.getInstance().saveToken(token);
                }
            });
        }
        return ApiClientHolder.getInstance();
    }

    public static TaskRunner provideUseCaseHandler() {
        // No runner is created per caller; all callers use the result of TaskRunner.getInstance.
        return TaskRunner.getInstance();
    }

    /**
     * Each provider below builds a new action on every call.
     */
    public static CacheSaveAction provideCacheSaveAction(@NonNull Context context) {
        return new CacheSaveAction(context);
    }

    public static CacheGetAction provideCacheGetAction(@NonNull Context context) {
        return new CacheGetAction(context);
    }

    public static TokenRefreshAction provideTokenRefreshAction(@NonNull Context context) {
        // Like the providers below, this depends on provideService, so calling it before any other
        // API use triggers client initialization.
        return new TokenRefreshAction(provideService(context));
    }

    public static ArticleLikeAction provideArticleLikeAction(@NonNull Context context) {
        return new ArticleLikeAction(provideService(context));
    }

    public static ArticleFavorAction provideArticleFavorAction(@NonNull Context context) {
        return new ArticleFavorAction(provideService(context));
    }

    public static ComplaintAction provideComplaintAction(@NonNull Context context) {
        return new ComplaintAction(provideService(context));
    }

    public static ShareAction2 provideShareAction(@NonNull Context context) {
        return new ShareAction2(provideService(context));
    }

    public static ArticleReadAction provideArticleReadAction(@NonNull Context context) {
        return new ArticleReadAction(provideService(context));
    }

    public static ProfileFollowAction provideProfileFollowAction(@NonNull Context context) {
        return new ProfileFollowAction(provideService(context));
    }

    public static CircleFollowAction provideCircleFollowAction(@NonNull Context context) {
        return new CircleFollowAction(provideService(context));
    }

    public static PrivatePushSetAction providePrivatePushSetAction(@NonNull Context context) {
        return new PrivatePushSetAction(provideService(context));
    }

    public static PushSetAction providePushSetAction(@NonNull Context context) {
        return new PushSetAction(provideService(context));
    }
}
