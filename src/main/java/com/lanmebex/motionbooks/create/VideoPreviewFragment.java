/*
 * Previews one picked VideoItem. GIFs play through an image loader; other items play through an
 * ExoPlayer bound to a player view, and either view is sized to fit the frame at the item's aspect
 * ratio. The item comes from saved state or the arguments, and without one the fragment calls
 * dismissSelf. Playback starts only on a tap of the play button; player state callbacks show the
 * button when the media is ready and rewind when it ends, and the playing flag ties pause and
 * resume to that state. Next stops and rewinds before handing the item to the ConfirmListener,
 * while back deletes a recorded file after a confirmation dialog.
 */
package com.lanmebex.motionbooks.create;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.FileHelper;
import com.lanmebex.utils.Logger;

public class VideoPreviewFragment extends BaseFragment implements ExoPlayer.EventListener {

    interface ConfirmListener {
        void onConfirm(VideoItem video);
    }

    Unbinder unbinder;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;
    @BindView(R.id.videoPlayerView)
    SimpleExoPlayerView videoPlayerView;
    @BindView(R.id.ivGif)
    SimpleDraweeView ivGif;
    @BindView(R.id.iBtnVideoPlay)
    ImageButton iBtnVideoPlay;
    @BindView(R.id.layoutVideoPlay)
    FrameLayout layoutVideoPlay;

    /**
     * Created in onActivityCreated only for non-GIF items and released in onDestroyView, so it
     * stays null for a GIF preview.
     */
    private SimpleExoPlayer player;

    private ConfirmListener listener;

    private VideoItem videoItem;

    /**
     * Replacement label for the Next button; set through setConfirmText before the view is
     * created, and kept in saved state.
     */
    private String confirmText;

    /**
     * True from a play tap until playback ends, fails or is reset; onPause and onResume only touch
     * the player while it is true, which also keeps them away from the null player of a GIF
     * preview.
     */
    private boolean playing;

    public static VideoPreviewFragment newInstance(@NonNull VideoItem video) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();

        Bundle args = new Bundle();
        // A null item is not stored; onCreate then finds no item and calls dismissSelf.
        if (null != video) {
            args.putSerializable("videoItem", video);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (null != videoItem) {
            outState.putSerializable("videoItem", videoItem);
        }
        if (null != confirmText) {
            outState.putString("confirmText", confirmText);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read before the arguments because only saved state also carries
        // confirmText.
        if (null != savedInstanceState) {
            videoItem = (VideoItem)savedInstanceState.getSerializable("videoItem");
            confirmText = savedInstanceState.getString("confirmText");
        } else {
            Bundle args = getArguments();
            if (null != args) {
                videoItem = (VideoItem) args.getSerializable("videoItem");
            }
        }
        if (null == videoItem) {
            dismissSelf();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_pick_preview, null);
        unbinder = ButterKnife.bind(this, view);

        // Hidden until the posted sizing in onViewCreated has fixed the media view's size.
        layoutVideoPlay.setVisibility(View.INVISIBLE);

        // No built-in controller; playback is driven only by the custom play button.
        videoPlayerView.setUseController(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(confirmText)) {
            tvNext.setText(confirmText);
        }

        // Posted so that it runs after layout, when layoutVideoPlay has a real width and height;
        // the null check covers the views having been unbound, since ButterKnife clears the
        // fields, before the post runs.
        layoutVideoPlay.post(new Runnable() {
            @Override
            public void run() {
                if (null == layoutVideoPlay) {
                    return;
                }
                float videoWidth = videoItem.getWidth();
                float videoHeight = videoItem.getHeight();

                float playFrameWidth = layoutVideoPlay.getWidth();
                float playFrameHeight = layoutVideoPlay.getHeight();

                float videoRatio = videoWidth/videoHeight;
                float playFrameRatio = playFrameWidth/playFrameHeight;

                View playView;
                if (videoItem.getCategory() == VideoItem.CATEGORY_GIF) {
                    playView = ivGif;
                    // GIFs need neither the play button nor the player view, because the image
                    // loader animates them on its own.
                    iBtnVideoPlay.setVisibility(View.GONE);

                    videoPlayerView.setVisibility(View.GONE);
                } else {
                    playView = videoPlayerView;
                    ivGif.setVisibility(View.GONE);
                }
                // Fit the media into the frame while keeping its aspect ratio
                if (videoRatio > playFrameRatio) {
                    // Example: a 1920x1080 video (ratio 1.78) in a 1080x1500 frame (ratio 0.72) is
                    // the wider of the two, so it fills the width and gets height 1080/1.78 = 607;
                    // a 720x1280 video (ratio 0.5625) is narrower, so it gets height 1500 and
                    // width 1500*0.5625 = 843.
                    playView.getLayoutParams().height = (int)(playFrameWidth / videoRatio);
                    playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    playView.getLayoutParams().width = (int)(playFrameHeight * videoRatio);
                    playView.getLayoutParams().height = (int)playFrameHeight;
                }
                playView.requestLayout();

                layoutVideoPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != videoItem) {
            if (videoItem.getCategory() == VideoItem.CATEGORY_GIF) {
                // GIFs autoplay through the image loader from a file-scheme URI; every other item
                // gets an ExoPlayer that is prepared but not started.
                ImageLoader.builderFor(ivGif).autoPlay(true).load(Schema.FILE.wrap(videoItem.getPath()));
            } else {
                initPlayer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a running playback is paused here, and onResume restarts it; a preview that was
        // never started stays stopped.
        if (playing) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // The player is released here rather than in onDestroy, so it lives only as long as the
        // view.
        releasePlayer();
    }

    @OnClick(R.id.iBtnBack)
    void onBackPressed() {
        // A recorded clip is deleted only after the user confirms in the dialog; album items are
        // not deleted by this method.
        if (videoItem.getSource() == VideoItem.SOURCE_RECORD) {
            DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.video_record_drop_warning), null, null, getString(R.string.video_record_drop_warning_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileHelper.deleteAsync(videoItem.getPath());
                    dismissSelf();
                }
            }, true);
        } else {
            dismissSelf();
        }
    }

    @OnClick(R.id.tvNext)
    void onNextPressed() {
        // Playback is stopped and rewound before the listener is called, so the preview is not
        // still playing when the host moves on.
        resetPlayback();

        if (null != listener) {
            listener.onConfirm(videoItem);
        }
    }

    @OnClick(R.id.iBtnVideoPlay)
    void onPlayPressed() {
        startPlayback();
    }

    private void startPlayback() {
        // Taps while buffering or after the end are ignored; IDLE, the state before the first
        // preparation and after an error, needs preparePlayer before playback can start.
        if (player.getPlaybackState() == ExoPlayer.STATE_READY || player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
            playing = true;
            iBtnVideoPlay.setVisibility(View.GONE);
            if (player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
                preparePlayer();
            }
            player.setPlayWhenReady(true);
        }
    }
    private void resetPlayback() {
        // Shows the play button and rewinds to 0 without releasing the player, so the next tap
        // plays from the start.
        iBtnVideoPlay.setVisibility(View.VISIBLE);
        playing = false;
        if (null != player) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
        }
    }

    private void initPlayer() {
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext(), null);

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, new DefaultTrackSelector());
        // Registering this fragment routes state changes and errors to onPlayerStateChanged and
        // onPlayerError.
        player.addListener(this);

