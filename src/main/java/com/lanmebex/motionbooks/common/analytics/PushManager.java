/*
 * Connects the app to the Umeng push service and keeps the server informed of this device's push
 * token. registerPush asks PushAgent for a registration id, stores it in SessionManager's app
 * info, tags the device with the signed-in user's alias, and installs a click handler that
 * forwards app-launching notifications over EventBus. bindUserAlias and unbindUserAlias attach or
 * detach a user-number alias under one fixed alias type. syncPushSettings reads the stored token
 * and sends it to the server, together with the profile's notification switches when a user is
 * logged in.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelPushSetting;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.actions.PrivatePushSetAction;
import com.lanmebex.motionbooks.common.actions.PushSetAction;
import com.lanmebex.motionbooks.common.events.NotificationEvent;
import com.lanmebex.utils.Logger;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

public class PushManager {

    /**
     * Registration is asynchronous. The token and click handler are set only once onSuccess fires,
     * so anything reading pushToken before then sees whatever was stored earlier.
     */
    public static void registerPush(final Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String registrationId) {
                Logger.debug("PushToken : " + registrationId);
                // The id is stored even when empty, but an alias is bound only for a non-empty id.
                SessionManager.getInstance().getAppInfo().pushToken = registrationId;
                if (!TextUtils.isEmpty(registrationId)) {
                    bindUserAlias(context);
                }
                // Only launchApp calls the superclass. The other three overrides just log, so
                // custom actions, URL opens and activity opens get no default handling.
                UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {

                    @Override public void dealWithCustomAction(Context context, UMessage umMessage) {
                        Logger.debug("dealWithCustomAction");
                    }

                    @Override public void openUrl(Context context, UMessage umMessage) {
                        Logger.debug("openUrl");
                    }

                    @Override public void openActivity(Context context, UMessage umMessage) {
                        Logger.debug("openActivity");
                    }

                    @Override public void launchApp(Context context, UMessage umMessage) {
                        Logger.debug("launchApp");
                        super.launchApp(context, umMessage);

                        // The event is posted sticky after the default launch, so a subscriber
                        // that registers once the app is up still receives the tapped message.
                        EventBus.getDefault().postSticky(new NotificationEvent(umMessage));
                    }

                };
                PushAgent.getInstance(context).setNotificationClickHandler(handler);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure, pushToken is left unchanged and no click handler is installed.
                Logger.error("PushAgent register failure : " + code);
            }
        });
    }

    public static void startPushSession(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public static void bindUserAlias(Context context) {
        // "0" is the alias used when there is no session, no profile or an empty user number, so
        // every such device shares it.
        String lastAlias = "0";
        ModelAccountSession session = SessionManager.getInstance().getSession();
        if (session != null && session.getProfile() != null && !TextUtils.isEmpty(session.getProfile().getUserNo())) {
            lastAlias = session.getProfile().getUserNo();
        }

        // This final copy lets the anonymous callback log the alias it tried, since lastAlias
        // itself is reassigned and cannot be captured.
        final String alias = lastAlias;
        // "moboo" is the alias type, the same type string that unbindUserAlias removes under.
        PushAgent.getInstance(context).addAlias(lastAlias, "moboo", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                if (success) {
                    Logger.debug("Push alias : " + alias + " add success.");
                } else {
                    Logger.debug("Push alias : " + alias + " add failed. reason : " + message);
                }
            }
        });
    }

    public static void unbindUserAlias(Context context, String lastAlias) {
        // A null or empty alias is skipped and nothing is sent.
        if (!TextUtils.isEmpty(lastAlias)) {
            final String alias = lastAlias;
            PushAgent.getInstance(context).removeAlias(lastAlias, "moboo", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    if (success) {
                        Logger.debug("Push alias : " + alias + " remove success.");
                    } else {
                        Logger.debug("Push alias : " + alias + " remove failed. reason : " + message);
                    }
                }
            });
        }
    }

    /**
     * Picks one of two requests. A logged-in user with a profile gets the full private settings
     * request and returns early. Everyone else, including a logged-in user whose profile is null,
     * falls through to the token-only request. Both run through the injected use case handler, and
     * any exception while building them is caught and printed.
     */
    public static void syncPushSettings(@NonNull final Context context) {
        try {
            final String pushToken = SessionManager.getInstance().getAppInfo().pushToken;
            if (SessionManager.getInstance().isLoggedIn()) {
                ModelProfile profile = SessionManager.getInstance().getProfile();
                if (profile != null) {
                    ModelPushSetting model = profile.getPushSetting();

                    // With no stored settings, a fresh ModelPushSetting supplies its default
                    // switch values.
                    if (model == null) {
                        model = new ModelPushSetting();
                    }

                    // The boolean arguments are, in order: allow push, episode updates, generic
                    // updates, private chat and system messages.
                    PrivatePushSetAction.PrivatePushSetRequest request = new PrivatePushSetAction.PrivatePushSetRequest(pushToken, model.isAllowPush(),
                            model.isEpisodeUpdatePush(), model.isGenericUpdatePush(), model.isPrivateChatPush(), model.isSystemMessagePush());
                    Injection.provideUseCaseHandler().execute(
                            Injection.providePrivatePushSetAction(context),
                            request,
                            new UseCase.Callback<PrivatePushSetAction.PrivatePushSetResult>() {
                                @Override
                                public void onSuccess(PrivatePushSetAction.PrivatePushSetResult response) {
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                }
                            }
                    );
                    return;
                }
            }

            PushSetAction.PushSetRequest request = new PushSetAction.PushSetRequest(pushToken);
            Injection.provideUseCaseHandler().execute(
                    Injection.providePushSetAction(context),
                    request,
                    new UseCase.Callback<PushSetAction.PushSetResult>() {
                        @Override
                        public void onSuccess(PushSetAction.PushSetResult response) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // -2: the stored session is no longer valid, so drop it and retry anonymously
                            if (errorCode == -2) {
                                SessionManager.getInstance().clearSession();
                                // The retry reruns the branch choice against the cleared session.
                                // Other error codes are ignored, and so is every result of the
                                // private request.
                                syncPushSettings(context);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
