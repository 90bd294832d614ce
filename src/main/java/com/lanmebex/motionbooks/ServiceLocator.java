/*
 * Builds the objects the app's screens use, and owns the one-time setup of the process-wide API
 * client. getApiService wires that client to SessionManager for its auth token and app info. It
 * also wires the client's notice and token callbacks back to EventBus and SessionManager.
 * Whichever network-backed provide method runs first in the process triggers that setup.
 * Context-only providers pass the Context straight to a constructor and leave the client
 * untouched.
 */
package com.lanmebex.motionbooks;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiClientHolder;
import com.lanmebex.api.ApiService;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.model.AppInfo;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.motionbooks.auth.usecase.BindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckAuthValueExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckPasswordUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckSelfAccountExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckVerifyCodeExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.ImproveAuthProfileUseCase;
import com.lanmebex.motionbooks.auth.usecase.ImproveProfileUseCase;
import com.lanmebex.motionbooks.auth.usecase.PasswordModifyTask;
import com.lanmebex.motionbooks.auth.usecase.PasswordResetTask;
import com.lanmebex.motionbooks.auth.usecase.SignOffTask;
import com.lanmebex.motionbooks.auth.usecase.SignOnTask;
import com.lanmebex.motionbooks.auth.usecase.SignUpTask;
import com.lanmebex.motionbooks.auth.usecase.UnbindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;
import com.lanmebex.motionbooks.common.actions.ArticleFavorAction;
import com.lanmebex.motionbooks.common.actions.PrivatePushSetAction;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.create.draft.DraftDetailLoader;
import com.lanmebex.motionbooks.create.draft.DraftInitializer;
import com.lanmebex.motionbooks.create.draft.DraftPublisher;
import com.lanmebex.motionbooks.create.draft.DraftSaver;
import com.lanmebex.motionbooks.create.draft.DraftThemeLoader;
import com.lanmebex.motionbooks.create.draft.LoadUploadTagsTask;
import com.lanmebex.motionbooks.create.draft.LocalDraftLoader;
import com.lanmebex.motionbooks.create.draft.SaveDraftRootTask;
import com.lanmebex.motionbooks.create.draft.SaveDraftSectionTask;
import com.lanmebex.motionbooks.create.draft.SaveDraftTask;
import com.lanmebex.motionbooks.create.draft.SearchLibraryTask;
import com.lanmebex.motionbooks.create.draft.SearchPrivateLibraryTask;
import com.lanmebex.motionbooks.create.draft.UnsyncedDraftLoader;
import com.lanmebex.motionbooks.create.draft.UpdateDraftSyncStatusTask;
import com.lanmebex.motionbooks.create.draft.UploadTagDeleter;
import com.lanmebex.motionbooks.create.draft.UploadTagSaver;
import com.lanmebex.motionbooks.circle2.CircleAlbumList;
import com.lanmebex.motionbooks.circle2.CircleDetailWithGeneric;
import com.lanmebex.motionbooks.circle2.CircleFanList;
import com.lanmebex.motionbooks.circle2.CircleGenericList;
import com.lanmebex.motionbooks.circle2.CircleInvalidList;
import com.lanmebex.motionbooks.domain.circle2.CircleListLoader;
import com.lanmebex.motionbooks.circle2.CircleListQuery;
import com.lanmebex.motionbooks.circle2.CircleManagerList;
import com.lanmebex.motionbooks.circle2.CircleMobooList;
import com.lanmebex.motionbooks.domain.circle2.CirclePostList;
import com.lanmebex.motionbooks.circle2.CircleSubmittedList;
import com.lanmebex.motionbooks.content.AlbumArticleUpdate;
import com.lanmebex.motionbooks.content.AlbumCreate;
import com.lanmebex.motionbooks.content.AlbumModify;
import com.lanmebex.motionbooks.content.ArticleCommentsLoad;
import com.lanmebex.motionbooks.content.ArticleDelete;
import com.lanmebex.motionbooks.content.ArticleDetailEpisodeLoad;
import com.lanmebex.motionbooks.content.ArticleEpisodesLoad;
import com.lanmebex.motionbooks.content.ArticleListItemLoad;
import com.lanmebex.motionbooks.content.BgmLibraryLoad;
import com.lanmebex.motionbooks.content.CircleEpisodeOnline;
import com.lanmebex.motionbooks.content.CircleEpisodeReview;
import com.lanmebex.motionbooks.content.OfflineArticle;
import com.lanmebex.motionbooks.content.PostArticle;
import com.lanmebex.motionbooks.content.RemoveCircleArticle;
import com.lanmebex.motionbooks.content.SearchArticles;
import com.lanmebex.motionbooks.content.ToggleCircleArticleTop;
import com.lanmebex.motionbooks.content.ToggleCircleEpisodeTop;
import com.lanmebex.motionbooks.content.ToggleProfileEpisodeTop;
import com.lanmebex.motionbooks.feed.ClubListLoader;
import com.lanmebex.motionbooks.feed.EpisodeFollowLoader;
import com.lanmebex.motionbooks.feed.HotCacheLoader;
import com.lanmebex.motionbooks.feed.HotCacheWriter;
import com.lanmebex.motionbooks.feed.HotListLoader;
import com.lanmebex.motionbooks.interaction.ArticleCommentAction;
import com.lanmebex.motionbooks.launch.LaunchCheckAction;
import com.lanmebex.motionbooks.message2.ChatTopicMessagesAction;
import com.lanmebex.motionbooks.message2.MarkChatTopicReadAction;
import com.lanmebex.motionbooks.message2.MessageNoticeAction;
import com.lanmebex.motionbooks.message2.RemoveChatMessagesAction;
import com.lanmebex.motionbooks.profile2.CachedProfileLoader;
import com.lanmebex.motionbooks.profile2.CircleFollowListTask;
import com.lanmebex.motionbooks.profile2.CircleManageListTask;
import com.lanmebex.motionbooks.profile2.FanListTask;
import com.lanmebex.motionbooks.profile2.FollowListTask;
import com.lanmebex.motionbooks.profile2.GenericListTask;
import com.lanmebex.motionbooks.profile2.PostCircleListTask;
import com.lanmebex.motionbooks.profile2.PrivateMobooListTask;
import com.lanmebex.motionbooks.profile2.ProfileAlbumListAction;
import com.lanmebex.motionbooks.profile2.ProfileCacheWriter;
import com.lanmebex.motionbooks.profile2.ProfileDetailTask;
import com.lanmebex.motionbooks.profile2.ProfileEpisodeListAction;
import com.lanmebex.motionbooks.profile2.ProfileFavorListAction;
import com.lanmebex.motionbooks.profile2.ProfileModifyTask;
import com.lanmebex.motionbooks.profile2.ProfileReadListAction;
import com.lanmebex.motionbooks.profile2.ProfileSearchTask;
import com.lanmebex.motionbooks.settings.FeedbackTask;
import com.lanmebex.motionbooks.settings.NoticeSettingTask;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import org.greenrobot.eventbus.EventBus;

