/*
 * One-field editor screen set up entirely by intent extras. onCreate puts the extras into the
 * toolbar title, the commit button and the EditText. onClick handles both the commit view and the
 * toolbar's navigation icon, but only the commit sets a result, so leaving by the icon returns
 * RESULT_CANCELED with no data.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.ApplicationUtil;

/**
 * Edits one text of the profile. The intent gives the title, hint, length limit, optional height
 * limit in dp, the commit button's text, the current content and its dataType; committing returns
 * the content with the same dataType.
 */
public class TextChangeWindowActivity extends BaseToolBarActivity implements View.OnClickListener {

    private EditText contentEdit;
    /**
     * Echoed back unchanged so the caller can tell which field the returned content belongs to.
     */
    private String dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_change_window);
        Intent intent = getIntent();
        dataType = intent.getStringExtra("dataType");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(this);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(intent.getStringExtra("pageTitle"));
        TextView commitView = (TextView) findViewById(R.id.tvCommit);
        commitView.setText(intent.getStringExtra("commitText"));
        commitView.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.edtContent);
        contentEdit.setHint(intent.getStringExtra("edtHint"));
        // 0 or a missing extra means no length limit; for example, 20 makes the field refuse input
        // past 20 characters.
        int maxLength = intent.getIntExtra("maxLength", 0);
        if (maxLength > 0) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        int maxHeight = intent.getIntExtra("maxHeight", 0);
        if (maxHeight > 0) {
            // Converts dp to pixels: 100 dp at density 2.0 gives 200 px.
            contentEdit.setMaxHeight((int) (maxHeight * getResources().getDisplayMetrics().density));
        }
        // Only on first creation; after recreation the EditText restores the user's edit itself,
        // which setting content again would overwrite.
        if (savedInstanceState == null) {
            String content = intent.getStringExtra("content");
            contentEdit.setText(content);
            // Puts the cursor after the last character.
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCommit) {
            Intent data = new Intent();
            // Trimmed, so leading and trailing spaces are not returned.
            data.putExtra("content", contentEdit.getText().toString().trim());
            data.putExtra("dataType", dataType);
            setResult(RESULT_OK, data);
        }
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }
}
