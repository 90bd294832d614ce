/*
 * Loads the first page of a circle's episodes, articles, managers or fans through a TaskRunner and
 * pushes the result, or an error state, to the CircleView. All four load methods follow one
 * pattern. Each builds a request at offset 0 with total PAGE_SIZE - 1 and runs the matching use
 * case. In the callback, each clears isLoading, then calls showEmpty when the payload is null and
 * the matching list method with a paging state otherwise. The isLoading flag is shared by all
 * four, so while any load is in flight every other load call is dropped, not queued.
 */
package com.lanmebex.motionbooks.circle;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.circle2.CircleDetailWithGeneric;
import com.lanmebex.motionbooks.circle2.CircleFanList;
import com.lanmebex.motionbooks.circle2.CircleManagerList;
import com.lanmebex.motionbooks.circle2.CircleMobooList;

public class CirclePresenter implements CircleContract.Presenter {

  /**
   * Used both for the request total and for the paging state; with 40, each request asks for total
   * 39, and 39 is also the first argument to buildState.
   */
  private static final int PAGE_SIZE = 40;
  private final CircleMobooList getCircleWithEpisodeList;
  private final CircleContract.CircleView view;
  private final CircleDetailWithGeneric getCircleWithArticleList;
  private final CircleManagerList getCircleWithManagerList;
  private final CircleFanList getCircleWithFanList;
  private final TaskRunner useCaseHandler;
  /**
   * Set just before execute and cleared at the start of both callbacks; if neither callback ran,
   * every later load call would be ignored.
   */
  private boolean isLoading;

  public CirclePresenter(
      @NonNull TaskRunner useCaseHandler,
      @NonNull CircleMobooList getCircleWithEpisodeList,
      @NonNull CircleDetailWithGeneric getCircleWithArticleList,
      @NonNull CircleManagerList getCircleWithManagerList,
      @NonNull CircleFanList getCircleWithFanList,
      @NonNull CircleContract.CircleView view) {
    // Each dependency is checked with Preconditions, so a null argument throws
    // NullPointerException with the given message before the view is bound.
    this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
    this.getCircleWithEpisodeList =
        Preconditions.checkNotNull(getCircleWithEpisodeList, "getCircleWithEpisodeList can not be null");
    this.getCircleWithArticleList =
        Preconditions.checkNotNull(getCircleWithArticleList, "getCircleWithArticleList can not be null");
    this.getCircleWithManagerList =
        Preconditions.checkNotNull(getCircleWithManagerList, "getCircleWithManagerList can not be null");
    this.getCircleWithFanList =
        Preconditions.checkNotNull(getCircleWithFanList, "getCircleWithFanList can not be null");
    this.view = Preconditions.checkNotNull(view, "view can not be null");
    // The presenter is handed to the view only after every field is assigned, so a view that calls
    // back during setPresenter sees a complete presenter.
    this.view.setPresenter(this);
  }

  /**
   * onStart and onStop do nothing; loading happens only when a load method is called.
   */
  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void loadEpisodes(String circleNo) {
    if (!isLoading) {
      isLoading = true;
      // The second argument is true here, as in the manager and fan requests below.
      CircleMobooList.Request request = new CircleMobooList.Request(circleNo, true);
      request.setOffset(0);
      request.setTotal(PAGE_SIZE - 1);
      useCaseHandler.execute(getCircleWithEpisodeList, request,
                             new UseCase.Callback<CircleMobooList.Result>() {
                               @Override
                               public void onSuccess(CircleMobooList.Result response) {
                                 isLoading = false;
                                 // A null payload means no circle came back, so the empty state is
                                 // shown even if items were returned; otherwise the payload is
                                 // cast to ModelCircle.
                                 if (response.getPayload() == null) {
                                   view.showEmpty();
                                 } else {
                                   // The paging state uses the same 39 as the request total,
                                   // together with the offset the response reports, not the 0 that
                                   // was sent.
                                   ArrayMap pageState = IndexLoadStrategy.buildState(
                                       PAGE_SIZE - 1,
                                       response.getOffset());
                                   view.showEpisodes((ModelCircle) response.getPayload(),
                                                     response.getItems(), pageState);
                                 }
                               }

                               @Override
                               public void onError(int errorCode, String errorMessage) {
                                 // The flag is cleared before handleError, so a new load can start
                                 // as soon as the error state is on screen.
                                 isLoading = false;
                                 handleError(errorCode, errorMessage);
                               }
                             });
    }
  }

