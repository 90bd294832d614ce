/*
 * BadgeImageButton that shows the notice count from AppState.noticeCount. configureBadge fixes the
 * badge colour and size, and attaching syncs the badge with the current count. Each
 * NoticeCountEvent received while attached then shows or hides the badge.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.di.AppState;
import com.lanmebex.motionbooks.model.events.NoticeCountEvent;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNoticeButton extends BadgeImageButton {

    public CircleNoticeButton(Context context) {
        super(context);
        configureBadge();
    }

    public CircleNoticeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureBadge();
    }

    public CircleNoticeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureBadge();
    }

    private void configureBadge() {
        // Runs after the super constructor built the badge from XML, so this colour and size
        // replace any styled values; the size change also resizes an existing label.
        setBadgeColor(getResources().getColor(R.color.color_6));
        setBadgeSize(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Re-reading the shared count on attach covers events missed while detached.
        if (AppState.noticeCount > 0) {
            setBadgeText(BadgeTextFormatter.format(AppState.noticeCount));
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
    public void onMessageNotice(NoticeCountEvent event) {

        if (event != null) {
            // Visibility follows the event's count, but the label comes from AppState.noticeCount,
            // so that field must hold the new value before the event is posted.
            if (event.getCount() > 0) {
                setBadgeText(BadgeTextFormatter.format(AppState.noticeCount));
                setBadgeVisible(true);
            } else {
                setBadgeVisible(false);
            }
        }
    }
}
