/*
 * Wraps the view's report arguments into a ComplaintRequest, runs ComplaintAction on the
 * TaskRunner and maps the answer to one view callback. Unlike EpisodePublishPresenter it keeps no
 * in-flight flag, so each call to report starts another request and each request gets its own
 * answer.
 */
package com.lanmebex.motionbooks.common.report;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.common.actions.ComplaintAction;

/**
 * Files one report through ComplaintAction. -10 is a network error and -2 an invalid token (its
 * message goes to the view as a label); any other code is a plain failure.
 */
public class ReportPresenterImpl implements ReportContract.ReportPresenter {

    private final TaskRunner useCaseHandler;
    private final ComplaintAction complaintAction;
    private final ReportContract.ReportView view;

    public ReportPresenterImpl(@NonNull TaskRunner useCaseHandler, @NonNull ComplaintAction complaintAction,
                               @NonNull ReportContract.ReportView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.complaintAction = Preconditions.checkNotNull(complaintAction, "complaintAction can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Registers with the view inside the constructor, so the view has its presenter as soon as
        // this object is built.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void report(String domainCode, String srcNo, String optionNo, String content) {
        useCaseHandler.execute(complaintAction,
                new ComplaintAction.ComplaintRequest(domainCode, srcNo, optionNo, content),
                new UseCase.Callback<ComplaintAction.ComplaintResult>() {
                    @Override
                    public void onSuccess(ComplaintAction.ComplaintResult response) {
                        // The result object is not read, so success passes no data to the view.
                        view.onReportSuccess();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Example: errCode -10 calls onNetworkError, -2 wraps errMsg in a Label
                        // for onReportError, and a code like 1001 reaches onReportFailed with the
                        // message dropped.
                        if (errCode == -10) {
                            view.onNetworkError();
                        } else if (errCode == -2) {
                            view.onReportError(new Label(errMsg));
                        } else {
                            view.onReportFailed();
                        }
                    }
                });
    }
}
