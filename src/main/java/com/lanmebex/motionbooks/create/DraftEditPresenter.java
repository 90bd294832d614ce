/*
 * Drives the draft editor. It creates or loads a draft, reconciles a locally cached copy with the
 * server copy, saves drafts to the local cache, lists the user's posted episodes and publishes.
 * Each operation runs as a use case on the TaskRunner and answers through the view's callbacks.
 * The submitting flag is shared by loadDraft and publishEpisode, so while either is in flight the
 * other, or a repeat, is ignored. In the load, profile and publish callbacks, error code -10 shows
 * a network error and -2 shows the message as a label.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.create.component.CreateUploadHelper;
import com.lanmebex.motionbooks.create.component.DraftSyncManager;
import com.lanmebex.motionbooks.create.draft.DraftDetailLoader;
import com.lanmebex.motionbooks.create.draft.DraftInitializer;
import com.lanmebex.motionbooks.create.draft.DraftPublisher;
import com.lanmebex.motionbooks.create.draft.DraftSaver;
import com.lanmebex.motionbooks.create.draft.LocalDraftLoader;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.motionbooks.profile2.PostCircleListTask;
import com.lanmebex.utils.Logger;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import static com.google.common.base.Preconditions.checkNotNull;

public class DraftEditPresenter implements DraftContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final DraftInitializer initDraft;
    private final DraftDetailLoader getDraft;
    private final DraftSaver putDraftCache;
    private final LocalDraftLoader getDraftCache;
    private final PostCircleListTask getProfileCirclePostList;
    private final DraftPublisher publishEpisode;
    private final DraftContract.DraftView view;

    /**
     * Set before a load or publish starts and cleared in each final callback of that request,
     * including error paths.
     */
    private boolean submitting;

    /**
     * Every dependency is required; checkNotNull throws a NullPointerException naming the missing
     * one, and the view gets this presenter before construction returns.
     */
    public DraftEditPresenter(
            @NonNull final TaskRunner useCaseHandler,
            @NonNull final DraftInitializer initDraft,
            @NonNull final DraftDetailLoader getDraft,
            @NonNull final LocalDraftLoader getDraftCache,
            @NonNull final DraftSaver putDraftCache,
            @NonNull final PostCircleListTask getProfileCirclePostList,
            @NonNull final DraftPublisher publishEpisode,
            @NonNull final DraftContract.DraftView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.initDraft = checkNotNull(initDraft, "initDraft can not be null");
        this.getDraft = checkNotNull(getDraft, "getDraft can not be null");
        this.getDraftCache = checkNotNull(getDraftCache, "getDraftCache can not be null");
        this.putDraftCache = checkNotNull(putDraftCache, "putDraftCache can not be null");
        this.getProfileCirclePostList = checkNotNull(getProfileCirclePostList, "getProfileCirclePostList can not be null");
        this.publishEpisode = checkNotNull(publishEpisode, "publishEpisode can not be null");
        this.view = checkNotNull(view, "view can not be null");
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void loadDraft(final String articleNo, final String draftNo, @NarrateType.NarrateTypeValue final int type) {
        // A call made while a load or publish is pending returns without any request or view
        // callback.
        if (!submitting) {
            submitting = true;

            // With neither number there is nothing to fetch, so a new draft is requested through
            // initDraft; otherwise the local cache is read first and the server copy afterwards.
            if (TextUtils.isEmpty(articleNo) && TextUtils.isEmpty(draftNo)) {
                final DraftInitializer.DraftInitRequest initRequest = new DraftInitializer.DraftInitRequest(NarrateType.narrateTypeName(type));
                useCaseHandler.execute(initDraft, initRequest, new UseCase.Callback<DraftInitializer.DraftInitResult>() {
                    @Override
                    public void onSuccess(DraftInitializer.DraftInitResult initResult) {
                        submitting = false;

                        ModelDraftWithBucketUrlPrefix modelDraft = initResult.getDraft();
                        ModelDraft draft = modelDraft.getDraft();
                        // A result without a draft or without its detail counts as a load failure;
                        // a new draft is cached straight away, which also moves its date one
                        // second forward.
                        if (draft != null && draft.getDetail() != null) {
                            saveDraftCache(draft);
                            view.showDraft(modelDraft, true);
                        } else {
                            view.showLoadFailed();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        submitting = false;

                        // Codes other than -10 and -2 fall back to a generic load failure.
                        if (code == -10) {
                            view.showNetworkError();
                        } else if (code == -2) {
                            view.showErrorLabel(new Label(msg));
                        } else {
                            view.showLoadFailed();
                        }
                    }
                });
            } else {
                LocalDraftLoader.LocalDraftRequest cacheRequest = new LocalDraftLoader.LocalDraftRequest(articleNo, draftNo);
                // submitting stays true here and is cleared only when the server request in
                // loadDraftFromCloud finishes.
                useCaseHandler.execute(getDraftCache, cacheRequest, new UseCase.Callback<LocalDraftLoader.LocalDraftResult>() {
                    @Override
                    public void onSuccess(LocalDraftLoader.LocalDraftResult result) {
                        ModelDraft cachedDraft = result.getDraft();
                        loadDraftFromCloud(cachedDraft, result.getSyncStatus(), articleNo, draftNo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed cache read is treated as having no cached copy, so the server
                        // draft is shown without being compared or saved to the cache.
                        loadDraftFromCloud(null, 0, articleNo, draftNo);
                    }
                });
            }
        }
    }

    /**
     * Fetches the server copy and decides which one to show; cachedDraft may be null, and
     * syncStatus is read only when the cached copy wins.
     */
    private void loadDraftFromCloud(final ModelDraft cachedDraft, @Validity.ValidityValue final int syncStatus, String articleNo, String draftNo) {
        DraftDetailLoader.DraftDetailRequest detailRequest = new DraftDetailLoader.DraftDetailRequest(articleNo, draftNo);
        useCaseHandler.execute(getDraft, detailRequest, new UseCase.Callback<DraftDetailLoader.DraftDetailResult>() {
            @Override
            public void onSuccess(DraftDetailLoader.DraftDetailResult result) {
                submitting = false;

                ModelDraftWithBucketUrlPrefix modelDraft = result.getDraft();
                ModelDraft draft = modelDraft.getDraft();
                if (draft != null && draft.getDetail() != null) {
                    if (cachedDraft != null) {
                        Date cacheDate = cachedDraft.getLastUpdateDate();
                        Date cloudData = draft.getLastUpdateDate();
                        Logger.error("cacheDate : " + cacheDate + ", cloudData : " + cloudData);

                        // The server copy wins unless both dates exist and the cache is strictly
                        // later. Example: cache 10:00:05 against server 10:00:04 keeps the cached
                        // draft, while equal times or a missing date keep the server draft and
                        // overwrite the cache. Saving also shifts that server draft's own date by
                        // a second before it is shown.
                        if (cacheDate == null || cloudData == null || !cacheDate.after(cloudData)) {
                            saveDraftCache(draft);
                        } else {
                            // The cached draft replaces the draft inside the server's wrapper
                            // object, so the wrapper's other fields come from the server result.
                            modelDraft.setDraft(cachedDraft);

                            // For sync status 1, pending uploads are reloaded and unsynced drafts
                            // are synced again through two singletons, without waiting for either
                            // to finish.
                            if (syncStatus == 1) {
                                Logger.error("try resync draft.");
                                CreateUploadHelper.getInstance().reloadPendingUploads();
                                DraftSyncManager.getInstance().syncUnsyncedDrafts();
                            }
                        }
                    }

                    // isNew is false for every loaded draft.
                    view.showDraft(modelDraft, false);
                } else {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                submitting = false;

                if (code == -10) {
                    view.showNetworkError();
                } else if (code == -2) {
                    view.showErrorLabel(new Label(msg));
                } else {
                    view.showLoadFailed();
                }
            }
        });
    }

    /**
     * Writes the draft to the local cache through putDraftCache, ignoring both the result and any
     * error; draft must not be null. The draft's Date is changed in place: a missing date becomes
     * now, and then one second is added, so 12:00:00.000 is stored as 12:00:01.000, and saving the
     * same draft twice adds two seconds. By the comparison in loadDraftFromCloud, a copy saved
     * this way beats a server copy still carrying the original date.
     */
    @Override
    public void saveDraftCache(final ModelDraft draft) {
        Date lastUpdateDate = draft.getLastUpdateDate();
        if (lastUpdateDate == null) {
            lastUpdateDate = new Date();
            draft.setLastUpdateDate(lastUpdateDate);
        }
        // move the update time one second forward
        lastUpdateDate.setTime(lastUpdateDate.getTime() + 1000);

        DraftSaver.SaveDraftRequest request = new DraftSaver.SaveDraftRequest(draft);

        useCaseHandler.execute(putDraftCache, request, new UseCase.Callback<DraftSaver.SaveDraftResult>() {
            @Override
            public void onSuccess(DraftSaver.SaveDraftResult cacheResult) {
            }

            @Override
            public void onError(int code, String msg) {
                //no error here.
            }
        });
    }

    @Override
    public void loadProfileCirclePosts() {
        // When SessionManager holds no profile, the view is told the load failed and no request is
        // sent.
        ModelProfile profile = SessionManager.getInstance().getProfile();
        if (profile == null) {
            view.showProfileLoadFailed();
        } else {
            // Posts are listed for the profile's user number under the fixed type string
            // article.episode.
            PostCircleListTask.PostCircleArgs args = new PostCircleListTask.PostCircleArgs(profile.getUserNo(), "article.episode");
            // Only the first 99 posts are requested (rows 0 to 98 inclusive), with no paging.
            args.setOffset(0);
            args.setTotal(98);

            useCaseHandler.execute(getProfileCirclePostList, args, new UseCase.Callback<PostCircleListTask.PostCircleResult>() {
                @Override
                public void onSuccess(PostCircleListTask.PostCircleResult result) {
                    view.showProfileCirclePosts(result.getItems());
                }

                @Override
                public void onError(int code, String msg) {
                    // The fallback for other codes is showProfileLoadFailed rather than the draft
                    // load failure.
                    if (code == -10) {
                        view.showNetworkError();
                    } else if (code == -2) {
                        view.showErrorLabel(new Label(msg));
                    } else {
                        view.showProfileLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * Publishes through the publishEpisode use case, passing circleValue and circleAlbumTag
     * through unchanged. On success, a non-null item is updated in place with the new title, body
     * text and valid status, then broadcast as an ArticleEvent. An EpisodePublishedEvent follows
     * on every success, and only then is the view told.
     */
    @Override
    public void publishEpisode(final String draftNo, final String articleNo, final String title, final String bodyText, final ModelGenericImage cover, final String circleNo, String circleValue, String circleAlbumTag, final ModelArticleListItem item) {
        if (!submitting) {
            submitting = true;

            DraftPublisher.PublishRequest publishRequest = new DraftPublisher.PublishRequest(draftNo, articleNo, title, bodyText, circleNo, circleValue, circleAlbumTag, cover);

            useCaseHandler.execute(publishEpisode, publishRequest, new UseCase.Callback<DraftPublisher.PublishResult>() {
                @Override
                public void onSuccess(DraftPublisher.PublishResult publishResult) {
                    submitting = false;

                    if (item != null) {
                        item.setTitle(title);
                        item.setBodyText(bodyText);
                        item.setValidStatus(DraftStatus.toStatus(DraftStatus.VALID));
                        EventBus.getDefault().post(new ArticleEvent(item));
                    }
                    // Posted whether or not item is null; the third argument is always null here.
                    EventBus.getDefault().post(new EpisodePublishedEvent(articleNo, draftNo, null));
                    view.showPublishSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    submitting = false;

                    if (code == -10) {
                        view.showNetworkError();
                    } else if (code == -2) {
                        view.showErrorLabel(new Label(msg));
                    } else {
                        // Unlike loading, any other code shows the raw message instead of a
                        // generic failure.
                        view.showErrorMessage(msg);
                    }
                }
            });
        }
    }

}