/**
 * Static factory for the app's use cases and loaders. Only the API client is shared. Every provide
 * method builds a new object on each call, so a caller that needs one instance across a screen has
 * to keep it. Network-backed objects all get the one ApiService from getApiService.
 * Local-storage objects get the Context instead.
 */
public class ServiceLocator {

    /**
     * Unlike every other method here, this needs no Context and constructs nothing with new: it
     * hands back whatever TaskRunner.getInstance returns.
     */
    public static TaskRunner provideUseCaseHandler() {
        return TaskRunner.getInstance();
    }

    // Lazily sets up the shared API client on first use.
    public static ApiService getApiService(@NonNull Context context) {
        // Throws NullPointerException for a null context on every call, even after setup. Past
        // this check the context is not used, because the client is built from
        // SessionManager-backed providers rather than from it.
        Preconditions.checkNotNull(context);

        // Setup happens only while the holder reports uninitialized. After that, later calls go
        // straight to getInstance, and the providers and listener registered below stay the ones
        // from the first call.
        if (!ApiClientHolder.isInitialized()) {
            // This first provider supplies the auth token. Its get() looks up the session each
            // time it is invoked rather than capturing a token at setup, so a sign-in or sign-out
            // after setup is visible without rebuilding the client.
            ApiClientHolder.initialize(new Provider<ModelAuthToken>() {
                @Override
                public ModelAuthToken get() {
                    ModelAccountSession session = SessionManager.getInstance().getSession();
                    // Yields null when there is no session or the session has no token; otherwise
                    // it yields the session's token. For example, before any sign-in, getSession
                    // returns null and the client receives null.
                    return session != null && session.getToken() != null ? session.getToken() : null;
                }
            }, new Provider<AppInfo>() {
                @Override
                public AppInfo get() {
                    // App info is likewise fetched from SessionManager on each get(), not copied
                    // once at setup.
                    return SessionManager.getInstance().getAppInfo();
                }
            }, new ApiService.NoticeListener() {
                @Override
                public void onNoticeCountChanged(int messageAmount, int circleAmount) {
                    // Each count change becomes a NoticeEvent on the default EventBus, with the
                    // message count first and the circle count second. For example, a callback
                    // with 3 and 1 reaches subscribers as NoticeEvent(3, 1).
                    EventBus.getDefault().post(new NoticeEvent(messageAmount, circleAmount));
                }

                @Override
                public void onTokenRefreshed(ModelAuthToken token) {
                    // The token provider above reads only from SessionManager, so handing the
                    // refreshed token to saveToken is the one route by which it can come back from
                    // that provider.
                    SessionManager.getInstance().saveToken(token);
                }
            });
        }
        // Returns the shared client, whether this call built it or an earlier one did.
        return ApiClientHolder.getInstance();
    }

