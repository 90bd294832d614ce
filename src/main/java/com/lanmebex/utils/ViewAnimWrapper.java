/*
 * The getters return layout-param sizes, not measured ones, so MATCH_PARENT or WRAP_CONTENT read
 * as negative values. Each setter writes one size back through setLayoutParams, which requests a
 * new layout. The view must already have layout params.
 */
package com.lanmebex.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view "height" and "width" int properties for ObjectAnimator; subclasses add others.
 */
public class ViewAnimWrapper {

    protected final View mTarget;

    public ViewAnimWrapper(View target) {
        mTarget = target;
    }

    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        lp.height = height;
        mTarget.setLayoutParams(lp);
    }

    public int getWidth() {
        return mTarget.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        lp.width = width;
        mTarget.setLayoutParams(lp);
    }
}
