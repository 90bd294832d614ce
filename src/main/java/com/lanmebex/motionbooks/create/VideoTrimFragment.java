/*
 * Lets the user pick a start and end time within a video, preview that range muted in an
 * ExoPlayer, and then confirm or cancel. The trimmer view writes startTimeMs and endTimeMs, which
 * playback, the progress bar, saved state and the trim task all read. While a preview plays,
 * PlaybackHandler polls every 20 ms to move the progress bar and stop at endTimeMs. On confirm, a
 * range covering the whole video hands back the original VideoItem; otherwise TrimTask runs an
 * FFmpeg copy of the range in the background and reports a new VideoItem, or shows an error toast,
 * through OnTrimListener. The player is built in onResume and released in onPause.
 */
package com.lanmebex.motionbooks.create;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.common.base.Preconditions;
import com.lanmebex.ffmpeg.FFmpegCommand;
import com.lanmebex.ffmpeg.FFmpegNativeHelper;
import com.lanmebex.ffmpeg.filters.TrimFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.create.component.VideoInfoReader;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.widget.VideoTrimmerView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class VideoTrimFragment extends BaseFragment implements ExoPlayer.EventListener {

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.videoPlayerView)
    SimpleExoPlayerView videoPlayerView;
    @BindView(R.id.iBtnVideoPlay)
    ImageButton iBtnVideoPlay;
    @BindView(R.id.layoutVideoPlay)
    RelativeLayout layoutVideoPlay;
    @BindView(R.id.videoTrimView)
    VideoTrimmerView videoTrimView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;

    /**
     * Created in onResume and nulled in onPause, so it is null while the fragment is paused.
     */
    private SimpleExoPlayer player;

    /**
     * True from a play tap until the range end, a reset or a player error; it keeps the polling
     * loop alive and hides the play button on READY.
     */
    private boolean playing;

    private VideoItem videoItem;

    /**
     * The selected range in milliseconds of the source. It defaults to 0 to min(duration, 10 000),
     * so a 25 s video starts as 0–10 000 and a 6 s one as 0–6 000.
     */
    private long startTimeMs;
    private long endTimeMs;
    /**
     * Loading dialog shown while TrimTask runs; null when none is showing.
     */
    private Dialog progressDialog;

    /**
     * Receives confirm and cancel results; when it is unset, those results are dropped.
     */
    private OnTrimListener listener;

    /**
     * Holds the fragment only weakly, so queued progress messages don't keep it alive.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler(this);

    /**
     * Stores the item under the "videoItem" key that onCreate reads back; the argument Bundle is
     * set even when it is empty.
     */
    public static VideoTrimFragment newInstance(@NonNull VideoItem videoItem) {
        VideoTrimFragment f = new VideoTrimFragment();

        Bundle args = new Bundle();
        if (videoItem != null) {
            args.putSerializable("videoItem", videoItem);
        }
        f.setArguments(args);
        return f;
    }

    /**
     * Saves the item and the current range, so a recreated fragment restores the user's selection
     * instead of the 10-second default.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (videoItem != null) {
            outState.putSerializable("videoItem", videoItem);
        }

        outState.putLong("startTimeMs", startTimeMs);
        outState.putLong("endTimeMs", endTimeMs);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so a restored fragment keeps its edited
        // range.
        if (savedInstanceState != null) {
            videoItem = (VideoItem) savedInstanceState.getSerializable("videoItem");
            startTimeMs = savedInstanceState.getLong("startTimeMs");
            endTimeMs = savedInstanceState.getLong("endTimeMs");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                videoItem = (VideoItem) args.getSerializable("videoItem");
            }
            startTimeMs = 0;
            endTimeMs = Math.min(videoItem.getDuration(), 10_000L);  // Default to 10Seconds.
        }

        // Items shorter than one second are turned away through dismissSelf; TrimTask applies the
        // same 1000 ms threshold.
        if (videoItem == null || videoItem.getDuration() < 1000) {
            dismissSelf();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_trim, null);

        unbinder = ButterKnife.bind(this, v);

        // Hidden until the posted layout pass in onViewCreated sizes the player and centres the
        // play button.
        layoutVideoPlay.setVisibility(View.INVISIBLE);


        videoTrimView.setOnTrimValueChangeListener(new VideoTrimmerView.TrimValueListener() {
            @Override
            public void onTrimValueChanged(int startValue, int endValue) {
                // Ignores negative starts, non-positive ends and callbacks that repeat the current
                // range.
                if (startValue >= 0
                        && endValue > 0
                        && (startValue != startTimeMs || endValue != endTimeMs)) {
                    startTimeMs = startValue;
                    endTimeMs = endValue;
                    if (player != null) {
                        // While the player holds media, it seeks to the new start so the preview
                        // reflects the new range. In IDLE or ENDED, a running preview is only
                        // stopped and reset to the new start.
                        if (player.getPlaybackState() == ExoPlayer.STATE_READY
                                || player.getPlaybackState() == ExoPlayer.STATE_BUFFERING) {
                            player.seekTo((long) startValue);
                        } else {
                            if (playing) {
                                player.setPlayWhenReady(false);
                                resetPlayback();
                            }
                        }
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        videoPlayerView.setUseController(false);
        videoTrimView.setVideoItem(videoItem);

        // Posted so the sizing runs after layout, when the container and progress bar report real
        // sizes; the null check covers views that were unbound first.
        layoutVideoPlay.post(new Runnable() {
            @Override
            public void run() {
                if (layoutVideoPlay != null) {
                    float vWidth = videoItem.getWidth();
                    float vHeight = videoItem.getHeight();
                    float ratio = vWidth / vHeight;
                    float pWidth = layoutVideoPlay.getWidth();
                    float pHeight = layoutVideoPlay.getHeight() - progressBar.getHeight();
                    float pRatio = pWidth / pHeight;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iBtnVideoPlay.getLayoutParams();
                    // topMargin starts as the button height and ends as the margin that centres the
                    // button over the video.
                    int topMargin = iBtnVideoPlay.getHeight();

                    // Compares the video's aspect ratio with the area left above the progress bar.
                    // For example, a 1920×1080 video (1.78) in a 1080×1200 area (0.9) fits to
                    // width: the height becomes 1080 / 1.78 ≈ 607, and a 100 px button gets
                    // topMargin 607/2 − 50 = 253.
                    if (ratio > pRatio) {// fit to width
                        videoPlayerView.getLayoutParams().height = (int) (pWidth / ratio);
                        videoPlayerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        progressBar.getLayoutParams().width = (int) (pWidth);
                        topMargin = (videoPlayerView.getLayoutParams().height / 2) - (topMargin / 2);
                    } else {// fit to height
                        videoPlayerView.getLayoutParams().width = (int) (ratio * pHeight);
                        videoPlayerView.getLayoutParams().height = (int) (pHeight);
                        progressBar.getLayoutParams().width = videoPlayerView.getLayoutParams().width;
                        topMargin = (int) ((pHeight / 2) - (topMargin / 2));
                    }
                    // The params were changed in place, so a layout request is needed for the new
                    // sizes to take effect.
                    videoPlayerView.requestLayout();
                    progressBar.requestLayout();

                    params.setMargins(0, topMargin, 0, 0);
                    iBtnVideoPlay.setLayoutParams(params);

                    layoutVideoPlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh player on each resume pairs with the release in onPause.
        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must come before releasePlayer, because that nulls the player that resetPlayback seeks.
        resetPlayback();
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tvCancel)
    void onBackPressed() {
        // Asks for confirmation first; the supplied click listener reports the cancellation with
        // the original, untrimmed item.
        DialogUtils.showTwoButtonDialog(getActivity(),
                getString(R.string.video_edit_cancel_warning),
                null,
                null,
                getString(R.string.video_edit_cancel_warning_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTrimCancelled(VideoTrimFragment.this, videoItem);
                        }
                    }
                }, true);
    }

    @OnClick(R.id.tvConfirm)
    void onConfirm() {
        long duration = videoItem.getDuration();
        // A range covering the whole video skips FFmpeg and returns the source item, for example
        // 0–8 000 on an 8 000 ms video.
        if (startTimeMs <= 0 && endTimeMs >= duration) {
            notifyTrimmed(videoItem);
        } else {
            // The trim runs in the background; its result arrives later through deliverResult.
            TrimTask task = new TrimTask(this, videoItem, startTimeMs, endTimeMs);
            task.execute(new Void[0]);
        }
    }

    @OnClick(R.id.iBtnVideoPlay)
    void onPlayPressed() {
        startPlayback();
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Both handled states touch views, so nothing is done once the fragment has no context.
        if (getContext() != null) {
            switch (playbackState) {
                case ExoPlayer.STATE_READY:
                    // The play button appears on READY only when no preview is running, so it
                    // shows once the first prepare or seek completes.
                    if (!playing) {
                        iBtnVideoPlay.setVisibility(View.VISIBLE);
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                    // Reaching the end of the file stops playback and rewinds to the range start.
                    player.setPlayWhenReady(false);
                    resetPlayback();
                    break;
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                Logger.error("onPlayerError. TYPE_RENDERER ERROR.");
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                Logger.error("onPlayerError. TYPE_SOURCE ERROR.");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Logger.error("onPlayerError. TYPE_UNEXPECTED ERROR.");
                break;
        }

        // After any error the play button is shown again, and the source is prepared anew when
        // the user taps it to retry.
        iBtnVideoPlay.setVisibility(View.VISIBLE);
        playing = false;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Builds a muted player, registers this fragment for state and error callbacks, attaches the
     * player to the view and prepares the source paused at startTimeMs.
     */
    private void initializePlayer() {
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext(), null),
                new DefaultTrackSelector());
        player.setVolume(0.0F);
        player.addListener(VideoTrimFragment.this);
        videoPlayerView.setPlayer(player);
        prepareSource();
    }

    /**
     * Reads the local file at the item's path through a FileDataSource; because play-when-ready is
     * off, preparing only loads the file and seeks to the range start.
     */
    private void prepareSource() {
        String videoPath = videoItem.getPath();
        DataSource.Factory fileDataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new FileDataSource();
            }
        };
        ExtractorMediaSource videoSource = new ExtractorMediaSource(
                Uri.parse(videoPath),
                fileDataSourceFactory,
                new DefaultExtractorsFactory(),
                null,
                null);

        player.setPlayWhenReady(false);
        player.seekTo(startTimeMs);
        player.prepare(videoSource);
        videoPlayerView.requestFocus();
    }

    /**
     * Returns the UI to its idle look and rewinds to the range start but doesn't pause the player;
     * callers that are playing call setPlayWhenReady(false) first.
     */
    private void resetPlayback() {
        iBtnVideoPlay.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        playing = false;
        player.seekTo(startTimeMs);
    }

    private void releasePlayer() {
        if (player != null) {
            // Unregisters this fragment before releasing; the null player then stops
            // updateProgress and the trim listener from using it.
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    private void startPlayback() {
        // Starts only from READY, or from IDLE after an error, where the source is prepared again;
        // taps during BUFFERING or ENDED are ignored.
        int playerStatus = player.getPlaybackState();
        if (playerStatus == ExoPlayer.STATE_READY || playerStatus == ExoPlayer.STATE_IDLE) {
            playing = true;
            iBtnVideoPlay.setVisibility(View.GONE);
            if (playerStatus == ExoPlayer.STATE_IDLE) {
                prepareSource();
            }
            player.setPlayWhenReady(true);
            // Starts the 20 ms polling loop that PlaybackHandler keeps running while playing is
            // true.
            playbackHandler.sendEmptyMessageDelayed(0, 20);
        }
    }

    @UiThread
    private void updateProgress() {
        // Polling does nothing once the player is released or the preview has stopped.
        if (player == null || !playing) {
            return;
        }

        long currentTime = player.getCurrentPosition();
        // The preview stops at the range end, not at the file end.
        if (currentTime >= endTimeMs) {
            player.setPlayWhenReady(false);
            resetPlayback();
            return;
        }

        // Progress is the percentage of the selected range played. For example, start 2 000, end
        // 12 000 and position 7 000 give (5 000 × 100) / 10 000 = 50.
        float ratio = ((currentTime - startTimeMs) * 100.0f) / (endTimeMs - startTimeMs);
        progressBar.setProgress((int) ratio);
    }

    @UiThread
    private void showProgressDialog() {
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    @UiThread
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void notifyTrimmed(@NonNull VideoItem videoItem) {
        // The result is dropped when no listener is set.
        if (videoItem != null && listener != null) {
            listener.onTrimConfirmed(this, videoItem);
        }
    }

    private void showErrorToast() {
        ToastHelper.getInstance().showToast(R.string.video_trim_error);
    }

    public void setListener(OnTrimListener listener) {
        this.listener = listener;
    }

    public interface OnTrimListener {
        void onTrimConfirmed(VideoTrimFragment fragment, VideoItem videoItem);

        void onTrimCancelled(VideoTrimFragment fragment, VideoItem videoItem);
    }

    /**
     * Runs the trim off the UI thread and holds the fragment weakly, so a pending task doesn't
     * keep a destroyed fragment alive.
     */
    private static class TrimTask extends AsyncTask {

        private WeakReference<VideoTrimFragment> fragmentRef;
        private VideoItem videoItem;
        private long startMs;
        private long endMs;

        TrimTask(@NonNull VideoTrimFragment fragment, @NonNull VideoItem videoItem, long startMs, long endMs) {
            Preconditions.checkNotNull(fragment);
            Preconditions.checkNotNull(videoItem);

            this.fragmentRef = new WeakReference<>(fragment);
            this.videoItem = videoItem;
            this.startMs = startMs;
            this.endMs = endMs;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is showing before FFmpeg
            // starts.
            fragmentRef.get().showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return trimVideo((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((VideoItem) o);
        }

        /**
         * Returns null on any rejection or exception; deliverResult turns null into an error
         * toast.
         */
        protected VideoItem trimVideo(Void... videos) {
            VideoItem result = null;
            try {
                long duration = videoItem.getDuration();
                if (duration < 1000) {
                    return null;
                }
                // Clamps the range to 0..duration, so 3 000–15 000 on a 12 000 ms video becomes 3
                // 000–12 000. An empty or inverted range, or a missing source, yields null.
                endMs = endMs > duration ? duration : endMs;
                startMs = startMs < 0 ? 0 : startMs;
                File srcFile = new File(videoItem.getPath());
                if (startMs >= endMs || !srcFile.exists()) {
                    return null;
                }
                // A random UUID name in the temp directory keeps repeated trims from overwriting
                // each other.
                File outputFile = new File(StorageDirs.getTmpDir(AppUtil.appContext) + UUID.randomUUID().toString() + ".mp4");
                if (!outputFile.getParentFile().exists()) {
                    // creates the missing parent directories
                    FileUtils.writeStringToFile(outputFile, "");
                    // Deleting the placeholder leaves only the newly created directories for
                    // FFmpeg to write into.
                    FileUtils.forceDelete(outputFile);
                }

                // Copies the video stream without re-encoding, keeps only the range and drops
                // audio. Times are passed as float seconds, so 2 500 ms becomes 2.5.
                FFmpegCommand command = FFmpegCommand.newBuilder()
                        .inputPath(srcFile.getAbsolutePath())
                        .videoEncoder("copy")
                        .trimFilter(new TrimFilter(startMs / 1000.0F, endMs / 1000.0F))
                        .bitrate(1024)
                        .noAudio()
                        .outputPath(outputFile.getAbsolutePath())
                        .build();
                // Only a successful run builds a new VideoItem, passed with the output file to
                // VideoInfoReader.fillVideoInfo; a failed run leaves the result null.
                boolean succeeded = FFmpegNativeHelper.runCommand(command);
                if (succeeded) {
                    VideoItem videoItem = new VideoItem();
                    VideoInfoReader.fillVideoInfo(videoItem, outputFile);
                    result = videoItem;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        protected void deliverResult(VideoItem videoItem) {
            VideoTrimFragment fragment = fragmentRef.get();
            // If the fragment was collected or destroyed, nothing is delivered and the dialog is
            // left to go with it.
            if (fragment == null || fragment.isFragmentDestroyed()) {
                return;
            }
            fragment.dismissProgressDialog();

            if (videoItem != null) {
                fragment.notifyTrimmed(videoItem);
            } else {
                fragment.showErrorToast();
            }
        }
    }

    /**
     * Handles messages on the looper of the thread that constructed it, so updateProgress runs
     * there; the weak reference lets the fragment be collected while messages are queued.
     */
    private static class PlaybackHandler extends Handler {
        private WeakReference<VideoTrimFragment> fragmentRef;

        PlaybackHandler(VideoTrimFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoTrimFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFragmentDestroyed()) {
                return;
            }
            fragment.updateProgress();
            // The loop ends on its own once playing turns false.
            if (fragment.playing) {
                sendEmptyMessageDelayed(0, 20);
            }
        }
    }
}
