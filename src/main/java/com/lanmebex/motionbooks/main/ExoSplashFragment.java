/*
 * Plays a splash video in a full-screen dialog and closes once it is done. After the player is
 * created, a background task picks a video: a random downloaded file or the bundled raw clip. The
 * video plays at once if the fragment is resumed, or else it is kept for onResume. Finishing,
 * skipping, a playback error or an empty pick all call the end listener and dismiss. The player
 * position is saved on pause and reused on the next resume. The back key finishes the host
 * activity.
 */
package com.lanmebex.motionbooks.main;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.exoplayer2.C;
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
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

public class ExoSplashFragment extends BaseEditDialogFragment implements
        DialogInterface.OnKeyListener, ExoPlayer.EventListener {

    /**
     * The host is told through this that the splash is over, whichever path closed it.
     */
    interface PlaybackEndListener {
        void onFinished();
    }

    private SimpleExoPlayer player;

    /**
     * C.INDEX_UNSET means no saved position, so the next prepare starts from the beginning.
     */
    private int resumeWindow = C.INDEX_UNSET;
    private long resumePosition = C.TIME_UNSET;
    private PlaybackEndListener endListener;

    /**
     * The picked URI, kept so onResume can start or restart it.
     */
    private String videoUri;

    /**
     * The prefixes decide which data source reads the stream: file paths for downloads, and raw
     * resources for the bundled clip.
     */
    private static final String FILE_PREFIX = "file://";
    private static final String RAW_RESOURCE_PREFIX = "rawresource:///";

    Unbinder unbinder;
    @BindView(R.id.btnIgnore)
    ImageButton btnIgnore;

    @BindView(R.id.playerView)
    SimpleExoPlayerView playerView;

    @BindView(R.id.viewMask)
    View viewMask;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error("ExoSplashFragment onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.SplashFragment_Animation);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener(this);
        // Inflated without a parent. The dialog window holds the view.
        rootView = inflater.inflate(R.layout.fragment_splash_exo, null);

        unbinder = ButterKnife.bind(this, rootView);

        // Hides the playback controls, so the only control is the skip button.
        playerView.setUseController(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The player must exist before VideoPicker runs, because its result may call playVideo
        // straight away.
        initPlayer();
        resetPlaybackPosition();

        new VideoPicker(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before stopping, so onResume can seek back to it.
        savePlaybackPosition();
        player.stop();
    }

    @Override
    public void onResume() {
        Logger.error("ExoSplashFragment onResume");
        super.onResume();
        // The URI is empty until the picker finishes. In that case the picker starts playback
        // itself, if the fragment is resumed by then.
        if (!TextUtils.isEmpty(videoUri)) {
            playVideo(videoUri);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releasePlayer saves the position and sets player to null. It must run before unbind
        // clears playerView.
        releasePlayer();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Dropping the listener keeps a late player callback from reaching the host after
        // destruction.
        endListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean dismiss = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                AppUtil.finishActivity(getActivity());
                dismiss();
                dismiss = true;
            }
        }

        return dismiss;
    }

    @OnClick(R.id.btnIgnore)
    public void onIgnoreClicked() {
        if (endListener != null) {
            endListener.onFinished();
        }
        if (player != null) {
            player.stop();
        }
        dismissSplash();
    }

    void setEndListener(PlaybackEndListener endListener) {
        this.endListener = endListener;
    }

    private void dismissSplash() {
        // The state-loss variant allows dismissal from player callbacks or the background task
        // even after the host's state is saved.
        dismissAllowingStateLoss();
    }

    private void initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext(), null),
                new DefaultTrackSelector());
        player.addListener(this);
        playerView.setPlayer(player);
        // With playWhenReady set here, prepare in playVideo starts playback on its own.
        player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            savePlaybackPosition();
            player.release();
            player = null;
        }
    }

    private void savePlaybackPosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // The position is saved only if the window is seekable, and clamped to at least 0.
        // Otherwise the time is unset and only the window index is kept.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    private void resetPlaybackPosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void playVideo(final String uri) {
        // An empty or null URI, including a failed pick, counts as finished, so the splash closes
        // right away.
        if (TextUtils.isEmpty(uri)) {
            if (endListener != null) {
                endListener.onFinished();
            }
            dismissSplash();
        } else {
            Logger.debug("videoUri : " + uri);
            videoUri = uri;

            DataSource.Factory mediaDataSourceFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    if (uri.startsWith(RAW_RESOURCE_PREFIX)) {
                        return new RawResourceDataSource(AppUtil.appContext);
                    } else {
                        return new FileDataSource();
                    }

                }
            };
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(uri), mediaDataSourceFactory,
                    new DefaultExtractorsFactory(), null, null);

            // Any saved window counts as a resume point. The seek comes before prepare, and
            // prepare resets to the start only when there is none. For example, pausing at 3200 ms
            // in window 0 seeks to (0, 3200) and keeps that position.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;

            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }

            player.prepare(mediaSource, !haveResumePosition, false);
            playerView.requestFocus();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Player callbacks can arrive after the fragment is detached. Without a context, nothing
        // is done.
        if (getContext() == null) {
            return;
        }

        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                // Once the video is ready, the mask fades out after a 500 ms delay. The runnable
                // checks again because the fragment may be gone by then.
                if (viewMask.getVisibility() == View.VISIBLE) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null && viewMask != null) {
                                viewMask.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                                viewMask.setVisibility(View.GONE);
                            }
                        }
                    }, 500);
                }
                break;
            // A natural end takes the same exit as the skip button.
            case ExoPlayer.STATE_ENDED:
                if (endListener != null) {
                    endListener.onFinished();
                }
                dismissSplash();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only logs the error type. TYPE_UNEXPECTED falls through into default, which just breaks.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Logger.error("onPlayerError. TYPE_SOURCE ERROR.");
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Logger.error("onPlayerError. TYPE_RENDERER ERROR.");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Logger.error("onPlayerError. TYPE_UNEXPECTED ERROR.");
            default:
                break;
        }
        // The tabs come after the splash however it closes.
        if (endListener != null) {
            endListener.onFinished();
        }
        dismissSplash();
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    /**
     * Static, with a weak reference, so the running task does not keep a closed fragment alive.
     */
    private static class VideoPicker extends AsyncTask<Void, Void, String> {

        private WeakReference<ExoSplashFragment> fragmentRef;

        VideoPicker(ExoSplashFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread, away from the main thread, because it lists files on
            // storage.
            return pickRandomVideo(params);
        }

        @Override
        protected void onPostExecute(String uri) {
            // Runs on the main thread, where the player and fragment state may be touched.
            onVideoPicked(uri);
        }

        /**
         * Picks one of the downloaded splash videos at random, or the bundled raw video
         * (which also has a share of the draw).
         */
        protected String pickRandomVideo(Void... params) {
            String uri = null;
            try {
                File downloadVideoDir = new File(StorageDirs.getSplashVideoDir(AppUtil.appContext));
                // The bundled clip is the default when the download folder is missing or its draw
                // wins.
                uri = RAW_RESOURCE_PREFIX + R.raw.splash;
                if (downloadVideoDir.exists()) {
                    IOFileFilter ioFileFilter = new FileFileFilter() {};
                    // The file filter accepts regular files and the directory filter rejects
                    // everything, so only files directly in the folder are counted.
                    Collection<File> videos = FileUtils.listFiles(downloadVideoDir, ioFileFilter, new FileFileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return false;
                        }
                    });
                    int totalNum = videos.size();
                    Random random = new Random();
                    // Draws from totalNum + 1 outcomes, and the last one keeps the bundled clip.
                    // With 3 files, the draw is 0 to 3 and 3 means raw, so each of the 4 choices
                    // has the same chance. With no files, the draw is always 0, which is raw.
                    int randomIndex = random.nextInt(totalNum + 1);
                    if (randomIndex != totalNum) {
                        File[] all = videos.toArray(new File[0]);
                        uri = FILE_PREFIX + all[randomIndex].getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the result is null, which playVideo treats as finished and which
                // closes the splash.
                uri = null;
            }

            return uri;
        }

        protected void onVideoPicked(String uri) {
            ExoSplashFragment fragment = this.fragmentRef.get();
            if (null != fragment) {
                // A fragment that was collected or destroyed in the meantime is ignored.
                if (!fragment.destroyed) {
                    // An empty result closes the splash even while paused. A real URI plays now if
                    // resumed, or else it is stored for onResume.
                    if (fragment.isResumed() || TextUtils.isEmpty(uri)) {
                        fragment.playVideo(uri);
                    } else {
                        fragment.videoUri = uri;
                    }
                }
            }
        }
    }
}
