/*
 * Text view that shows the unread circle notice count as a badge. While attached it listens on the
 * default EventBus for NoticeCountEvent. The event decides whether the badge shows, and the text
 * is read from the static Constants.unreadCircleNoticeCount.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.model.events.NoticeCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNoticeBadgeView extends AppCompatTextView {

    public CircleNoticeBadgeView(Context context) {
        super(context);
        init();
    }

    public CircleNoticeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleNoticeBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Events posted while the view was detached were missed, so attaching re-reads the shared
        // count; zero or a negative count hides the view with GONE.
        if (Constants.unreadCircleNoticeCount > 0) {
            setText(ViewUtils.formatBadgeCount(Constants.unreadCircleNoticeCount));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a removed view from receiving events, and the bus no
        // longer holds a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotice(NoticeCountEvent event) {

        // A null event is ignored, leaving the badge as it was.
        if (event != null) {
            if (event.getCount() > 0) {
                // Visibility follows the event count but the text uses Constants.unreadCircleNoticeCount, so
                // that field must be updated before the event is posted.
                setText(ViewUtils.formatBadgeCount(Constants.unreadCircleNoticeCount));
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }
}
