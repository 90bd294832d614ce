/*
 * A bottom menu that starts one of two activities for a result on the given activity, which then
 * receives the outcome. Every tap first dismisses the popup. Taking a photo starts the system
 * camera with a fresh file path under cameraDir, and picking starts PictureChooseActivity with the
 * pick limit. Cancel only dismisses.
 */
package com.lanmebex.motionbooks.ui.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.activity.PictureChooseActivity;

import java.io.File;
import java.util.UUID;

/**
 * Bottom menu of the article editor: take a photo (request 259, saved in cameraDir under the name
 * kept in MotionBooksApplication.cameraPhotoName), pick up to maxPickSize from the album (request 260),
 * or cancel.
 */
public class PicturePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The host that starts the camera or the picker, so it is its onActivityResult that receives
     * request codes 259 and 260.
     */
    private final Activity activity;
    private final String cameraDir;
    private final int maxPickSize;

    public PicturePopupWindow(Activity activity, String cameraDir, int maxPickSize) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_picture_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.cameraDir = cameraDir;
        this.maxPickSize = maxPickSize;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.tvPickPhoto).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tvTakePhoto:
                File dir = new File(cameraDir);
                // The camera app writes into this folder, so the folder is created first if it is
                // missing.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A new random name for each photo, kept in a static application field rather than
                // in this popup, which has already been dismissed at this point.
                MotionBooksApplication.cameraPhotoName = UUID.randomUUID().toString() + ".jpg";
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, MotionBooksApplication.cameraPhotoName)));
                activity.startActivityForResult(camera, 259);
                break;
            case R.id.tvPickPhoto:
                Intent pick = new Intent(activity, PictureChooseActivity.class);
                // The limit travels as the int extra named maxPickSize.
                pick.putExtra("maxPickSize", maxPickSize);
                activity.startActivityForResult(pick, 260);
                // Replaces the default transition with slide_right_in for the picker and the
                // platform fade_out for the editor.
                activity.overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