    public static LaunchCheckAction provideLaunchCheckAction(@NonNull Context context) {
        // Any network-backed provide method, this one included, may be the call that performs
        // client setup. It therefore inherits the null check and the SessionManager wiring in
        // getApiService.
        return new LaunchCheckAction(getApiService(context));
    }

    public static SignOnTask provideSignOnTask(@NonNull Context context) {
        // Sign-on, sign-up and sign-off each get a fresh task, but all hold the same client. A
        // token refresh during any of them therefore passes through onTokenRefreshed above.
        return new SignOnTask(getApiService(context));
    }

    public static SignUpTask provideSignUpTask(@NonNull Context context) {
        return new SignUpTask(getApiService(context));
    }

    public static SignOffTask provideSignOffTask(@NonNull Context context) {
        return new SignOffTask(getApiService(context));
    }

    public static VerifyCodeSendTask provideVerifyCodeSendTask(@NonNull Context context) {
        // The verify-code, password, check, profile-improve and bind tasks from here down are all
        // built from the shared client alone; none of them receives the Context.
        return new VerifyCodeSendTask(getApiService(context));
    }

    public static PasswordResetTask providePasswordResetTask(@NonNull Context context) {
        return new PasswordResetTask(getApiService(context));
    }

    public static PasswordModifyTask providePasswordModifyTask(@NonNull Context context) {
        return new PasswordModifyTask(getApiService(context));
    }

    public static CheckPasswordUseCase provideCheckPasswordUseCase(@NonNull Context context) {
        return new CheckPasswordUseCase(getApiService(context));
    }

    public static CheckSelfAccountExistUseCase provideCheckSelfAccountExistUseCase(@NonNull Context context) {
        return new CheckSelfAccountExistUseCase(getApiService(context));
    }

    public static CheckAuthValueExistUseCase provideCheckAuthValueExistUseCase(@NonNull Context context) {
        return new CheckAuthValueExistUseCase(getApiService(context));
    }

    public static CheckVerifyCodeExistUseCase provideCheckVerifyCodeExistUseCase(@NonNull Context context) {
        return new CheckVerifyCodeExistUseCase(getApiService(context));
    }

    public static ImproveProfileUseCase provideImproveProfileUseCase(@NonNull Context context) {
        return new ImproveProfileUseCase(getApiService(context));
    }

    public static ImproveAuthProfileUseCase provideImproveAuthProfileUseCase(@NonNull Context context) {
        return new ImproveAuthProfileUseCase(getApiService(context));
    }

    public static BindAuthUseCase provideBindAuthUseCase(@NonNull Context context) {
        return new BindAuthUseCase(getApiService(context));
    }

    public static UnbindAuthUseCase provideUnbindAuthUseCase(@NonNull Context context) {
        return new UnbindAuthUseCase(getApiService(context));
    }

    public static HotListLoader provideHotListLoader(@NonNull Context context) {
        // These feed loaders fetch through the client. The cached hot-list reader and writer near
        // the end take only the Context and never touch the client.
        return new HotListLoader(getApiService(context));
    }

    public static EpisodeFollowLoader provideEpisodeFollowLoader(@NonNull Context context) {
        return new EpisodeFollowLoader(getApiService(context));
    }

