/*
 * Declares the view and presenter pair for a circle screen. The presenter has one load call per
 * list kind, each taking a circle number. The view receives either a result, made of the circle,
 * its items and a paging state map, or one of the empty, no-network, load-error or message-error
 * states.
 */
package com.lanmebex.motionbooks.circle;

import android.support.v4.util.ArrayMap;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

import java.util.List;

public class CircleContract {
  /**
   * Every view method carries the same annotation. The four result methods take the circle model
   * with their list and a paging state, while the error and empty methods take only a label or
   * nothing.
   */
  interface CircleView extends MvpView<Presenter> {
    @Subscribe2
    void showEpisodes(ModelCircle circle, List<ModelArticleListItem> items,
                      ArrayMap pageState);

    @Subscribe2
    void showError(Label error);

    @Subscribe2
    void showNoNetwork();

    @Subscribe2
    void showEmpty();

    @Subscribe2
    void showLoadError();

    @Subscribe2
    void showArticles(ModelCircle circle, List<ModelArticleListItem> topItems,
                      List<ModelArticleListItem> items, ArrayMap pageState);

    @Subscribe2
    void showManagers(ModelCircle circle, List<ModelProfileListItem> items,
                      ArrayMap pageState);

    @Subscribe2
    void showFans(ModelCircle circle, List<ModelProfileListItem> items,
                  ArrayMap pageState);
  }

  /**
   * Each load method takes only the circle number; paging and delivery of results are left to the
   * implementation.
   */
  interface Presenter extends Lifecycle {
    void loadEpisodes(String circleNo);

    void loadArticles(String circleNo);

    void loadManagers(String circleNo);

    void loadFans(String circleNo);
  }
}
