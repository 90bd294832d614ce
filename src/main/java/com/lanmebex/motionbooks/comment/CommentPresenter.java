/*
 * Posts a comment by running a use case on the TaskRunner and turns the outcome into view calls.
 * The constructor registers itself as the view's presenter, and submit builds the request params
 * and hands them to the runner. On success the callback broadcasts a CommentEvent on the default
 * EventBus and shows the posted comment. On failure it routes the error code to a login prompt, a
 * validation message or a generic error. The submitting flag is shared by submit and both callback
 * branches.
 */
package com.lanmebex.motionbooks.comment;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.events.CommentEvent;
import com.lanmebex.motionbooks.interaction.ArticleCommentAction;

import org.greenrobot.eventbus.EventBus;

public class CommentPresenter implements CommentContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final ArticleCommentAction postComment;
    private final CommentContract.CommentView view;
    /**
     * True from a submit call until its callback runs; while it is set, further submit calls
     * return at once, so a double tap sends only one request.
     */
    private boolean submitting;

    public CommentPresenter(@NonNull TaskRunner useCaseHandler,
                            @NonNull ArticleCommentAction postComment,
                            @NonNull CommentContract.CommentView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.postComment = Preconditions.checkNotNull(postComment, "postComment can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void submit(final String articleNo, String parentCommentNo, String text) {
        if (submitting) {
            return;
        }
        submitting = true;
        ArticleCommentAction.ArticleCommentParams params =
                new ArticleCommentAction.ArticleCommentParams(articleNo, parentCommentNo, text);
        useCaseHandler.execute(postComment, params, new UseCase.Callback<ArticleCommentAction.ArticleCommentResult>() {
            @Override
            public void onSuccess(ArticleCommentAction.ArticleCommentResult response) {
                submitting = false;
                ModelComment comment = response.getComment();
                // The event goes out on the process-wide default bus, so subscribers other than
                // this view also receive the new comment, keyed by articleNo.
                EventBus.getDefault().post(new CommentEvent(articleNo, comment, true));
                view.showPostedComment(comment);
            }

            @Override
            public void onError(int code, String message) {
                submitting = false;
                // -10: 需要登录, -2: 验证未通过
                if (code == -10) {
                    view.showLoginPrompt();
                } else if (code == -2) {
                    view.showValidationError(new Label(message));
                } else {
                    view.showError();
                }
            }
        });
    }
}
