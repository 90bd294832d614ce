/*
 * Declares the view and presenter pair for favoring articles. The presenter takes favorArticle
 * calls, and results come back through the view's show methods, each carrying the @Subscribe2
 * annotation.
 */
package com.lanmebex.motionbooks.profile;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class ArticleFavorContract {

    interface ArticleFavorView extends MvpView<ArticleFavorPresenter> {

        @Subscribe2
        void showError(Label label);

        @Subscribe2
        void showLoading();

        @Subscribe2
        void showFavorSuccess(ModelArticleListItem article);

        @Subscribe2
        void showFavorFailed();

        @Subscribe2
        void showLoginRequired();

        @Subscribe2
        void showDeleteSuccess(ModelArticleListItem article);

    }

    interface ArticleFavorPresenter extends Lifecycle {

        /**
         * The favor flag is passed unchanged into the request and, on success, into the posted
         * FavorEvent.
         */
        void favorArticle(ModelArticleListItem article, boolean favor);

    }

}
