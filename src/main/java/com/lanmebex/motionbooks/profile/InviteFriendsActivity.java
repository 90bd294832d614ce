/*
 * Shares a QR-code image to QQ, WeChat or Weibo through the Umeng share SDK. onCreate takes the
 * image from saved state or the launching intent, finishes at once when none is found, and wires
 * the back button and the three platform buttons to onClick. Each platform button reaches shareTo,
 * which records the platform and shares only once the storage-permission check passes. A grant
 * that arrives later in onRequestPermissionsResult calls shareTo again with the recorded platform.
 * Share results come back through the UMShareListener methods, which only log.
 */
package com.lanmebex.motionbooks.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.PermissionUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    /**
     * Request code passed to PermissionUtil.requestPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    /**
     * Last platform passed to shareTo, kept so a share that waited for the permission can be
     * retried with the same target.
     */
    private SHARE_MEDIA shareMedia;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the image across recreation; onCreate reads this key before it looks at the
        // intent.
        if (qrCodeImage != null) {
            outState.putSerializable("qrCodeImage", qrCodeImage);
        }
        super.onSaveInstanceState(outState);
    }

    private ImageButton backButton;
    private TextView qqButton;
    private TextView wechatButton;
    private TextView weiboButton;

    private ModelGenericImage qrCodeImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        // Saved state wins over the intent extra, so a recreated activity uses the image it
        // already had.
        if (savedInstanceState != null) {
            qrCodeImage = (ModelGenericImage) savedInstanceState.getSerializable("qrCodeImage");
        } else {
            qrCodeImage = (ModelGenericImage) getIntent().getSerializableExtra("qrCodeImage");
        }

        // Returning here skips the view lookups, so no click can reach shareTo with a null image.
        if (qrCodeImage == null) {
            AppUtil.finishActivity(this);
            return;
        }

        backButton = (ImageButton) findViewById(R.id.iBtnBack);
        qqButton = (TextView) findViewById(R.id.tvQQ);
        wechatButton = (TextView) findViewById(R.id.tvWechat);
        weiboButton = (TextView) findViewById(R.id.tvWeibo);

        backButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("mineinvitefriends");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("mineinvitefriends");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish shares that went through another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty result array, as when the request is interrupted, is treated the same as a
        // denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showPermissionDeniedDialog(this, 3);
        } else {
            switch (requestCode) {
                case REQUEST_WRITE_STORAGE:
                    // Retries with the platform that shareTo stored before it asked for the
                    // permission.
                    shareTo(shareMedia);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(this);
                break;

            case R.id.tvQQ:
                // QQ and WeChat are checked for installation first; Weibo below is shared without
                // that check.
                if (UMShareAPI.get(InviteFriendsActivity.this).isInstall(InviteFriendsActivity.this, SHARE_MEDIA.QQ)) {
                    shareTo(SHARE_MEDIA.QQ);
                } else {
                    ToastHelper.getInstance().showToast(R.string.qq_install_error);
                }
                break;

            case R.id.tvWechat:
                if (UMShareAPI.get(InviteFriendsActivity.this).isInstall(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastHelper.getInstance().showToast(R.string.wechat_install_error);
                }
                break;

            case R.id.tvWeibo:
                shareTo(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Logger.debug("onStart share_media : " + platform);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Logger.debug("onResult share_media : " + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Logger.debug("onError share_media : " + platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.debug("onCancel share_media : " + platform);
    }

    /**
     * The platform is stored before the check, because a false return leaves the share to
     * onRequestPermissionsResult, which needs it.
     */
    private void shareTo(SHARE_MEDIA platform) {
        shareMedia = platform;
        if (PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE)) {
            // Builds the shared image from the original of qrCodeImage, scaled and encoded as PNG.
            UMImage image = new UMImage(InviteFriendsActivity.this, qrCodeImage.getOrigin());
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressFormat = Bitmap.CompressFormat.PNG;

            new ShareAction(InviteFriendsActivity.this)
                    .setCallback(this)
                    .setPlatform(platform)
                    .withMedia(image).share();
        }
    }
}
