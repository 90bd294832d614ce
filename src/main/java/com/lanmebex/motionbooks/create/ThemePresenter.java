/*
 * Loads the draft themes through a use case on the TaskRunner and passes them to the theme view.
 * The constructor rejects null dependencies and registers itself with the view. loadThemes sends
 * an empty request, and the callback either shows the result's items or picks an error display.
 * onStart and onStop are empty, so themes load only when loadThemes is called.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.draft.DraftThemeLoader;

import java.util.ArrayList;

import static com.google.common.base.Preconditions.checkNotNull;

public class ThemePresenter implements ThemeContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final DraftThemeLoader getThemeList;
    private final ThemeContract.ThemeView view;

    public ThemePresenter(
            @NonNull final TaskRunner useCaseHandler,
            @NonNull final DraftThemeLoader getThemeList,
            @NonNull final ThemeContract.ThemeView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.getThemeList = checkNotNull(getThemeList, "getThemeList can not be null");
        this.view = checkNotNull(view, "view can not be null");
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadThemes() {
        DraftThemeLoader.ThemeListRequest request = new DraftThemeLoader.ThemeListRequest();

        useCaseHandler.execute(getThemeList, request, new UseCase.Callback<DraftThemeLoader.ThemeListResult>() {
            @Override
            public void onSuccess(DraftThemeLoader.ThemeListResult result) {
                view.showThemes((ArrayList) result.getItems());
            }

            @Override
            public void onError(int code, String msg) {
                // Only code -10 gets its own network-error display; every other code, -2 included,
                // falls back to showLoadFailed.
                if (code == -10) {
                    view.showNetworkError();
                } else {
                    view.showLoadFailed();
                }
            }
        });
    }
}
