/*
 * A CheckedTextView that follows page selection broadcast over the default EventBus. It subscribes
 * while attached to a window and unsubscribes on detach. Each PageSelectEvent whose page flag
 * equals this view's pageFlag sets the checked state: checked unless the event says deselected.
 * Events for other flags leave the state alone.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.lanmebex.motionbooks.model.events.PageSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleCheckedIndicator extends CheckedTextView {

    /**
     * Key matched against PageSelectEvent.getPageFlag(); while it is null the view ignores every
     * event. Changing it does not update the checked state until the next matching event arrives.
     */
    private String pageFlag;

    public ArticleCheckedIndicator(Context context) {
        super(context);
    }

    public ArticleCheckedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCheckedIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public ArticleCheckedIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps one registration per attachment;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which setChecked needs whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(PageSelectEvent event) {
        if (pageFlag != null && pageFlag.equals(event.getPageFlag())) {
            if (event.isDeselected()) {
                setChecked(false);
            } else {
                setChecked(true);
            }
        }
    }

    public String getPageFlag() {
        return pageFlag;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }
}
