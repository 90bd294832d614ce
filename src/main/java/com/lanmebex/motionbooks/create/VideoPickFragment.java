/*
 * Shows a four-column grid of the device's GIF images and videos, with a folder list that narrows
 * it to one directory, and reports taps to a PickListener. Once the view exists and read-storage
 * permission is granted, a background LoadFoldersTask queries MediaStore and builds one
 * VideoFolder per parent directory plus an all-items folder. It hands that map to setFolders on
 * the UI thread, which selects the all-items folder. showFolder then pushes that folder's items
 * into the grid adapter and reveals the camera header. The album chooser only opens once that map
 * exists, and picking an entry swaps the grid contents to that folder.
 */
package com.lanmebex.motionbooks.create;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.create.adapter.AlbumListAdapter;
import com.lanmebex.motionbooks.create.adapter.VideoGridAdapter;
import com.lanmebex.motionbooks.create.model.VideoFolder;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.ui.decoration.GridSpacingDecoration;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FileHelper;
import com.lanmebex.utils.PermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPickFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key for the all-items folder inside folderMap; every other key is a directory's absolute
     * path, so this key sits in the same map as real directories.
     */
    private static final String ALL_FOLDER_KEY = "IMAGE_ALL_FOLDER_KEY";

    private ImageButton btnBack;
    private TextView tvAlbumChoose;

    private FrameLayout layoutFragment;
    private RecyclerView gridPhotos;
    private VideoGridAdapter photoAdapter;
    /**
     * Grid header built by createCameraPlaceholder; it stays INVISIBLE until showFolder first
     * fills the grid.
     */
    private FrameLayout cameraPlaceholder;
    /**
     * Callbacks to the host: a tapped grid item, a header tap carrying a cover path (an empty
     * string when there is none), and the back button.
     */
    interface PickListener {
        void onVideoPicked(VideoItem video);

        void onCoverPicked(String coverPath);

        void onBack();
    }

    private VideoPickFragment.PickListener pickListener;

    private ViewStub stubAlbums;
    private RecyclerView albumList;
    private AlbumListAdapter folderAdapter;

    /**
     * Built off the UI thread by LoadFoldersTask and assigned in setFolders; while it is null or
     * empty the album chooser ignores taps.
     */
    private ArrayMap<String, VideoFolder> folderMap;
    /**
     * Folder shown in the grid; it is saved across state changes, but the all-items folder
     * replaces it whenever a load completes.
     */
    private VideoFolder currentFolder;
    private VideoFolder allFolder;

    private Dialog loadingDialog;

    private View rootView;

    public static VideoPickFragment newInstance() {
        return new VideoPickFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only written when a folder is selected; onCreate reads the same key back.
        if (null != currentFolder) {
            outState.putSerializable("curFolder", currentFolder);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            currentFolder = (VideoFolder)savedInstanceState.getSerializable("curFolder");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The same pixel size feeds both the grid decoration and the adapter's gap size, so the
        // two agree.
        final int ITEM_SPACING = getResources().getDimensionPixelSize(R.dimen.photo_pick_divider_size);

        // The inflated view is kept across view destruction, so the views, layout manager and
        // spacing decoration are set up only on the first call and the decoration is never added
        // twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_video_pick, container, false);

            btnBack = (ImageButton)rootView.findViewById(R.id.iBtnBack);
            tvAlbumChoose = (TextView)rootView.findViewById(R.id.tvAlbumChoose);

            layoutFragment = (FrameLayout)rootView.findViewById(R.id.layoutFragment);

            gridPhotos = (RecyclerView)rootView.findViewById(R.id.gridPhotos);
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            gridPhotos.setLayoutManager(layoutManager);

            gridPhotos.addItemDecoration(new GridSpacingDecoration(4, ITEM_SPACING, false));

            stubAlbums = (ViewStub)rootView.findViewById(R.id.stubAlbums);
        }

        // The adapter is rebuilt on every call because onDestroyView drops it; each call also
        // builds a fresh header placeholder, which replaces the cameraPlaceholder field.
        photoAdapter = new VideoGridAdapter(getContext());
        photoAdapter.setSpanCount(4);
        photoAdapter.setGapSize(ITEM_SPACING);
        photoAdapter.setHeaderView(createCameraPlaceholder());
        photoAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onHeaderClicked() {
                if (null != pickListener) {
                    // Passes the path of the adapter item at position 1 as the cover, or an empty
                    // string when getItem returns null.
                    final VideoItem cover = (VideoItem) photoAdapter.getItem(1);
                    pickListener.onCoverPicked(null == cover ? "" : cover.getPath());
                }
            }

            @Override
            public void onItemClicked(int position) {
                final VideoItem video = (VideoItem) photoAdapter.getItem(position);
                if (null != pickListener) {
                    pickListener.onVideoPicked(video);
                }
            }
        });

        gridPhotos.setAdapter(photoAdapter);

        btnBack.setOnClickListener(this);
        tvAlbumChoose.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loading starts here only when the call returns true; request code 4 matches the case in
        // onRequestPermissionsResult, which starts loading on a later grant.
        if (PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 4)) {
            startLoading();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches and drops the adapter while rootView itself is kept; showFolder skips grid
        // updates while photoAdapter is null, so a load finishing now fills nothing.
        gridPhotos.setAdapter(null);
        photoAdapter = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still open so it does not outlive the fragment.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The album list is hidden before the host is told, so it is closed if this fragment
            // is shown again.
            case R.id.iBtnBack: {
                hideAlbumList();
                if (null != pickListener) {
                    pickListener.onBack();
                }
            } break;

            case R.id.tvAlbumChoose: {
                // Ignored until a load has produced folders, because showAlbumList builds its
                // adapter from folderMap.
                if (null == folderMap || folderMap.size() == 0) {
                    return;
                }
                // Toggles the list: a visible list is hidden, otherwise it is created on first use
                // and shown.
                if (null != albumList && albumList.getVisibility() == View.VISIBLE) {
                    hideAlbumList();
                } else {
                    showAlbumList();
                }
            } break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4:
                // An empty result array counts as a denial and finishes the host activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLoading();
                } else {
                    AppUtil.finishActivity(getActivity());
                }
                break;

            default:
                break;
        }
    }

    private void startLoading() {
        // With storage not mounted no task runs, folderMap stays null and the album chooser stays
        // inert.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new LoadFoldersTask(this).execute();
        }
    }

    /**
     * Called on the UI thread from onPostExecute; each call resets the selection to the all-items
     * folder, overriding any folder restored in onCreate.
     */
    private void setFolders(ArrayMap<String, VideoFolder> folders) {
        folderMap = folders;
        allFolder = folderMap.get(ALL_FOLDER_KEY);
        currentFolder = allFolder;
        showFolder(currentFolder);
    }

    /**
     * Static and holding only a WeakReference, so the running task does not keep the fragment
     * alive; results go into the task's own folderMap and are handed over only if the fragment is
     * still reachable and not destroyed.
     */
    private static class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        private ArrayMap<String, VideoFolder> folderMap;
        private WeakReference<VideoPickFragment> fragmentRef;

        public LoadFoldersTask(@NonNull VideoPickFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up before querying
            // starts.
            fragmentRef.get().showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            VideoPickFragment fragment = fragmentRef.get();
            if (null != fragment) {
                Context context = fragment.getContext();

                // A fresh map for each run; the all-items folder is stored under ALL_FOLDER_KEY
                // with dir "/" and a localized name.
                folderMap = new ArrayMap<>();

                final VideoFolder allFolder = new VideoFolder();
                allFolder.setDir("/");
                allFolder.setName(context.getString(R.string.creation_photo_all));
                folderMap.put(ALL_FOLDER_KEY, allFolder);

                // First pass reads GIFs from the images table, newest first, so within every
                // folder the GIF items come before the videos added by the second pass.
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Images.Media.MIME_TYPE+"=? ",
                        new String[]{"image/gif"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC"
                );

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // A row that throws while being read is skipped, and the loop moves on to
                        // the next row.
                        try {
                            addVideo(cursor, allFolder, VideoItem.CATEGORY_GIF);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    cursor.close();
                }

                // Second pass reads every row of the external video table, newest first.
                cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC"
                );

                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        try {
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            // Only videos longer than 1000 ms are kept; a clip of exactly 1000 ms,
                            // or one with duration 0, is skipped.
                            if (duration > 1000) {
                                addVideo(cursor, allFolder, VideoItem.CATEGORY_VIDEO);
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            VideoPickFragment fragment = fragmentRef.get();
            // Both checks must pass before the fragment's dialog or views are touched.
            if (null != fragment && !fragment.isFragmentDestroyed()) {
                fragment.dismissLoadingDialog();
                if (null != folderMap) {
                    fragment.setFolders(folderMap);
                }
            }
        }

        /**
         * Builds one VideoItem from the cursor's current row and files it under both the all-items
         * folder and its parent directory's folder. It returns false and adds nothing when the
         * path has no parent, or when the width or height is zero. Exceptions from reading columns
         * or metadata propagate to the caller's catch, which skips the row.
         */
        @WorkerThread
        private boolean addVideo(@NonNull Cursor cursor, @NonNull VideoFolder allFolder, @VideoItem.CategoryValue int category) {
            final String pathColumn = MediaStore.MediaColumns.DATA;

            final String path = cursor.getString(cursor.getColumnIndex(pathColumn));
            final File dirFile = new File(path).getParentFile();
            if (null == dirFile) {
                return false;
            }

            final VideoItem video = new VideoItem();
            video.setPath(path);
            video.setName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));

            // GIF size comes straight from the MediaStore columns; for videos the size is read
            // from the file itself so that rotation can be applied.
            if (category == VideoItem.CATEGORY_GIF) {
                video.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
                video.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                video.setDuration(0);
            } else {
                video.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    int rotation = 0;
                    String rotaionStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (!TextUtils.isEmpty(rotaionStr)) {
                        // Rotation is normalized modulo 360; a 1920x1080 stream tagged 90 or 450
                        // ends up with width 1080 and height 1920.
                        rotation = Integer.parseInt(rotaionStr) % 360;
                    }
                    // Rotated videos report swapped dimensions
                    if (rotation == 90 || rotation == 270) {
                        // A missing width or height value makes parseInt throw; the exception
                        // leaves addVideo, and the caller's loop skips the row.
                        video.setWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                        video.setHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                    } else {
                        video.setWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                        video.setHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                    }
                } finally {
                    // This runs even when parsing throws, so each retriever is released.
                    try {
                        // release() declares IOException from API 29 on.
                        retriever.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Zero-sized items never reach any folder.
            if (video.getWidth() == 0 || video.getHeight() == 0) {
                return false;
            }

            video.setSource(VideoItem.SOURCE_ALBUM);
            // The stored category is decided from the path by FileHelper rather than from the
            // category argument, which only chose how the size was read.
            if (FileHelper.getMediaType(path) == FileHelper.MEDIA_TYPE_IMAGE) {
                video.setCategory(VideoItem.CATEGORY_GIF);
                allFolder.getVideoList().add(video);
            } else {
                video.setCategory(VideoItem.CATEGORY_VIDEO);
                allFolder.getVideoList().add(video);
            }

            final String dir = dirFile.getAbsolutePath();
            VideoFolder folder;
            // Folders are keyed by absolute parent path, so files in one directory share a single
            // VideoFolder; putting an existing key again just stores the same object.
            if (folderMap.containsKey(dir)) {
                folder = folderMap.get(dir);
            } else {
                folder = new VideoFolder();
                folder.setDir(dir);
                folder.setName(dirFile.getName());
            }
            folder.getVideoList().add(video);
            folderMap.put(dir, folder);

            return true;
        }
    }

    /**
     * The ViewStub is inflated only once; later calls just make the existing list visible, so the
     * folder list reflects folderMap as it was when the list was first opened.
     */
    private void showAlbumList() {
        if (null == albumList) {
            albumList = (RecyclerView)stubAlbums.inflate();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            albumList.setBackgroundResource(R.color.color_1);
            albumList.setLayoutManager(layoutManager);
            albumList.addItemDecoration(new ListSpacingDecoration(
                    getResources().getDimensionPixelOffset(R.dimen.space_xlarge),
                    getResources().getDimensionPixelOffset(R.dimen.space_medium_large)
            ));

            // Copies every folder in the map into the list, including the all-items folder.
            ArrayList<VideoFolder> folderList = new ArrayList<>();
            folderList.addAll(folderMap.values());

            folderAdapter = new AlbumListAdapter(getContext());
            folderAdapter.setItems(folderList);
            folderAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener(){
                @Override
                public void onItemClicked(int position) {
                    hideAlbumList();

                    // Picking a folder hides the list, shows the folder's name on the chooser and
                    // refills the grid.
                    currentFolder = (VideoFolder) folderAdapter.getItem(position);
                    tvAlbumChoose.setText(currentFolder.getName());
                    showFolder(currentFolder);
                }
            });
            albumList.setAdapter(folderAdapter);
        }
        albumList.setVisibility(View.VISIBLE);
        // The arrow points up while the list is open and down once hideAlbumList runs.
        tvAlbumChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_upward), null);
    }

    private void hideAlbumList() {
        if (null != albumList) {
            albumList.setVisibility(View.GONE);
        }
        tvAlbumChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_downward), null);
    }

    /**
     * A null folder or a null list leaves the grid unchanged, and with no adapter (view destroyed)
     * nothing is shown either.
     */
    private void showFolder(VideoFolder videoFolder) {
        if (null == videoFolder) {
            return;
        }
        ArrayList<VideoItem> list = videoFolder.getVideoList();
        if (null != list && null != photoAdapter) {
            photoAdapter.setItems(list);

            // The camera header becomes visible only after a folder's items have been set.
            cameraPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a FrameLayout with a centered camera icon and also keeps it in cameraPlaceholder so
     * that showFolder can reveal it.
     */
    private FrameLayout createCameraPlaceholder() {
        cameraPlaceholder = new FrameLayout(getContext());
        cameraPlaceholder.setBackgroundColor(getResources().getColor(R.color.color_1));
        ImageView ivCamera = new ImageView(getContext());
        ivCamera.setImageDrawable(getResources().getDrawable(R.drawable.album_camera));
        ivCamera.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLp.gravity = Gravity.CENTER;
        cameraPlaceholder.addView(ivCamera, ivLp);
        cameraPlaceholder.setVisibility(View.INVISIBLE);

        return cameraPlaceholder;
    }

    @UiThread
    private void showLoadingDialog() {
        // Keeps the returned dialog so that dismissLoadingDialog, called from onPostExecute and
        // onDestroy, can close it.
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    @UiThread
    private void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and cleared; otherwise the reference is kept.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The listener is not part of the saved state; after recreation the field starts null, and
     * taps are dropped until it is set again.
     */
    public void setPickListener(VideoPickFragment.PickListener pickListener) {
        this.pickListener = pickListener;
    }
}
