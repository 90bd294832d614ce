/*
 * A badge image button that shows the unread message notice count. On attach it seeds the badge
 * from Constants.unreadMessageNoticeCount. Until it is detached, it updates the badge from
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

public class MessageTipButton extends BadgeImageButton {

    public MessageTipButton(Context context) {
        super(context);
        initView();
    }

    public MessageTipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageTipButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Registration is paired with the unregister in onDetachedFromWindow, so events reach only
        // an attached button.
        EventBus.getDefault().register(this);

        if (Constants.unreadMessageNoticeCount > 0) {
            setBadgeText(ViewUtils.formatBadgeCount(Constants.unreadMessageNoticeCount));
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
            // Unlike the attach path, the event's own count drives both the visibility and the
            // text: a count of 3 shows the formatted 3, and 0 hides the badge. A null event
            // changes nothing.
            int count = event.getMessageNoticeCount();
            if (count > 0) {
                setBadgeText(ViewUtils.formatBadgeCount(count));
                setBadgeVisible(true);
            } else {
                setBadgeVisible(false);
            }
        }
    }
}
