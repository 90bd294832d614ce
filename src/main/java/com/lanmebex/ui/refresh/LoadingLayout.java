/*
 * Builds a centred horizontal row of a small spinner and a label in code, with no layout file. It
 * starts in the loading state. The owner then switches between the two states, which shows or
 * removes the spinner and changes the label text.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmebex.R;

/**
 * The footer of a pull-to-refresh list: a spinner with "loading", or "no more" once the list is
 * complete.
 */
public class LoadingLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the screen. On a density of 2 that is 24px above and below,
        // and the label gets half of it, 12px, as its gap from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showLoading();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.refresh_loading);
    }

    public void showNoMoreData() {
        // GONE rather than INVISIBLE, so the spinner takes no room and the label sits centred on
        // its own.
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.refresh_no_more_data);
    }
}
