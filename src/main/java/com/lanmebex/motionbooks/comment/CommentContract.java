/*
 * Declares the view and presenter pair used to post a comment. The presenter's submit takes an
 * article number, a parent comment number and the text. The view learns the result through one of
 * four @Subscribe2 methods: posted, send failed, validation failed or login needed.
 */
package com.lanmebex.motionbooks.comment;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class CommentContract {

    public interface CommentView extends MvpView<Presenter> {

        @Subscribe2
        void showPostedComment(ModelComment comment);

        /**
         * 发送未成功
         */
        @Subscribe2
        void showError();

        /**
         * 验证未通过
         */
        @Subscribe2
        void showValidationError(Label errorMessage);

        /**
         * 需要用户登录
         */
        @Subscribe2
        void showLoginPrompt();
    }

    interface Presenter extends Lifecycle {

        void submit(String articleNo, String parentCommentNo, String text);
    }
}
