/*
 * Loads the background-music library tags through a use case and hands them to a tag-selection
 * view. The TaskRunner runs the use case with an empty params object. The callback forwards the
 * result's items to showTags on success, or calls showError on failure. onStart and onStop do
 * nothing, so tags load only when loadTags is called.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.content.BgmLibraryLoad;

import java.util.ArrayList;

import static com.google.common.base.Preconditions.checkNotNull;

public class AudioLibraryTagPresenter implements TagSelectContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final BgmLibraryLoad getAudioLibraryTagList;
    private final TagSelectContract.TagSelectView view;

    public AudioLibraryTagPresenter(
            @NonNull final TaskRunner useCaseHandler,
            @NonNull final BgmLibraryLoad getAudioLibraryTagList,
            @NonNull final TagSelectContract.TagSelectView view) {
        this.useCaseHandler = checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.getAudioLibraryTagList = checkNotNull(getAudioLibraryTagList, "getAudioLibraryTagList can not be null");
        this.view = checkNotNull(view, "view can not be null");
        // checkNotNull throws a NullPointerException carrying the given message for any null
        // argument, and the view holds this presenter as soon as construction returns.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void loadTags() {
        BgmLibraryLoad.BgmLibraryParams params = new BgmLibraryLoad.BgmLibraryParams();

        useCaseHandler.execute(getAudioLibraryTagList, params, new UseCase.Callback<BgmLibraryLoad.BgmLibraryResult>() {
            @Override
            public void onSuccess(BgmLibraryLoad.BgmLibraryResult result) {
                view.showTags((ArrayList) result.getItems());
            }

            @Override
            public void onError(int code, String msg) {
                // Every error code is routed to the view's error display.
                view.showError();
            }
        });
    }
}
