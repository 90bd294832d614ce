/*
 * A composite search bar. It inflates its own layout into this frame, takes the hint, input length
 * limit and keyboard action from XML attributes, and hands focus, text and editor-action events to
 * helper listeners. Those helpers are constructed with this view, so they can reach its
 * package-private fields and hideKeyboard. The clean button only empties the text. The cancel
 * button empties the text, hides the keyboard, moves focus to the contents frame, restores the
 * plain background and the hint, and then tells the optional SearchListener.
 */
package com.lanmebex.motionbooks.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.core.util.MaxLengthFilter;
import com.lanmebex.motionbooks.R;

public class SearchView extends FrameLayout implements View.OnClickListener {

    private View contentView;
    EditText inputEdit;
    ImageButton cleanButton;
    Button cancelButton;
    FrameLayout contentsLayout;
    private TextView hintText;
    View hintLayout;
    SearchListener searchListener;

    /**
     * Both drawables are loaded once in init, so later swaps reuse them instead of reloading
     * resources; cancel puts backgroundDrawable back on the contents frame.
     */
    Drawable backgroundDrawable;
    Drawable selectedBackgroundDrawable;

    public SearchView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        backgroundDrawable = context.getResources().getDrawable(R.drawable.shape_search_view_background);
        selectedBackgroundDrawable = context.getResources().getDrawable(R.drawable.shape_search_view_selected_background);

        // With attachToRoot true, the layout is added as a child of this frame and the return
        // value is this view itself, so the lookups below search the newly inflated tree.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_search_view, SearchView.this, true);
        contentsLayout = (FrameLayout) contentView.findViewById(R.id.layoutContents);
        hintLayout = contentView.findViewById(R.id.layoutHint);
        hintText = (TextView) contentView.findViewById(R.id.tvHint);
        inputEdit = (EditText) contentView.findViewById(R.id.edtInput);

        cleanButton = (ImageButton) contentView.findViewById(R.id.ibtnClean);
        // This class only ever hides these two buttons; both start invisible, and only the cancel
        // path hides one of them again.
        cleanButton.setVisibility(View.INVISIBLE);
        cleanButton.setOnClickListener(this);
        cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchView, defStyleAttr, 0);
        // styleable indexes: hint text, max input length, IME options
        final String hint = ta.getString(2);
        // A value of 0, which is also the default when the attribute is absent, means no limit.
        // Only a positive value installs a filter, and that single MaxLengthFilter replaces any
        // filters the EditText already had; for example, maxLength 20 gives one filter built with
        // 20.
        final int maxLength = ta.getInt(3, 0);
        // Without the attribute, the keyboard action defaults to search.
        final int inputIMEOptions = ta.getInt(5, EditorInfo.IME_ACTION_SEARCH);
        // Every value is read before recycle, because the TypedArray must not be touched after it
        // is recycled.
        ta.recycle();
        if (!TextUtils.isEmpty(hint)) {
            hintText.setText(hint);
        }
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new MaxLengthFilter(maxLength);
            inputEdit.setFilters(filters);
        }
        inputEdit.setImeOptions(inputIMEOptions);

        // These registrations need inputEdit, so they run last, after every view lookup has
        // finished.
        inputEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        inputEdit.addTextChangedListener(new SearchTextWatcher(this));
        inputEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnClean:
                // Clearing the text here leaves focus, the keyboard and the hint as they are,
                // unlike the cancel branch below.
                inputEdit.setText("");
                break;
            case R.id.btnCancel:
                inputEdit.setText("");
                hideKeyboard();
                // Requesting focus on the contents frame takes focus away from inputEdit before
                // the hint layout is shown again.
                contentsLayout.requestFocus();
                contentsLayout.setBackground(backgroundDrawable);
                hintLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                // The listener is optional; when it is null, cancel only resets the UI.
                if (searchListener != null) {
                    searchListener.onCancel();
                }
                break;
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface SearchListener {
        public void onSearch(String inputString);

        public void onCancel();
    }

    /**
     * Uses inputEdit's window token, so the soft keyboard is dismissed for the window that holds
     * this search field.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }
}
