/*
 * A RadioButton whose label is "desc count", with the two parts styled by separate
 * TextAppearanceSpans. The selected or normal style pair is chosen from the checked state.
 * setChecked rebuilds the label from the last saved desc and count, so the styling follows each
 * check change.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanmebex.motionbooks.R;

public class TabRadioButton extends RadioButton {

    /**
     * The last non-empty pair given to setDescAndCount; both stay null until a valid call.
     */
    private String desc;
    private String count;

    public TabRadioButton(Context context) {

        super(context);
    }

    public TabRadioButton(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {

        // The parent class updates first, so isChecked already reports the new state when the
        // label is rebuilt.
        super.setChecked(checked);
        setDescAndCount(desc, count);
    }

    /**
     * 设置描述信息和计数信息
     *
     * @param desc  描述
     * @param count 计数
     */
    public void setDescAndCount(String desc, String count) {

        // If either value is null or empty, the text and the saved values are left unchanged.
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(count)) {
            this.desc = desc;
            this.count = count;
            // Example: "Books" and "12" give "Books 12"; the desc span covers 0 to 5, and the
            // count span covers 5 to 8, including the space.
            SpannableString ss = new SpannableString(desc + " " + count);

            if (isChecked()) {
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabRadioButtonDescStyleSelected), 0, desc.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextCountStyleSelected), desc.length(), ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabRadioButtonDescStyleNormal), 0, desc.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(getContext(), R.style.TabTextCountStyleNormal), desc.length(), ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // SPANNABLE keeps the spans attached to the displayed text.
            setText(ss, BufferType.SPANNABLE);
        }
    }
}
