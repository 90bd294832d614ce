/*
 * Defines the message screen's presenter and view: the presenter adds start() to Lifecycle, and
 * the view receives either a notice of counts or an error label, both marked @Subscribe2.
 */
package com.lanmebex.motionbooks.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class MessageContract {
    interface Presenter extends Lifecycle {
        void start();
    }

    interface MessageView extends MvpView<Presenter> {

        @Subscribe2
        void showNotice(ModelMessageNotice notice);

        @Subscribe2
        void showError(Label errorLabel);

    }
}
