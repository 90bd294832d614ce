/*
 * A dialog with a text field and confirm and cancel buttons that reports which was pressed to a
 * BarrageListener. Text set before onCreate is kept in contentText and written into the field,
 * with the cursor at its end, once the views exist; later calls write to the field directly.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

/**
 * One-line text input docked at the bottom: confirm hands the typed text to the listener, cancel
 * only tells it. The caller dismisses the dialog.
 */
public class BarrageInputDialog extends Dialog implements View.OnClickListener {

    public interface BarrageListener {
        void onConfirm(String content);

        void onCancel();
    }

    private EditText contentEdit;
    private String contentText;
    private BarrageListener listener;

    public BarrageInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_barrage_input);
        contentEdit = (EditText) findViewById(R.id.etBarrageContent);
        TextView confirmView = (TextView) findViewById(R.id.tvBarrageConfirm);
        TextView cancelView = (TextView) findViewById(R.id.tvBarrageCancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if (contentText != null) {
            contentEdit.setText(contentText);
            contentEdit.setSelection(contentText.length());
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        if (contentEdit != null) {
            contentEdit.setText(contentText);
        }
    }

    public void setBarrageListener(BarrageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the dialog closes itself; with one it stays open and the listener
        // decides.
        if (listener == null) {
            dismiss();
            return;
        }
        // Only the two text views get this handler, so any id other than confirm means cancel. The
        // confirmed text is passed as typed and may be empty.
        if (v.getId() == R.id.tvBarrageConfirm) {
            listener.onConfirm(contentEdit.getText().toString());
        } else {
            listener.onCancel();
        }
    }
}
