/*
 * Defines the two sides of the article publishing screen: the view callbacks through which the
 * presenter reports results, and the presenter actions the view asks for. Every view callback
 * carries @Subscribe2, and the fragment hands the presenter a proxy of this view interface rather
 * than itself.
 */
package com.lanmebex.motionbooks.article;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;

import java.util.ArrayList;
import java.util.List;

public class ArticlePublishContract {
    public interface ArticlePublishView extends MvpView<ArticlePublishPresenter> {
        @Subscribe2
        void onCirclesLoaded(List<ModelCircleListItem> items);

        @Subscribe2
        void onCirclesLoadFailed();

        @Subscribe2
        void onPublishSucceeded(ModelArticle modelArticle);

        @Subscribe2
        void onPublishFailed(ModelJsonBodyText modelJsonBodyText);

        @Subscribe2
        void onUploadFailed();

        @Subscribe2
        void onRequestFailed(Label errorLabel);

        @Subscribe2
        void onNetworkFailed();

        @Subscribe2
        void onPublishError(ModelJsonBodyText modelJsonBodyText, Label label);

        @Subscribe2
        void onPublishNetworkFailed(ModelJsonBodyText modelJsonBodyText);
    }

    interface ArticlePublishPresenter extends Lifecycle {
        void loadCircles();

        /**
         * Takes the plain text together with the image list, while postArticle takes an already
         * built body text; both target a circle by its number.
         */
        void publishArticle(String circleNo, String content, ArrayList<ModelImage> imageList);

        void postArticle(String circleNo, ModelJsonBodyText bodyText);
    }
}
