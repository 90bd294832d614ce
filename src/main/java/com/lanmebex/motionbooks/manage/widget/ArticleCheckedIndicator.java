/*
 * AppCompatCheckedTextView that also carries a pageFlag string; the three constructors only
 * forward to the superclass, pageFlag stays null until setPageFlag is called, and nothing in this
 * class reads it.
 */
package com.lanmebex.motionbooks.manage.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class ArticleCheckedIndicator extends AppCompatCheckedTextView {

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

    public String getPageFlag() {
        return pageFlag;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

}
