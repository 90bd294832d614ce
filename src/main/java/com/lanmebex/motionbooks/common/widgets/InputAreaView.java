/*
 * Builds a labelled single-field input from an inflated layout: a title, an EditText, a clear
 * button and an underline. The view attributes are read once at construction and decide the title,
 * hint, length filters, max lines, input type, IME options and underline height. Focus changes
 * recolor the underline and double its height while the field is focused. Typing shows the clear
 * button only when showClean is on and the text is not empty. Public methods pass listeners,
 * watchers, focus and content through to the inner EditText.
 */
package com.lanmebex.motionbooks.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.utils.CharLengthFilter;
import com.lanmebex.utils.GmailPasswordFilter;
import com.lanmebex.utils.ThemeUtil;

public class InputAreaView extends FrameLayout {

    /**
     * Length limit used when the password attribute is set. It takes the place of any
     * android:maxLength value.
     */
    private static final int passwordMaxLength = 16;

    @ColorInt
    private int defaultColor;
    @ColorInt
    private int highlightColor;

    private View rootView;
    private TextView titleView;
    private ImageButton clearButton;
    private EditText editText;
    private View bottomLine;

    /**
     * Underline height in pixels when not focused. 0 means the layout's own height is kept and
     * focus changes only the color.
     */
    private int bottomLineHeight;

    /**
     * Read on every text change, so changing it affects only later edits, not the button's current
     * visibility.
     */
    private boolean showClean = true;

    public InputAreaView(Context context) {

        super(context);
        initView(context, null, 0);
    }

    public InputAreaView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs, 0);
    }

    public InputAreaView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InputAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // defStyleRes goes only to the superclass. The attributes are read with a default style
        // resource of 0.
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_area, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        clearButton = (ImageButton) rootView.findViewById(R.id.iBtnClear);
        editText = (EditText) rootView.findViewById(R.id.edtContent);
        bottomLine = rootView.findViewById(R.id.bottomLine);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires the text watcher, which hides the clear button again.
                editText.setText("");
            }
        });

        highlightColor = ThemeUtil.getThemeColor(context, R.attr.inputHighlightColor);
        defaultColor = ThemeUtil.getThemeColor(context, R.attr.inputDefaultColor);

        // Attributes come from the XML and the defStyleAttr theme style. Every value is read
        // before recycle, which must come last.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputAreaView, defStyleAttr, 0);

        bottomLineHeight = typedArray.getDimensionPixelOffset(R.styleable.InputAreaView_bottomLineHeight, 0);

        String title = typedArray.getString(R.styleable.InputAreaView_title);

        String hint = typedArray.getString(R.styleable.InputAreaView_android_hint);

        int maxLength = typedArray.getInt(R.styleable.InputAreaView_android_maxLength, 0);

        int inputType = typedArray.getInt(R.styleable.InputAreaView_android_inputType, InputType.TYPE_CLASS_TEXT);

        int imeOptions = typedArray.getInt(R.styleable.InputAreaView_android_imeOptions, EditorInfo.IME_ACTION_DONE);

        int maxLines = typedArray.getInt(R.styleable.InputAreaView_android_maxLines, 0);

        boolean password = typedArray.getBoolean(R.styleable.InputAreaView_password, false);
        typedArray.recycle();

        // Example: bottomLineHeight 1px gives a 1px line here and 2px while focused.
        if (bottomLineHeight > 0) {

            bottomLine.getLayoutParams().height = bottomLineHeight;
            bottomLine.requestLayout();
        }

        if (TextUtils.isEmpty(title)) {

            // With no title, the title view is GONE and takes no space.
            titleView.setVisibility(GONE);
        }

        InputFilter[] filters;

        // password takes precedence over maxLength. The set filters replace the EditText's
        // existing filter array, and the password flag alone does not change the input type.
        if (password) {

            filters = new InputFilter[]{new GmailPasswordFilter(), new CharLengthFilter(passwordMaxLength)};
            editText.setFilters(filters);
        } else if (maxLength > 0) {

            filters = new InputFilter[]{new CharLengthFilter(maxLength)};
            editText.setFilters(filters);
        }

        // A maxLines of 0 keeps the EditText default.
        if (maxLines > 0) {

            editText.setMaxLines(maxLines);
        }

        editText.setInputType(inputType);

        editText.setImeOptions(imeOptions);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only the inner EditText registers this listener, so the check always matches for
                // it.
                if (v == editText) {

                    if (hasFocus) {

                        bottomLine.setBackgroundColor(highlightColor);

                        if (bottomLineHeight > 0) {

                            bottomLine.getLayoutParams().height = bottomLineHeight * 2;
                            bottomLine.requestLayout();
                        }
                    } else {

                        bottomLine.setBackgroundColor(defaultColor);

                        if (bottomLineHeight > 0) {

                            bottomLine.getLayoutParams().height = bottomLineHeight;
                            bottomLine.requestLayout();
                        }
                    }
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field or showClean off keeps the button INVISIBLE, so it still holds
                // its space in the layout.
                if (showClean && s.length() > 0) {

                    clearButton.setVisibility(VISIBLE);
                } else {

                    clearButton.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!TextUtils.isEmpty(hint)) {

            editText.setHint(hint);
        }

        if (!TextUtils.isEmpty(title)) {

            titleView.setText(title);
        }
    }

    public void setContent(String content) {

        // A null content is ignored and the current text stays. An empty string clears the field.
        if (content != null) {

            editText.setText(content);
        }
    }

    public String getContent() {

        // Leading and trailing whitespace is trimmed, so "  abc " gives "abc".
        return editText != null ? editText.getText().toString().trim() : null;
    }

    public boolean isShowClean() {
        return showClean;
    }

    public void setShowClean(boolean showClean) {

        this.showClean = showClean;
    }

    public void setTransformationMethod(TransformationMethod method) {

        // A null method is ignored, so this cannot be used to remove a transformation.
        if (editText != null && method != null) {

            editText.setTransformationMethod(method);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // Only the inner EditText is enabled or disabled. The frame's own enabled state stays as
        // it was.
        editText.setEnabled(enabled);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {

        editText.setOnEditorActionListener(listener);
    }

    public void addTextWatcher(TextWatcher textWatcher) {

        // Added beside the internal watcher that drives the clear button, so both run on each
        // change.
        editText.addTextChangedListener(textWatcher);
    }

    public boolean requestContentFocus() {

        return editText.requestFocus();
    }
}
