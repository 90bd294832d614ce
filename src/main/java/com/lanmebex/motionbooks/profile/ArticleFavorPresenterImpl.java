/*
 * Sends a favor request for one article through the task runner and turns the callback into view
 * calls. A favoring flag lets only one request run at a time: calls made while one is pending are
 * dropped, not queued. The flag is cleared in both callbacks, so the next call can go through. On
 * success, a FavorEvent is posted on the default EventBus before the view is told, so other
 * subscribers learn of the change as well.
 */
package com.lanmebex.motionbooks.profile;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.events.FavorEvent;
import com.lanmebex.motionbooks.common.actions.ArticleFavorAction;
import com.lanmebex.motionbooks.content.ArticleDelete;

import org.greenrobot.eventbus.EventBus;

public class ArticleFavorPresenterImpl implements ArticleFavorContract.ArticleFavorPresenter {

    private final ArticleFavorContract.ArticleFavorView view;
    private final ArticleFavorAction favorUseCase;
    private final ArticleDelete deleteUseCase;
    private final TaskRunner useCaseHandler;

    private boolean favoring;

    public ArticleFavorPresenterImpl(@NonNull TaskRunner useCaseHandler,
                                     @NonNull ArticleFavorAction postFavor,
                                     @NonNull ArticleDelete articleDelete,
                                     @NonNull ArticleFavorContract.ArticleFavorView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.favorUseCase = Preconditions.checkNotNull(postFavor, "postFavor can not be null");
        this.deleteUseCase = Preconditions.checkNotNull(articleDelete, "deleteArticle can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Registers itself on the view in the constructor, so the view has its presenter as soon
        // as this object exists.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void favorArticle(final ModelArticleListItem article, final boolean favor) {
        // While a request is pending, a second tap sends nothing and gets no view call at all.
        if (!favoring) {
            favoring = true;
            ArticleFavorAction.ArticleFavorRequest request = new ArticleFavorAction.ArticleFavorRequest(
                    article.getArticleNo(), favor);
            useCaseHandler.execute(favorUseCase, request, new UseCase.Callback<ArticleFavorAction.ArticleFavorResult>() {
                @Override
                public void onSuccess(ArticleFavorAction.ArticleFavorResult responseValue) {
                    favoring = false;
                    EventBus.getDefault().post(new FavorEvent(article.getArticleNo(), favor));
                    ArticleFavorPresenterImpl.this.view.showFavorSuccess(article);
                }

                @Override
                public void onError(int code, String message) {
                    favoring = false;
                    // Error codes map to view calls: -10 goes to showLoginRequired, -2 shows the
                    // server message as a Label, and any other code, for example -1, shows the
                    // generic failure.
                    if (code == -10) {
                        ArticleFavorPresenterImpl.this.view.showLoginRequired();
                    } else if (code == -2) {
                        ArticleFavorPresenterImpl.this.view.showError(new Label(message));
                    } else {
                        ArticleFavorPresenterImpl.this.view.showFavorFailed();
                    }
                }
            });
        }
    }

}
