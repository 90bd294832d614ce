/*
 * A badge image button that shows the unread circle notice count. When it is attached to a window
 * it reads the shared Constants.unreadCircleNoticeCount. While it stays attached, it follows
 * NoticeEvent posts on the default EventBus. A count of zero or less hides the badge.
 */
package com.lanmebex.motionbooks.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.model.pair.NoticeEvent;
import com.lanmebex.ui.widget.BadgeImageButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNoticeButton extends BadgeImageButton {

    public CircleNoticeButton(Context context) {
        super(context);
        initView();
    }

    public CircleNoticeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleNoticeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBadgeColor(getResources().getColor(R.color.color_6));
        setBadgeHeight(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered on attach and unregistered on detach, so a detached button gets no events and
        // is not held by the bus.
        EventBus.getDefault().register(this);

        if (Constants.unreadCircleNoticeCount > 0) {
            setBadgeText(ViewUtils.formatBadgeCount(Constants.unreadCircleNoticeCount));
            setBadgeVisible(true);
        } else {
            setBadgeVisible(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotice(NoticeEvent event) {
        if (event != null) {
            // The event's count decides whether the badge is visible, but the text shown comes
            // from Constants.unreadCircleNoticeCount, so the badge displays that shared value.
            if (event.getCircleNoticeCount() > 0) {
                setBadgeText(ViewUtils.formatBadgeCount(Constants.unreadCircleNoticeCount));
                setBadgeVisible(true);
            } else {
                setBadgeVisible(false);
            }
        }
    }
}
