/*
 * Records a short hold-to-record camera clip and turns it into a cropped, re-encoded video handed
 * to a Callback. The flow is as follows. onStart opens the preview once the camera permission is
 * held and the TextureView surface exists. Pressing the record view runs StartRecordingTask, which
 * calls startRecording off the UI thread. Releasing the press, hitting the recorder's maximum
 * duration, or a recorder error runs CheckDurationTask, which stops the recorder and rejects clips
 * under one second. A good clip goes to ProcessVideoTask, which crops and scales it with FFmpeg
 * and passes the resulting VideoItem on. camera, mediaRecorder, outputFile and recording are
 * shared across threads, with start, stop and onStop synchronizing on the camera object.
 */
package com.lanmebex.motionbooks.create;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanmebex.ffmpeg.FFmpegCommand;
import com.lanmebex.ffmpeg.FFmpegNativeHelper;
import com.lanmebex.ffmpeg.filters.CropFilter;
import com.lanmebex.ffmpeg.filters.ScaleFilter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.codes.PermissionCode;
import com.lanmebex.motionbooks.create.component.CameraHelper;
import com.lanmebex.motionbooks.create.component.VideoInfoReader;
import com.lanmebex.motionbooks.create.model.ModeFlags;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.widget.CircleProgressBar;
import com.lanmebex.utils.DeviceFeatures;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.PermissionUtil;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.utils.ViewAnimWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

/**
 * 视频录制界面Fragment
 */

