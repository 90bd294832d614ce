/*
 * A full-screen popup holding a text box and a send button, which reports to a
 * CommentInputListener. Each edit of the box is passed on untrimmed through onInputChanged. A tap
 * on send passes the trimmed text to onSendText and then calls clearInput, so the clearing is left
 * to the listener. Any handled tap, on send or on the area around the box, closes the popup.
 */
package com.lanmebex.motionbooks.ui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanmebex.motionbooks.R;

/**
 * Comment box shown over the page: the listener hears each change of the text and the text sent;
 * after a send it is asked to clear the box.
 */
public class CommentInputPopup extends PopupWindow implements View.OnClickListener, TextWatcher {

    public interface CommentInputListener {
        void onInputChanged(String text);

        void onSendText(String text);

        void clearInput();
    }

    private final EditText inputView;
    private CommentInputListener listener;

    public CommentInputPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_comment_input_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Transparent background (colour 0), so the page shows through wherever the content view
        // sets no colour of its own.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Resize the window when the soft keyboard opens, so the box moves up above the keyboard
        // instead of being covered.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputView = (EditText) getContentView().findViewById(R.id.edtInput);
        inputView.addTextChangedListener(this);
        getContentView().findViewById(R.id.btnSend).setOnClickListener(this);
        getContentView().findViewById(R.id.layoutOutside).setOnClickListener(this);
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    /** Colour of the veil over the page around the box. */
    public void setBackgroundColor(int color) {
        getContentView().setBackgroundColor(color);
    }

    public void setInputText(String text) {
        inputView.setText(text);
        // Moves the caret to the end. setText also fires afterTextChanged, so the listener hears
        // the new text as an input change.
        inputView.setSelection(inputView.getText().length());
    }

    @Override
    public void onClick(View v) {
        // With no listener, a send just closes the popup and the text stays in the box.
        if (v.getId() == R.id.btnSend) {
            if (listener != null) {
                listener.onSendText(inputView.getText().toString().trim());
                listener.clearInput();
            }
        }
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onInputChanged(s.toString());
        }
    }
}
