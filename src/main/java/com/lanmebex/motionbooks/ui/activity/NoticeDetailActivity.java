/*
 * Detail screen for one system notice. onCreate sets the layout, wires the toolbar with a back
 * button and a fixed page title, hooks this activity to the GestureLayout, then takes the notice
 * from the saved state or else from the "notice" intent extra and binds it to the title, body and
 * time views. onSaveInstanceState stores the notice under "message" so a recreated activity shows
 * the same one without reading the intent.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelSystemMessageListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.TimeFormatUtil;

public class NoticeDetailActivity extends BaseToolBarActivity implements GestureLayout.GestureListener{

    private static final String TAG = NoticeDetailActivity.class.getSimpleName();
    private GestureLayout gestureLayout;
    private ModelSystemMessageListItem notice;

    private Toolbar toolbar;
    private TextView pageTitleView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // When no notice is held nothing is stored, so a restore finds no "message" and bindNotice
        // leaves the views as laid out.
        if (notice != null) {
            outState.putSerializable("message", notice);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);

        pageTitleView = (TextView)findViewById(R.id.tvPageTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new NoticeDetailBackListener(this));
        pageTitleView.setText(getString(R.string.system_notice_detail_page_title));
        titleView = (TextView)findViewById(R.id.tvTitle);
        contentView = (TextView)findViewById(R.id.tvContent);
        timeView = (TextView)findViewById(R.id.tvTime);
        // A saved bundle wins over the intent; if it lacks "message", the intent is not read and
        // notice stays null.
        if (savedInstanceState != null) {
            ModelSystemMessageListItem msg = (ModelSystemMessageListItem) savedInstanceState.getSerializable("message");
            if (msg != null) {
                notice = msg;
            }
        } else {
            notice = (ModelSystemMessageListItem) getIntent().getSerializableExtra("notice");
        }

        bindNotice();
    }

    private void bindNotice() {
        if (notice != null) {
            // A null title or body is shown as an empty string; the create date goes to
            // TimeFormatUtil unchecked.
            titleView.setText(notice.getTitle() == null ? "" : notice.getTitle());
            contentView.setText(notice.getBodyText() == null ? "" : notice.getBodyText());
            timeView.setText(TimeFormatUtil.Instance.formatDateToString(notice.getCreateDate()));
        }
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the screen the same way as the back button, through ApplicationUtil;
        // a right swipe does nothing.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    static class NoticeDetailBackListener implements View.OnClickListener {
        private final NoticeDetailActivity activity;

        NoticeDetailBackListener(NoticeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }
}
