/*
 * Shows the unread notice count as a badge on an image button and keeps it current while the view
 * is attached. On attach it registers with the default EventBus and reads the stored count from
 * AppState. Until detach unregisters it, NoticeCountEvent posts update the badge on the main
 * thread. A count of zero or less hides the badge.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.app.AppState;
import com.lanmebex.motionbooks.model.events.NoticeCountEvent;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTipButton extends BadgeImageButton{
    public MessageTipButton(Context context) {
        super(context);
        initBadge();
    }

    public MessageTipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadge();
    }

    public MessageTipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBadge();
    }

    /**
     * Called in every constructor after the superclass has set up, so every instance gets the same
     * badge color and size.
     */
    private void initBadge() {
        this.setBadgeColor(getResources().getColor(R.color.color_6));
        this.setBadgeSize(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        // Catches up with counts posted while the view was detached, since it received no events
        // then.
        if(AppState.noticeCount > 0){
            setBadgeText(BadgeTextFormatter.format(AppState.noticeCount));
            setBadgeVisible(true);
        }else{
            setBadgeVisible(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotice(final NoticeCountEvent event) {
        // A null event leaves the badge as it is.
        if(event == null){return;}

        int count = event.getCount();

        if(count > 0){
            setBadgeText(BadgeTextFormatter.format(count));
            setBadgeVisible(true);
        }else{
            setBadgeVisible(false);
        }
    }
}
