/*
 * Declares the two sides of the episode detail screen: a presenter that loads one article by its
 * number, and a view that receives the loaded article or one of two error signals, each marked
 * @Subscribe2.
 */
package com.lanmebex.motionbooks.episode;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;

public class EpisodeContract {

    public interface Presenter extends Lifecycle {

        void loadArticle(String articleNo);

    }

    public interface EpisodeView extends MvpView<Presenter> {

        @Subscribe2
        void onArticleLoaded(ModelArticleListItem article);

        @Subscribe2
        void showLoadError();

        @Subscribe2
        void showNetworkError();
    }
}
