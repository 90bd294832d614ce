/*
 * Both choices start an activity for a result, so the calling activity's onActivityResult must
 * handle cameraRequestCode for the photo and 260 for the album pick.
 */
package com.lanmebex.motionbooks.ui.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.activity.PictureChooseActivity;

import java.io.File;

/**
 * Bottom menu of the profile editor's head icon: take a photo into fileName on external storage
 * (answered under cameraRequestCode), pick up to maxPickSize from the album (request 260), or
 * cancel.
 */
public class AvatarPickerPopup extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final int cameraRequestCode;
    private final int maxPickSize;
    /**
     * Name of the photo file, relative to the external storage root.
     */
    private final String fileName;

    public AvatarPickerPopup(Activity activity, int cameraRequestCode, int maxPickSize, String fileName) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_picture_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.cameraRequestCode = cameraRequestCode;
        this.maxPickSize = maxPickSize;
        this.fileName = fileName;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.tvPickPhoto).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so every row, cancel included, closes the popup.
        dismiss();
        switch (v.getId()) {
            case R.id.tvTakePhoto:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write its picture to this file, so the result
                // handler finds the photo in fileName on external storage.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
                activity.startActivityForResult(camera, cameraRequestCode);
                break;
            case R.id.tvPickPhoto:
                Intent pick = new Intent(activity, PictureChooseActivity.class);
                // The limit travels under the extra key maxPickSize.
                pick.putExtra("maxPickSize", maxPickSize);
                activity.startActivityForResult(pick, 260);
                // Replaces the default transition: the picker slides in from the right while this
                // screen fades.
                activity.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
