/*
 * Lets the user pick photos from the device image library in a four-column grid, switch between
 * album folders, open a paged preview, or take a new photo with the camera. Once read-storage
 * permission is granted, FolderScanTask queries MediaStore in the background and groups image
 * paths by parent directory into folderMap, adding an all-photos folder under ALL_FOLDER_KEY.
 * onFoldersLoaded then shows that folder through PhotoPickAdapter. Selections live in the adapter
 * and survive recreation through onSaveInstanceState. The next button delivers them to
 * OnPhotoPickListener once at least minPickCount are chosen, while back or a denied storage
 * permission reports cancellation.
 */
package com.lanmebex.motionbooks.common.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.ui.decoration.GridSpacingDecoration;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.PermissionUtil;
import com.lanmebex.utils.StorageDirs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

/**
 * 自定义照片选择器
 */
public class PhotoPickFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Broadcast action asking the media scanner to scan a whole directory; scanDir sends it with the
   * directory's file Uri.
   */
  private static final String SCAN_DIR_ACTION    = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
  /**
   * Key of the synthetic folder holding every scanned image; it cannot clash with real entries,
   * which are keyed by absolute paths starting with a slash.
   */
  private static final String ALL_FOLDER_KEY     = "IMAGE_ALL_FOLDER_KEY";
  /**
   * Request code for the camera activity; the camera permission request uses the same number, but
   * in a separate callback.
   */
  private static final int    REQUEST_CODE_CAMERA = 1;

  /**
   * 回调事件监听
   */
  public interface OnPhotoPickListener {
    void onPicked(ArrayList<String> pictureList);

    void onPickCancelled();
  }

  private View             rootView;
  private ImageButton      backButton;
  private TextView         albumChooseView;
  private TextView         nextView;
  private RecyclerView     photoGrid;
  private PhotoPickAdapter photoAdapter;
  private FrameLayout      fragmentContainer;

  private ViewStub                       albumStub;
  private RecyclerView                   albumList;
  private PhotoAlbumAdapter              folderAdapter;
  /**
   * Scan result keyed by absolute parent directory path, plus ALL_FOLDER_KEY; it is null until the
   * first scan finishes, which is why the album button does nothing before then.
   */
  private ArrayMap<String, ImageFolder>  folderMap;
  private ImageFolder                    allFolder;   //缓存的所有文件夹对象
  private ImageFolder                    curFolder;   //当前文件夹
  private FrameLayout                    cameraHeader;
  private OnPhotoPickListener            listener;
  /**
   * Normalized in onCreate: zero or negative becomes Integer.MAX_VALUE, meaning no upper limit.
   */
  private int                            maxPickCount;
  private int                            minPickCount;
  /**
   * Target file of a camera capture in progress; captureImage sets it and onActivityResult clears
   * it once the photo has been added.
   */
  private File                           cameraFile;
  private boolean                        ignoreWhenEmpty = false;
  private String                         ignoreText;
  private String                         nextText;
  /**
   * Set when storage permission is denied while the fragment is paused, so that the cancellation
   * is delivered in onResume instead.
   */
  private boolean pausedAfterScan;

  public static PhotoPickFragment newInstance(int maxPickCount, int minPickCount) {
    PhotoPickFragment fragment = new PhotoPickFragment();
    Bundle args = new Bundle();
    args.putInt("maxPickCount", maxPickCount);
    args.putInt("minPickCount", minPickCount);
    fragment.setArguments(args);
    return fragment;
  }

  public PhotoPickFragment() {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // curFolder is saved here, but onFoldersLoaded resets it to the all-photos folder after every
    // scan.
    if(curFolder!=null) {
      outState.putSerializable("curFolder", curFolder);
    }
    if (photoAdapter != null) {
      outState.putSerializable("choosenPhotoMap", photoAdapter.saveState());
    }
    outState.putInt("maxPickCount", maxPickCount);
    outState.putInt("minPickCount", minPickCount);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      maxPickCount = savedInstanceState.getInt("maxPickCount");
      minPickCount = savedInstanceState.getInt("minPickCount");
      curFolder = (ImageFolder) savedInstanceState.getSerializable("curFolder");
    } else {
      Bundle args = getArguments();
      if (args != null) {
        maxPickCount = args.getInt("maxPickCount");
        minPickCount = args.getInt("minPickCount");
      }
    }
    // Example: newInstance(0, -1) ends with no upper limit and a minimum of 0.
    if (maxPickCount <= 0) {
      maxPickCount = Integer.MAX_VALUE;
    }
    if (minPickCount < 0) {
      minPickCount = 0;
    }
    ignoreText = getString(R.string.button_ignore);
    nextText = getString(R.string.button_next);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    int gap = getResources().getDimensionPixelSize(R.dimen.photo_pick_divider_size);
    // The root view is inflated once and kept across view recreation, while the adapter below is
    // rebuilt each time because onDestroyView drops it.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_photo_pick, container, false);
      backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
      albumChooseView = (TextView) rootView.findViewById(R.id.tvAlbumChoose);
      nextView = (TextView) rootView.findViewById(R.id.tvNext);
      fragmentContainer = (FrameLayout) rootView.findViewById(R.id.layoutFragment);
      photoGrid = (RecyclerView) rootView.findViewById(R.id.gridPhotos);
      photoGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
      photoGrid.addItemDecoration(new GridSpacingDecoration(4, gap, false));
      albumStub = (ViewStub) rootView.findViewById(R.id.stubAlbums);
    }

    photoAdapter = new PhotoPickAdapter(getContext());
    photoAdapter.setMaxCount(maxPickCount);
    photoAdapter.setSpanCount(4);
    photoAdapter.setGapSize(gap);
    // The header becomes the first grid cell and stays invisible until showFolder runs.
    photoAdapter.setHeaderView(createCameraHeader());
    photoAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
      @Override
      public void onHeaderClicked() {
        onCameraClicked();
      }
    });
    photoAdapter.setPhotoPickListener(new PhotoPickAdapter.PhotoPickListener() {
      @Override
      public void onSelectionChanged(String photo, boolean selected, int totalSelected) {
        updateNextText(totalSelected);
      }

      @Override
      public void onImageClicked(int position) {
        ArrayList<String> selected = new ArrayList<>();
        selected.addAll(photoAdapter.getSelectedPhotos());
        // The grid position counts the camera header, so one is subtracted to index into the
        // adapter's items; the pager gets a copy of the current selection.
        final PhotoPickPagerFragment pagerFragment = PhotoPickPagerFragment.newInstance((ArrayList) photoAdapter.getItems(), selected, position - 1, maxPickCount, minPickCount);
        pagerFragment.setListener(new PhotoPickPagerFragment.OnPickResultListener() {
          @Override
          public void onPickResult(ArrayList<String> selected) {
            FragmentUtil.removeFragment(getChildFragmentManager(), pagerFragment);
            fragmentContainer.setVisibility(View.GONE);
            // A null result leaves the grid selection unchanged; otherwise the pager's selection
            // replaces it.
            if (selected != null) {
              photoAdapter.setSelectedPhotos(selected);
              updateNextText(selected.size());
            }
          }
        });
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentUtil.replaceFragment(getChildFragmentManager(), pagerFragment, R.id.layoutFragment);
      }
    });
    // Restores the selection saved by onSaveInstanceState before the adapter is attached.
    if (savedInstanceState != null) {
      photoAdapter.restoreState((HashMap) savedInstanceState.getSerializable("choosenPhotoMap"));
    }
    photoGrid.setAdapter(photoAdapter);

    backButton.setOnClickListener(this);
    albumChooseView.setOnClickListener(this);
    nextView.setOnClickListener(this);
    // Sets the label for the restored selection count, which is zero on a fresh start.
    updateNextText(photoAdapter.getSelectedPhotos().size());
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Loading starts at once only when requestPermission returns true; otherwise it waits for
    // onRequestPermissionsResult with code 4.
    if (PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 4)) {
      loadFolders();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Re-enables the next button, which onClick disables after delivering a result.
    nextView.setEnabled(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (pausedAfterScan && listener != null) {
      pausedAfterScan = false;
      listener.onPickCancelled();
    }
  }

  @Override
  public void onDestroyView() {
    // Detaching the adapter lets the grid drop its references; showFolder and the next button
    // check for the null adapter afterwards.
    photoGrid.setAdapter(null);
    photoAdapter = null;
    super.onDestroyView();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iBtnBack) {
      hideAlbumList();

      if (listener != null) {
        listener.onPickCancelled();
      }

    } else if (view.getId() == R.id.tvAlbumChoose) {
      // The album list can only open after a scan has produced folders.
      if (folderMap != null && folderMap.size() != 0) {
        if (albumList != null && albumList.getVisibility() == View.VISIBLE) {
          hideAlbumList();
        } else {
          showAlbumList();
        }
      }
    } else if (view.getId() == R.id.tvNext) {
      hideAlbumList();
      if (photoAdapter != null) {
        ArrayList<String> pictureArr = photoAdapter.getSelectedPhotos();
        // Submission needs at least minPickCount selected photos; the button is then disabled so
        // that a second tap cannot deliver the same result again.
        if (pictureArr.size() >= minPickCount && listener != null) {
          nextView.setEnabled(false);
          listener.onPicked(pictureArr);
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String permissions[], @NonNull int[] grantResults) {
    switch (requestCode) {
      // Storage permission: a grant starts the scan, while a denial cancels the whole pick,
      // deferred to onResume if the fragment is paused.
      case 4:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          loadFolders();
        } else {
          if (listener != null) {
            if (isPaused()) {
              pausedAfterScan = true;
            } else {
              listener.onPickCancelled();
            }
          }
        }
        break;
      // Camera permission: a grant launches the capture, while a denial shows an explanation
      // dialog but keeps the picker open.
      case 1:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          captureImage();
        } else {
          DialogUtils.showPermissionDeniedDialog(getActivity(), requestCode);
        }
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles only a successful capture that this fragment started, with a target file still
    // recorded.
    if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null) {
      String file = cameraFile.getAbsolutePath();
      String path = cameraFile.getParent();
      // The media scanner is told about the directory and the file so the system library picks up
      // the new photo, while the in-memory lists are updated directly below.
      scanDir(path);
      scanFile(file);   //通知系统扫描这个文件
      // The new path goes to the front, matching the newest-first order of the scan; it is added
      // to a folder only if that directory is already in folderMap.
      allFolder.getPictureList().add(0, file);    //添加到所有文件夹
      ImageFolder imageFolder = null;
      if (folderMap.containsKey(path)) {    //添加到当前文件夹
        imageFolder = folderMap.get(path);
        imageFolder.getPictureList().add(0, file);
      }
      // The grid is refreshed only when it shows a list that the new photo was added to.
      if (curFolder.equals(allFolder) || curFolder.equals(imageFolder)) {
        photoAdapter.setItems(curFolder.getPictureList());
      }
      // A freshly taken photo starts out selected.
      photoAdapter.selectPhoto(file);
      updateNextText(photoAdapter.getSelectedPhotos().size());
      cameraFile = null;
    }
  }

  private void updateNextText(int selected) {
    // With ignoreWhenEmpty on, 0 selected shows ignoreText and 1 or more shows nextText; with it
    // off the label is always nextText.
    if (ignoreWhenEmpty && selected == 0) {
      nextView.setText(ignoreText);
    } else {
      nextView.setText(nextText);
    }
  }

  /**
   * 加载所有文件夹
   */
  private void loadFolders() {
    // Without mounted external storage no scan runs, so the grid stays empty and the camera header
    // stays hidden.
    if (!Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
      return;
    }
    new FolderScanTask(this).execute();
  }

  /**
   * Holds the fragment through a WeakReference so a pending scan does not keep a closed fragment
   * alive; each stage checks again that the fragment is still there.
   */
  private static class FolderScanTask extends AsyncTask<Void, Void, ArrayMap<String, ImageFolder>> {
    private WeakReference<PhotoPickFragment> fragmentRef;

    public FolderScanTask(@NonNull PhotoPickFragment instance) {
      this.fragmentRef = new WeakReference<>(instance);
    }

    @Override
    protected ArrayMap<String, ImageFolder> doInBackground(Void... params) {
      return scanImages(params);
    }

    @Override
    protected void onPostExecute(ArrayMap<String, ImageFolder> result) {
      deliverResult(result);
    }

    /**
     * Returns null if the fragment or its context is gone or the query throws, and deliverResult
     * then does nothing.
     */
    protected ArrayMap<String, ImageFolder> scanImages(Void... params) {
      PhotoPickFragment fragment = fragmentRef.get();
      if (fragment == null || fragment.getContext() == null) {
        return null;
      }
      try {
        Context context = fragment.getContext();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Selects rows whose MIME type is any of the three given image types, newest first by
        // DATE_ADDED, so every picture list is built in that order.
        String key = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        Cursor cursor = context.getContentResolver().query(mImageUri, null, key,
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        ArrayMap<String, ImageFolder> folderMap = new ArrayMap<>();
        // The all-photos folder goes in first under its own key, and its name is replaced by a
        // localized string right after setDir.
        ImageFolder allImagesFolder = new ImageFolder();
        allImagesFolder.setDir("/");
        allImagesFolder.setName(context.getString(R.string.photo_album_all));
        folderMap.put(ALL_FOLDER_KEY, allImagesFolder);

        while (cursor.moveToNext()) {
          try {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Constructing an ExifInterface reads the file; if that throws, the inner catch skips
            // the row, so files that fail to open are left out of every folder.
            new android.support.media.ExifInterface(path);
            File parentFile = new File(path).getParentFile();
            if (parentFile != null) {
              String parent = parentFile.getAbsolutePath();
              ImageFolder folder;
              // A folder is created the first time its directory appears and reused afterwards;
              // put on an existing key just stores the same object again.
              if (folderMap.containsKey(parent)) {
                folder = folderMap.get(parent);
              } else {
                folder = new ImageFolder();
                folder.setDir(parent);
                folder.setName(parentFile.getName());
              }
              folder.getPictureList().add(path);
              allImagesFolder.getPictureList().add(path);
              folderMap.put(parent, folder);
            }
          }catch(Exception e){
            // 跳过无法读取的图片
          }
        }
        cursor.close();
        return folderMap;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    protected void deliverResult(ArrayMap<String, ImageFolder> folderMap) {
      PhotoPickFragment fragment = fragmentRef.get();
      // Results are dropped if the fragment has been garbage-collected or destroyed.
      if (fragment == null || fragment.isFragmentDestroyed()) {
        return;
      }
      if (folderMap != null) {
        fragment.onFoldersLoaded(folderMap);
      }
    }
  }

  /**
   * Every completed scan replaces folderMap and returns the grid to the all-photos folder.
   */
  private void onFoldersLoaded(ArrayMap<String, ImageFolder> folderMap) {
    this.folderMap = folderMap;
    allFolder = folderMap.get(ALL_FOLDER_KEY);
    curFolder = allFolder;
    showFolder(curFolder);
  }

  /**
   * 显示相册列表
   */
  private void showAlbumList() {
    // The stub is inflated and its adapter built only on the first open, so the folder list is a
    // snapshot of folderMap taken at that time.
    if (albumList == null) {
      albumList = (RecyclerView) albumStub.inflate();
      LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
      albumList.setBackgroundResource(R.color.color_1);
      albumList.setLayoutManager(llm);
      albumList.addItemDecoration(new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge), getResources().getDimensionPixelOffset(R.dimen.space_medium_large)));
      ArrayList<ImageFolder> folders = new ArrayList<>();
      folders.addAll(folderMap.values());
      folderAdapter = new PhotoAlbumAdapter(getContext());
      folderAdapter.setItems(folders);
      folderAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
        @Override
        public void onItemClicked(int position) {
          hideAlbumList();
          // Choosing a folder makes it current, shows its name on the album button and refills the
          // grid.
          curFolder = (ImageFolder) folderAdapter.getItem(position);
          albumChooseView.setText(curFolder.getName());
          showFolder(curFolder);
        }
      });
      albumList.setAdapter(folderAdapter);
    }
    albumList.setVisibility(View.VISIBLE);
    // The arrow icon points up while the list is open and points down again in hideAlbumList.
    albumChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_upward), null);
  }

  private void hideAlbumList() {
    if (albumList != null) {
      albumList.setVisibility(View.GONE);
    }
    albumChooseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_downward), null);
  }

  /**
   * 显示相册
   */
  private void showFolder(ImageFolder curFolder) {
    if (curFolder == null) {
      return;
    }
    ArrayList<String> pictureArr = curFolder.getPictureList();
    // photoAdapter is null between onDestroyView and the next onCreateView, so a scan that
    // finishes then leaves the grid untouched.
    if (pictureArr == null || photoAdapter == null) {
      return;
    }
    photoAdapter.setItems(pictureArr);
    // The camera cell appears only once a folder's photos are in the grid.
    cameraHeader.setVisibility(View.VISIBLE);
  }

  /**
   * 创建相机第一格
   */
  private View createCameraHeader() {
    cameraHeader = new FrameLayout(getContext());
    cameraHeader.setBackgroundColor(getResources().getColor(R.color.color_1));
    ImageView iv = new ImageView(getContext());
    iv.setImageDrawable(getResources().getDrawable(R.drawable.album_camera));
    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    FrameLayout.LayoutParams ivlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    ivlp.gravity = Gravity.CENTER;
    cameraHeader.addView(iv, ivlp);
    cameraHeader.setVisibility(View.INVISIBLE);
    return cameraHeader;
  }

  private void onCameraClicked() {
    // Capture starts at once when the permission is held; otherwise it waits for the result of
    // request code 1.
    if (PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 1)) {
      captureImage();
    }
  }

  private void captureImage() {
    try {
      // Files are named by the current time in milliseconds and stored in the app directory from
      // StorageDirs, which is created if missing.
      String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
      String mobooDir = StorageDirs.getMobooDir(getContext());
      File forder = new File(mobooDir);
      if (!forder.exists()) {
        FileUtils.forceMkdir(forder);
      }
      // Remembered in a field because onActivityResult needs the path after the camera returns.
      cameraFile = new File(mobooDir, fileName);
      Uri uri = Uri.fromFile(cameraFile);
      Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      captureIntent.addCategory(Intent.CATEGORY_DEFAULT);
      captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
    } catch (Exception e) {
      // Any failure while creating the directory or starting the camera ends here, and the user
      // sees a toast instead of a crash.
      e.printStackTrace();
      ToastHelper.getInstance().showToast(R.string.camera_error);
    }
  }

  private void scanFile(String file) {
    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    scanIntent.setData(Uri.fromFile(new File(file)));
    getActivity().sendBroadcast(scanIntent);
  }

  private void scanDir(String dir) {
    Intent scanIntent = new Intent(SCAN_DIR_ACTION);
    scanIntent.setData(Uri.fromFile(new File(dir)));
    getActivity().sendBroadcast(scanIntent);
  }

  public void setListener(OnPhotoPickListener listener) {
    this.listener = listener;
  }

  /**
   * When on, the next button reads as ignore while nothing is selected; updateNextText applies the
   * rule.
   */
  public void setIgnoreWhenEmpty(boolean ignoreWhenEmpty) {
    this.ignoreWhenEmpty = ignoreWhenEmpty;
  }
}