public class VideoRecordFragment extends BaseFragment implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * Result code meaning the recorder started or stopped normally; the onPostExecute switches of
     * both tasks branch on these codes.
     */
    private static final int STATE_SUCCESS = 0;

    /**
     * Returned when recorder setup throws anything but IllegalStateException, or when
     * stopRecording finds no camera or no active recording. StartRecordingTask shows the
     * permission dialog for it, while CheckDurationTask only resets the progress UI.
     */
    private static final int RESULT_CAMERA_BUSY = 1;

    /**
     * Also used when setup throws IllegalStateException, when stop fails right after start, and
     * when the recorded duration is under 1000 ms.
     */
    private static final int RESULT_TOO_SHORT = 2;

    /**
     * Produced only by CheckDurationTask when the fragment has been collected or destroyed.
     */
    private static final int RESULT_GONE = 3;

    /**
     * Framing modes. They select the mask heights in computeMaskHeights and the crop width in
     * ProcessVideoTask, and are saved across recreation.
     */
    private static final int SIZE_FULL_SCREEN = 0;
    private static final int SIZE_SQUARE = 1;
    private static final int SIZE_WIDE_SCREEN = 2;

    @BindView(R.id.textureView)
    TextureView textureView;
    @BindView(R.id.progressRecorder)
    CircleProgressBar progressRecorder;
    @BindView(R.id.topMask)
    View topMask;
    @BindView(R.id.bottomMask)
    View bottomMask;
    @BindView(R.id.layoutMenu)
    LinearLayout layoutMenu;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSquare)
    TextView tvSquare;
    @BindView(R.id.ivAlbumPic)
    SimpleDraweeView ivAlbumPic;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvFullScreen)
    TextView tvFullScreen;
    @BindView(R.id.tvWideScreen)
    TextView tvWideScreen;
    @BindView(R.id.layoutOperate)
    FrameLayout layoutOperate;
    @BindView(R.id.iBtnCameraSwap)
    ImageButton iBtnCameraSwap;
    @BindView(R.id.tvVideoRecord)
    TextView tvVideoRecord;

    /**
     * Edge length in pixels of the square the album thumbnail is resized to.
     */
    @BindDimen(R.dimen.video_record_album_pic_size)
    int mAlbumPicSize;

    View rootView;
    Unbinder unbinder;

    /**
     * Fires every 80 ms while recording to advance the progress ring; it is cancelled by
     * resetRecordingUi, onDestroyView and before each restart.
     */
    private Timer progressTimer;

    /**
     * Kept so that a new size-mode change can cancel a mask animation that is still running.
     */
    private AnimatorSet sizeAnimator;
    private Dialog processingDialog;

    private Callback callback;

    /**
     * Besides being the open camera, this object is the lock that serializes startRecording,
     * stopRecording and the release in onStop.
     */
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Raw recording written by MediaRecorder; CheckDurationTask reads its duration and
     * ProcessVideoTask crops it and then deletes it.
     */
    private File outputFile;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * surfaceReady tracks whether the TextureView has a surface; startOnSurfaceReady records that
     * onStart wanted a preview before one existed.
     */
    private boolean surfaceReady;
    private boolean startOnSurfaceReady;
    /**
     * Volatile because the background tasks write it while the touch handler reads it on the UI
     * thread.
     */
    private volatile boolean recording = false;

    private int sizeMode = SIZE_SQUARE;

    private String albumPicPath;

    /**
     * Holds the most recent permission dialog so that onStop can dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * 录制界面的回调接口
     *
     */
    interface Callback {

        /**
         * 录制完成后的回调
         *
         */
        void onVideoRecorded(VideoItem videoItem);

        /**
         * 点击了相册时的回调
         *
         */
        void onAlbumClicked();
    }

    /**
     * A null path simply leaves the "albumPic" argument out, and onCreate then reads null.
     */
    public static VideoRecordFragment newInstance(@NonNull String albumPic) {
        VideoRecordFragment fragment = new VideoRecordFragment();
        Bundle arguments = new Bundle();
        if (albumPic != null) {
            arguments.putString("albumPic", albumPic);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Stores the mode, camera facing and thumbnail path so that a recreated fragment restores the
     * same framing and camera.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("sizeMode", sizeMode);
        bundle.putInt("cameraFacing", cameraFacing);
        if (albumPicPath != null) {
            bundle.putString("albumPic", albumPicPath);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Saved state takes priority over the arguments. A fresh start always uses square mode and
     * keeps the field's default back camera.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            albumPicPath = savedInstanceState.getString("albumPic");
            sizeMode = savedInstanceState.getInt("sizeMode");
            cameraFacing = savedInstanceState.getInt("cameraFacing");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                albumPicPath = bundle.getString("albumPic");
            }
            sizeMode = SIZE_SQUARE;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_record, null);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Returning true consumes the gesture so that the UP and CANCEL events reach this
        // listener. A press starts recording only when idle and the permission check passes;
        // releasing the press stops recording only if it is in progress.
        tvVideoRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!recording && PermissionUtil.requestPermission(VideoRecordFragment.this, Manifest.permission.CAMERA, PermissionCode.CAMERA)) {
                            new StartRecordingTask(VideoRecordFragment.this).execute();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (recording) {
                            new CheckDurationTask(VideoRecordFragment.this).execute();
                        }
                        break;
                }
                return true;
            }
        });

        // Loads the album thumbnail as a file URI, resized to the square dimension, only when a
        // path was supplied.
        if (!TextUtils.isEmpty(albumPicPath)) {
            ImageLoader
                    .builderFor(ivAlbumPic)
                    .cacheChoice(ImageRequest.CacheChoice.SMALL)
                    .resize(mAlbumPicSize, mAlbumPicSize)
                    .load(Schema.FILE.wrap(albumPicPath));
        }

        // INVISIBLE rather than GONE, so the swap button's slot still occupies its place in the
        // layout.
        if (!CameraHelper.hasFrontCamera(getContext())) {
            iBtnCameraSwap.setVisibility(View.INVISIBLE);
        }

        // Posted because the root view's width and height are zero until layout, and
        // computeMaskHeights reads them to size the masks for the restored mode.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                float[] maskHeight = computeMaskHeights(sizeMode);
                topMask.getLayoutParams().height = (int) maskHeight[0];
                bottomMask.getLayoutParams().height = (int) maskHeight[1];
                topMask.requestLayout();
                bottomMask.requestLayout();
            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Finishes a preview start that onStart had to defer because no surface existed
                // yet.
                surfaceReady = true;
                if (startOnSurfaceReady) {
                    startOnSurfaceReady = false;
                    startPreview();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Clearing the flag makes the next onStart defer its preview until a new surface
                // arrives.
                surfaceReady = false;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the preview now if the surface already exists; otherwise the surface listener
        // starts it later.
        if (PermissionUtil.requestPermission(VideoRecordFragment.this, Manifest.permission.CAMERA, PermissionCode.CAMERA)) {
            if (surfaceReady) {
                startPreview();
            } else {
                startOnSurfaceReady = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Copies the field into a local so that the lock is held on the same object that
        // startRecording and stopRecording lock, even though releaseCamera nulls the field. The
        // recorder is released before the camera because releaseRecorder relocks the still-open
        // camera.
        final Camera lockedCamera = camera;
        if (lockedCamera != null) {
            synchronized (lockedCamera) {
                releaseRecorder();
                recording = false;
                releaseCamera();
            }
        } else {
            // With no camera open there is nothing to lock or relock, so only the recorder and
            // flag are cleared.
            releaseRecorder();
            recording = false;
        }
        // The dialog is dismissed and forgotten so that it does not stay up after the screen
        // stops.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before unbinding because its ticks post progress updates to
        // progressRecorder, which unbinding clears.
        cancelProgressTimer();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionCode.CAMERA:
                // Granting the permission opens the preview directly; denying it shows the dialog
                // and keeps it in alertDialog for onStop.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPreview();
                } else {
                    alertDialog = DialogUtils.showPermissionDeniedDialog(getActivity(), PermissionCode.CAMERA);
                }
                break;
        }
    }

    /**
     * Both the thumbnail and the cancel text forward to the same album callback, if one is set.
     */
    @OnClick({R.id.ivAlbumPic, R.id.tvCancel})
    void onAlbumPressed() {
        if (callback != null) {
            callback.onAlbumClicked();
        }
    }

    @OnClick(R.id.tvFullScreen)
    void onFullScreenPreview() {
        applySizeMode(SIZE_FULL_SCREEN);
    }

    @OnClick(R.id.tvSquare)
    void onSquarePreview() {
        applySizeMode(SIZE_SQUARE);
    }

    @OnClick(R.id.tvWideScreen)
    void onWideScreenPreview() {
        applySizeMode(SIZE_WIDE_SCREEN);
    }

    /**
     * Toggles between the front and back facing, then reopens the preview; startPreview releases
     * the current camera first.
     */
    @OnClick(R.id.iBtnCameraSwap)
    void switchCameraID() {
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        startPreview();
    }

    /**
     * The 10 s limit set in startRecording ends up here, which takes the same stop-and-check path
     * as lifting the finger.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                new CheckDurationTask(VideoRecordFragment.this).execute();
                break;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        //anyway check duration
        Logger.error("MediaRecorder onError. what : " + what + ", extra : " + extra);
        // The stop is still attempted so that the recorder is released and any usable clip is
        // kept.
        new CheckDurationTask(VideoRecordFragment.this).execute();
    }

    /**
     * 启动相机预览
     * <p>
     */
    private boolean startPreview() {
        // The current camera is released first so that swapping or a repeated onStart never holds
        // two cameras at once.
        releaseCamera();
        camera = CameraHelper.openCamera(cameraFacing);
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                // The preview size is chosen from the parameters using the root view's height
                // followed by its width.
                Camera.Size size = CameraHelper.choosePreviewSize(params, 0, rootView.getHeight(), rootView.getWidth());
                int displayOrientation = CameraHelper.getDisplayOrientation(getActivity(), cameraFacing);
                params.setPreviewSize(size.width, size.height);
                Logger.error("previewSize : " + size.width + "*" + size.height + ", rootViewSize : " + rootView.getHeight() + "*" + rootView.getWidth());
                // Continuous video autofocus is set only where the device lists it as supported.
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                camera.setParameters(params);
                camera.setDisplayOrientation(displayOrientation);
                camera.setPreviewTexture(textureView.getSurfaceTexture());
                camera.startPreview();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                alertDialog = DialogUtils.showPermissionDeniedDialog(getActivity(), PermissionCode.CAMERA);
            }
        }
        return false;
    }

    /**
     * 启动视频录制
     * <p>
     * warning: block thread!!!!
     */
    private int startRecording() {
        // This blocks on the StartRecordingTask worker thread. recording is set before the setup
        // steps, so a second press during setup is ignored, and the lock keeps stopRecording or
        // onStop from running midway through.
        if (camera != null) {
            synchronized (camera) {
                try {
                    if (!recording) {
                        recording = true;
                        Camera.Parameters params = camera.getParameters();

                        Camera.Size bestVideoSize = CameraHelper.chooseVideoSize(params, sizeMode, rootView.getHeight(), rootView.getWidth());
                        Logger.error("bestVideoSize : " + bestVideoSize.width + "*" + bestVideoSize.height);
                        mediaRecorder = new MediaRecorder();
                        // MediaRecorder needs the camera unlocked before setCamera;
                        // releaseRecorder locks it again afterwards.
                        camera.unlock();
                        mediaRecorder.setCamera(camera);
                        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        // 2 * 1024 * 1024 = 2,097,152 bits per second.
                        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);

                        // on Flyme use the chosen camera video size, elsewhere the high quality profile size
                        if (DeviceFeatures.hasFeature("sys_flyme")) {
                            mediaRecorder.setVideoSize(bestVideoSize.width, bestVideoSize.height);
                            Logger.error("outputVideoSize : " + bestVideoSize.width + "*" + bestVideoSize.height);
                        } else {
                            // Outside the Flyme branch, the output frame size comes from the
                            // high-quality camcorder profile, looked up with cameraFacing.
                            CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraFacing, CamcorderProfile.QUALITY_HIGH);
                            mediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                            Logger.error("outputVideoSize : " + camcorderProfile.videoFrameWidth + "*" + camcorderProfile.videoFrameHeight);
                        }

                        int rotation = CameraHelper.getPictureRotation(getActivity(), cameraFacing);

                        // The orientation hint stores the rotation in the MP4, so playback and the
                        // later metadata read see the intended orientation.
                        mediaRecorder.setOrientationHint(rotation);
                        // The 10000 ms cap matches the 10000 ms denominator in ProgressTimerTask,
                        // so the ring reaches 100 just as onInfo reports the limit.
                        mediaRecorder.setMaxDuration(10000);
                        mediaRecorder.setOnInfoListener(VideoRecordFragment.this);
                        mediaRecorder.setOnErrorListener(VideoRecordFragment.this);
                        outputFile = CameraHelper.createVideoFile();
                        if (outputFile != null) {
                            mediaRecorder.setOutputFile(outputFile.getPath());
                            // prepare must come after every setter and before start. The progress
                            // timer only begins once recording has actually started.
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                            startProgressTimer();
                            return STATE_SUCCESS;
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.error("IllegalStateException preparing MediaRecorder: " + mediaRecorder);
                    releaseRecorder();
                    recording = false;
                    return RESULT_TOO_SHORT;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("Exception preparing MediaRecorder: " + mediaRecorder);
                    releaseRecorder();
                    recording = false;
                    return RESULT_CAMERA_BUSY;
                }
            }
        }
        // This is reached with no camera, when a recording was already running, or when no output
        // file could be created.
        return RESULT_TOO_SHORT;
    }

    /**
     * warning: block thread!!!!
     */
    private int stopRecording() {
        // Runs on the CheckDurationTask worker thread under the same lock as startRecording.
        if (camera != null) {
            synchronized (camera) {
                if (recording) {
                    try {
                        //prevent OnInfoListener be called during stop
                        mediaRecorder.setOnInfoListener(null);
                        mediaRecorder.setOnErrorListener(null);
                        // MediaRecorder.stop throws a RuntimeException when no valid data was
                        // captured, so the partial file is deleted and the result is reported as
                        // too short.
                        mediaRecorder.stop();
                        return STATE_SUCCESS;
                    } catch (RuntimeException e) {
                        Logger.error("RuntimeException: stop() is called immediately after start()");

                        if (outputFile != null) {
                            outputFile.delete();
                        }
                        return RESULT_TOO_SHORT;
                    } finally {
                        // Runs whatever the outcome, so the recorder is always freed and the flag
                        // cleared after a stop attempt.
                        releaseRecorder();
                        recording = false;
                    }
                }
            }
        }
        // Also covers an onInfo or onError stop that arrives after the recording has already been
        // stopped; CheckDurationTask then only resets the UI.
        return RESULT_CAMERA_BUSY;
    }

    /**
     * reset and release free the recorder. The camera is then relocked so that this process owns
     * it again for preview or a later recording.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /**
     * Exceptions are swallowed so that the field is always cleared, which lets startPreview reopen
     * the camera afterwards.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewTexture(null);
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    /**
     * Selecting the current mode does nothing. Otherwise the new mode is stored immediately for
     * later recordings, and both masks animate from their present heights to the new targets over
     * 500 ms, cancelling any running animation.
     */
    private void applySizeMode(@ModeFlags.ModeFlagValue int modeFlag) {
        if (sizeMode != modeFlag) {
            sizeMode = modeFlag;
            float[] maskHeights = computeMaskHeights(modeFlag);
            if (sizeAnimator != null && sizeAnimator.isRunning()) {
                sizeAnimator.cancel();
            }
            ObjectAnimator topMaskAnim = ObjectAnimator.ofInt(new ViewAnimWrapper(topMask),
                    "height", topMask.getHeight(), (int) maskHeights[0]);
            ObjectAnimator bottomMaskAnim = ObjectAnimator.ofInt(new ViewAnimWrapper(bottomMask),
                    "height", bottomMask.getHeight(), (int) maskHeights[1]);
            sizeAnimator = new AnimatorSet();
            sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sizeAnimator.playTogether(topMaskAnim, bottomMaskAnim);
            sizeAnimator.setDuration(500);
            sizeAnimator.start();
        }
    }

    /**
     * The area outside the chosen frame is split 2:3 between the top and bottom masks. For a 1080
     * x 1920 root view: square leaves 1920 - 1080 = 840, giving 336 and 504; wide leaves 1920 -
     * 607.5 = 1312.5, giving 525 and 787.5; full screen gives 0 and 0.
     */
    private float[] computeMaskHeights(@ModeFlags.ModeFlagValue int modeFlag) {
        float[] heights = new float[2];
        float width = rootView.getWidth();
        float height = rootView.getHeight();
        float topMaskHeight = 0F, bottomMaskHeight;

        switch (modeFlag) {
            case SIZE_FULL_SCREEN:
                break;
            case SIZE_SQUARE:
                topMaskHeight = height - width;
                break;
            case SIZE_WIDE_SCREEN:
                topMaskHeight = height - width * 9F / 16F;
                break;
        }
        bottomMaskHeight = topMaskHeight;
        topMaskHeight = topMaskHeight * 2F / 5F;
        bottomMaskHeight = bottomMaskHeight * 3F / 5F;
        heights[0] = topMaskHeight;
        heights[1] = bottomMaskHeight;
        return heights;
    }

    /**
     * Runs on the Timer thread and posts to the UI thread. Progress is elapsed milliseconds /
     * 10000 * 100, so 2500 ms gives 25. The weak reference keeps pending ticks from holding the
     * fragment alive.
     */
    private static class ProgressTimerTask extends TimerTask {

        private WeakReference<VideoRecordFragment> fragmentRef;
        private long startTime;

        ProgressTimerTask(VideoRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            final float progress = (System.currentTimeMillis() - startTime) / 10000.0F * 100F;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoRecordFragment fragment = fragmentRef.get();
                    if (fragment != null && !fragment.isFragmentDestroyed()) {
                        fragment.updateProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Moves the blocking startRecording off the UI thread. Success shows nothing, and the error
     * codes are turned into a dialog or a toast.
     */
    private static class StartRecordingTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<VideoRecordFragment> fragmentRef;

        StartRecordingTask(VideoRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                return fragment.startRecording();
            }
            // A missing fragment yields a code, but onPostExecute ignores it because the same
            // fragment check fails there.
            return RESULT_TOO_SHORT;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                switch (resultCode) {
                    case RESULT_CAMERA_BUSY:
                        fragment.showCameraError();
                        break;
                    case RESULT_TOO_SHORT:
                        fragment.showVideoError();
                        break;
                }
            }
        }
    }

    /**
     * The null check covers ticks that land after unbinding has cleared the view.
     */
    @UiThread
    private void updateProgress(float progress) {
        if (progressRecorder != null) {
            progressRecorder.setProgerss(progress);
        }
    }

    /**
     * Stops the recorder, then reads the file's duration metadata; a clip under 1000 ms, such as
     * 800 ms, becomes RESULT_TOO_SHORT. If reading the metadata throws, the exception is only
     * logged and the clip counts as a success.
     */
    private static class CheckDurationTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<VideoRecordFragment> fragmentRef;

        CheckDurationTask(VideoRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                Integer resultCode = fragment.stopRecording();
                if (resultCode != STATE_SUCCESS) {
                    return resultCode;
                }
                // Read after stopRecording returns, so the file is complete and the recorder has
                // released it.
                File outputFile = fragment.outputFile;
                if (outputFile != null && outputFile.exists()) {
                    try {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        long duration;
                        try {
                            metadataRetriever.setDataSource(outputFile.getAbsolutePath());
                            duration = Long.parseLong(metadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            metadataRetriever.release();
                        }
                        if (duration < 1000L) {
                            return RESULT_TOO_SHORT;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return resultCode;
            }
            return RESULT_GONE;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                // The default branch handles RESULT_CAMERA_BUSY and RESULT_GONE by just clearing
                // the progress ring.
                switch (resultCode) {
                    case STATE_SUCCESS:
                        fragment.onRecordSuccess();
                        break;
                    case RESULT_TOO_SHORT:
                        fragment.onRecordTooShort();
                        break;
                    default:
                        fragment.resetRecordingUi();
                        break;
                }
            }
        }
    }

    /**
     * The ring is reset before processing starts, because the recording has already stopped.
     */
    @UiThread
    private void onRecordSuccess() {
        resetRecordingUi();
        new ProcessVideoTask(this).execute();
    }

    @UiThread
    private void onRecordTooShort() {
        resetRecordingUi();
        ToastHelper.getInstance().showToast(R.string.video_record_unreach_min_duration);
    }

    @UiThread
    private void resetRecordingUi() {
        cancelProgressTimer();
        updateProgress(0F);
    }

    @UiThread
    private void showCameraError() {
        alertDialog = DialogUtils.showPermissionDeniedDialog(getActivity(), PermissionCode.CAMERA);
    }

    @UiThread
    private void showVideoError() {
        ToastHelper.getInstance().showToast(R.string.video_record_error);
    }

    /**
     * Crops the raw recording to the selected mode, downscales it, re-encodes it into a new file
     * with FFmpeg, deletes the raw file, and returns a VideoItem; it returns null on any failure.
     */
    private static class ProcessVideoTask extends AsyncTask<Void, Void, VideoItem> {

        private WeakReference<VideoRecordFragment> fragmentRef;

        ProcessVideoTask(VideoRecordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected VideoItem doInBackground(Void... params) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                try {
                    // sizeMode is read at processing time, so the crop follows the mode selected
                    // at that point.
                    final int modeFlag = fragment.sizeMode;
                    File videoFile = fragment.outputFile;
                    if (videoFile != null && videoFile.exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        int height;
                        int width;
                        try {
                            retriever.setDataSource(videoFile.getAbsolutePath());

                            height = Integer.parseInt(retriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            width = Integer.parseInt(retriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        } finally {
                            retriever.release();
                        }
                        // Example for a raw 1920 x 1080 frame. Square gives cropWidth 1080 and
                        // offsetX (1920 - 1080) / 2 = 420. Wide gives 1080 * 9 / 16 = 607.5,
                        // truncated to 607, with offsetX 656. Full screen gives 1920 and 0.
                        // offsetX always centres the kept span horizontally.
                        int cropWidth;
                        switch (modeFlag) {
                            case SIZE_FULL_SCREEN:
                                cropWidth = width;
                                break;
                            case SIZE_WIDE_SCREEN:
                                cropWidth = (int) (height * 9F / 16F);
                                break;
                            case SIZE_SQUARE:
                                cropWidth = height;
                                break;
                            default:
                                cropWidth = width;
                                break;
                        }
                        if (cropWidth > width) {
                            cropWidth = width;
                        }
                        int offsetX = (width - cropWidth) / 2;
                        File output = CameraHelper.createVideoFile();

                        // Writing an empty file through FileUtils creates the missing parent
                        // directories; deleting the file leaves those directories in place for
                        // FFmpeg's output.
                        if (!output.getParentFile().exists()) {
                            FileUtils.writeStringToFile(output, "");
                            FileUtils.forceDelete(output);
                        }

                        FFmpegCommand.Builder builder = FFmpegCommand.newBuilder()
                                .inputPath(videoFile.getAbsolutePath())
                                .cropFilter(new CropFilter(height, cropWidth, 0, offsetX))
                                .bitrate(1024)
                                .outputPath(output.getAbsolutePath());
                        // Flyme devices encode with libx264 at the superfast preset; all other
                        // devices use the mpeg4 encoder.
                        if (DeviceFeatures.hasFeature("sys_flyme")) {
                            builder.videoEncoder("libx264").libx264Preset("superfast");
                        } else {
                            builder.videoEncoder("mpeg4");
                        }

                        // Frames taller than 480 are scaled by the factor height / 480. For height
                        // 1080 the factor is 2.25, so a square crop of 1080 gives 480, and a wide
                        // crop of 607 gives 269.77, truncated to 269 and bumped to 270.
                        if (height > 480.0F) {
                            int scaleHeight = (int) (cropWidth / (height / 480.0F));
                            if (scaleHeight % 2 != 0) scaleHeight++; // keep the scaled height even
                            ScaleFilter scaleFilter = new ScaleFilter(480, scaleHeight);
                            builder.scaleFilter(scaleFilter);
                        }
                        long startTime = System.currentTimeMillis();
                        boolean success = FFmpegNativeHelper.runCommand(builder.build());
                        Logger.error("waste time : " + (System.currentTimeMillis() - startTime));
                        // Only a successful run deletes the raw file and returns an item, with its
                        // info read from the new file. A failed run returns null and the error
                        // toast is shown.
                        if (success) {
                            VideoItem videoItem = new VideoItem();
                            videoItem.setSource(VideoItem.SOURCE_RECORD);
                            VideoInfoReader.fillVideoInfo(videoItem, output);
                            FileUtils.forceDelete(videoFile);
                            return videoItem;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work and shows the loading dialog that
            // onVideoReady dismisses.
            fragmentRef.get().showProcessingDialog();
        }

        @Override
        protected void onPostExecute(VideoItem videoItem) {
            onVideoReady(videoItem);
        }

        /**
         * The loading dialog is dismissed before either the callback or the error toast, so it
         * never stays up after processing.
         */
        protected void onVideoReady(VideoItem videoItem) {
            VideoRecordFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                fragment.dismissProcessingDialog();
                if (videoItem != null) {
                    fragment.onVideoProcessed(videoItem);
                } else {
                    fragment.showVideoError();
                }
            }
        }

    }

    @UiThread
    private void onVideoProcessed(VideoItem videoItem) {
        if (callback != null) {
            callback.onVideoRecorded(videoItem);
        }
    }

    @UiThread
    private void showProcessingDialog() {
        // Kept in a field so that dismissProcessingDialog can find it.
        processingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    @UiThread
    private void dismissProcessingDialog() {
        // The field is cleared only when the dialog was still showing.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
            processingDialog = null;
        }
    }

    /**
     * Any earlier timer is cancelled so that only one timer drives the ring. The first tick comes
     * after 80 ms and then every 80 ms; this is called from startRecording on the worker thread.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(VideoRecordFragment.this), 80L, 80L);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Every callback use is null-checked, so without a callback both the album clicks and finished
     * videos are dropped.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
