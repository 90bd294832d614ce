/*
 * Turns one publish request from the view into a DraftPublisher run on the TaskRunner, guarded by
 * a submitting flag so taps during a running publish are ignored rather than queued. On success it
 * updates the episode object the caller passed, posts an ArticleEvent for it and an
 * EpisodePublishedEvent, then tells the view. On error it maps the code to one of three view
 * callbacks. The flag is cleared in both callbacks, so a new publish is accepted only after the
 * previous one has answered.
 */
package com.lanmebex.motionbooks.cases.manage;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.events.EpisodePublishedEvent;
import com.lanmebex.motionbooks.create.draft.DraftPublisher;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a draft through DraftPublisher. While a publish is running, another is dropped.
 */
public class EpisodePublishPresenter implements EpisodePublishContract.PublishPresenter {

    private final TaskRunner useCaseHandler;
    private final DraftPublisher publishDraft;
    private final EpisodePublishContract.PublishView view;

    /**
     * True between starting a publish and its success or error callback; while true, publish does
     * nothing and the view gets no callback for that call.
     */
    private boolean submitting;

    public EpisodePublishPresenter(@NonNull TaskRunner useCaseHandler,
                                   @NonNull DraftPublisher publishDraft,
                                   @NonNull EpisodePublishContract.PublishView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.publishDraft = checkNotNull(publishDraft, "publishDraft can not be null");
        this.view = checkNotNull(view, "view can not be null");
        // Registers with the view during construction, so the view can call publish as soon as the
        // presenter exists.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void publish(final String draftNo, final String articleNo, final String title, final String bodyText, String albumNo,
                        final String circleNo, String circleValue, ModelGenericImage cover, final ModelArticleListItem episode) {
        // A second call while one is running is dropped silently, and no callback reaches the view
        // for it.
        if (!submitting) {
            submitting = true;

            DraftPublisher.PublishRequest request = new DraftPublisher.PublishRequest(draftNo, articleNo, title, bodyText, albumNo, circleNo, circleValue, cover);

            useCaseHandler.execute(publishDraft, request, new UseCase.Callback<DraftPublisher.PublishResult>() {
                @Override
                public void onSuccess(DraftPublisher.PublishResult result) {
                    submitting = false;

                    // As in DraftEditPresenter: a known episode takes the new title and text.
                    if (episode != null) {
                        // The episode is changed in place before the ArticleEvent is posted, so
                        // subscribers receive the already updated object.
                        episode.setTitle(title);
                        episode.setBodyText(bodyText);
                        episode.setValidStatus(DraftStatus.toStatus(2));
                        EventBus.getDefault().post(new ArticleEvent(episode));
                    }
                    // Posted whether or not an episode was given, with the article, draft and
                    // circle numbers the caller passed.
                    EventBus.getDefault().post(new EpisodePublishedEvent(articleNo, draftNo, circleNo));
                    view.onPublishSuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    // Cleared before the view is notified, so the view may call publish again from
                    // inside its error callback.
                    submitting = false;

                    // Example: -10 goes to onNetworkError, -2 goes to onServerError with code and
                    // message, and any other code such as 500 goes to onPublishFailed with the
                    // message only.
                    if (code == -10) {
                        view.onNetworkError();
                    } else if (code == -2) {
                        view.onServerError(new ErrorInfo(code, msg));
                    } else {
                        view.onPublishFailed(msg);
                    }
                }
            });
        }
    }
}
