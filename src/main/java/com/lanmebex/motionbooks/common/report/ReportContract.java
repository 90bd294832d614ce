/*
 * Declares the report screen's two sides: the view calls report with the domain code, source
 * number, chosen option number and free text, and the presenter answers through one of four view
 * callbacks.
 */
package com.lanmebex.motionbooks.common.report;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

/**
 * Pairs the report presenter with ReportFragment.
 */
public class ReportContract {

    public interface ReportPresenter extends Lifecycle {

        void report(String domainCode, String srcNo, String optionNo, String content);
    }

    public interface ReportView extends MvpView<ReportPresenter> {

        @Subscribe2
        void onReportSuccess();

        @Subscribe2
        void onReportFailed();

        @Subscribe2
        void onReportError(Label errorInfo);

        @Subscribe2
        void onNetworkError();
    }
}