    public static ClubListLoader provideClubListLoader(@NonNull Context context) {
        return new ClubListLoader(getApiService(context));
    }

    public static ProfileDetailTask provideProfileDetailTask(@NonNull Context context) {
        // Profile detail, modify and search go through the client. Cached profile loading and
        // writing are provided separately at the end, from the Context alone.
        return new ProfileDetailTask(getApiService(context));
    }

    public static ProfileModifyTask provideProfileModifyTask(@NonNull Context context) {
        return new ProfileModifyTask(getApiService(context));
    }

    public static ProfileSearchTask provideProfileSearchTask(@NonNull Context context) {
        return new ProfileSearchTask(getApiService(context));
    }

    public static FollowListTask provideFollowListTask(@NonNull Context context) {
        // Follow, fan and generic lists are separate task types, each built fresh per call. A
        // screen that pages through one list must keep its instance rather than call this again.
        return new FollowListTask(getApiService(context));
    }

    public static FanListTask provideFanListTask(@NonNull Context context) {
        return new FanListTask(getApiService(context));
    }

    public static GenericListTask provideGenericListTask(@NonNull Context context) {
        return new GenericListTask(getApiService(context));
    }

    public static ProfileEpisodeListAction provideProfileEpisodeListAction(@NonNull Context context) {
        return new ProfileEpisodeListAction(getApiService(context));
    }

    public static ProfileReadListAction provideProfileReadListAction(@NonNull Context context) {
        return new ProfileReadListAction(getApiService(context));
    }

    public static ProfileFavorListAction provideProfileFavorListAction(@NonNull Context context) {
        return new ProfileFavorListAction(getApiService(context));
    }

    public static ProfileAlbumListAction provideProfileAlbumListAction(@NonNull Context context) {
        return new ProfileAlbumListAction(getApiService(context));
    }

    public static CircleFollowListTask provideCircleFollowListTask(@NonNull Context context) {
        return new CircleFollowListTask(getApiService(context));
    }

    public static CircleManageListTask provideCircleManageListTask(@NonNull Context context) {
        return new CircleManageListTask(getApiService(context));
    }

    public static ArticleListItemLoad provideArticleListItemLoad(@NonNull Context context) {
        // The article list item, detail, episode and comment loaders all share the client, so
        // their requests carry whatever token the session holds at request time.
        return new ArticleListItemLoad(getApiService(context));
    }

    public static ArticleDetailEpisodeLoad provideArticleDetailEpisodeLoad(@NonNull Context context) {
        return new ArticleDetailEpisodeLoad(getApiService(context));
    }

    public static ArticleEpisodesLoad provideArticleEpisodesLoad(@NonNull Context context) {
        return new ArticleEpisodesLoad(getApiService(context));
    }

    public static PostCircleListTask providePostCircleListTask(@NonNull Context context) {
        return new PostCircleListTask(getApiService(context));
    }

    public static ArticleCommentsLoad provideArticleCommentsLoad(@NonNull Context context) {
        return new ArticleCommentsLoad(getApiService(context));
    }

    public static CircleListLoader provideCircleListLoader(@NonNull Context context) {
        // CircleListLoader and CirclePostList come from a different package than the other circle
        // list types here, but they are built the same way from the shared client.
        return new CircleListLoader(getApiService(context));
    }

    public static CircleListQuery provideCircleListQuery(@NonNull Context context) {
        return new CircleListQuery(getApiService(context));
    }

    public static CircleDetailWithGeneric provideCircleDetailWithGeneric(@NonNull Context context) {
        return new CircleDetailWithGeneric(getApiService(context));
    }

    public static CircleFanList provideCircleFanList(@NonNull Context context) {
        return new CircleFanList(getApiService(context));
    }

    public static CircleManagerList provideCircleManagerList(@NonNull Context context) {
        return new CircleManagerList(getApiService(context));
    }

    public static CircleGenericList provideCircleGenericList(@NonNull Context context) {
        return new CircleGenericList(getApiService(context));
    }

    public static CircleInvalidList provideCircleInvalidList(@NonNull Context context) {
        return new CircleInvalidList(getApiService(context));
    }

    public static CircleMobooList provideCircleMobooList(@NonNull Context context) {
        return new CircleMobooList(getApiService(context));
    }

    public static SearchArticles provideSearchArticles(@NonNull Context context) {
        return new SearchArticles(getApiService(context));
    }

