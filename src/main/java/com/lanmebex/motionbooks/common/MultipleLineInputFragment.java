/*
 * A bottom-aligned dialog with a multi-line text box, send and cancel buttons and an optional
 * length counter; it returns the trimmed text through InputCallback. Max length and initial text
 * come from the factory arguments. Hint, send-button labels, the empty-allowed flag and the
 * callback are set through setters. All values except the callback are carried across recreation
 * by onSaveInstanceState and restored in onCreate. onCreateDialog inflates the layout and calls
 * setupInput, whose text watcher keeps content and the send button's state and label in step with
 * the input; submit checks the same rule before dismissing and reporting.
 */
package com.lanmebex.motionbooks.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.utils.ByteLengthFilter;

public class MultipleLineInputFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Zero or less means no limit: no filter is installed and the counter is hidden.
     */
    private int maxLength;
    /**
     * The trimmed text as last seen by the text watcher, or the initial text before the dialog is
     * built; this is the value saved and restored.
     */
    private String content;
    private String hintText;
    /**
     * Send-button labels for when there is text and when there is none; an empty value leaves the
     * current label unchanged.
     */
    private String activeText;
    private String unactiveText;
    /**
     * When true, the send button stays enabled and submit accepts empty text; when false, both
     * require non-blank text.
     */
    private boolean allowEmpty = true;

    private InputCallback callback;

    private TextView cancelView;
    private TextView sendView;
    private TextView maxLengthView;
    private EditText inputView;

    public static MultipleLineInputFragment newInstance(int maxLength) {

        MultipleLineInputFragment fragment = new MultipleLineInputFragment();
        Bundle args = new Bundle();
        args.putInt("maxLength", maxLength);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null content is not stored, so onCreate reads it back as null.
     */
    public static MultipleLineInputFragment newInstance(String content, int maxLength) {

        MultipleLineInputFragment fragment = new MultipleLineInputFragment();
        Bundle args = new Bundle();
        args.putInt("maxLength", maxLength);
        if (content != null) {
            args.putString("content", content);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Values set through setters live only in fields, so they are written here to survive
        // recreation; null strings are skipped and read back as null.
        if (content != null) {
            outState.putString("content", content);
        }
        if (hintText != null) {
            outState.putString("hintText", hintText);
        }
        if (activeText != null) {
            outState.putString("activeText", activeText);
        }
        if (unactiveText != null) {
            outState.putString("unactiveText", unactiveText);
        }
        outState.putBoolean("allowEmpty", allowEmpty);
        outState.putInt("maxLength", maxLength);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, since it holds their values plus
        // whatever the user typed.
        if (savedInstanceState != null) {
            maxLength = savedInstanceState.getInt("maxLength");
            content = savedInstanceState.getString("content");
            hintText = savedInstanceState.getString("hintText");
            activeText = savedInstanceState.getString("activeText");
            unactiveText = savedInstanceState.getString("unactiveText");
            allowEmpty = savedInstanceState.getBoolean("allowEmpty");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                // The arguments carry only maxLength and content; a missing maxLength reads as 0,
                // meaning no limit.
                maxLength = getArguments().getInt("maxLength");
                content = getArguments().getString("content");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_multitext_input, null);
        cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
        sendView = (TextView) rootView.findViewById(R.id.tvSend);
        maxLengthView = (TextView) rootView.findViewById(R.id.tvMaxLength);
        inputView = (EditText) rootView.findViewById(R.id.edtInput);
        // setupInput must run after the views are looked up, and after onCreate has restored the
        // fields it reads.
        setupInput();
        inputView.requestFocus();

        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        //点击空余处或返回键时关闭
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The keyboard is forced visible when the dialog opens, and the window resizes above it so
        // the bottom-aligned input stays in view.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    private void setupInput() {
        // The watcher is added before the initial setText below, so that text also updates content
        // and the button state.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content is stored trimmed, so input of only spaces, for example three spaces,
                // counts as empty and leaves the button enabled only when allowEmpty is set.
                content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendView.setEnabled(true);
                    if (!TextUtils.isEmpty(activeText)) {
                        sendView.setText(activeText);
                    }
                } else {
                    sendView.setEnabled(allowEmpty);
                    if (!TextUtils.isEmpty(unactiveText)) {
                        sendView.setText(unactiveText);
                    }
                }
            }
        });
        // Filters are installed before the initial text is set, so preloaded content also passes
        // through the byte-length filter; the counter shows the limit itself, not what remains.
        if (maxLength > 0) {
            InputFilter[] filters = {new ByteLengthFilter(maxLength)};
            inputView.setFilters(filters);
            maxLengthView.setText(String.valueOf(maxLength));
        } else {
            maxLengthView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hintText)) {
            inputView.setHint(hintText);
        }
        // Repeats the watcher's rule for the initial state, because with empty content setText is
        // skipped and the watcher never fires.
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            inputView.setSelection(content.length());
            sendView.setEnabled(true);
            if (!TextUtils.isEmpty(activeText)) {
                sendView.setText(activeText);
            }
        } else {
            sendView.setEnabled(allowEmpty);
            if (!TextUtils.isEmpty(unactiveText)) {
                sendView.setText(unactiveText);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvCancel) {
            dismiss();
        } else if (v.getId() == R.id.tvSend) {
            submit();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            default:
                break;
        }
        // Returning false lets the dialog still handle the key in its normal way after dismiss.
        return false;
    }

    /**
     * These setters only store values. The hint and the initial button state are applied in
     * setupInput, so the setters must be called before the dialog is created to affect its opening
     * state; the watcher reads allowEmpty and the labels again on each change.
     */
    public void setAllowEmpty(boolean allowEmpty) {

        this.allowEmpty = allowEmpty;
    }

    public void setUnactiveText(String unactiveText) {

        this.unactiveText = unactiveText;
    }

    public void setActiveText(String activeText) {

        this.activeText = activeText;
    }

    public void setHintText(String hintText) {

        this.hintText = hintText;
    }

    /**
     * The callback is not saved in onSaveInstanceState, so after recreation it is null until set
     * again, and submit then only dismisses.
     */
    public void setCallback(InputCallback callback) {

        this.callback = callback;
    }

    private void submit() {

        // Reads the input directly instead of the content field, trimming it the same way.
        final String text = inputView.getText().toString().trim();
        if (allowEmpty || !TextUtils.isEmpty(text)) {
            // Dismisses before invoking the callback; text that fails the rule leaves the dialog
            // open and the callback uncalled.
            dismiss();
            if (callback != null) {
                callback.onInput(text);
            }
        }
    }

    public interface InputCallback {

        void onInput(String text);
    }
}
