/*
 * Setters only store the share fields; each tap that passes the check builds a new popup from the
 * values set at that moment, so later setter calls affect only the next popup.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.widget.SharePopupWindow;

/**
 * The labelled share button: opens a share popup at the bottom of the window. Taps do nothing
 * until shareNo is non-empty.
 */
public class ShareTextView extends TextView implements View.OnClickListener {

    public ShareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the popup, and cast to Activity when it is shown, so this view must be inflated
        // with an Activity context or showing throws ClassCastException.
        this.context = context;
    }

    private Context context;
    private String title;
    private boolean diskFile;
    private String imageUrl;
    private String shareContent;

    private String shareNo;

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(shareNo)) {
            showSharePopup();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsDiskFile(boolean diskFile) {
        this.diskFile = diskFile;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    private void showSharePopup() {
        SharePopupWindow sharePopup = new SharePopupWindow(context);
        // A null title falls back to the unnamed-title string, and a null or empty image URL
        // becomes "", while shareContent is passed as it stands, possibly null.
        sharePopup.setShareInfo(title != null ? title : context.getString(R.string.tvUnnamedTitle), diskFile, (imageUrl != null && !imageUrl.equals("")) ? imageUrl : "", shareContent, shareNo);
        // Anchored to the window's decor view with zero offsets, so Gravity.BOTTOM pins the popup
        // to the window's bottom edge.
        sharePopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
