/*
 * A bottom-anchored dialog for writing a comment or a reply on an article. It reads the article
 * number, an optional parent comment number and a hint from saved state or arguments, then creates
 * a CommentPresenter whose view is a proxy over this fragment. The input is limited by a
 * byte-length filter, a counter shows how much room is left, and Send is enabled only while the
 * trimmed text is non-empty. Sending shows a loading indicator and hands the trimmed text to the
 * presenter. Each result callback dismisses the indicator first. The draft is kept in content
 * across state saves and put back into the box when the dialog is rebuilt.
 */
package com.lanmebex.motionbooks.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.TextWidthUtil;

import java.lang.reflect.Proxy;

public class CommentFragment extends BaseEditDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener, CommentContract.CommentView {

    private TextView cancelView;
    private TextView sendView;
    private TextView countView;

    private String articleNo;
    private String parentCommentNo;
    private String textHint;
    private String content;

    private EditText inputView;

    private CommentContract.CommentView viewProxy;
    /**
     * Lazily creates one dynamic proxy implementing CommentView, whose calls go to an
     * EventInvocationHandler wrapping this fragment. The presenter receives this proxy, not the
     * fragment.
     */
    public CommentContract.CommentView getViewProxy() {

        if (viewProxy == null) {

            viewProxy = (CommentContract.CommentView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{CommentContract.CommentView.class}, new EventInvocationHandler(this));
        }

        return viewProxy;
    }

    private CommentContract.Presenter presenter;

    /**
     * Null values are left out of the bundle, so onCreate reads them back as null. These keys must
     * match those used by onSaveInstanceState and onCreate.
     */
    public static CommentFragment newInstance(@NonNull String articleNo, String parentCommentNo, String textHint) {

        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        if (parentCommentNo != null) {

            args.putString("parentCommentNO", parentCommentNo);
        }

        if (textHint != null) {

            args.putString("textHint", textHint);
        }

        if (articleNo != null) {

            args.putString("articleNO", articleNo);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves the same keys as newInstance plus the current draft, so a recreated dialog keeps the
     * typed text.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (parentCommentNo != null) {

            outState.putString("parentCommentNO", parentCommentNo);
        }

        if (textHint != null) {

            outState.putString("textHint", textHint);
        }

        if (articleNo != null) {

            outState.putString("articleNO", articleNo);
        }

        if (content != null) {

            outState.putString("content", content);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes precedence over arguments, and only saved state carries a draft.
        if (savedInstanceState != null) {

            articleNo = savedInstanceState.getString("articleNO");
            parentCommentNo = savedInstanceState.getString("parentCommentNO");
            textHint = savedInstanceState.getString("textHint");
            content = savedInstanceState.getString("content");
        } else {

            Bundle bundle = getArguments();
            if (bundle != null) {

                parentCommentNo = bundle.getString("parentCommentNO");
                textHint = bundle.getString("textHint");
                articleNo = bundle.getString("articleNO");
            }
        }

        // Without an article number the dialog closes and no presenter is created.
        if (TextUtils.isEmpty(articleNo)) {

            dismiss();
        } else {

            // onStart is called right after construction; onDestroy pairs it with onStop.
            presenter = new CommentPresenter(ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideArticleCommentAction(getContext()),
                    getViewProxy());
            presenter.onStart();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_multitext_input, null);

        cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
        sendView = (TextView) rootView.findViewById(R.id.tvSend);
        countView = (TextView) rootView.findViewById(R.id.tvMaxLength);
        inputView = (EditText) rootView.findViewById(R.id.edtInput);

        if (!TextUtils.isEmpty(textHint)) {

            inputView.setHint(textHint);
        }

        // setupInput runs before focus is requested, so the filter and text watcher are in place
        // before any draft is restored or typed.
        setupInput();
        inputView.requestFocus();
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);


        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The keyboard is shown as soon as the dialog opens, and the window resizes so the
        // bottom-anchored dialog stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    private void setupInput() {

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The trimmed text is what onSaveInstanceState stores, so leading and trailing
                // spaces are not restored.
                content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {

                    sendView.setEnabled(true);
                } else {

                    sendView.setEnabled(false);
                }

                int textWidth = TextWidthUtil.getDisplayWidth(content);
                // Remaining amount is half of what is left of 288 width units, rounded. For
                // example, a width of 11 gives round(277 / 2) = round(138.5) = 139, and empty text
                // gives 144.
                int count = Math.round((288 - textWidth) / 2f);
                countView.setText(String.valueOf(count));
            }
        });

        // The filter limit of 288 / 2 = 144 equals the counter's starting value.
        ByteLengthFilter filter = new ByteLengthFilter(288 / 2);
        InputFilter[] filters = {filter};
        inputView.setFilters(filters);
        countView.setText(String.valueOf(288 / 2));

        // The watcher is already installed, so setText here runs afterTextChanged and recomputes
        // the counter; the cursor is then moved after the restored text.
        if (!TextUtils.isEmpty(content)) {

            inputView.setText(content);
            inputView.setSelection(content.length());
            sendView.setEnabled(true);
        } else {

            sendView.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {

            presenter.onStop();
        }
        super.onDestroy();
    }

    @Override
    public boolean isAttached() {

        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.tvCancel:
                dismiss();
                break;

            case R.id.tvSend:
                submitComment();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {

                hideKeyboard();
                dismiss();
            }
            break;

            default:
                break;
        }

        return false;
    }

    /**
     * Re-reads the box instead of using the content field. Whitespace-only text is ignored, which
     * matches Send being disabled then.
     */
    private void submitComment() {

        final String content = inputView.getText().toString().trim();
        if (content.length() > 0) {

            hideKeyboard();
            showLoading(getString(R.string.comment_posting));
            presenter.submit(articleNo, parentCommentNo, content);
        }
    }

    @Override
    public void showPostedComment(ModelComment result) {

        dismissLoading();
        dismiss();
        if (!TextUtils.isEmpty(textHint)) {

            ToastHelper.getInstance().showToast(R.string.comment_reply_success);
        }
    }

    @Override
    public void showError() {

        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.comment_post_error);
    }

    @Override
    public void showValidationError(Label error) {

        dismissLoading();

        DialogUtils.showTokenInvalidDialog(getActivity(), error.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void showLoginPrompt() {

        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {

        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }
}
