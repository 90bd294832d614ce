/*
 * A TextView tab that shows "desc count", with the description and the count styled by separate
 * TextAppearanceSpans. The style pair is chosen from the selected state. Changing the selection
 * swaps the background drawable and rebuilds the label from the last saved desc and count, so both
 * the background and the text styling follow the selection.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

/**
 * 话题详情 tab 的点击项
 */
public class TabTextView extends TextView {

    /**
     * The last non-empty pair given to setDescAndCount; both stay null until a valid call.
     */
    private String desc;
    private String count;

    public TabTextView(Context context) {

        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {

        // The parent class updates first, so isSelected reports the new state when the label is
        // rebuilt.
        super.setSelected(selected);
        if (selected) {
            // The background swaps on every call, even when desc and count are still unset.
            setBackgroundResource(R.drawable.shape_bg__topic_detail_tab_selected);
        } else {
            setBackgroundResource(R.drawable.shape_bg__topic_detail_tab_normal);
        }
        setDescAndCount(desc, count);
    }

    /**
     * 设置描述信息和计数信息
     *
     * @param desc  描述
     * @param count 计数
     */
    public void setDescAndCount(String desc, String count) {

        // If either value is null or empty, nothing changes; for example, a selection change
        // before any valid call leaves the text as it was.
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(count)) {
            this.desc = desc;
            this.count = count;
            // Example: "Posts" and "7" give "Posts 7"; the desc span covers 0 to 5, and the count
            // span covers 5 to 7, including the space.
            SpannableString ss = new SpannableString(desc + " " + count);

            if (isSelected()) {
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextDescStyleSelected), 0, desc.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextCountStyleSelected), desc.length(), ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextDescStyleNormal), 0, desc.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextCountStyleNormal), desc.length(), ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // SPANNABLE keeps the spans attached to the displayed text.
            setText(ss, BufferType.SPANNABLE);
        }
    }
}
