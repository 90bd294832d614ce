/*
 * A two-line label that stacks a formatted number above a description. The number row has a fixed
 * height, and selection changes only the description's text style.
 */
package com.lanmebex.motionbooks.cases.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.utils.CountFormatter;

public class CircleDataTextView extends LinearLayout {

    private TextView numberView;
    private TextView descView;

    public CircleDataTextView(Context context) {
        super(context);
        init(context);
    }

    public CircleDataTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleDataTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so both child views exist before any setter runs.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        numberView = new TextView(getContext());
        descView = new TextView(getContext());

        // The number shows "0" until setNumber is first called.
        numberView.setText("0");
        numberView.setTextAppearance(context, R.style.DataViewNumberLargeStyle);
        descView.setTextAppearance(context, R.style.DataViewDescLargeStyle);

        // The number row takes a fixed pixel height from a dimension resource, so its height does
        // not depend on the text style. The description wraps its content.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelOffset(R.dimen.circle_data_view_number_height));
        addView(numberView, lp);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        addView(descView, lp);
    }

    /**
     * The int goes through CountFormatter.formatCount, so the label shows the formatted form
     * rather than the raw digits.
     */
    public void setNumber(int number) {
        numberView.setText(CountFormatter.formatCount(number));
    }

    /**
     * A null description becomes empty text rather than being passed to setText.
     */
    public void setDesc(String desc) {
        descView.setText(desc == null ? "" : desc);
    }

    /**
     * Selection swaps only the description's text appearance between the selected and normal
     * styles. The number keeps the style set in init.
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
