/*
 * A circular image for notices. A click logs an event, then either asks the user to log in when
 * there is no account session or opens MyNoticesActivity with a slide-in. While attached, the view
 * listens to NoticeService and keeps the latest count in noticeAmount.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.observer.NoticeService;
import com.lanmebex.motionbooks.ui.activity.MyNoticesActivity;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

public class NoticeImageView extends CircleImageView implements View.OnClickListener {

    public NoticeImageView(Context context) {
        this(context, null);
    }

    public NoticeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    /**
     * Only stored here. Setting it does not redraw or change anything else in this class.
     */
    private int noticeAmount;

    private NoticeService.NoticeListener noticeListener = new NoticeAmountListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered only while the view is attached, so counts are received only
        // while it is on screen.
        NoticeService.register(noticeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        NoticeService.unregister(noticeListener);
    }

    public int getNoticeAmount() {
        return noticeAmount;
    }

    public void setNoticeAmount(int noticeAmount) {
        this.noticeAmount = noticeAmount;
    }

    @Override
    public void onClick(View v) {
        UmengStatisUtil.Instance.onEvent(getContext(), "act_home_notice");
        if (MotionBooksApplication.getAccountSession() == null) {
            // Casts the context to Activity without checking, so this path needs an Activity
            // context.
            PromptUtil.Instance.showLoginConfirmDialog((Activity) getContext(), null);
        } else {
            Intent intent = new Intent(getContext(), MyNoticesActivity.class);

            getContext().startActivity(intent);

            // The transition override needs an Activity. With any other context the screen opens
            // with the default animation.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
            }
        }
    }

    private static class NoticeAmountListener implements NoticeService.NoticeListener {
        private final NoticeImageView view;

        NoticeAmountListener(NoticeImageView view) {
            this.view = view;
        }

        @Override
        public void onNoticeAmountChanged(int amount) {
            // Called by NoticeService for each count change while this listener is registered.
            view.setNoticeAmount(amount);
        }
    }
}
