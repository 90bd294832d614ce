/*
 * Declares the two sides of the episode publish screen: the view hands every publish input to
 * PublishPresenter.publish, and the presenter answers a finished attempt through one of the four
 * PublishView callbacks, which are a success, a failure message, a server error with code and
 * message, or a network error.
 */
package com.lanmebex.motionbooks.cases.manage;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

/**
 * Calls between the episode publish screen and its presenter.
 */
public class EpisodePublishContract {

    public interface PublishPresenter extends Lifecycle {

        void publish(String draftNo, String articleNo, String title, String bodyText, String albumNo,
                     String circleNo, String circleValue, ModelGenericImage cover, ModelArticleListItem episode);
    }

    public interface PublishView extends MvpView<PublishPresenter> {

        @Subscribe2
        void onPublishSuccess();

        @Subscribe2
        void onPublishFailed(String message);

        /**
         * Gets the error code and message together, as EpisodePublishPresenter sends for code -2.
         */
        @Subscribe2
        void onServerError(ErrorInfo error);

        @Subscribe2
        void onNetworkError();
    }
}
