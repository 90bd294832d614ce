/*
 * Turns view requests about one article into use-case runs on a TaskRunner and reports each
 * outcome back to the view. Every action follows the same steps. It checks and raises the shared
 * loading flag and builds a request from the article number, then executes it. In the callback it
 * clears the flag, may post an EventBus event and calls the matching view method. For every
 * action, error code -10 goes to showLoginRequired, -2 goes to showError and any other code goes
 * to that action's own failure method. One flag guards all seven actions, so only one request of
 * any kind is pending at a time.
 */
package com.lanmebex.motionbooks.manage;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.codes.ValidityStatus;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.content.ArticleDelete;
import com.lanmebex.motionbooks.content.CircleEpisodeOnline;
import com.lanmebex.motionbooks.content.OfflineArticle;
import com.lanmebex.motionbooks.content.RemoveCircleArticle;
import com.lanmebex.motionbooks.content.ToggleCircleArticleTop;
import com.lanmebex.motionbooks.content.ToggleCircleEpisodeTop;
import com.lanmebex.motionbooks.content.ToggleProfileEpisodeTop;
import com.lanmebex.motionbooks.manage.item.LabelItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ArticleActionContract.Presenter. Each field holds one use case, and each use case is
 * driven by exactly one action method, except that the two episode-pin methods use separate use
 * cases but share view callbacks.
 */
public class ArticleActionPresenter implements ArticleActionContract.Presenter {

    /**
     * Runs a use case with its request and delivers the result to the callback given with it.
     */
    private final TaskRunner useCaseHandler;

    private final ToggleProfileEpisodeTop topProfileEpisode;

    private final ToggleCircleEpisodeTop topCircleEpisode;

    private final ToggleCircleArticleTop topCircleArticle;


    private final ArticleDelete deleteArticle;

    private final RemoveCircleArticle removeCircleArticle;

    /**
     * Only ever run in the offline direction here, by setCircleEpisodeLineStatus.
     */
    private final CircleEpisodeOnline circleEpisodeOnlineOrOffline;

    private final OfflineArticle profileEpisodeOffline;

    /**
     * Set when an action starts and cleared in both callbacks. Any action called while it is true
     * returns at once, without sending a request and without calling the view.
     */
    private boolean loading;

    private final ArticleActionContract.ArticleActionView view;

    /**
     * Guava checkNotNull makes a missing dependency fail here with a NullPointerException carrying
     * the given message, rather than later inside an action.
     */
    public ArticleActionPresenter(@NonNull TaskRunner useCaseHandler,
                                  @NonNull ArticleDelete deleteArticle,
                                  @NonNull ToggleProfileEpisodeTop topProfileEpisode,
                                  @NonNull ToggleCircleEpisodeTop topCircleEpisode,
                                  @NonNull ToggleCircleArticleTop topCircleArticle,
                                  @NonNull RemoveCircleArticle removeCircleArticle,
                                  @NonNull OfflineArticle profileEpisodeOffline,
                                  @NonNull CircleEpisodeOnline circleEpisodeOnlineOrOffline,
                                  @NonNull ArticleActionContract.ArticleActionView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.deleteArticle = checkNotNull(deleteArticle, "deleteArticle can not be null");
        this.topProfileEpisode = checkNotNull(topProfileEpisode, "topProfileEpisode can not be null");
        this.topCircleEpisode = checkNotNull(topCircleEpisode, "topCircleEpisode can not be null");
        this.topCircleArticle = checkNotNull(topCircleArticle, "topCircleArticle can not be null");
        this.removeCircleArticle = checkNotNull(removeCircleArticle, "removeCircleArticle can not be null");
        this.profileEpisodeOffline = checkNotNull(profileEpisodeOffline, "profileEpisodeOffline can not be null");
        this.circleEpisodeOnlineOrOffline = checkNotNull(circleEpisodeOnlineOrOffline, "circleEpisodeOnlineOrOffline can not be null");
        this.view = checkNotNull(view, "view can not be null");

        // Hands this presenter to the view at once, so the view can trigger actions as soon as
        // construction returns.
        this.view.setPresenter(this);
    }

