/*
 * Runs online/offline switches and accept/reject reviews for a circle episode through use cases on
 * a TaskRunner. The episode is identified only by circle and article numbers, not by a list item.
 * A volatile loading flag shared by both actions lets one request run at a time and ignores calls
 * made meanwhile. Results go straight to the view with no EventBus event, and the view gets back
 * the same boolean the caller passed.
 */
package com.lanmebex.motionbooks.manage;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.content.CircleEpisodeOnline;
import com.lanmebex.motionbooks.content.CircleEpisodeReview;

public class EpisodeManagePresenter implements EpisodeManageContract.Presenter {

    private final TaskRunner useCaseHandler;

    private final CircleEpisodeReview episodeAcceptOrReject;

    private final CircleEpisodeOnline episodeOnlineOrOffline;

    /**
     * Set when either action starts and cleared in every success and error callback.
     */
    private volatile boolean loading;

    private final EpisodeManageContract.EpisodeManageView view;

    public EpisodeManagePresenter(@NonNull TaskRunner useCaseHandler,
                                  @NonNull CircleEpisodeReview episodeAcceptOrReject,
                                  @NonNull CircleEpisodeOnline episodeOnlineOrOffline,
                                  @NonNull EpisodeManageContract.EpisodeManageView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.episodeAcceptOrReject = checkNotNull(episodeAcceptOrReject, "episodeAcceptOrReject can not be null");
        this.episodeOnlineOrOffline = checkNotNull(episodeOnlineOrOffline, "episodeOnlineOrOffline can not be null");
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
    public void setEpisodeOnlineOrOffline(String circleNo, String articleNo, final boolean online) {
        if (!loading) {
            loading = true;

            // Unlike ArticleActionPresenter.setCircleEpisodeLineStatus, the direction here comes
            // from the caller, so this method can also bring an episode online.
            CircleEpisodeOnline.OnlineParams params = new CircleEpisodeOnline.OnlineParams(circleNo, articleNo, online);
            useCaseHandler.execute(episodeOnlineOrOffline, params, new UseCase.Callback<CircleEpisodeOnline.OnlineDone>() {
                @Override
                public void onSuccess(CircleEpisodeOnline.OnlineDone response) {
                    loading = false;
                    // Example: setEpisodeOnlineOrOffline("C1", "A1", true) ending in success calls
                    // showOnlineStatus(true).
                    view.showOnlineStatus(online);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    // Error routing matches the other presenters: -10 goes to showLoginRequired,
                    // -2 goes to showError with the message, and any other code goes to
                    // showOnlineFailure.
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showOnlineFailure();
                    }
                }
            });
        }
    }

    @Override
    public void acceptOrRejectEpisode(String circleNo, String articleNo, String opsDesc, final boolean accept) {
        if (!loading) {
            loading = true;

            // ReviewParams takes accept before opsDesc, the reverse of this method's parameter
            // order.
            CircleEpisodeReview.ReviewParams params = new CircleEpisodeReview.ReviewParams(circleNo, articleNo, accept, opsDesc);
            useCaseHandler.execute(episodeAcceptOrReject, params, new UseCase.Callback<CircleEpisodeReview.ReviewDone>() {
                @Override
                public void onSuccess(CircleEpisodeReview.ReviewDone response) {
                    loading = false;
                    // The view receives the accept flag passed in, not a value read from the
                    // response.
                    view.showAcceptOrRejectStatus(accept);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showAcceptOrRejectFailure();
                    }
                }
            });
        }
    }
}
