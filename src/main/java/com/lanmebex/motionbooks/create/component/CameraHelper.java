/*
 * Static helpers around the legacy android.hardware.Camera API. They find and open a camera by
 * facing, and turn the display rotation plus the sensor's mounting angle into preview and picture
 * rotations. They also pick preview and video sizes for a crop mode and name a timestamped mp4
 * file under the public Pictures directory. The size choosers try the preferred preview size for
 * video first and otherwise defer to chooseOptimalSize. Lookups that find no camera, size or
 * mounted storage hand back null.
 */
package com.lanmebex.motionbooks.create.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraHelper {

    public static boolean hasFrontCamera(Context context) {
        // Reports only the feature the device declares, not whether the front camera can currently
        // be opened.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static Camera openCamera() {
        // The no-argument Camera.open picks the first back-facing camera and gives null if the
        // device has none.
        return Camera.open();
    }

    public static Camera openBackCamera() {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static Camera openFrontCamera() {
        return openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static Camera openCamera(int facing) {
        Camera camera = null;
        try {
            int index = -1;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == facing) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                camera = Camera.open(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    public static int getDisplayOrientation(Activity context, int id) {
        int orientation = 0;
        // ROTATION_0 and any other value leave orientation at 0.
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front sensor mounted at 270 with the display at 90 gives (270 + 90) % 360
            // = 0, and the mirror step keeps 0. At display 0 it gives 270, then 90.
            result = (info.orientation + orientation) % 360;
            // compensate for the front camera's mirror
            result = (360 - result) % 360;
        } else {
            // Example: a back sensor at 90 with the display at 270 gives (90 - 270 + 360) % 360 =
            // 180; adding 360 keeps the result non-negative before the modulo.
            result = (info.orientation - orientation + 360) % 360;
        }
        return result;
    }

    /**
     * Uses the same arithmetic as getDisplayOrientation but without the mirror step. So a front
     * sensor at 270 with the display at 0 yields 270 here, where the preview value is 90.
     */
    public static int getPictureRotation(Activity context, int id) {
        int orientation = 0;
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + orientation) % 360;
        } else {
            result = (info.orientation - orientation + 360) % 360;
        }
        return result;
    }

    public static Camera.Size choosePreviewSize(Camera.Parameters parameters, int crop, int width, int height) {
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        // The preferred size is used only if it also appears in the supported preview list;
        // otherwise the list is searched by ratio and width.
        if (size != null && parameters.getSupportedPreviewSizes().contains(size)) {
            return size;
        }
        size = chooseOptimalSize(parameters.getSupportedPreviewSizes(), crop, width, height);
        return size;
    }

    public static Camera.Size chooseVideoSize(Camera.Parameters parameters, int crop, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        // Devices that return null here share their preview sizes for video, so the preview list
        // is searched instead.
        sizes = (sizes == null) ? parameters.getSupportedPreviewSizes() : sizes;
        Camera.Size videoSize = null;
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        if (size != null) {
            for (Camera.Size s : sizes) {
                // Matches by width and height, so an equal-sized entry counts even if it is a
                // different object.
                if (s.width == size.width && s.height == size.height) {
                    videoSize = size;
                    break;
                }
            }
        }
        if (videoSize == null) {
            videoSize = chooseOptimalSize(sizes, crop, width, height);
        }
        return videoSize;
    }

    /**
     * Crop 0 aims at width / height, 1 at square and 2 at 16:9; any other crop keeps the square
     * target. The first size in list order within 0.1 of the target wins, not the closest one. For
     * a 16:9 target of about 1.778, 1280x720 matches, while 1280x960 at about 1.333 does not. An
     * empty list returns null.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int crop, double width, double height) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = 1;
        switch (crop) {
            case 0:
                targetRatio = width / height;
                break;
            case 1:
                targetRatio = 1;
                break;
            case 2:
                targetRatio = 16f / 9f;
                break;
        }
        Camera.Size size = null;
        for (Camera.Size s : sizes) {
            double ratio = (double) s.width / s.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                size = s;
                break;
            }
        }
        // no size matches the ratio: take the one closest in width
        if (size == null) {
            // The target width is truncated to an int. The strict less-than keeps the earlier size
            // on a tie: for a target of 1000, widths 960 and 1040 both differ by 40, so whichever
            // comes first stays.
            int targetWidth = (int) width;
            double minDiff = Double.MAX_VALUE;
            for (Camera.Size s : sizes) {
                if (Math.abs(s.width - targetWidth) < minDiff) {
                    size = s;
                    minDiff = Math.abs(s.width - targetWidth);
                }
            }
        }
        return size;
    }

    /**
     * Builds only the File path and does not create the file. The name has one-second resolution,
     * so two calls within the same second return the same path. It returns null when external
     * storage is not mounted or the directory cannot be made.
     */
    public static File createVideoFile() {
        File videoFile = null;
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File mediaDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Moboo");
            if (!mediaDir.exists() && !mediaDir.mkdirs()) {
                Log.d("Moboo", "failed to create directory");
            } else {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                videoFile = new File(mediaDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            }
        }
        return videoFile;
    }

}