    public static PrivateMobooListTask providePrivateMobooListTask(@NonNull Context context) {
        return new PrivateMobooListTask(getApiService(context));
    }

    public static CirclePostList provideCirclePostList(@NonNull Context context) {
        return new CirclePostList(getApiService(context));
    }

    public static ArticleCommentAction provideArticleCommentAction(@NonNull Context context) {
        // The comment, favor, delete, offline, post and circle-removal actions each act through
        // the shared client and are created anew per call.
        return new ArticleCommentAction(getApiService(context));
    }

    public static ArticleFavorAction provideArticleFavorAction(@NonNull Context context) {
        return new ArticleFavorAction(getApiService(context));
    }

    public static ArticleDelete provideArticleDelete(@NonNull Context context) {
        return new ArticleDelete(getApiService(context));
    }

    public static OfflineArticle provideOfflineArticle(@NonNull Context context) {
        return new OfflineArticle(getApiService(context));
    }

    public static PostArticle providePostArticle(@NonNull Context context) {
        return new PostArticle(getApiService(context));
    }

    public static RemoveCircleArticle provideRemoveCircleArticle(@NonNull Context context) {
        return new RemoveCircleArticle(getApiService(context));
    }

    public static ToggleCircleArticleTop provideToggleCircleArticleTop(@NonNull Context context) {
        // The three top-toggle types are distinct classes for circle articles, circle episodes and
        // profile episodes. Pick the one matching the list being edited.
        return new ToggleCircleArticleTop(getApiService(context));
    }

    public static ToggleCircleEpisodeTop provideToggleCircleEpisodeTop(@NonNull Context context) {
        return new ToggleCircleEpisodeTop(getApiService(context));
    }

    public static ToggleProfileEpisodeTop provideToggleProfileEpisodeTop(@NonNull Context context) {
        return new ToggleProfileEpisodeTop(getApiService(context));
    }

    public static CircleEpisodeReview provideCircleEpisodeReview(@NonNull Context context) {
        // Review and online for circle episodes are separate types, each built from the shared
        // client.
        return new CircleEpisodeReview(getApiService(context));
    }

    public static CircleEpisodeOnline provideCircleEpisodeOnline(@NonNull Context context) {
        return new CircleEpisodeOnline(getApiService(context));
    }

    public static AlbumArticleUpdate provideAlbumArticleUpdate(@NonNull Context context) {
        return new AlbumArticleUpdate(getApiService(context));
    }

    public static CircleAlbumList provideCircleAlbumList(@NonNull Context context) {
        return new CircleAlbumList(getApiService(context));
    }

    public static CircleSubmittedList provideCircleSubmittedList(@NonNull Context context) {
        return new CircleSubmittedList(getApiService(context));
    }

    public static AlbumCreate provideAlbumCreate(@NonNull Context context) {
        // Album create and modify are separate types. Both are built fresh per call from the
        // shared client.
        return new AlbumCreate(getApiService(context));
    }

    public static AlbumModify provideAlbumModify(@NonNull Context context) {
        return new AlbumModify(getApiService(context));
    }

    public static DraftThemeLoader provideDraftThemeLoader(@NonNull Context context) {
        // The draft theme loader needs the client, unlike the local draft helpers further down.
        return new DraftThemeLoader(getApiService(context));
    }

    public static MessageNoticeAction provideMessageNoticeAction(@NonNull Context context) {
        // The message and chat actions share the client whose NoticeListener posts NoticeEvent
        // updates. Count changes reported while any of them runs reach EventBus subscribers.
        return new MessageNoticeAction(getApiService(context));
    }

    public static ChatTopicMessagesAction provideChatTopicMessagesAction(@NonNull Context context) {
        return new ChatTopicMessagesAction(getApiService(context));
    }

    public static MarkChatTopicReadAction provideMarkChatTopicReadAction(@NonNull Context context) {
        return new MarkChatTopicReadAction(getApiService(context));
    }

    public static RemoveChatMessagesAction provideRemoveChatMessagesAction(@NonNull Context context) {
        return new RemoveChatMessagesAction(getApiService(context));
    }

    public static NoticeSettingTask provideNoticeSettingTask(@NonNull Context context) {
        // The notice, upload, private-push and feedback settings tasks are all built from the
        // shared client alone.
        return new NoticeSettingTask(getApiService(context));
    }

