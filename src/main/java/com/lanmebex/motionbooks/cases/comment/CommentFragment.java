/*
 * Shows a bottom-anchored dialog for writing a comment on an article, optionally under a parent
 * comment, with an optional hint. onCreate reads the article number, parent number and hint from
 * saved state or arguments, along with typed content after recreation. It dismisses at once when
 * there is no article number. Input is capped at 144 by CharAndEmojiLengthFilter. Send passes the
 * trimmed text to a CommentPresenter, which reports back through a proxy view that wraps this
 * fragment. Each callback closes the loading dialog, then dismisses, shows a toast, or prompts for
 * login.
 */
package com.lanmebex.motionbooks.cases.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.CharAndEmojiLengthFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

public class CommentFragment extends BaseEditDialogFragment implements DialogInterface
        .OnKeyListener, View.OnClickListener, CommentContract.View {

    /**
     * These package-private fields, together with content, can be reached by CommentInputWatcher
     * in the same package.
     */
    TextView sendView;
    TextView countView;
    private TextView cancelView;
    private EditText inputEdit;

    private String articleNo;
    private String parentCommentNo;
    private String textHint;
    /**
     * Text to restore into the input. It is written in onSaveInstanceState and put back by
     * initInput after recreation.
     */
    String content;

    private CommentContract.Presenter presenter;
    private CommentContract.View viewProxy;

    /**
     * Lazily builds a single java.lang.reflect.Proxy that implements CommentContract.View and
     * routes calls through a ViewInvocationHandler wrapping this fragment. Later calls return the
     * same proxy, and the presenter receives the proxy rather than the fragment.
     */
    public CommentContract.View getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (CommentContract.View) Proxy.newProxyInstance(ActivityNavigator
                            .classLoaderSource.getClassLoader(),
                    new Class[]{CommentContract.View.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    public static CommentFragment newInstance(
            @NonNull String articleNO, String parentCommentNO, String textHint) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        if (parentCommentNO != null) {
            args.putString("parentCommentNO", parentCommentNO);
        }
        if (textHint != null) {
            args.putString("textHint", textHint);
        }
        if (articleNO != null) {
            args.putString("articleNO", articleNO);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those written in newInstance, so onCreate can read either bundle the same
        // way.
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

        // Saved state takes precedence over the arguments. Content is restored only from saved
        // state, because arguments never carry it.
        if (savedInstanceState != null) {
            articleNo = savedInstanceState.getString("articleNO");
            parentCommentNo = savedInstanceState.getString("parentCommentNO");
            textHint = savedInstanceState.getString("textHint");
            content = savedInstanceState.getString("content");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                parentCommentNo = args.getString("parentCommentNO");
                textHint = args.getString("textHint");
                articleNo = args.getString("articleNO");
            }
        }

        // A null or empty article number dismisses the dialog before any presenter is created.
        // onDestroy's null check covers that case.
        if (TextUtils.isEmpty(articleNo)) {
            dismiss();
        } else {
            presenter = new CommentPresenter(
                    ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideCommentRepository(getContext()),
                    getViewProxy()
            );
            presenter.start();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        inputView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_multitext_input, null);
        cancelView = (TextView) inputView.findViewById(R.id.tvCancel);
        sendView = (TextView) inputView.findViewById(R.id.tvSend);
        countView = (TextView) inputView.findViewById(R.id.tvMaxLength);
        inputEdit = (EditText) inputView.findViewById(R.id.edtInput);

        // The hint is applied only when it is non-empty. Otherwise the layout's own hint stays.
        if (!TextUtils.isEmpty(textHint)) {
            inputEdit.setHint(textHint);
        }

        // initInput needs the views found above, so it must run after the findViewById calls.
        initInput();
        inputEdit.requestFocus();
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        dialog.setContentView(inputView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);

        // Anchors the window at the bottom at full width with wrapped height. The soft keyboard is
        // forced visible and the window resizes to sit above it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    private void initInput() {

        // The watcher and the length filter are installed before setText, so restored content also
        // passes through both of them.
        inputEdit.addTextChangedListener(new CommentInputWatcher(this));

        InputFilter[] filters = {new CharAndEmojiLengthFilter(144)};
        inputEdit.setFilters(filters);

        countView.setText(String.valueOf(144));

        if (!TextUtils.isEmpty(content)) {
            inputEdit.setText(content);
            inputEdit.setSelection(content.length());
            // Send starts enabled only when there is restored text. For an empty input it stays
            // disabled.
            sendView.setEnabled(true);
        } else {
            sendView.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSend:
                sendComment();
                break;
        }
    }

    /**
     * On the back key, it hides the keyboard and dismisses. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onKey(DialogInterface b, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hideKeyboard();
                dismiss();
                break;
        }
        return false;
    }

    private void sendComment() {
        // This local shadows the field. Trimming means whitespace-only input does nothing: for
        // example, "   " becomes "" and nothing is sent.
        String content = inputEdit.getText().toString().trim();
        if (content.length() > 0) {
            hideKeyboard();
            showLoadingDialog(getString(R.string.comment_posting));
            presenter.sendComment(articleNo, parentCommentNo, content);
        }
    }

    /**
     * The success toast appears only when a hint was supplied. A dialog opened without a hint
     * closes silently.
     */
    @Override
    public void onSendSuccess(ModelComment comment) {
        dismissLoadingDialog();
        dismiss();
        if (!TextUtils.isEmpty(textHint)) {
            ToastUtils.getInstance().show(R.string.comment_reply_success);
        }
    }

    @Override
    public void onSendError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.comment_post_error);
    }

    /**
     * The error's message is shown in a login dialog, and then the session is logged out.
     */
    @Override
    public void onSendFailure(ErrorInfo error) {
        dismissLoadingDialog();
        DialogUtils.showLogin(getActivity(), error.getMessage());
        SessionManager.getInstance().logout();
    }

    @Override
    public void onNetworkError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    /**
     * Always reports itself as active, whatever the fragment's state.
     */
    @Override
    public boolean isActive() {
        return true;
    }
}