        videoPlayerView.setPlayer(player);

        preparePlayer();
    }

    private void preparePlayer() {
        // This is the MediaSource representing the media to be played.
        final String videoUri = videoItem.getPath();
        Logger.debug("videoUri : " + videoUri);
        // Each data source reads directly from the local file, which is why the item's plain path
        // serves as the URI.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new FileDataSource();
            }
        };
        // Passing null for the handler and listener means no media source events are reported.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUri), factory, new DefaultExtractorsFactory(), null, null);

        // Prepare the player with the source.
        player.setPlayWhenReady(false);
        // With playWhenReady cleared just above, preparing only loads the media at position 0;
        // startPlayback sets it to true after this returns.
        player.seekTo(0);
        player.prepare(mediaSource);
        videoPlayerView.requestFocus();
    }

    private void releasePlayer() {
        if (null != player) {
            // The listener is removed before release and the field is cleared, so the null check
            // in resetPlayback skips a released player.
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    /**
     * The listener is not part of the saved state; after recreation, Next does nothing until a
     * listener is set again.
     */
    void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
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
        // Callbacks can arrive after the fragment has detached, and they are ignored then.
        if (null == getContext()) {
            return;
        }
        switch (playbackState) {
            case ExoPlayer.STATE_READY : {
                // READY shows the button unless playback was already requested, so it appears once
                // the media can play.
                if (!playing) {
                    iBtnVideoPlay.setVisibility(View.VISIBLE);
                }
            }  break;

            case ExoPlayer.STATE_ENDED : {
                // When playback ends, it is stopped and rewound to 0 with the button shown, ready
                // to play again.
                resetPlayback();
            } break;

            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE: {
                Logger.error("onPlayerError. TYPE_SOURCE ERROR.");
            } break;

            case ExoPlaybackException.TYPE_RENDERER: {
                Logger.error("onPlayerError. TYPE_RENDERER ERROR.");
            } break;

            case ExoPlaybackException.TYPE_UNEXPECTED: {
                Logger.error("onPlayerError. TYPE_UNEXPECTED ERROR.");
            } break;
        }
        // After any error the play button is shown again, and the same source is prepared anew
        // when the user taps it to retry.
        iBtnVideoPlay.setVisibility(View.VISIBLE);
        playing = false;
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
