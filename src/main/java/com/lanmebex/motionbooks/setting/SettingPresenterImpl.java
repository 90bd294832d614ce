/*
 * Carries out the settings screen's requests. Password check, feedback and sign-off run through
 * the injected TaskRunner, and their callbacks map results and error codes onto SettingView
 * methods. Cache size and cache clearing run through TaskExecutor and report the size string. The
 * three TaskRunner operations share one inProgress flag, so at most one of them is pending at a
 * time. The constructor registers the presenter with its view.
 */
package com.lanmebex.motionbooks.setting;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.auth.usecase.CheckPasswordUseCase;
import com.lanmebex.motionbooks.auth.usecase.SignOffTask;
import com.lanmebex.motionbooks.settings.FeedbackTask;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;

public class SettingPresenterImpl implements SettingContract.SettingPresenter {

    private final TaskRunner taskRunner;
    private final CheckPasswordUseCase checkPasswordUseCase;
    private final FeedbackTask feedbackTask;
    private final SignOffTask signOffTask;
    private final SettingContract.SettingView view;

    /**
     * Set before a request is dispatched and cleared in both onSuccess and onError. For example,
     * if sendFeedback is called while checkPassword is still pending, the feedback call returns at
     * once, and the view gets no callback for it.
     */
    private boolean inProgress;

    public SettingPresenterImpl(
            @NonNull TaskRunner taskRunner,
            @NonNull CheckPasswordUseCase checkPasswordUseCase,
            @NonNull FeedbackTask feedbackTask,
            @NonNull SignOffTask signOffTask,
            @NonNull SettingContract.SettingView view) {
        // Guava's checkNotNull throws NullPointerException with the given message, so a missing
        // dependency fails here instead of on its first use.
        this.taskRunner = Preconditions.checkNotNull(taskRunner, "useCaseHandler can not be null");
        this.checkPasswordUseCase = Preconditions.checkNotNull(checkPasswordUseCase, "checkPassword can not be null");
        this.feedbackTask = Preconditions.checkNotNull(feedbackTask, "sendFeedback can not be null");
        this.signOffTask = Preconditions.checkNotNull(signOffTask, "signOffAction can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Runs after every field is assigned, so the view can call back into a fully set presenter
        // as soon as it receives it.
        this.view.setPresenter(this);
    }

    /**
     * Both lifecycle hooks are empty; requests already running are not cancelled on stop, so their
     * callbacks can still reach the view.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void checkPassword(final String password) {
        if (inProgress) {
            return;
        }
        inProgress = true;
        CheckPasswordUseCase.CheckPasswordParams params = new CheckPasswordUseCase.CheckPasswordParams(password);
        taskRunner.execute(checkPasswordUseCase, params, new UseCase.Callback<CheckPasswordUseCase.CheckPasswordResponse>() {
            @Override
            public void onSuccess(CheckPasswordUseCase.CheckPasswordResponse response) {
                inProgress = false;
                // The tested password is passed back with the match result, so the view can act on
                // the exact value that was checked.
                view.onPasswordChecked(response.getMatches(), password);
            }

            @Override
            public void onError(int errorCode, String message) {
                inProgress = false;
                // Code -10 goes to showNetworkError, and -2 shows the returned message through a
                // Label; sendFeedback and signOff use the same two codes but handle -2 or the
                // fallback in their own way.
                if (errorCode == -10) {
                    view.showNetworkError();
                } else if (errorCode == -2) {
                    view.showErrorInfo(new Label(message));
                } else {
                    view.showUnknownError();
                }
            }
        });
    }

    @Override
    public void sendFeedback(String content) {
        if (inProgress) {
            return;
        }
        inProgress = true;
        FeedbackTask.FeedbackParams params = new FeedbackTask.FeedbackParams(content);
        taskRunner.execute(feedbackTask, params, new UseCase.Callback<FeedbackTask.FeedbackResult>() {
            @Override
            public void onSuccess(FeedbackTask.FeedbackResult response) {
                inProgress = false;
                view.onFeedbackSent();
            }

            @Override
            public void onError(int errorCode, String message) {
                inProgress = false;
                if (errorCode == -10) {
                    view.showNetworkError();
                } else if (errorCode == -2) {
                    view.showErrorInfo(new Label(message));
                } else {
                    view.onFeedbackFailed();
                }
            }
        });
    }

    @Override
    public void signOff() {
        if (inProgress) {
            return;
        }
        inProgress = true;
        SignOffTask.Params params = new SignOffTask.Params();
        taskRunner.execute(signOffTask, params, new UseCase.Callback<SignOffTask.Success>() {
            @Override
            public void onSuccess(SignOffTask.Success response) {
                inProgress = false;
                view.onSignOffSucceeded();
            }

            @Override
            public void onError(int errorCode, String message) {
                inProgress = false;
                if (errorCode == -10) {
                    view.showNetworkError();
                } else if (errorCode == -2) {
                    // For sign-off, -2 sends the user to login instead of showing the message,
                    // unlike the other two requests.
                    view.navigateToLogin();
                } else {
                    view.onSignOffFailed();
                }
            }
        });
    }

    @Override
    public void loadCacheSize() {
        // Not guarded by inProgress, so it can run alongside other requests; showCacheSize is
        // called from whatever thread TaskExecutor runs the task on.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String size = StorageDirs.getCacheSize(AppUtil.appContext);
                view.showCacheSize(size);
            }
        });
    }

    @Override
    public void clearCache() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The size is read again after clearing, so the view shows what actually remains
                // instead of assuming zero.
                StorageDirs.clearCache(AppUtil.appContext);
                String size = StorageDirs.getCacheSize(AppUtil.appContext);
                view.showCacheSize(size);
            }
        });
    }
}
