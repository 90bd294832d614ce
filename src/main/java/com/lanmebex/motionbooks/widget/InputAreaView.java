/*
 * Builds a labelled text field from an inflated layout that holds a title, an EditText, a clear
 * button and a bottom line. Construction reads styled attributes once to set the title, hint,
 * filters, max lines, input type and IME options. Focus changes switch the bottom line between the
 * two theme colors and show or hide the clear button. While the field is focused, text changes
 * show or hide the clear button by text length. Callers read and write the text and attach
 * listeners through thin methods that forward to the EditText.
 */
package com.lanmebex.motionbooks.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.core.util.TextLengthFilter;
import com.lanmebex.core.util.ThemeUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.utils.EmojiInputFilter;

public class InputAreaView extends FrameLayout implements View.OnClickListener {
    /**
     * Length cap used only when emoji filtering is on and no positive limit attribute was given.
     */
    private static final int MAX_CONTENT_LENGTH = 16;

    private View rootView;
    private TextView titleView;

    ImageButton clearButton;
    EditText editText;
    View bottomLineView;

    int bottomLineHeight;
    @ColorInt
    int highlightColor;
    @ColorInt
    int defaultColor;

    /**
     * Read by the focus listener each time the field gains focus; changing it does not hide a
     * button already shown.
     */
    boolean showClean = true;

    public InputAreaView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InputAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InputAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all constructors; the one-argument constructor passes null attrs, so every
     * attribute falls back to the defaults given below.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as parent and true attaches the layout as children of this
        // FrameLayout, so rootView is this view and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_area, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        clearButton = (ImageButton) rootView.findViewById(R.id.iBtnClear);
        editText = (EditText) rootView.findViewById(R.id.edtContent);
        bottomLineView = rootView.findViewById(R.id.bottomLine);

        clearButton.setOnClickListener(this);

        // These colors come from the current theme, not from the styleable, so they cannot be set
        // per instance in XML.
        highlightColor = ThemeUtils.resolveColor(context, R.attr.inputHighlightColor);
        defaultColor = ThemeUtils.resolveColor(context, R.attr.inputDefaultColor);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputAreaView, defStyleAttr, 0);

        // Indices are positions in the InputAreaView styleable; a zero height, limit or line count
        // means the value is skipped below.
        bottomLineHeight = typedArray.getDimensionPixelOffset(6, 0);
        String title = typedArray.getString(5);
        String hint = typedArray.getString(0);
        int limitTextCount = typedArray.getInt(2, 0);
        int inputType = typedArray.getInt(3, InputType.TYPE_CLASS_TEXT);
        int imeOptions = typedArray.getInt(4, EditorInfo.IME_ACTION_DONE);
        int maxLines = typedArray.getInt(1, 0);
        boolean noEmoji = typedArray.getBoolean(7, false);
        typedArray.recycle();

        // The layout's own line height is kept unless a positive value was given; requestLayout
        // makes the new height take effect.
        if (bottomLineHeight > 0) {
            bottomLineView.getLayoutParams().height = bottomLineHeight;
            bottomLineView.requestLayout();
        }

        // A missing or empty title removes the title view from layout rather than leaving blank
        // space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        }

        //set filters
        if (noEmoji) {
            // setFilters replaces the EditText's whole filter array, so filters set in the layout
            // are dropped. With emoji filtering and no limit, length is capped at 16; with a limit
            // of 10 it is capped at 10.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new EmojiInputFilter();
            filters[1] = new TextLengthFilter(limitTextCount > 0 ? limitTextCount : MAX_CONTENT_LENGTH);
            editText.setFilters(filters);
        } else if (limitTextCount > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new TextLengthFilter(limitTextCount);
            editText.setFilters(filters);
        }
        //maxLines
        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }
        //inputType
        editText.setInputType(inputType);
        //imeOptions
        editText.setImeOptions(imeOptions);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the clear button whenever showClean is true, even on an
                // empty field; losing focus always hides it.
                if (hasFocus) {
                    bottomLineView.setBackgroundColor(highlightColor);
                    if (showClean) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }
                } else {
                    bottomLineView.setBackgroundColor(defaultColor);
                    clearButton.setVisibility(GONE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setContent and the clear button. While focused,
                // the button follows text length only and does not check showClean.
                if (editText.isFocused()) {
                    if (s.length() > 0) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);

        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    /**
     * A null content keeps the current text; an empty string clears it.
     */
    public void setContent(String content) {
        if (content != null)
            editText.setText(content);
    }

    public String getContent() {
        // Leading and trailing whitespace are removed, so a field holding only spaces yields an
        // empty string.
        return editText != null ? editText.getText().toString().trim() : null;
    }

    public boolean isShowClean() {
        return showClean;
    }

    public void setShowClean(boolean showClean) {
        this.showClean = showClean;
    }

    public void setTransformationMethod(TransformationMethod method) {
        if (editText != null && method != null) {
            editText.setTransformationMethod(method);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iBtnClear:
                // Clearing fires the text watcher, which hides the button while the field is
                // focused because the length is now zero.
                editText.setText("");
                break;
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    /**
     * Added watchers run alongside the internal one that manages the clear button.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public boolean requestContentFocus() {
        return editText.requestFocus();
    }
}
