/*
 * Draws a search box that switches between two looks as the input field's focus changes: an idle
 * look with a hint, and an editing look with a cancel button and a selected background. init
 * inflates the layout, reads styled attributes for the hint, the length limit and the IME action,
 * and wires listeners for focus, text changes and editor actions. When the keyboard submits a
 * non-empty trimmed query, the view hides the keyboard and passes the query to the
 * SearchListener's onSearch. The cancel button clears the text, restores the idle look and calls
 * onCancel. Nothing reaches a listener until setSearchListener has been called.
 */
package com.lanmebex.motionbooks.search.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;

public class SearchView extends FrameLayout implements View.OnClickListener {

    private FrameLayout contentsLayout;
    private View hintLayout;
    private TextView tvHint;
    private EditText edtInput;
    private ImageButton ibtnClean;
    private Button btnCancel;

    private SearchListener searchListener;

    private Drawable normalBackground;
    private Drawable selectedBackground;
    private View rootView;

    public SearchView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, AttributeSet attrs, int defStyle, int rid) {
        super(context, attrs, defStyle, rid);
        init(context, attrs, defStyle);
    }

    private void init(final Context context, AttributeSet attrs, int defStyle) {
        // Both backgrounds are loaded once here and then swapped on contentsLayout as focus
        // changes.
        normalBackground = context.getResources().getDrawable(R.drawable.shape_search_view_background);
        selectedBackground = context.getResources().getDrawable(R.drawable.shape_search_view_selected_background);

        //加载布局文件
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);

        contentsLayout = (FrameLayout) rootView.findViewById(R.id.layoutContents);

        hintLayout = rootView.findViewById(R.id.layoutHint);

        tvHint = (TextView) rootView.findViewById(R.id.tvHint);

        edtInput = (EditText) rootView.findViewById(R.id.edtInput);

        ibtnClean = (ImageButton) rootView.findViewById(R.id.ibtnClean);
        // The clear and cancel buttons start INVISIBLE rather than GONE, so they keep their space
        // and the layout does not shift when they appear.
        ibtnClean.setVisibility(INVISIBLE);
        ibtnClean.setOnClickListener(this);

        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(INVISIBLE);
        btnCancel.setOnClickListener(this);

        /**加载自定义属性*/
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchView, defStyle, 0);

        // Attribute index 2 is read as the hint text, index 3 as the length limit and index 5 as
        // the IME options, which default to IME_ACTION_SEARCH.
        String hint = a.getString(2);

        int maxLength = a.getInt(3, 0);

        int imeOptions = a.getInt(5, EditorInfo.IME_ACTION_SEARCH);

        a.recycle();

        if (!TextUtils.isEmpty(hint)) {
            tvHint.setText(hint);
        }

        // A limit of 0, which is also the default when the attribute is absent, installs no
        // filter; any other value installs a ByteLengthFilter that replaces the field's filters.
        if (maxLength > 0) {
            InputFilter[] filters = {new ByteLengthFilter(maxLength)};
            edtInput.setFilters(filters);
        }

        edtInput.setImeOptions(imeOptions);

        edtInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == edtInput) {
                    if (hasFocus) {
                        hintLayout.setVisibility(GONE);
                        btnCancel.setVisibility(VISIBLE);
                        contentsLayout.setBackground(selectedBackground);
                        Analytics.onEvent(AppUtil.appContext,"find_search");
                    } else {
                        // Losing focus always hides the keyboard, but returns to the idle look
                        // only when the field is empty, so a typed query keeps its cancel button.
                        if (TextUtils.isEmpty(edtInput.getText().toString())) {
                            hideKeyboard();
                            hintLayout.setVisibility(VISIBLE);
                            btnCancel.setVisibility(INVISIBLE);
                            contentsLayout.setBackground(normalBackground);
                        }
                        else
                        {
                            hideKeyboard();
                        }
                    }
                }
            }
        });

        /**文本变化事件*/
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text; setText("") from the clear
                // or cancel button also passes through here and hides it.
                if (s.length() > 0) {
                    ibtnClean.setVisibility(VISIBLE);
                } else {
                    ibtnClean.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key or the IME search action counts as a submit.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    //隐藏软键盘
                    String searchKey = edtInput.getText().toString().trim();
                    // IME actions arrive with a null event, while Enter arrives as both a down and
                    // an up event; accepting only a null event or ACTION_DOWN submits once per
                    // press. Empty or whitespace-only input is ignored.
                    if (!TextUtils.isEmpty(searchKey) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (searchListener != null) {
                            // Without a listener, the keyboard stays open and no search runs.
                            hideKeyboard();
                            searchListener.onSearch(searchKey);
                        }
                    }
                    // Returns true for any submit key, even when no search ran, so the framework's
                    // default handling is skipped.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // The text is cleared first, so if focus moves to contentsLayout the focus
                // listener sees an empty field; the idle look is then also set directly below.
                edtInput.setText("");
                hideKeyboard();
                contentsLayout.requestFocus();
                contentsLayout.setBackground(normalBackground);
                hintLayout.setVisibility(VISIBLE);
                btnCancel.setVisibility(INVISIBLE);
                if (searchListener != null) {
                    searchListener.onCancel();
                }
                break;
            case R.id.ibtnClean:
                // Only clears the text; focus and the editing look stay as they are.
                edtInput.setText("");
                break;
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Callbacks for the host: onSearch receives the trimmed non-empty query, and onCancel is
     * called after the cancel button resets the view.
     */
    public interface SearchListener {
        void onCancel();

        void onSearch(String keyword);
    }

    private void hideKeyboard()
    {
        // Hides the soft keyboard for the window that holds the input field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
    }
}
