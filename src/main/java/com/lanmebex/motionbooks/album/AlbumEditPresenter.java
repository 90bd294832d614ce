/*
 * Runs album create, album modify and article delete requests through a TaskRunner and turns each
 * result into one view callback. One loading flag, shared by all three operations, drops any
 * request made while another is pending, with no callback. Each success clears the flag, posts an
 * event on the default EventBus, then tells the view. On error, code -10 goes to onNetworkError,
 * -2 goes to onTokenInvalid, and any other code goes to that operation's own error callback.
 */
package com.lanmebex.motionbooks.album;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.album.event.ArticleHolder;
import com.lanmebex.motionbooks.album.event.ArticleItem;
import com.lanmebex.motionbooks.album.event.StringHolder;
import com.lanmebex.motionbooks.content.AlbumCreate;
import com.lanmebex.motionbooks.content.AlbumModify;
import com.lanmebex.motionbooks.content.ArticleDelete;

import org.greenrobot.eventbus.EventBus;

public class AlbumEditPresenter implements AlbumEditContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final ArticleDelete deleteArticleUseCase;
    private final AlbumCreate createAlbumUseCase;
    private final AlbumModify modifyAlbumUseCase;
    private final AlbumEditContract.EditView view;
    /**
     * Set when a request is dispatched. Cleared at the start of both onSuccess and onError, before
     * the view is notified.
     */
    private boolean loading;

    public AlbumEditPresenter(@NonNull TaskRunner useCaseHandler,
                              @NonNull AlbumCreate createAlbumUsecase,
                              @NonNull ArticleDelete deleteArticleUseCase,
                              @NonNull AlbumModify modifyAlbumUsecase,
                              @NonNull AlbumEditContract.EditView view) {

        // checkNotNull throws NullPointerException with the given message if any dependency is
        // null.
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.deleteArticleUseCase = Preconditions.checkNotNull(deleteArticleUseCase, "deleteArticle can not be null");
        this.createAlbumUseCase = Preconditions.checkNotNull(createAlbumUsecase, "createAlbum can not be null");
        this.modifyAlbumUseCase = Preconditions.checkNotNull(modifyAlbumUsecase, "modifyAlbum can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");

        // Registers this presenter with the view once every field is set.
        this.view.setPresenter(this);

    }


    @Override
    public void onStart() {

    }


    @Override
    public void onStop() {

    }

    @Override
    public void createArticle(String title, String description, String circleNo) {
        // A call made while any operation is pending returns here with no callback. For example,
        // two quick publish taps start only one request.
        if (!loading) {
            loading = true;
            AlbumCreate.AlbumCreateParams params = new AlbumCreate.AlbumCreateParams(title, description, circleNo);
            useCaseHandler.execute(createAlbumUseCase, params, new UseCase.Callback<AlbumCreate.AlbumCreated>() {
                @Override
                public void onSuccess(AlbumCreate.AlbumCreated response) {
                    loading = false;
                    ModelArticle article = response.getArticle();
                    // The event carries the article from the use case response, not one built from
                    // the inputs.
                    EventBus.getDefault().post(new ArticleHolder(article));
                    view.onCreateSuccess(article);
                }

                @Override
                public void onError(int errorCode, String message) {
                    loading = false;
                    // For code -2, the message is wrapped in a Label so the view can show its
                    // text.
                    if (errorCode == -10) {
                        view.onNetworkError();
                    } else if (errorCode == -2) {
                        view.onTokenInvalid(new Label(message));
                    } else {
                        view.onCreateError();
                    }
                }
            });
        }
    }

    @Override
    public void deleteArticle(final ModelArticle article) {
        if (!loading) {
            loading = true;
            // Only the article number is sent, and the StringHolder event carries that same number
            // on success.
            ArticleDelete.ArticleDeleteParams params = new ArticleDelete.ArticleDeleteParams(article.getArticleNo());
            useCaseHandler.execute(deleteArticleUseCase, params, new UseCase.Callback<ArticleDelete.ArticleDeleteDone>() {
                @Override
                public void onSuccess(ArticleDelete.ArticleDeleteDone response) {
                    loading = false;
                    EventBus.getDefault().post(new StringHolder(article.getArticleNo()));
                    view.onDeleteSuccess(article);
                }

                @Override
                public void onError(int errorCode, String message) {
                    loading = false;
                    if (errorCode == -10) {
                        view.onNetworkError();
                    } else if (errorCode == -2) {
                        view.onTokenInvalid(new Label(message));
                    } else {
                        view.onDeleteError();
                    }
                }
            });
        }
    }

    @Override
    public void modifyArticle(final ModelArticle article, final String title, final String description) {
        if (!loading) {
            loading = true;
            AlbumModify.AlbumModifyParams params = new AlbumModify.AlbumModifyParams(article.getArticleNo()
                    , title, description);
            useCaseHandler.execute(modifyAlbumUseCase, params, new UseCase.Callback<AlbumModify.AlbumModifyDone>() {
                @Override
                public void onSuccess(AlbumModify.AlbumModifyDone response) {
                    loading = false;
                    // The caller's article is changed in place only after success, so a failed
                    // edit leaves it as it was.
                    article.setTitle(title);
                    article.setBodyText(description);
                    // Posted after the update, so subscribers see the new title and body.
                    EventBus.getDefault().post(new ArticleItem(article));
                    view.onEditSuccess(article);
                }

                @Override
                public void onError(int errorCode, String message) {
                    loading = false;
                    if (errorCode == -10) {
                        view.onNetworkError();
                    } else if (errorCode == -2) {
                        view.onTokenInvalid(new Label(message));
                    } else {
                        view.onEditError();
                    }
                }
            });
        }
    }
}
