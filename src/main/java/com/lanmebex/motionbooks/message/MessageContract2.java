/*
 * Declares the view and presenter pair for the chat screen. The view offers four outcomes a
 * removal can show, and the presenter, which follows a lifecycle, offers removal and mark-as-read
 * by topic id.
 */
package com.lanmebex.motionbooks.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class MessageContract2 {

    interface ChatView extends MvpView<ChatPresenter> {
        @Subscribe2
        void showUnknownError();

        @Subscribe2
        void showMessageRemoved(ModelChatMessage message);

        @Subscribe2
        void showErrorMessage(Label message);

        @Subscribe2
        void showLoginRequired();

    }

    interface ChatPresenter extends Lifecycle {
        /**
         * topicId names the conversation, and the message supplies the id to delete.
         */
        void removeMessage(long topicId, ModelChatMessage message);

        void readTopicMessage(long topicId);
    }
}