  @Override
  public void loadArticles(String circleNo) {
    if (!isLoading) {
      isLoading = true;
      // Unlike the other three requests, this one takes only the circle number.
      CircleDetailWithGeneric.Request request = new CircleDetailWithGeneric.Request(circleNo);
      request.setOffset(0);
      request.setTotal(PAGE_SIZE - 1);
      useCaseHandler.execute(getCircleWithArticleList, request,
                             new UseCase.Callback<CircleDetailWithGeneric.Result>() {
                               @Override
                               public void onSuccess(CircleDetailWithGeneric.Result response) {
                                 isLoading = false;
                                 if (response.getPayload() == null) {
                                   view.showEmpty();
                                 } else {
                                   ArrayMap pageState = IndexLoadStrategy.buildState(
                                       PAGE_SIZE - 1,
                                       response.getOffset());
                                   // Articles also pass the response's top rows, as a separate
                                   // list before the regular items.
                                   view.showArticles((ModelCircle) response.getPayload(), response.getTopRows(),
                                                     response.getItems(), pageState);
                                 }
                               }

                               @Override
                               public void onError(int errorCode, String errorMessage) {
                                 isLoading = false;
                                 handleError(errorCode, errorMessage);
                               }
                             });
    }
  }

  @Override
  public void loadManagers(String circleNo) {
    if (!isLoading) {
      isLoading = true;
      CircleManagerList.Request request = new CircleManagerList.Request(circleNo, true);
      request.setOffset(0);
      request.setTotal(PAGE_SIZE - 1);
      useCaseHandler.execute(getCircleWithManagerList, request,
                             new UseCase.Callback<CircleManagerList.Result>() {
                               @Override
                               public void onSuccess(CircleManagerList.Result response) {
                                 // Same order as the other loads: the flag is reset first, so a
                                 // load started from within showEmpty or showManagers is not
                                 // dropped.
                                 isLoading = false;
                                 if (response.getPayload() == null) {
                                   view.showEmpty();
                                 } else {
                                   ArrayMap pageState = IndexLoadStrategy.buildState(
                                       PAGE_SIZE - 1,
                                       response.getOffset());
                                   view.showManagers((ModelCircle) response.getPayload(),
                                                     response.getItems(), pageState);
                                 }
                               }

                               @Override
                               public void onError(int errorCode, String errorMessage) {
                                 isLoading = false;
                                 handleError(errorCode, errorMessage);
                               }
                             });
    }
  }

  // -10: no network connection, -2: error message returned by the service
  private void handleError(int errorCode, String errorMessage) {
    // Example: -10 shows the no-network view, -2 wraps errorMessage in a Label for showError, and
    // any other code, including 0, falls back to showLoadError.
    if (errorCode == -10) {
      view.showNoNetwork();
    } else if (errorCode == -2) {
      view.showError(new Label(errorMessage));
    } else {
      view.showLoadError();
    }
  }

  @Override
  public void loadFans(String circleNo) {
    if (!isLoading) {
      isLoading = true;
      CircleFanList.Request request = new CircleFanList.Request(circleNo, true);
      request.setOffset(0);
      request.setTotal(PAGE_SIZE - 1);
      useCaseHandler.execute(getCircleWithFanList, request,
                             new UseCase.Callback<CircleFanList.Result>() {
                               @Override
                               public void onSuccess(CircleFanList.Result response) {
                                 // Clearing the flag before the view call keeps the fan load
                                 // consistent with the other three.
                                 isLoading = false;
                                 if (response.getPayload() == null) {
                                   view.showEmpty();
                                 } else {
                                   ArrayMap pageState = IndexLoadStrategy.buildState(
                                       PAGE_SIZE - 1,
                                       response.getOffset());
                                   view.showFans((ModelCircle) response.getPayload(),
                                                 response.getItems(), pageState);
                                 }
                               }

                               @Override
                               public void onError(int errorCode, String errorMessage) {
                                 isLoading = false;
                                 handleError(errorCode, errorMessage);
                               }
                             });
    }
  }
}
