/*
 * Holds the share data set by setShareInfo and turns a tap into an action. A platform tap checks
 * that the app is installed, builds one share of the title and text with the optional picture,
 * starts it and closes the panel; copy puts the same text on the clipboard. The share library
 * calls back into this object, which only shows a toast on success or error.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The share panel ShareImageView opens at the bottom of the window: WeChat, WeChat moments, QQ,
 * Weibo, or copying the text. It shares the title, text and picture set by setShareInfo.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, UMShareListener {

    /**
     * Must be an Activity, because shareTo casts it for the install check and the share action.
     */
    private final Context context;
    private String title;
    private boolean diskFile;
    private String imageUrl;
    private String shareContent;
    private String shareNo;

    /**
     * Fills the whole window and takes focus; taps on the layoutShare area and on cancel fall to
     * the last branch of onClick and only dismiss.
     */
    public SharePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.activity_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.layoutShare).setOnClickListener(this);
        root.findViewById(R.id.tvWechat).setOnClickListener(this);
        root.findViewById(R.id.tvMoments).setOnClickListener(this);
        root.findViewById(R.id.tvQQ).setOnClickListener(this);
        root.findViewById(R.id.tvWeibo).setOnClickListener(this);
        root.findViewById(R.id.tvCopyLink).setOnClickListener(this);
        root.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /** imageUrl is a local file path when diskFile is set; "" for no picture. */
    public void setShareInfo(String title, boolean diskFile, String imageUrl, String shareContent, String shareNo) {
        this.title = title;
        this.diskFile = diskFile;
        this.imageUrl = imageUrl;
        this.shareContent = shareContent;
        this.shareNo = shareNo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvWechat) {
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tvMoments) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tvQQ) {
            shareTo(SHARE_MEDIA.QQ);
        } else if (id == R.id.tvWeibo) {
            shareTo(SHARE_MEDIA.SINA);
        } else if (id == R.id.tvCopyLink) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label, and the clip text is the same body a platform
            // share sends.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, getBody()));
            PromptUtil.Instance.showToast(context.getString(R.string.share_link_copied), Toast.LENGTH_SHORT);
            dismiss();
        } else {
            dismiss();
        }
    }

    private String getBody() {
        // Title and content are joined by a line break, and each is left out when empty: title A
        // with content B gives A, a newline, then B; a null title gives just B; both empty give an
        // empty string.
        return (TextUtils.isEmpty(title) ? "" : title + "\n") + (TextUtils.isEmpty(shareContent) ? "" : shareContent);
    }

    private void shareTo(SHARE_MEDIA media) {
        // Weibo skips the install check; a missing QQ shows the QQ message, while WeChat and
        // moments both show the WeChat message.
        if (media != SHARE_MEDIA.SINA && !UMShareAPI.get(context).isInstall((Activity) context, media)) {
            PromptUtil.Instance.showToast(context.getString(media == SHARE_MEDIA.QQ
                    ? R.string.qq_install_error : R.string.wechat_install_error), Toast.LENGTH_SHORT);
            return;
        }
        ShareAction action = new ShareAction((Activity) context)
                .setCallback(this)
                .setPlatform(media)
                .withText(getBody());
        if (!TextUtils.isEmpty(imageUrl)) {
            action.withMedia(new UMImage(context, diskFile ? Uri.fromFile(new java.io.File(imageUrl)).toString() : imageUrl));
        }
        action.share();
        // Closed right after starting, so the result toasts come from the callbacks below after
        // the panel is gone.
        dismiss();
    }

    /**
     * Start and cancel show nothing; only a result or an error gives a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        PromptUtil.Instance.showToast(context.getString(R.string.share_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        PromptUtil.Instance.showToast(context.getString(R.string.share_failed), Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
