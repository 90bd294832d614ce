/*
 * Shows device photos in a four-column grid where the user checks up to maxPickCount of them,
 * switches album through a list inflated on first use, or takes a new photo with the camera. The
 * chosen paths are then passed to a PickCallback. Reading storage needs a permission, granted
 * either up front or through onRequestPermissionsResult, before loadFolders starts its background
 * task. The album state in folderMap, allFolder and curFolder is read when the list is shown and
 * when a camera photo returns. Request codes tie the steps together: 2 for storage, 4 for the
 * camera permission and 1 for the capture activity.
 */
package com.lanmebex.motionbooks.cases.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.PermissionUtils;
import com.lanmebex.core.util.ThreadRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.common.adapter.AlbumAdapter;
import com.lanmebex.motionbooks.cases.common.adapter.PhotoAdapter;
import com.lanmebex.motionbooks.cases.create.model.ImageFolder;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.decoration.GridSpacingDecoration;
import com.lanmebex.motionbooks.widget.decoration.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class PhotoPickFragment extends BaseFragment implements View.OnClickListener
{

    private static final String allFolderKey = "IMAGE_ALL_FOLDER_KEY";

    private static final String scanDirAction = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    private View rootView;

    private ImageButton backButton;
    TextView           albumChooseView;
    private TextView   nextButton;

    FrameLayout    fragmentLayout;
    private RecyclerView photoGrid;
    private FrameLayout  cameraItemLayout;

    PhotoAdapter photoAdapter;

    /**
     * Normalised in onCreate: a zero or negative max means no limit (Integer.MAX_VALUE), and a
     * negative min becomes 0.
     */
    int maxPickCount;
    int minPickCount;

    private ViewStub     albumStub;
    private RecyclerView albumList;
    AlbumAdapter albumAdapter;

    /**
     * Looked up by directory path in onActivityResult to find the folder a new capture belongs to.
     */
    ArrayMap<String, ImageFolder> folderMap;
    ImageFolder curFolder;
    /**
     * A new capture is prepended to allFolder's list, and curFolder is the folder currently
     * chosen.
     */
    ImageFolder allFolder;

    private PickCallback callback;

    /**
     * Target file of a pending camera capture. It is saved in instance state so it outlives a
     * recreation while the camera app is open, and it is cleared once its result is handled.
     */
    private File captureFile;

    private String ignoreText;
    private String nextText;

    /**
     * Must be set before the view is created to affect the first label, because updateNextButton
     * reads it there.
     */
    private boolean ignoreEnabled = false;

    public PhotoPickFragment()
    {
    }

    /**
     * Example: newInstance(0, -1) ends up with no upper limit and a minimum of 0 after onCreate.
     */
    public static PhotoPickFragment newInstance(int maxPickCount, int minPickCount)
    {

        PhotoPickFragment fragment = new PhotoPickFragment();
        Bundle args = new Bundle();

        args.putInt("maxPickCount", maxPickCount);
        args.putInt("minPickCount", minPickCount);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only non-null state is written. The counts are stored already normalised.
        if (curFolder != null) {
            outState.putSerializable("curFolder", curFolder);
        }

        if (photoAdapter != null) {
            outState.putSerializable("choosenPhotoMap", photoAdapter.getChosenMap());
        }

        if (captureFile != null) {
            outState.putSerializable("captureFile", captureFile);
        }

        outState.putInt("maxPickCount", maxPickCount);
        outState.putInt("minPickCount", minPickCount);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args;
        // Saved state takes precedence over the original arguments, so a restored fragment keeps
        // its adjusted counts.
        if (savedInstanceState != null) {
            maxPickCount = savedInstanceState.getInt("maxPickCount");
            minPickCount = savedInstanceState.getInt("minPickCount");
            curFolder = (ImageFolder) savedInstanceState.getSerializable("curFolder");
            captureFile = (File) savedInstanceState.getSerializable("captureFile");
        } else if ((args = getArguments()) != null) {
            maxPickCount = args.getInt("maxPickCount");
            minPickCount = args.getInt("minPickCount");
        }

        if (maxPickCount <= 0) {
            maxPickCount = Integer.MAX_VALUE;
        }

        if (minPickCount < 0) {
            minPickCount = 0;
        }

        ignoreText = getString(R.string.creation_ignore);
        nextText = getString(R.string.creation_next);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        int itemSize = getResources().getDimensionPixelSize(R.dimen.photo_pick_divider_size);

        // The root view is cached and reused when the view is recreated, so the lookups and grid
        // setup run once. The adapter below is rebuilt each time because onDestroyView drops it.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_photo_pick, container, false);

            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
            albumChooseView = (TextView) rootView.findViewById(R.id.tvAlbumChoose);
            nextButton = (TextView) rootView.findViewById(R.id.tvNext);


            fragmentLayout = (FrameLayout) rootView.findViewById(R.id.layoutFragment);
            photoGrid = (RecyclerView) rootView.findViewById(R.id.gridPhotos);
            photoGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
            photoGrid.addItemDecoration(new GridSpacingDecoration(4, itemSize, false));

            albumStub = (ViewStub) rootView.findViewById(R.id.stubAlbums);
        }

        photoAdapter = new PhotoAdapter(getContext());
        photoAdapter.setMaxCount(maxPickCount);
        photoAdapter.setColumnCount(4);
        photoAdapter.setItemSize(itemSize);
        // createCameraItem also fills cameraItemLayout, which stays invisible until showFolder
        // displays a folder.
        photoAdapter.setCameraItem(createCameraItem());
        photoAdapter.setOnCheckListener(new PhotoCheckListener(this));
        photoAdapter.setOnItemClickListener(new PhotoClickListener(this));

        if (savedInstanceState != null) {
            // Restores the checked photos saved by onSaveInstanceState.
            photoAdapter.restoreChosen((HashMap) savedInstanceState.getSerializable("choosenPhotoMap"));
        }

        photoGrid.setAdapter(photoAdapter);

        backButton.setOnClickListener(this);
        albumChooseView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Sets the label for the current number of chosen photos, which is 0 unless a selection
        // was restored.
        updateNextButton(photoAdapter.getChosenPaths().size());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // When requestPermission returns true, folders load at once. Otherwise loading waits for a
        // grant that arrives with code 2.
        if (PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 2)) {
            loadFolders();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Re-enables next, which onClick disables before handing photos to the callback.
        nextButton.setEnabled(true);
    }

    @Override
    public void onDestroyView()
    {
        // Detaches the adapter from the cached grid, which outlives this view cycle.
        photoGrid.setAdapter(null);
        photoAdapter = null;

        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iBtnBack:
                hideAlbumList();
                if (callback != null) {
                    callback.onBack();
                }
                break;

            case R.id.tvNext:
                hideAlbumList();

                if (photoAdapter != null) {
                    ArrayList<String> photos = photoAdapter.getChosenPaths();
                    // Example: with minPickCount 2 and one photo chosen, the tap does nothing.
                    // Otherwise the button is disabled before onPicked, so further taps are
                    // ignored until it is enabled again.
                    if (photos.size() >= minPickCount) {
                        if (callback != null) {
                            nextButton.setEnabled(false);
                            callback.onPicked(photos);
                        }
                    }
                }

                break;

            case R.id.tvAlbumChoose:
                // Ignored until folders have loaded into a non-empty map. Otherwise the tap
                // toggles the album list.
                if (folderMap == null || folderMap.size() == 0) {
                    return;
                }

                if (albumList == null || albumList.getVisibility() != View.VISIBLE) {
                    showAlbumList();
                } else {
                    hideAlbumList();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // An empty result, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A denied storage permission sends the user to the app's settings, while a denied camera
        // permission only shows a toast.
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFolders();
                } else {
                    ActivityNavigator.openAppSettings(getActivity());
                }
                break;

            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ToastUtils.getInstance().show(R.string.camera_error);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The two broadcasts ask the media scanner to index the new photo and its
                // directory.
                if (captureFile != null) {
                    String fPath = captureFile.getAbsolutePath();
                    String dPath = captureFile.getParent();

                    scanDir(dPath);
                    scanFile(fPath);

                    // The path goes first in allFolder and, when its directory is a key in
                    // folderMap, first in that folder too. The grid is reset only if one of those
                    // folders is on screen. Example: capturing /d/cam/5.jpg with /d/cam in the map
                    // and that folder shown gives a grid starting with 5.jpg. The local curFolder
                    // shadows the field.
                    if (allFolder != null && folderMap != null && this.curFolder != null) {
                        allFolder.getPictureList().add(0, fPath);
                        ImageFolder curFolder;
                        if (folderMap.containsKey(dPath)) {
                            curFolder = folderMap.get(dPath);
                            curFolder.getPictureList().add(0, fPath);
                        } else {
                            curFolder = null;
                        }

                        if (this.curFolder.equals(allFolder) || this.curFolder.equals(curFolder)) {
                            photoAdapter.setPhotos(this.curFolder.getPictureList());
                        }
                    }
                    if (photoAdapter != null) {
                        photoAdapter.addPhoto(fPath);
                    }

                    // Cleared so that a later result cannot reuse the same file.
                    captureFile = null;
                }
            }
        }
    }

    private void updateNextButton(int count)
    {
        // Example: with ignoreEnabled set and nothing chosen, the label reads the ignore text, and
        // one chosen photo switches it back to the next text.
        if (ignoreEnabled && count == 0) {
            nextButton.setText(ignoreText);
        } else {
            nextButton.setText(nextText);
        }
    }

    private void loadFolders()
    {
        // Folders load only when external storage is mounted. Otherwise nothing happens and the
        // map stays as it was.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ThreadRunner.execute(new LoadFoldersTask(this));
        }
    }

    private void selectFolder(ArrayMap<String, ImageFolder> fm, ImageFolder folder)
    {
        // Null arguments are ignored. curFolder changes at once, while SelectFolderTask is posted
        // to run later with the same map and folder.
        if (fm == null || folder == null) {
            return;
        }
        curFolder = folder;
        DelayedRunner.post(new SelectFolderTask(this, fm, folder));
    }

    private void showAlbumList()
    {
        // A ViewStub inflates only once, so setup happens on the first showing. The adapter gets a
        // list built from folderMap's values at that moment.
        if (albumList == null) {
            albumList = (RecyclerView) albumStub.inflate();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            albumList.setBackgroundResource(R.color.color_1);
            albumList.setLayoutManager(layoutManager);
            albumList.addItemDecoration(new SpaceItemDecoration(
                    getResources().getDimensionPixelOffset(R.dimen.space_xlarge),
                    getResources().getDimensionPixelOffset(R.dimen.space_medium_large)));

            ArrayList<ImageFolder> folders = new ArrayList<>();
            folders.addAll(folderMap.values());

            albumAdapter = new AlbumAdapter(getContext());
            albumAdapter.setFolders(folders);
            albumAdapter.setOnFolderClickListener(new AlbumItemClickListener(this));

            albumList.setAdapter(albumAdapter);
        }
        // The arrow on the album label points up while the list is open and down when it is
        // closed.
        albumList.setVisibility(View.VISIBLE);
        albumChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.sort_upward), null);
    }

    final void hideAlbumList()
    {
        // Before the list is inflated, only the arrow is reset.
        if (albumList != null) {
            albumList.setVisibility(View.GONE);
        }
        albumChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.sort_downward), null);
    }

    private void showFolder(ImageFolder folder)
    {
        if (folder == null) {
            return;
        }

        // A folder with no picture list leaves the grid and the camera item unchanged.
        ArrayList<String> photos = folder.getPictureList();
        if (photos != null) {
            photoAdapter.setPhotos(photos);
            cameraItemLayout.setVisibility(View.VISIBLE);
        }
    }

    private View createCameraItem()
    {
        cameraItemLayout = new FrameLayout(getContext());
        cameraItemLayout.setBackgroundColor(getResources().getColor(R.color.color_1));

        ImageView cameraIcon = new ImageView(getContext());
        cameraIcon.setImageDrawable(getResources().getDrawable(R.drawable.album_camera));
        cameraIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        cameraItemLayout.addView(cameraIcon, params);

        cameraItemLayout.setVisibility(View.INVISIBLE);

        return cameraItemLayout;
    }

    /**
     * Capture starts at once if the camera permission is already held. Otherwise
     * onRequestPermissionsResult launches it when a grant arrives with code 4.
     */
    final void requestCamera()
    {
        if (PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 4)) {
            launchCamera();
        }
    }

    private void launchCamera()
    {
        try {
            // The file is named from the current milliseconds plus ".jpg" and placed in the camera
            // directory, which is created if missing. Any exception is printed and a toast is shown.
            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            String dirPath = FileUtils2.getCameraDir(getContext());

            File dir = new File(dirPath);
            if (!dir.exists()) {
                FileUtils.forceMkdir(dir);
            }

            captureFile = new File(dirPath, fileName);

            // The camera app writes to captureFile through EXTRA_OUTPUT, and request code 1 routes
            // the result to onActivityResult.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().show(R.string.camera_error);
        }
    }

    private void scanFile(String path)
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        getActivity().sendBroadcast(intent);
    }

    private void scanDir(String path)
    {
        // Uses the directory-scan action held in scanDirAction on the folder's path.
        Intent intent = new Intent(scanDirAction);
        intent.setData(Uri.fromFile(new File(path)));
        getActivity().sendBroadcast(intent);
    }

    public void setCallback(PickCallback callback)
    {
        this.callback = callback;
    }

    public void setIgnoreEnabled(boolean ignoreEnabled)
    {
        this.ignoreEnabled = ignoreEnabled;
    }

    /**
     * onBack follows a back tap, and onPicked receives the chosen paths once at least minPickCount
     * are checked.
     */
    public interface PickCallback
    {
        void onBack();

        void onPicked(ArrayList<String> files);
    }

}
