/*
 * Presents a full-screen report dialog: the user picks one of the shared report options, taps
 * Next, and types text in a multi-line input dialog. The text is sent to the presenter with
 * domainCode, srcNo and the selected option number. A loading indicator stays up until the
 * presenter answers through one of the view callbacks, which reach this fragment through a proxy.
 * The fragment dismisses itself at creation when either identifier is empty. The chosen option
 * survives recreation through saved state.
 */
package com.lanmebex.motionbooks.common.report;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 举报Fragment
 */
public class ReportFragment extends BaseEditDialogFragment implements View.OnClickListener, ReportContract.ReportView {

    private TextView cancelView;
    private TextView nextView;

    private RecyclerView listOptions;
    private ReportOptionAdapter optionAdapter;
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Identify the item being reported; both are required, or onCreate dismisses the dialog.
     */
    private String domainCode;
    private String srcNo;
    /**
     * Only filled from saved state, and used once in onViewCreated to restore the selection.
     */
    private String selectedNo;

    private ReportContract.ReportPresenter presenter;
    /**
     * Cached proxy returned by getReportView.
     */
    private ReportContract.ReportView reportViewProxy;

    /**
     * Built lazily, once. Presenter callbacks reach this fragment through EventInvocationHandler
     * instead of directly.
     */
    public ReportContract.ReportView getReportView() {
        if (reportViewProxy == null) {
            // The proxy implements only ReportView, so the presenter can call no other method of
            // the fragment.
            reportViewProxy = (ReportContract.ReportView) Proxy.newProxyInstance(
                    ReportContract.ReportView.class.getClassLoader(),
                    new Class[]{ReportContract.ReportView.class},
                    new EventInvocationHandler(this)
            );
        }

        return reportViewProxy;
    }

    /**
     * 初始化Fragment
     *
     * @return Fragment
     */
    public static ReportFragment newInstance(@NonNull String domainCode, String srcNo) {

        // Keys must match onCreate and onSaveInstanceState, including the spelling "srcNO"; a null
        // value is left out and later causes dismissal.
        ReportFragment fragment = new ReportFragment();
        Bundle argument = new Bundle();
        if (domainCode != null) {
            argument.putString("domainCode", domainCode);
        }
        if (srcNo != null) {
            argument.putString("srcNO", srcNo);
        }
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (domainCode != null) {
            outState.putString("domainCode", domainCode);
        }

        if (srcNo != null) {
            outState.putString("srcNO", srcNo);
        }
        // The selection is read from the adapter at save time, because selectedNo is otherwise set
        // only on restore.
        if (optionAdapter != null) {
            selectedNo = optionAdapter.getSelectedNo();
            if (selectedNo != null) {
                outState.putString("selectedNo", selectedNo);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before DialogFragment builds its dialog, hence here in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        if (savedInstanceState != null) {
            domainCode = savedInstanceState.getString("domainCode");
            srcNo = savedInstanceState.getString("srcNO");
            selectedNo = savedInstanceState.getString("selectedNo");
        } else {
            Bundle argument = getArguments();
            if (argument != null) {
                domainCode = argument.getString("domainCode");
                srcNo = argument.getString("srcNO");
            }
        }

        // No presenter is created on this path, and the dialog closes before anything can be sent.
        if (TextUtils.isEmpty(domainCode) || TextUtils.isEmpty(srcNo)) {
            dismiss();

            return;
        }

        // The presenter is given the proxy rather than this, and is started straight away.
        presenter = new ReportPresenterImpl(ServiceLocator.provideUseCaseHandler(), Injection.provideComplaintAction(getContext()), getReportView());
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is built when missing (the base class drops it in onDestroyView).
        // Listeners and the decoration are attached again on every call.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_report, container, false);

            cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
            nextView = (TextView) rootView.findViewById(R.id.tvNext);

            listOptions = (RecyclerView) rootView.findViewById(R.id.listOptions);
            // The adapter is created only with a new rootView; the options are fed to it in
            // onViewCreated.
            optionAdapter = new ReportOptionAdapter(getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            listOptions.setLayoutManager(layoutManager);
            listOptions.setAdapter(optionAdapter);

            // ListSpacingDecoration reads a BaseListAdapter, which the options' adapter is not: each
            // option gets the same bottom spacing alone.
            final int bottomSpacing = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, bottomSpacing);
                }
            };


        }

        // Listeners are set even when rootView is reused.
        cancelView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        // Added on every call; onDestroyView removes it so a reused list never holds two copies.
        listOptions.addItemDecoration(itemDecoration);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Options come from the shared ReportOptions list. Example: a fresh dialog with options
        // [A, B] preselects A, and a restored one preselects the saved number.
        List<ModelNoValue> options = ReportOptions.options;
        if (options != null && options.size() > 0) {
            optionAdapter.setOptions(ReportOptions.options);
            if (!TextUtils.isEmpty(selectedNo)) {
                optionAdapter.setSelectedNo(selectedNo);
            } else {
                ModelNoValue optionItem = options.get(0);
                optionAdapter.setSelectedNo(optionItem.getNo());
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Removed before super, while listOptions is still usable.
        listOptions.removeItemDecoration(itemDecoration);

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;

            case R.id.tvNext:
                showInputDialog();
                break;
        }
    }

    private void showInputDialog() {
        // Next does nothing until an option is selected.
        if (TextUtils.isEmpty(optionAdapter.getSelectedNo())) {
            return;
        }
        // The input may not be empty; entered text goes straight to submitReport.
        MultipleLineInputFragment fragment = MultipleLineInputFragment.newInstance(144);
        fragment.setAllowEmpty(false);
        fragment.setCallback(new MultipleLineInputFragment.InputCallback() {
            @Override
            public void onInput(String text) {
                submitReport(text);
            }
        });
        // Uses the child manager, so the input dialog belongs to this fragment.
        fragment.show(getChildFragmentManager(), "report");
    }

    final void submitReport(String content) {

        String optionNo = optionAdapter.getSelectedNo();

        // Each of the four presenter callbacks below calls dismissLoading, so the loading
        // indicator ends on any outcome.
        showLoading(getString(R.string.report_posting));

        presenter.report(domainCode, srcNo, optionNo, content);
    }

    //region view interface ***********************************************************************

    @Override
    public boolean isAttached() {
        // Always reports attached, with no check on the fragment's state.
        return true;
    }

    @Override
    public void setPresenter(ReportContract.ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReportSuccess() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.report_success);

        // Waits 2000 ms so the success toast can show before the dialog closes. The inherited
        // handler drops the message once the fragment is destroyed.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000L);
    }

    @Override
    public void onReportFailed() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.report_failed);
    }

    /**
     * The error is handled as an expired session: its label text is shown in the token-invalid
     * dialog and the session is cleared.
     */
    @Override
    public void onReportError(Label errorInfo) {
        dismissLoading();

        DialogUtils.showTokenInvalidDialog(getActivity(), errorInfo.getLabelText());
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        // On a network error only a toast is shown, and the dialog stays open so the user can try
        // again.
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    //endregion *********************************************************************************
}