    public static UploadSettingTask provideUploadSettingTask(@NonNull Context context) {
        return new UploadSettingTask(getApiService(context));
    }

    public static PrivatePushSetAction providePrivatePushSetAction(@NonNull Context context) {
        return new PrivatePushSetAction(getApiService(context));
    }

    public static FeedbackTask provideFeedbackTask(@NonNull Context context) {
        return new FeedbackTask(getApiService(context));
    }

    public static SearchLibraryTask provideSearchLibraryTask(@NonNull Context context) {
        // The public and private library searches are separate types, each holding the shared
        // client.
        return new SearchLibraryTask(getApiService(context));
    }

    public static SearchPrivateLibraryTask provideSearchPrivateLibraryTask(@NonNull Context context) {
        return new SearchPrivateLibraryTask(getApiService(context));
    }

    /**
     * From here, LocalDraftLoader, DraftSaver, UnsyncedDraftLoader and UpdateDraftSyncStatusTask
     * never call getApiService. They work before the API client exists and never trigger its
     * setup. The Context goes straight to the constructor without the Preconditions check.
     */
    public static LocalDraftLoader provideLocalDraftLoader(@NonNull Context context) {
        return new LocalDraftLoader(context);
    }

    public static DraftSaver provideDraftSaver(@NonNull Context context) {
        // The Context goes to the constructor as given, so a null passed in despite the annotation
        // is not caught here.
        return new DraftSaver(context);
    }

    public static UnsyncedDraftLoader provideUnsyncedDraftLoader(@NonNull Context context) {
        return new UnsyncedDraftLoader(context);
    }

    public static UpdateDraftSyncStatusTask provideUpdateDraftSyncStatusTask(@NonNull Context context) {
        return new UpdateDraftSyncStatusTask(context);
    }

    public static DraftInitializer provideDraftInitializer(@NonNull Context context) {
        // Draft initialize, detail, save, section save, background music library and publish all
        // go back to the client. Unlike the four Context-only draft types above, any of these can
        // be the first call that sets the client up.
        return new DraftInitializer(getApiService(context));
    }

    public static DraftDetailLoader provideDraftDetailLoader(@NonNull Context context) {
        return new DraftDetailLoader(getApiService(context));
    }

    public static SaveDraftTask provideSaveDraftTask(@NonNull Context context) {
        return new SaveDraftTask(getApiService(context));
    }

    public static SaveDraftRootTask provideSaveDraftRootTask(@NonNull Context context) {
        return new SaveDraftRootTask(getApiService(context));
    }

    public static SaveDraftSectionTask provideSaveDraftSectionTask(@NonNull Context context) {
        return new SaveDraftSectionTask(getApiService(context));
    }

    public static BgmLibraryLoad provideBgmLibraryLoad(@NonNull Context context) {
        return new BgmLibraryLoad(getApiService(context));
    }

    public static DraftPublisher provideDraftPublisher(@NonNull Context context) {
        return new DraftPublisher(getApiService(context));
    }

    public static LoadUploadTagsTask provideLoadUploadTagsTask(@NonNull Context context) {
        // The upload tag loader, saver and deleter take only the Context, like the local draft
        // helpers. They leave the client untouched and skip the null check in getApiService.
        return new LoadUploadTagsTask(context);
    }

    public static UploadTagSaver provideUploadTagSaver(@NonNull Context context) {
        return new UploadTagSaver(context);
    }

    public static UploadTagDeleter provideUploadTagDeleter(@NonNull Context context) {
        return new UploadTagDeleter(context);
    }

    public static HotCacheLoader provideHotCacheLoader(@NonNull Context context) {
        // The hot-list cache reader and writer are built from the Context alone, as counterparts
        // to HotListLoader, which fetches through the client.
        return new HotCacheLoader(context);
    }

    public static HotCacheWriter provideHotCacheWriter(@NonNull Context context) {
        return new HotCacheWriter(context);
    }

    public static CachedProfileLoader provideCachedProfileLoader(@NonNull Context context) {
        // The cached profile reader and writer are built from the Context alone, so they never
        // trigger client setup. ProfileDetailTask is the network-backed path for the same profile
        // data.
        return new CachedProfileLoader(context);
    }

    public static ProfileCacheWriter provideProfileCacheWriter(@NonNull Context context) {
        return new ProfileCacheWriter(context);
    }
}
