/*
 * Sets up the process at startup and keeps a launch configuration current. onCreate initializes
 * shared helpers, registers for EventBus and starts a launch check. A successful check copies its
 * URLs into Constants, caches its JSON, starts background sync and may post an update event. A
 * failed one falls back to the cached JSON, retrying after 20 seconds when that is missing or
 * unreadable. Media named in the check is downloaded into the media directory, where unlisted
 * files are deleted, and EventBus subscribers copy notices and sessions into Constants.
 */
package com.lanmebex.motionbooks;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelApplicationLaunchCheck;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelVersionUpdate;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelVersionUpdateConfig;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.cache.CacheConfig;
import com.lanmebex.cache.CacheManager;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.actions.CacheGetAction;
import com.lanmebex.motionbooks.common.actions.CacheSaveAction;
import com.lanmebex.motionbooks.common.analytics.PushManager;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.motionbooks.common.events.MessageNoticeEvent;
import com.lanmebex.motionbooks.common.events.SessionEvent;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.common.report.ReportOptions;
import com.lanmebex.motionbooks.create.component.CreateUploadHelper;
import com.lanmebex.motionbooks.create.component.DraftSyncManager;
import com.lanmebex.motionbooks.launch.LaunchCheckAction;
import com.lanmebex.motionbooks.main.events.AppUpdateEvent;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.DeviceFeatures;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobooApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing here, before onCreate, lets classes in secondary dex files load for the rest
        // of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Everything in onCreate after super runs only when this condition's call returns false.
        if (!com.b.a.a_2.a((Context) this)) {
            com.b.a.a_2.a(this);

            // Registered before the later steps so the subscriber methods below receive events
            // those steps post.
            EventBus.getDefault().register(this);

            Context context = getApplicationContext();
            AppUtil.init(context);
            ScreenUtil.init(context);
            // The provider reads the URL from metadata again on each get call rather than keeping
            // it.
            SessionManager.getInstance().init(context, new Provider<String>() {
                @Override
                public String get() {
                    return getApiUrl();
                }

                public String getApiUrl() {
                    return ApiUrl.getRestApiUrl(MobooApplication.this);
                }
            });
            ShareHelper.initShare(context);
            PushManager.registerPush(context);

            Logger.enable(BuildConfig.DEBUG);

            GuideManager.init(context);

            NetworkStateReceiver.refresh();

            ImageLoader.init(context, BuildConfig.DEBUG);

            initPush();

            loadLaunchCheck();

            // Runs DeviceFeatures.init through TaskExecutor instead of on the thread running
            // onCreate.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceFeatures.init();
                }
            });

            Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        }
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * With ThreadMode.BACKGROUND, EventBus delivers these handlers off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageNotice(NoticeEvent noticeEvent) {
        if (noticeEvent != null) {
            Constants.unreadMessageNoticeCount = noticeEvent.getMessageNoticeCount();
            Constants.unreadCircleNoticeCount = noticeEvent.getCircleNoticeCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAccountUpdate(SessionEvent updateEvent) {
        // Events with a null session are ignored; otherwise the session is saved and its message
        // notice, even a null one, replaces Constants.messageNotice.
        if (updateEvent.getSession() != null) {
            ModelAccountSession session = updateEvent.getSession();
            SessionManager.getInstance().saveSession(session);
            Constants.messageNotice = session.getMessageNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageNoticeUpdate(MessageNoticeEvent messageNoticeEvent) {
        if (messageNoticeEvent.getNotice() != null) {
            Constants.messageNotice = messageNoticeEvent.getNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogin(LoginEvent event) {
        PushManager.bindUserAlias(MobooApplication.this);
    }

    private void initPush() {
        // Initializes CacheManager with a default config built from this context; onCreate calls
        // it just before loadLaunchCheck.
        CacheManager.init(this, CacheConfig.builder(this).build());
    }

    @SuppressWarnings("unchecked")
    private void loadLaunchCheck() {
        Context context = getApplicationContext();
        LaunchCheckAction useCase = ServiceLocator.provideLaunchCheckAction(context);
        LaunchCheckAction.LaunchCheckParams requestValues = new LaunchCheckAction.LaunchCheckParams();
        ServiceLocator.provideUseCaseHandler().execute(useCase, requestValues, new UseCase.Callback<LaunchCheckAction.LaunchCheckResult>() {
            @Override
            public void onSuccess(LaunchCheckAction.LaunchCheckResult response) {
                ModelApplicationLaunchCheck check = response.getCheck();

                // Each successful check overwrites the URLs and the cached copy before any update
                // event is posted.
                applyLaunchCheck(check);

                // postAppUpdate accepts null and then posts nothing.
                postAppUpdate(check.getAppVersionUpdate());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Any failure falls back to the last cached check instead of leaving the URL
                // fields unset.
                loadCachedLaunchCheck();
            }
        });
    }

    private void applyLaunchCheck(final ModelApplicationLaunchCheck check) {
        applyGlobalUrls(check);

        downloadLoadingMedias(check.getAppLoadingMedias());

        // Serialized with the non-null binder and stored under LUNCH_CHECK_CACHE_NAME, the form
        // loadCachedLaunchCheck parses back; the empty callbacks ignore the save result.
        String value = AndroidJsonBinder.buildNonNullBinder().toJson(check);

        Context context = getApplicationContext();
        CacheSaveAction.CacheSaveRequest cacheSaveRequest = new CacheSaveAction.CacheSaveRequest(Constants.LUNCH_CHECK_CACHE_NAME, value);
        ServiceLocator.provideUseCaseHandler().execute(Injection.provideCacheSaveAction(context), cacheSaveRequest, new UseCase.Callback<CacheSaveAction.CacheSaveResult>() {
            @Override
            public void onSuccess(CacheSaveAction.CacheSaveResult response) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });

        // These run only after a live check succeeds, never from the cached fallback.
        PushManager.syncPushSettings(MobooApplication.this);
        CreateUploadHelper.getInstance().reloadPendingUploads();
        DraftSyncManager.getInstance().syncUnsyncedDrafts();

        SessionManager.getInstance().refreshToken();
    }

    @SuppressWarnings("unchecked")
    public void loadCachedLaunchCheck() {
        Context context = getApplicationContext();
        CacheGetAction.CacheGetRequest cacheGetRequest = new CacheGetAction.CacheGetRequest(Constants.LUNCH_CHECK_CACHE_NAME);
        ServiceLocator.provideUseCaseHandler().execute(Injection.provideCacheGetAction(context), cacheGetRequest, new UseCase.Callback<CacheGetAction.CacheGetResult>() {
            @Override
            public void onSuccess(CacheGetAction.CacheGetResult response) {
                String value = response.getValue();
                // A cached check restores the URLs and media only; it posts no update event, does
                // not rewrite the cache and schedules no retry.
                if (!TextUtils.isEmpty(value)) {
                    ModelApplicationLaunchCheck check = AndroidJsonBinder.buildNonNullBinder().fromJson(value, ModelApplicationLaunchCheck.class);
                    applyGlobalUrls(check);
                    downloadLoadingMedias(check.getAppLoadingMedias());
                } else {
                    // An empty cache, like a failed read, retries the live check after 20 s. That
                    // retry falls back here again, so the cycle repeats every 20 s until a live
                    // check succeeds or a cached value is found.
                    scheduleLaunchCheckRetry();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                scheduleLaunchCheckRetry();
            }
        });
    }

    private void scheduleLaunchCheckRetry() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLaunchCheck();
            }
        }, 20000L);
    }

    private static void applyGlobalUrls(ModelApplicationLaunchCheck check) {
        // Every field is overwritten, including with null when the check lacks it.
        ReportOptions.options = check.getComplainOptions();
        Constants.userAgreementUrl = check.getUserAgreementUrl();
        Constants.apiBaseUrl = check.getIpAgreementUrl();
        Constants.aboutUsUrl = check.getAboutUsUrl();

        Constants.mobooReadUrlPrefix = check.getMobooReadUrlPrefix();
        Constants.draftPreviewUrlPrefix = check.getDraftPreviewUrlPrefix();
        Constants.articleShareUrlPrefix = check.getArticleShareUrlPrefix();
        Constants.circleShareUrlPrefix = check.getCircleShareUrlPrefix();
        Constants.profileShareUrlPrefix = check.getProfileShareUrlPrefix();
    }

    public static void postAppUpdate(ModelVersionUpdate appUpdate) {
        if (appUpdate != null) {
            // Posts only when the server flags an update and its version code is higher than the
            // installed one; for example, installed 100 and server 101 passes, while 101 and 101
            // does not.
            if (appUpdate.isNeedUpdate() && AppUtil.getVersionCode() < appUpdate.getVerCode()) {
                List<ModelVersionUpdateConfig> updateConfigs = appUpdate.getUpdateConfigs();
                String updateUrl = null;
                if (ListUtils.isNotEmpty(updateConfigs)) {
                    // Only the first config's package URL is used; without a non-empty one, no
                    // event is posted.
                    ModelVersionUpdateConfig updateConfig = updateConfigs.get(0);
                    if (updateConfig != null) {
                        updateUrl = updateConfig.getPackageUrl();
                    }
                }

                if (!TextUtils.isEmpty(updateUrl)) {
                    // A missing update type counts as optional and so is not forced; any code
                    // other than "optional" forces the update.
                    boolean force = appUpdate.getUpdateType() != null && !"optional".equals(appUpdate.getUpdateType().getCode());
                    String description = appUpdate.getVerDesc();
                    AppUpdateEvent event = new AppUpdateEvent(description, updateUrl, force);

                    // Sticky, so a subscriber that registers after this call still receives the
                    // latest event.
                    EventBus.getDefault().postSticky(event);
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and links before the prefix test, so a file named
        // media/../x resolves outside media and fails.
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as /a/media2 from matching the directory
        // /a/media.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private void downloadLoadingMedias(final List<ModelGenericMedia> medias) {
        // An empty list skips both the downloads and the cleanup, so earlier files remain.
        if (!ListUtils.isEmpty(medias)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String mediaDir = StorageDirs.getMediaDir(AppUtil.appContext);
                    String tmpDir = StorageDirs.getTmpDir(AppUtil.appContext);
                    ArrayList<String> mediaIds = new ArrayList<>();
                    for (ModelGenericMedia media : medias) {
                        try {
                            String mediaId = media.getFileId();
                            File mediaFile = new File(mediaDir + mediaId);
                            File tmpFile = new File(tmpDir + mediaId);
                            // Ids that would resolve outside either directory are skipped and not
                            // kept.
                            if (!isInsideDir(new File(mediaDir), mediaFile) || !isInsideDir(new File(tmpDir), tmpFile)) {
                                continue;
                            }
                            // Existing files are reused. New ones download into the temp directory
                            // and are moved in only after the copy completes, so a failed download
                            // leaves no partial file in the media directory.
                            if (!mediaFile.exists()) {
                                FileUtils.copyURLToFile(new URL(media.getOrigin()), tmpFile);
                                FileUtils.moveFile(tmpFile, mediaFile);
                            }
                            // Only ids whose file already existed or downloaded without an
                            // exception are kept; the catch below skips a failing media and goes
                            // on with the next.
                            mediaIds.add(mediaId);
                        } catch (Exception e) {
                        }
                    }

                    // Lists plain files directly in the media directory; the directory filter
                    // rejects every directory, so subdirectories are not searched.
                    Iterator<File> iterator = FileUtils.listFiles(new File(mediaDir), new FileFileFilter() {
                    }, new FileFileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return false;
                        }
                    }).iterator();
                    while (iterator.hasNext()) {
                        try {
                            File file = iterator.next();
                            // Deletes every file whose name is not an id kept above, so the
                            // directory follows the latest list; a failed delete is skipped.
                            if (!mediaIds.contains(file.getName())) {
                                FileUtils.forceDelete(file);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
}
