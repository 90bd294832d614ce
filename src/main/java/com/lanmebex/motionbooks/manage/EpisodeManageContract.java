/*
 * Defines the package-private presenter and view interfaces for moderating a circle episode. The
 * episode can be switched online or offline, or accepted or rejected with a description. Each
 * success callback returns the boolean the request was made with.
 */
package com.lanmebex.motionbooks.manage;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class EpisodeManageContract {

    interface Presenter extends Lifecycle {

        void setEpisodeOnlineOrOffline(String circleNo, String articleNo, boolean online);

        void acceptOrRejectEpisode(String circleNo, String articleNo, String opsDesc, boolean accept);
    }

    interface EpisodeManageView extends MvpView<Presenter> {

        @Subscribe2
        void showOnlineStatus(boolean online);

        @Subscribe2
        void showOnlineFailure();

        @Subscribe2
        void showAcceptOrRejectStatus(boolean accept);

        @Subscribe2
        void showAcceptOrRejectFailure();

        @Subscribe2
        void showLoginRequired();

        @Subscribe2
        void showError(Label error);
    }
}
