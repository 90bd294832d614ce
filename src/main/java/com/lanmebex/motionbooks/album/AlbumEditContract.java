/*
 * Defines both sides of the album edit screen. The presenter accepts create, delete and modify
 * requests. The view gets one callback for each outcome: success, failure, an invalid token or a
 * network error.
 */
package com.lanmebex.motionbooks.album;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class AlbumEditContract {

    /**
     * Package-private, so only code in this package can name it.
     */
    interface Presenter extends Lifecycle {
        void createArticle(String title, String description, String circleNo);

        void deleteArticle(ModelArticle article);

        void modifyArticle(ModelArticle article, String title, String description);
    }

    /**
     * Every callback is marked Subscribe2. The fragment hands the presenter a proxy over this
     * interface, not itself.
     */
    public interface EditView extends MvpView<Presenter> {
        @Subscribe2
        void onCreateSuccess(ModelArticle article);

        @Subscribe2
        void onTokenInvalid(Label contentException);

        @Subscribe2
        void onCreateError();

        @Subscribe2
        void onEditSuccess(ModelArticle article);

        @Subscribe2
        void onEditError();

        @Subscribe2
        void onDeleteSuccess(ModelArticle model);

        @Subscribe2
        void onDeleteError();

        @Subscribe2
        void onNetworkError();

    }
}
