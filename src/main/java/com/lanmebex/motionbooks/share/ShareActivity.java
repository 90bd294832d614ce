/*
 * Wires every panel view to onClick, which sends each platform through shareTo; WeChat, moments
 * and QQ first check that the app is installed, while Weibo goes straight through. The activity is
 * also the share SDK's listener: onResult counts the share and closes the panel, onError only
 * shows a toast and leaves the panel open for another try, and start and cancel do nothing.
 */
package com.lanmebex.motionbooks.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.RequestHelper;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share panel over the calling screen for the SharePackage in the "sharePackage" extra: WeChat,
 * WeChat moments, QQ, Weibo, or copying the link. A successful share is reported to the server.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    private SharePackage sharePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a package there is nothing to share, so the panel closes before any layout is
        // set.
        sharePackage = (SharePackage) getIntent().getSerializableExtra("sharePackage");
        if (sharePackage == null) {
            AppUtil.finishActivity(this);
            return;
        }
        setContentView(R.layout.activity_share);

        // The surrounding area falls to the else branch in onClick, so a tap on it closes the
        // panel like cancel.
        findViewById(R.id.layoutShare).setOnClickListener(this);
        findViewById(R.id.tvWechat).setOnClickListener(this);
        findViewById(R.id.tvMoments).setOnClickListener(this);
        findViewById(R.id.tvQQ).setOnClickListener(this);
        findViewById(R.id.tvWeibo).setOnClickListener(this);
        findViewById(R.id.tvCopyLink).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the answers of the platform apps it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvWechat) {
            shareIfInstalled(SHARE_MEDIA.WEIXIN, R.string.wechat_install_error);
        } else if (id == R.id.tvMoments) {
            shareIfInstalled(SHARE_MEDIA.WEIXIN_CIRCLE, R.string.wechat_install_error);
        } else if (id == R.id.tvQQ) {
            shareIfInstalled(SHARE_MEDIA.QQ, R.string.qq_install_error);
        } else if (id == R.id.tvWeibo) {
            shareTo(SHARE_MEDIA.SINA);
        } else if (id == R.id.tvCopyLink) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The title is the clip label and the link the copied text; copying is not reported to
            // the server.
            clipboard.setPrimaryClip(ClipData.newPlainText(sharePackage.getTitle(), sharePackage.getLink()));
            ToastHelper.getInstance().showToast(R.string.share_link_copied);
            AppUtil.finishActivity(this);
        } else {
            // The cancel button and a tap outside the panel close it.
            AppUtil.finishActivity(this);
        }
    }

    private void shareIfInstalled(SHARE_MEDIA media, int notInstalledMessage) {
        if (UMShareAPI.get(this).isInstall(this, media)) {
            shareTo(media);
        } else {
            ToastHelper.getInstance().showToast(notInstalledMessage);
        }
    }

    private void shareTo(SHARE_MEDIA media) {
        // Weibo gets its own text, the others the common one; the link follows the text.
        String text = media == SHARE_MEDIA.SINA && !TextUtils.isEmpty(sharePackage.getContent4Sina())
                ? sharePackage.getContent4Sina() : sharePackage.getContent();
        // Empty parts are dropped along with their line break: title "A", empty text and link "L"
        // give "A\nL".
        String body = (TextUtils.isEmpty(sharePackage.getTitle()) ? "" : sharePackage.getTitle() + "\n")
                + (TextUtils.isEmpty(text) ? "" : text + "\n")
                + (TextUtils.isEmpty(sharePackage.getLink()) ? "" : sharePackage.getLink());

        ShareAction action = new ShareAction(this)
                .setCallback(this)
                .setPlatform(media)
                .withText(body);
        // An image is attached only when a URL is given; otherwise the share is text only.
        if (!TextUtils.isEmpty(sharePackage.getImageUrl())) {
            action.withMedia(new UMImage(this, sharePackage.getImageUrl()));
        }
        action.share();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Reports the share with the package's source domain code and number, then closes the
        // panel.
        RequestHelper.submitShare(getApplicationContext(), sharePackage.getSrcDomainCode(), sharePackage.getSrcNo());
        ToastHelper.getInstance().showToast(R.string.share_success);
        AppUtil.finishActivity(this);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastHelper.getInstance().showToast(R.string.share_failed);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation so the panel disappears at once.
        overridePendingTransition(0, 0);
    }
}
