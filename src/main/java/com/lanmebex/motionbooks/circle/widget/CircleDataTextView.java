/*
 * A compound view that shows a formatted count, a text label and a notice badge for one tab. It
 * inflates its layout into itself and offers one setter for each part. Selection only changes the
 * label's text style.
 */
package com.lanmebex.motionbooks.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.widget.BadgeView;

public class CircleDataTextView extends FrameLayout {

    private TextView numberView;
    private TextView descView;
    private BadgeView noticeBadge;

    public CircleDataTextView(Context context) {
        super(context);
        initViews(context);
    }

    public CircleDataTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleDataTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its parent, so its children are added straight
        // into this FrameLayout and the returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_data_text_view, this);
        numberView = (TextView) view.findViewById(R.id.tvNumber);
        descView = (TextView) view.findViewById(R.id.tvDesc);
        noticeBadge = (BadgeView) view.findViewById(R.id.viewNotice);
    }

    public void setNumber(int number) {
        numberView.setText(MainHelper.formatCount(number));
    }

    public void setDesc(String desc) {
        // A null label is shown as an empty string rather than passed to the TextView.
        descView.setText(desc == null ? "" : desc);
    }

    public void setNoticeAmount(int amount) {
        noticeBadge.setAmount(amount);
    }

    /**
     * Only the label's text appearance is switched between the selected and normal large styles;
     * super is not called, so isSelected() and drawable states are not changed by this call.
     */
    @Override
    public void setSelected(boolean selected) {

        if (selected) {

            descView.setTextAppearance(getContext(), R.style.DataViewDescLargeSelectedStyle);
        } else {

            descView.setTextAppearance(getContext(), R.style.DataViewDescLargeStyle);
        }
    }
}
