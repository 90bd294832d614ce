/*
 * Declares the interfaces for actions on a single article. The presenter starts deletion, removal
 * from a circle, pinning or unpinning, taking an episode offline and changing an episode's line
 * status. The view receives one success, failure, error or login callback for each finished
 * request. Each view method carries @Subscribe2.
 */
package com.lanmebex.motionbooks.manage;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class ArticleActionContract {

    public interface Presenter extends Lifecycle {

        void deleteArticle(ModelArticleListItem article);

        void removeCircleArticle(String circleNo, ModelArticleListItem article);

        /**
         * The cancel flag goes into the request unchanged and comes back through
         * showCircleArticleTopChanged.
         */
        void setCircleArticleTop(ModelArticleListItem article, boolean cancel, String circleNo);

        void setProfileEpisodeTop(ModelArticleListItem article, boolean cancel);

        void setCircleEpisodeTop(ModelArticleListItem article, boolean cancel, String circleNo);

        void takeProfileEpisodeOffline(ModelArticleListItem article);

        void setCircleEpisodeLineStatus(String circleNo, ModelArticleListItem article);
    }

    public interface ArticleActionView extends MvpView<Presenter> {

        @Subscribe2
        void showArticleDeleted(ModelArticleListItem article);


        @Subscribe2
        void showCircleArticleRemoved(String circleNo, ModelArticleListItem article);

        @Subscribe2
        void showCircleArticleTopChanged(boolean cancel);

        /**
         * Both profile and circle episode pinning report here, so the view cannot tell which one
         * succeeded.
         */
        @Subscribe2
        void showTopEpisodeChanged(boolean cancel);

        @Subscribe2
        void showProfileEpisodeOffline();

        /**
         * Receives the server message wrapped in a Label for the error code that presenters route
         * here.
         */
        @Subscribe2
        void showError(Label error);


        @Subscribe2
        void showDeleteFailure();

        @Subscribe2
        void showRemoveCircleArticleFailure();

        @Subscribe2
        void showCircleArticleTopFailure(String msg);

        @Subscribe2
        void showTopEpisodeFailure(String msg);

        @Subscribe2
        void showProfileEpisodeOfflineFailure();

        @Subscribe2
        void showCircleEpisodeLineChanged();

        @Subscribe2
        void showCircleEpisodeLineFailure();

        @Subscribe2
        void showLoginRequired();
    }
}
