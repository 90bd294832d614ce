/*
 * A bottom-anchored, full-width dialog for entering a line of text, which reports to a
 * TextInputListener. The text and the touch-outside flag come from the arguments or, after
 * re-creation, from saved state, and onCreateView puts the text in the field fully selected.
 * Confirming by the button or by the keyboard's send or done key dismisses the dialog and hands
 * the trimmed text to the listener. Each edit reports the raw text, and a cancel reports
 * onDismiss. The helper listener classes reach the fragment through the package-private editText
 * and listener fields.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.ScreenUtil;

public class TextInputFragment extends DialogFragment
        implements View.OnClickListener {

    public static final String TAG = TextInputFragment.class.getSimpleName();

    private LinearLayout rootLayout;
    EditText editText;
    private Button confirmButton;

    /**
     * Not saved with the instance state, and every use checks it for null.
     */
    TextInputListener listener;
    private boolean touchOutsideCancel;
    private String text;

    /**
     * Stores the text for onCreateView and, if the view already exists, shows it at once. Before
     * the view is created, only the field changes.
     */
    public void setText(String text) {
        this.text = text;
        if (editText != null) {
            editText.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("text", text);
        outState.putBoolean("touchOutsideCancel", touchOutsideCancel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, and a null text leaves the field
        // unchanged.
        if (savedInstanceState != null) {
            String text = savedInstanceState.getString("text");
            if (text != null) {
                setText(text);
            }
            touchOutsideCancel = savedInstanceState.getBoolean("touchOutsideCancel");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String text = arguments.getString("text");
                if (text != null) {
                    setText(text);
                }
                touchOutsideCancel = arguments.getBoolean("touchOutsideCancel");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and its listeners are set up each time the view is created.
        if (rootLayout == null) {
            // rootLayout is reset in onDestroyView, so each new view is inflated again with fresh
            // listeners.
            rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_text_input, container);
            editText = (EditText) rootLayout.findViewById(R.id.edtText);
            confirmButton = (Button) rootLayout.findViewById(R.id.btnConfirm);

            // The dialog exists by this point, so its settings go here. The transparent window
            // background lets the layout's own background show through.
            getDialog().setCanceledOnTouchOutside(touchOutsideCancel);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

            getDialog().setOnShowListener(new TextInputShowListener(this));
            getDialog().setOnCancelListener(new TextInputCancelListener(this));
            editText.setOnEditorActionListener(new TextInputActionListener(this));
            editText.addTextChangedListener(new TextInputWatcher(this));
            confirmButton.setOnClickListener(this);
        }

        // Text that is put back is fully selected, so typing replaces it.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.selectAll();
        }

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootLayout = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new TextInputCancelListener(this).onCancel(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();// 获取对话框当前的参数值
        params.width = dm.widthPixels;
        params.height = ScreenUtil.Instance.dip2px(50.0F);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);//设置生效
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                confirm();
                break;
        }
    }

    /**
     * Dismisses first, then reports the trimmed text, which may be empty since nothing filters it
     * here, and then clears the field.
     */
    final void confirm() {
        dismiss();
        String text = editText.getText().toString().trim();
        if (listener != null) {
            listener.onTextConfirmed(text);
        }
        editText.setText("");
    }

    /**
     * onTextConfirmed receives trimmed text, onTextChanged receives the raw text after each edit,
     * and onDismiss is called on cancel.
     */
    public interface TextInputListener {
        public void onTextConfirmed(String text);

        public void onTextChanged(String text);

        public void onDismiss();
    }

    /** The keyboard comes up with the dialog. */
    static class TextInputShowListener implements DialogInterface.OnShowListener {
        private final TextInputFragment fragment;

        TextInputShowListener(TextInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            fragment.editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) fragment.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(fragment.editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Only a cancel reaches this, such as the back key or a touch outside when that is allowed. A
     * confirm goes through dismiss() and does not report onDismiss.
     */
    static class TextInputCancelListener implements DialogInterface.OnCancelListener {
        private final TextInputFragment fragment;

        TextInputCancelListener(TextInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (fragment.listener != null) {
                fragment.listener.onDismiss();
            }
        }
    }

    /** The keyboard's send or done key confirms like the button. */
    static class TextInputActionListener implements TextView.OnEditorActionListener {
        private final TextInputFragment fragment;

        TextInputActionListener(TextInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the action, and any other action returns false and gets the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.confirm();
                return true;
            }
            return false;
        }
    }

    /**
     * Only afterTextChanged reports, once per change. This includes the clearing in confirm and
     * the text set by setText.
     */
    static class TextInputWatcher implements TextWatcher {
        private final TextInputFragment fragment;

        TextInputWatcher(TextInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragment.listener != null) {
                fragment.listener.onTextChanged(s.toString());
            }
        }
    }
}
