/*
 * Defines the package-private presenter and view interfaces for a list screen. From it, several
 * articles can be moved into an episode or album, and single articles can be deleted. Each request
 * ends in one view call: a moved or deleted result, a failure, an error label or a login prompt.
 */
package com.lanmebex.motionbooks.manage;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

import java.util.List;

public class ArticleListContract {

    interface Presenter extends Lifecycle {
        void moveArticlesToEpisode(String episodeNo, List<ModelArticleListItem> articles);

        void moveArticlesToAlbum(String episodeNo, String albumNo, List<ModelArticleListItem> articles);

        void deleteArticle(ModelArticleListItem article);
    }

    interface ArticleListView extends MvpView<Presenter> {

        /**
         * The articleNos list holds the moved articles' numbers in the order of the list passed to
         * the presenter.
         */
        @Subscribe2
        void showAlbumMoved(String episodeNo, String album, List<String> articleNos);

        @Subscribe2
        void showEpisodeMoved(String episodeNo, List<String> articleNos);


        @Subscribe2
        void showArticleDeleted(ModelArticleListItem article);


        @Subscribe2
        void showAlbumMoveFailure();

        @Subscribe2
        void showEpisodeMoveFailure();

        @Subscribe2
        void showDeleteFailure();

        @Subscribe2
        void showError(Label error);

        @Subscribe2
        void showLoginRequired();
    }
}
