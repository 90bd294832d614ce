/*
 * Runs two chat actions in the background through the task runner: removing one message from a
 * topic, and marking a topic as read. The constructor registers the presenter with the view, so
 * the view can call it back once construction ends. Removal results go back to the view: success
 * shows the removed message, and errors become a login prompt, a server message or a generic
 * error. A flag drops a second removal while one is still pending. Marking as read has no such
 * guard and ignores its outcome.
 */
package com.lanmebex.motionbooks.message;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.message2.MarkChatTopicReadAction;
import com.lanmebex.motionbooks.message2.RemoveChatMessagesAction;

public class ChatMessagePresenter implements MessageContract2.ChatPresenter {

    private final MessageContract2.ChatView view;
    private final TaskRunner useCaseHandler;
    private final RemoveChatMessagesAction removeMessageUseCase;
    private final MarkChatTopicReadAction readTopicMessageUseCase;


    /**
     * Set before a removal starts and cleared in both callbacks. While it is true, removeMessage
     * calls are dropped, not queued.
     */
    private boolean removing;

    public ChatMessagePresenter(@NonNull TaskRunner useCaseHandler,
                                @NonNull RemoveChatMessagesAction removeMessage,
                                @NonNull MarkChatTopicReadAction readTopicMessage,
                                @NonNull MessageContract2.ChatView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.removeMessageUseCase = Preconditions.checkNotNull(removeMessage, "removeMessage can not be null");
        this.readTopicMessageUseCase = Preconditions.checkNotNull(readTopicMessage, "readTopicMessage can not be null");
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
    public void removeMessage(long topicId, final ModelChatMessage message) {
        if (!removing) {
            removing = true;
            // Only the message id is sent. A null message throws a NullPointerException here,
            // before any request starts.
            RemoveChatMessagesAction.RemoveChatMessagesParams request = new RemoveChatMessagesAction.RemoveChatMessagesParams(topicId, message.getMessageId());
            useCaseHandler.execute(removeMessageUseCase, request, new UseCase.Callback<RemoveChatMessagesAction.RemoveChatMessagesResult>() {
                @Override
                public void onSuccess(RemoveChatMessagesAction.RemoveChatMessagesResult response) {
                    removing = false;
                    // The view gets the message object captured by this call, not anything read
                    // from the response.
                    view.showMessageRemoved(message);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Cleared before the error code is checked, so every failure, known or not,
                    // lets a later removal run.
                    removing = false;
                    // -10 asks for a new login, -2 carries a message to show
                    if (errorCode == -10) {
                        view.showLoginRequired();
                    } else if (errorCode == -2) {
                        view.showErrorMessage(new Label(errorMessage));
                    } else {
                        view.showUnknownError();
                    }
                }
            });
        }
    }

    @Override
    public void readTopicMessage(long topicId) {
        MarkChatTopicReadAction.MarkChatTopicReadParams request = new MarkChatTopicReadAction.MarkChatTopicReadParams(topicId);
        // Each call starts its own request because nothing tracks one in flight. Both callbacks
        // are empty, so success and failure are silent.
        useCaseHandler.execute(readTopicMessageUseCase, request, new UseCase.Callback<MarkChatTopicReadAction.MarkChatTopicReadResult>() {
            @Override
            public void onSuccess(MarkChatTopicReadAction.MarkChatTopicReadResult response) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }
}