    /**
     * Both lifecycle hooks are empty; all work starts from the action methods.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void deleteArticle(final ModelArticleListItem article) {
        if (!loading) {
            loading = true;

            // The article must be non-null, because its article number is the only data sent with
            // the delete request.
            ArticleDelete.ArticleDeleteParams params = new ArticleDelete.ArticleDeleteParams(article.getArticleNo());
            useCaseHandler.execute(deleteArticle, params, new UseCase.Callback<ArticleDelete.ArticleDeleteDone>() {
                @Override
                public void onSuccess(ArticleDelete.ArticleDeleteDone response) {
                    // The flag is cleared before anything else in the callback, so the view can
                    // start another action from inside its result callback.
                    loading = false;
                    // Posts a LabelItem keyed by the deleted article number before the view is
                    // told.
                    EventBus.getDefault().post(new LabelItem(article.getArticleNo()));
                    view.showArticleDeleted(article);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    // Example: onError(-10, m) calls showLoginRequired, onError(-2, "x") calls
                    // showError with a Label of "x", and onError(-1, m) calls showDeleteFailure
                    // with no message.
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showDeleteFailure();
                    }
                }
            });
        }
    }

    @Override
    public void removeCircleArticle(final String circleNo, final ModelArticleListItem article) {
        if (!loading) {
            loading = true;

            // The request carries both the circle number and the article number.
            RemoveCircleArticle.RemoveCircleArticleRequest params = new RemoveCircleArticle.RemoveCircleArticleRequest(circleNo, article.getArticleNo());
            useCaseHandler.execute(removeCircleArticle, params, new UseCase.Callback<RemoveCircleArticle.RemoveCircleArticleResult>() {
                @Override
                public void onSuccess(RemoveCircleArticle.RemoveCircleArticleResult response) {
                    loading = false;
                    // Posts the same LabelItem event type as deleteArticle, keyed by the article
                    // number.
                    EventBus.getDefault().post(new LabelItem(article.getArticleNo()));
                    view.showCircleArticleRemoved(circleNo, article);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showRemoveCircleArticleFailure();
                    }
                }
            });
        }
    }

    @Override
    public void setCircleArticleTop(ModelArticleListItem article, final boolean cancel, String circleNo) {
        if (!loading) {
            loading = true;

            // The cancel flag is passed into the request as given and echoed to the view on
            // success. No EventBus event is posted for pin changes.
            ToggleCircleArticleTop.ToggleCircleArticleTopRequest params = new ToggleCircleArticleTop.ToggleCircleArticleTopRequest(
                    circleNo, article.getArticleNo(), cancel
            );
            useCaseHandler.execute(topCircleArticle, params, new UseCase.Callback<ToggleCircleArticleTop.ToggleCircleArticleTopResult>() {
                @Override
                public void onSuccess(ToggleCircleArticleTop.ToggleCircleArticleTopResult response) {
                    loading = false;
                    view.showCircleArticleTopChanged(cancel);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        // Unlike the delete and remove failures, this failure callback receives
                        // the server message.
                        view.showCircleArticleTopFailure(msg);
                    }
                }
            });
        }
    }

    @Override
    public void setProfileEpisodeTop(ModelArticleListItem article, final boolean cancel) {
        if (!loading) {
            loading = true;

            // The profile variant sends no circle number, only the article number and the cancel
            // flag.
            ToggleProfileEpisodeTop.ToggleProfileEpisodeTopRequest params = new ToggleProfileEpisodeTop.ToggleProfileEpisodeTopRequest(
                    article.getArticleNo(), cancel
            );
            useCaseHandler.execute(topProfileEpisode, params, new UseCase.Callback<ToggleProfileEpisodeTop.ToggleProfileEpisodeTopResult>() {
                @Override
                public void onSuccess(ToggleProfileEpisodeTop.ToggleProfileEpisodeTopResult response) {
                    loading = false;
                    // Uses the same success and failure view methods as setCircleEpisodeTop.
                    view.showTopEpisodeChanged(cancel);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showTopEpisodeFailure(msg);
                    }
                }
            });
        }
    }

    @Override
    public void setCircleEpisodeTop(ModelArticleListItem article, final boolean cancel, String circleNo) {
        if (!loading) {
            loading = true;

            // The circle number comes first in this request; it comes last in the method's own
            // parameters.
            ToggleCircleEpisodeTop.ToggleCircleEpisodeTopRequest params = new ToggleCircleEpisodeTop.ToggleCircleEpisodeTopRequest(circleNo,
                    article.getArticleNo(), cancel
            );
            useCaseHandler.execute(topCircleEpisode, params, new UseCase.Callback<ToggleCircleEpisodeTop.ToggleCircleEpisodeTopResult>() {
                @Override
                public void onSuccess(ToggleCircleEpisodeTop.ToggleCircleEpisodeTopResult response) {
                    loading = false;
                    view.showTopEpisodeChanged(cancel);
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showTopEpisodeFailure(msg);
                    }
                }
            });
        }
    }

    @Override
    public void takeProfileEpisodeOffline(final ModelArticleListItem article) {
        if (!loading) {
            loading = true;

            OfflineArticle.OfflineArticleRequest params = new OfflineArticle.OfflineArticleRequest(article.getArticleNo());
            useCaseHandler.execute(profileEpisodeOffline, params, new UseCase.Callback<OfflineArticle.OfflineArticleResult>() {
                @Override
                public void onSuccess(OfflineArticle.OfflineArticleResult response) {
                    loading = false;
                    // After success, the passed-in article object is changed in place to
                    // DraftStatus's status for DRAFT. This happens before ArticleEvent is posted,
                    // so subscribers receive the updated item, and any holder of the same
                    // reference sees the change.
                    article.setValidStatus(DraftStatus.toStatus(DraftStatus.DRAFT));
                    EventBus.getDefault().post(new ArticleEvent(article));
                    view.showProfileEpisodeOffline();
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showProfileEpisodeOfflineFailure();
                    }
                }
            });
        }
    }

    @Override
    public void setCircleEpisodeLineStatus(final String circleNo,final ModelArticleListItem article) {
        if (!loading) {
            loading = true;

            //申请下线
            CircleEpisodeOnline.OnlineParams params = new CircleEpisodeOnline.OnlineParams(circleNo, article.getArticleNo(), false);
            useCaseHandler.execute(circleEpisodeOnlineOrOffline, params, new UseCase.Callback<CircleEpisodeOnline.OnlineDone>() {
                @Override
                public void onSuccess(CircleEpisodeOnline.OnlineDone response) {
                    loading = false;
                    // The line status becomes ValidityStatus.createInvalidStatus() only on
                    // success; on error the article object is left untouched.
                    article.setLineStatus(ValidityStatus.createInvalidStatus());
                    EventBus.getDefault().post(new ArticleEvent(article));
                    view.showCircleEpisodeLineChanged();
                }

                @Override
                public void onError(int code, String msg) {
                    loading = false;
                    if (code == -10) {
                        view.showLoginRequired();
                    } else if (code == -2) {
                        view.showError(new Label(msg));
                    } else {
                        view.showCircleEpisodeLineFailure();
                    }
                }
            });
        }
    }
}
