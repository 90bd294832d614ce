/*
 * Fetches the message notice through the task runner and hands the result to two receivers. It
 * posts a MessageNoticeEvent on the default EventBus for any subscriber, then passes the same
 * notice to the view. A loading flag keeps one fetch in flight, and calls to start made in the
 * meantime are ignored. Only error code -2 reaches the view, as a label built from the server
 * text. Other errors are dropped.
 */
package com.lanmebex.motionbooks.message;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.events.MessageNoticeEvent;
import com.lanmebex.motionbooks.message2.MessageNoticeAction;

import org.greenrobot.eventbus.EventBus;

public class MessageNoticePresenter implements MessageContract.Presenter {

    private final MessageContract.MessageView view;
    private final TaskRunner useCaseHandler;
    private final MessageNoticeAction getMessageNoticeUseCase;

    /**
     * True from the start of a fetch until either callback runs. While it is set, start does
     * nothing.
     */
    private boolean loading;

    public MessageNoticePresenter(@NonNull TaskRunner useCaseHandler,
                                  @NonNull MessageNoticeAction getMessageNotice,
                                  @NonNull MessageContract.MessageView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.getMessageNoticeUseCase = Preconditions.checkNotNull(getMessageNotice, "getMessageNotice can not be null");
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
    public void start() {
        if (!loading) {
            loading = true;
            MessageNoticeAction.MessageNoticeParams request = new MessageNoticeAction.MessageNoticeParams();
            useCaseHandler.execute(getMessageNoticeUseCase, request, new UseCase.Callback<MessageNoticeAction.MessageNoticeResult>() {
                @Override
                public void onSuccess(MessageNoticeAction.MessageNoticeResult response) {
                    loading = false;
                    // The bus is posted first, then the view is updated, and both receive the
                    // value of response.getNotice().
                    EventBus.getDefault().post(new MessageNoticeEvent(response.getNotice()));
                    view.showNotice(response.getNotice());
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Cleared on every error, including those not shown, so a later start can try
                    // again.
                    loading = false;
                    // -2 carries a message to show
                    if (errorCode == -2) {
                        view.showError(new Label(errorMessage));
                    }
                }
            });
        }
    }
}
