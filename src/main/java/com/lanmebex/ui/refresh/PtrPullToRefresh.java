/*
 * Sets up the pull header in the constructor, so a layout needs no header of its own. Every
 * constructor ends in the three-argument one.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * ultra-ptr's PtrFrameLayout with its classic header already set.
 */
public class PtrPullToRefresh extends PtrFrameLayout {

    public PtrPullToRefresh(Context context) {
        this(context, null);
    }

    public PtrPullToRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // Registering the header as a UI handler is what delivers the frame's pull and refresh
        // state callbacks to it. Being the header view alone does not.
        addPtrUIHandler(header);
    }
}
