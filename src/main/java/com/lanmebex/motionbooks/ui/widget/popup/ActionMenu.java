/*
 * Each show call sets which rows are visible, then pops the menu up at the bottom of the
 * activity's window. Every tap dismisses the menu before telling a listener. Sort and report taps
 * go to MenuActionListener when one is set, and any other row except cancel goes to
 * ActionMenuListener.
 */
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
 * Bottom "more" menu of a page: report (once; a reported item shows it done), clean, the
 * episodes of the album (the player's menu), the two sort orders (only with a MenuActionListener)
 * and cancel. The listeners hear which row was tapped.
 */
public class ActionMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Hears the tapped row, found by its id, for every row except cancel and the rows a
     * MenuActionListener takes.
     */
    public interface ActionMenuListener {
        void onPopupItemClick(TextView item);
    }

    /** Sort and report rows of a list page; when set, the report row goes here. */
    public interface MenuActionListener {
        void onSortAscSelected(TextView v);

        void onSortDescSelected(TextView v);

        void onReportSelected(TextView v);
    }

    /**
     * Used to reach the window's decor view when showing.
     */
    private final Activity activity;
    private final TextView reportView;
    private final TextView cleanView;
    private final TextView episodesView;
    private final TextView sortAscView;
    private final TextView sortDescView;
    private ActionMenuListener listener;
    private MenuActionListener menuActionListener;

    /**
     * Focusable, with a transparent background and outside touches on, so tapping outside closes
     * the menu.
     */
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
        episodesView = (TextView) getContentView().findViewById(R.id.tvEpisodes);
        episodesView.setOnClickListener(this);
        sortAscView = (TextView) getContentView().findViewById(R.id.tvSortAsc);
        sortAscView.setOnClickListener(this);
        sortDescView = (TextView) getContentView().findViewById(R.id.tvSortDesc);
        sortDescView.setOnClickListener(this);
        getContentView().findViewById(R.id.tvActionCancel).setOnClickListener(this);
    }

    public void setActionMenuListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    /** The player's menu: the album's episodes and report. */
    public void show(int parentLayoutId) {
        // Shows episodes and report and hides clean; the sort rows still depend on
        // menuActionListener.
        showRows(true, false, true);
    }

    /**
     * Shows the menu at the bottom of the page whose layout is parentLayoutId; showReport and
     * showClean choose the rows.
     */
    public void show(int parentLayoutId, boolean showReport, boolean showClean) {
        showRows(showReport, showClean, false);
    }

    private void showRows(boolean showReport, boolean showClean, boolean showEpisodes) {
        reportView.setVisibility(showReport ? View.VISIBLE : View.GONE);
        cleanView.setVisibility(showClean ? View.VISIBLE : View.GONE);
        episodesView.setVisibility(showEpisodes ? View.VISIBLE : View.GONE);
        // The sort rows show only while a MenuActionListener is set, since only it hears them.
        sortAscView.setVisibility(menuActionListener != null ? View.VISIBLE : View.GONE);
        sortDescView.setVisibility(menuActionListener != null ? View.VISIBLE : View.GONE);
        // Anchored to the decor view, so the menu sits at the window's bottom whatever page calls
        // it.
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The change lasts for this menu object: showRows sets the report row's visibility but never
     * its text or enabled state, and a disabled row passes no taps on.
     */
    public void markReported() {
        reportView.setText(R.string.btn_action_reported);
        reportView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the menu is closed whatever the listener then does.
        dismiss();
        // Example: a report tap with both listeners set reaches only onReportSelected; with no
        // MenuActionListener it reaches onPopupItemClick instead. A cancel tap only dismisses.
        if (menuActionListener != null && v.getId() == R.id.tvSortAsc) {
            menuActionListener.onSortAscSelected((TextView) v);
        } else if (menuActionListener != null && v.getId() == R.id.tvSortDesc) {
            menuActionListener.onSortDescSelected((TextView) v);
        } else if (menuActionListener != null && v.getId() == R.id.tvActionReport) {
            menuActionListener.onReportSelected((TextView) v);
        } else if (v.getId() != R.id.tvActionCancel && listener != null) {
            listener.onPopupItemClick((TextView) v);
        }
    }
}
