package com.lanmebex.motionbooks.ui.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

/**
 * Bottom "more" menu of a page: report (once; a reported item shows it done), clean, and
 * cancel. The listener hears which row was tapped.
 */
public class ActionMenu extends PopupWindow implements View.OnClickListener {

    public interface ActionMenuListener {
        void onPopupItemClick(TextView item);
    }

    private final Activity activity;
    private final TextView reportView;
    private final TextView cleanView;
    private ActionMenuListener listener;

    public ActionMenu(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_action_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.BottomPopStyle);
        reportView = (TextView) getContentView().findViewById(R.id.tvActionReport);
        reportView.setOnClickListener(this);
        cleanView = (TextView) getContentView().findViewById(R.id.tvClearAll);
        cleanView.setOnClickListener(this);
        getContentView().findViewById(R.id.tvActionCancel).setOnClickListener(this);
    }

    public void setActionMenuListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu at the bottom of the page whose layout is parentLayoutId; showReport and
     * showClean choose the rows.
     */
    public void show(int parentLayoutId, boolean showReport, boolean showClean) {
        reportView.setVisibility(showReport ? View.VISIBLE : View.GONE);
        cleanView.setVisibility(showClean ? View.VISIBLE : View.GONE);
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void markReported() {
        reportView.setText(R.string.btn_action_reported);
        reportView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.tvActionCancel && listener != null) {
            listener.onPopupItemClick((TextView) v);
        }
    }
}
