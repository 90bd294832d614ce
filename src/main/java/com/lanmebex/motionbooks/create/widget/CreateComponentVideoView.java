/*
 * Shows a draft's video asset inside a creation component and plays it muted through ExoPlayer.
 * refreshView builds the local path from the draft directory plus the asset's unique id. If that
 * file is missing, a background task downloads it and then prepares the player, provided the view
 * still wants the same path. The player is created when imageLoaded turns true, or on reattach
 * while it is true. It is released when imageLoaded turns false or the view detaches.
 * setMoPicPlaying starts and pauses it, and a tap opens a menu that changes the layout type, asks
 * the callback to replace or edit, or removes the component.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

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
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.menu.MenuItem;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.LayoutType;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CreateComponentVideoView extends CreateComponentView {

    /**
     * Null whenever no player is bound. bindComponent creates it and showTextMenu releases and
     * nulls it, so every use checks for null first.
     */
    private SimpleExoPlayer player;

    private SimpleExoPlayerView playerView;

    public CreateComponentVideoView(Context context) {
        super(context);
    }

    public CreateComponentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateComponentVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreateComponentVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_create_component_video;
    }

    @Override
    protected void initChildViews(Context context) {
        playerView = (SimpleExoPlayerView) findViewById(R.id.playerView);
        // Hides ExoPlayer's own transport controls, so playback is driven only by setMoPicPlaying.
        playerView.setUseController(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the player released on detach, but only if the image is still marked loaded.
        // The null check keeps a bound player from being replaced without release.
        if (imageLoaded && player == null) {
            bindComponent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player so a detached view holds no decoder. onAttachedToWindow builds a new
        // one.
        showTextMenu();
    }

    @Override
    public void refreshView() {
        // Does nothing without an asset. pickImage either prepares the existing file or starts a
        // download, and the overlay icon depends on whether the component is a MoPic.
        if (asset != null) {
            pickImage();
            textAsset = null;
            if (component.isMoPic()) {
                moPicIcon.setImageDrawable(getResources().getDrawable(R.drawable.display_dongtu));
            } else {
                moPicIcon.setImageDrawable(getResources().getDrawable(R.drawable.display_play));
            }
            moPicIcon.setVisibility(VISIBLE);
            super.refreshView();
        }
    }

    @Override
    protected void onVideoClick() {
        // Menu contents depend on the component: a MoPic under VOICEOVER narration gets six items
        // including sound effects, any other MoPic gets five, and a non-MoPic gets only full
        // screen, full width and delete.
        MenuItem[] items = null;
        if (component.isMoPic()) {
            if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
                items = new MenuItem[] {
                        new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen),
                        new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth),
                        new MenuItem(R.id.menuReplace, R.string.create_menu_replace, R.drawable.editor_replace),
                        new MenuItem(R.id.menuEdit, R.string.create_menu_edit, R.drawable.editor_gif_tailor2),
                        new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete),
                        new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect)};
            } else {
                items = new MenuItem[] {
                        new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen),
                        new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth),
                        new MenuItem(R.id.menuReplace, R.string.create_menu_replace, R.drawable.editor_replace),
                        new MenuItem(R.id.menuEdit, R.string.create_menu_edit, R.drawable.editor_gif_tailor2),
                        new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete)};
            }
        } else {
            items = new MenuItem[] {
                    new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen),
                    new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth),
                    new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete)};
        }

        showMenu(items, new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.menuFullScreen:
                        // Applies the layout on screen and stores the matching layout name on the
                        // component before posting the sync event.
                        applyLayout(5);
                        component.setType(LayoutType.layoutName(LayoutType.VIDEO_FULLSCREEN));
                        postSyncEvent();
                        break;
                    case R.id.menuFullWidth:
                        applyLayout(6);
                        component.setType(LayoutType.layoutName(LayoutType.VIDEO_FULLWIDTH));
                        postSyncEvent();
                        break;
                    case R.id.menuReplace:
                        // Replace and edit act only for MoPic components and need a callback;
                        // otherwise the tap is ignored.
                        if (component.isMoPic() && callback != null) {
                            callback.onReplaceMoPic();
                        }
                        break;
                    case R.id.menuEdit:
                        if (component.isMoPic()) {
                            reportVideoItem();
                        }
                        break;
                    case R.id.menuDelete:
                        postRemoveEvent();
                        break;
                    case R.id.menuEffectSound:
                        if (callback != null) {
                            callback.onEffectSound();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void setImageLoaded(boolean imageLoaded) {
        // Acts only on a change of value, so repeated true calls never build a second player and
        // repeated false calls never release twice.
        if (imageLoaded != this.imageLoaded) {
            if (imageLoaded) {
                this.imageLoaded = true;
                bindComponent();
            } else {
                this.imageLoaded = false;
                showTextMenu();
            }
        }
    }

    @Override
    public void setMoPicPlaying(boolean play) {
        // Ignored without a player, before the image is loaded, or when the state is unchanged.
        // Pausing goes through showImageMenu, which also brings back the icon.
        if (player != null && imageLoaded && play != moPicPlaying) {
            if (play) {
                moPicPlaying = true;
                moPicIcon.setVisibility(GONE);
                player.setPlayWhenReady(true);
            } else {
                showImageMenu();
            }
        }
    }

    /**
     * Builds a fresh player with default renderers and track selection, and mutes it with volume
     * 0. It registers a listener that holds the view only weakly, attaches the player to
     * playerView, then prepares the file. It does not release an earlier player, so callers guard
     * it with the null and transition checks.
     */
    private void bindComponent() {
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext(), null), new DefaultTrackSelector());
        player.addListener(new PlayerEventListener(this));
        player.setVolume(0f);

        playerView.setPlayer(player);

        refreshBackground();
    }

    /**
     * Uses the same draft-dir-plus-unique-id path as pickImage and the download task. The asset
     * must be a ModelDraftAssetVideo or the cast throws. The source reads the local file, and
     * without a player nothing is prepared.
     */
    private void refreshBackground() {
        if (this.asset != null) {
            ModelDraftAssetVideo video = (ModelDraftAssetVideo) asset;
            String videoUri = StorageDirs.getDraftDir(AppUtil.appContext, createContext.getDraft().getDraftNo()) + video.getUniqueId();
            Logger.debug("videoUri : " + videoUri);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUri),
                    new FileDataSourceFactory(), new DefaultExtractorsFactory(), null, null);
            if (player != null) {
                player.seekTo(0L);
                player.prepare(mediaSource);
            }
        }
    }

    /**
     * Pauses without releasing, so playback can resume from the same position, and shows the play
     * icon again.
     */
    private void showImageMenu() {
        if (player != null) {
            moPicPlaying = false;
            moPicIcon.setVisibility(VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Also clears the view's player and the playing flag when no player exists, leaving a
     * consistent stopped state.
     */
    private void showTextMenu() {
        if (player != null) {
            player.release();
            player = null;
        }
        moPicPlaying = false;
        playerView.setPlayer(null);
    }

    /**
     * Stores the resolved path in imagePath, which the download task later compares against to
     * detect a rebind. An existing file is prepared only once the image is loaded.
     */
    private void pickImage() {
        if (this.asset != null) {
            ModelDraftAssetVideo video = (ModelDraftAssetVideo) this.asset;
            imagePath = StorageDirs.getDraftDir(AppUtil.appContext, createContext.getDraft().getDraftNo()) + video.getUniqueId();
            File file = new File(imagePath);
            if (file.exists()) {
                if (imageLoaded) {
                    refreshBackground();
                }
            } else {
                VideoDownloadTask task = new VideoDownloadTask(CreateComponentVideoView.this, createContext, video, imagePath);
                task.execute();
            }
        }
    }

    /**
     * Builds a VideoItem from the component's first asset and hands it to the callback. Duration
     * goes from seconds to milliseconds, so 2.5 becomes 2500. An empty list does nothing, and any
     * exception, such as a non-video first asset, is printed and swallowed.
     */
    private void reportVideoItem() {
        try {
            List<ModelDraftAsset> assets = component.getAssets();
            if (!ListUtils.isEmpty(assets)) {
                ModelDraftAssetVideo video = (ModelDraftAssetVideo) assets.get(0);
                String videoUri = StorageDirs.getDraftDir(AppUtil.appContext, createContext.getDraft().getDraftNo()) + video.getUniqueId();
                VideoItem item = new VideoItem();
                item.setCategory(VideoItem.CATEGORY_VIDEO);
                item.setSource(VideoItem.SOURCE_DRAFT);
                item.setPath(videoUri);
                item.setName(video.getUniqueId());
                item.setWidth(video.getWidth());
                item.setHeight(video.getHeight());
                item.setDuration(Float.valueOf(video.getDuration() * 1000f).longValue());
                if (callback != null) {
                    callback.onVideoChanged(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the view through a WeakReference so a pending download never keeps a discarded view
     * alive.
     */
    private static class VideoDownloadTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<CreateComponentVideoView> viewRef;

        private CreateContext createContext;
        private ModelDraftAssetVideo asset;
        private String filePath;

        VideoDownloadTask(@NonNull CreateComponentVideoView view, @NonNull CreateContext createContext, @NonNull ModelDraftAssetVideo asset,
                          @NonNull String filePath) {
            viewRef = new WeakReference<>(view);
            this.createContext = createContext;
            this.asset = asset;
            this.filePath = filePath;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;
            try {
                // The remote address is the context's URL prefix followed by the asset's unique
                // id, the same id that names the local file.
                String url = createContext.getUrlPrefix() + asset.getUniqueId();
                File file = new File(filePath);
                // Any failure, including a malformed URL, is caught below and reported as false.
                // The download goes to a side file and only a complete one is moved to the final path.
                File partFile = new File(filePath + ".part");
                FileUtils.copyURLToFile(new URL(url), partFile);
                // Success means the copy finished and the rename worked. A failed rename reports
                // false and leaves the side file behind.
                success = partFile.renameTo(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Prepares the player only if the download succeeded, the view still exists and is
            // loaded, and its imagePath still equals this download's path. A view rebound to
            // another asset in the meantime is left alone.
            CreateComponentVideoView view = viewRef.get();
            if (result && view != null && view.getContext() != null
                    && view.imageLoaded && view.imagePath.equals(this.filePath)) {
                view.refreshBackground();
            }
        }
    }

    /**
     * Reacts to only two player events: it loops on playback end and falls back to the paused
     * state on error.
     */
    private static class PlayerEventListener implements ExoPlayer.EventListener {

        private WeakReference<CreateComponentVideoView> viewRef;

        PlayerEventListener(CreateComponentVideoView view) {
            viewRef = new WeakReference<>(view);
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
            CreateComponentVideoView view = viewRef.get();
            if (view != null && view.getContext() != null && view.player != null) {
                switch (playbackState) {
                    // Seeking to 0 with playWhenReady still true restarts playback, so the clip
                    // loops.
                    case ExoPlayer.STATE_ENDED:
                        view.player.seekTo(0);
                        break;
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Logs the error category, then pauses the view and restores the icon.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Logger.error("onPlayerError. TYPE_SOURCE ERROR.");
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    Logger.error("onPlayerError. TYPE_RENDERER ERROR.");
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    Logger.error("onPlayerError. TYPE_UNEXPECTED ERROR.");
                    break;
            }

            CreateComponentVideoView view = viewRef.get();
            if (view != null && view.getContext() != null) {
                view.showImageMenu();
            }
        }

        @Override
        public void onPositionDiscontinuity() {

        }
    }

    /**
     * Supplies FileDataSource instances, so media sources built with it read only local files.
     */
    private static class FileDataSourceFactory implements DataSource.Factory {

        @Override
        public DataSource createDataSource() {
            return new FileDataSource();
        }
    }
}
