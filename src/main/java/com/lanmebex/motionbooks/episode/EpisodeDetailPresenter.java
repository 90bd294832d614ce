/*
 * Runs the article load for the episode detail screen and reports the outcome to the view.
 * loadArticle sends a request with the article number to the TaskRunner. The callback clears the
 * loading flag, then passes the result's item, which may be null, to onArticleLoaded, or maps the
 * error code to an error method.
 */
package com.lanmebex.motionbooks.episode;

import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.content.ArticleListItemLoad;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Episode detail presenter.
 */

public class EpisodeDetailPresenter implements EpisodeContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final ArticleListItemLoad getArticleListItem;
    private final EpisodeContract.EpisodeView view;

    /**
     * True from the start of a request until its callback runs; calls made meanwhile are ignored,
     * not queued, so at most one load is in flight.
     */
    private boolean loading;

    public EpisodeDetailPresenter(@NonNull TaskRunner useCaseHandler,
                                  @NonNull ArticleListItemLoad getArticleListItem,
                                  @NonNull EpisodeContract.EpisodeView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.getArticleListItem = checkNotNull(getArticleListItem, "getArticleListItem can not be null");
        this.view = checkNotNull(view, "view can not be null");
        // Registers itself on the view as soon as it is built; the fragment passes its proxy here.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadArticle(String articleNo) {
        if (!loading) {
            loading = true;
            ArticleListItemLoad.ArticleListItemParams params = new ArticleListItemLoad.ArticleListItemParams(articleNo);
            useCaseHandler.execute(getArticleListItem, params, new UseCase.Callback<ArticleListItemLoad.ArticleListItemResult>() {
                @Override
                public void onSuccess(ArticleListItemLoad.ArticleListItemResult response) {
                    // The flag is cleared before the view is called, so a loadArticle made from
                    // inside the view callback starts a new request.
                    loading = false;
                    view.onArticleLoaded(response.getItem());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    loading = false;
                    // Error code -10 is reported as a network error; every other code, as a load
                    // error.
                    if (errorCode == -10) {
                        view.showNetworkError();
                    } else {
                        view.showLoadError();
                    }
                }

            });
        }
    }
}
