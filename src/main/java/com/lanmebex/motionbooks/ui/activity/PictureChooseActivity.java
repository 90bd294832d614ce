/*
 * Grid picker for images that returns the chosen ones as the activity result. onCreate reads the
 * pick limit, optional title, edit style, position and an optional preset list from the intent; a
 * preset list is shown as one folder with the folder bar hidden, otherwise an all-pictures folder
 * is seeded, read permission asked for if needed, and the media store scanned on a task. The scan
 * fills folderMap and posts 273, which shows all pictures and builds the folder popup; picking
 * another folder posts 272 to redraw. Done returns the result and finishes.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.PictureFolder;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.ui.adapter.PictureGridAdapter;
import com.lanmebex.motionbooks.ui.widget.FolderPopupWindow;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PictureChooseActivity extends BaseToolBarActivity implements View.OnClickListener,
        PictureGridAdapter.OnPictureSelectListener, FolderPopupWindow.OnFolderSelectListener{

    public static final String TAG = PictureChooseActivity.class.getSimpleName();

    /**
     * Folders keyed by directory path, plus the seeded entry under "IMAGE_ALL_FOLDER_KEY"; set to
     * null in onDestroy, which both the handler and the scan check so late work is dropped.
     */
    HashMap<String, PictureFolder> folderMap = new HashMap<>();
    PictureFolder selectedFolder;
    ProgressDialog progressDialog;
    /**
     * Created with the activity, so it is bound to the main thread's looper and the scan task's
     * messages are handled where views may be touched.
     */
    Handler handler = new PictureChooseHandler(this);

    private GridView gridView;
    private RelativeLayout bottomLayout;
    private TextView dirText;
    private TextView countText;
    private FolderPopupWindow folderPopup;
    private PictureGridAdapter adapter;
    private MenuItem doneItem;
    private TextView titleView;

    private String titleFormat;
    private String pageTitle;

    /**
     * 0 when the intent has no "maxPickSize"; passed to the grid adapter and used in the title
     * counts.
     */
    private int maxPickSize;
    private int screenHeight;
    /**
     * editStyle and position are read only when ArticlesEditActivity.initialized is true,
     * otherwise they stay 0; both are echoed back unchanged in the Done result.
     */
    private int editStyle;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_choose);
        ApplicationUtil.Instance.addActivity(this);
        Intent intent = getIntent();
        maxPickSize = intent.getIntExtra("maxPickSize", 0);
        pageTitle = intent.getStringExtra("pageTitle");
        if (ArticlesEditActivity.initialized) {
            editStyle = intent.getIntExtra("EditStyle", ArticlesEditActivity.EditType.Edit.ordinal());
            position = intent.getIntExtra("position", 0);
        }
        // A raw list from "pictureList"; when present and non-empty it replaces the media-store
        // scan.
        ArrayList list = (ArrayList) intent.getSerializableExtra("pictureList");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        initViews();

        if (TextUtils.isEmpty(pageTitle)) {
            titleFormat= getResources().getString(R.string.picture_pick_page_title);
            // With no pageTitle the title is built from a format of picked and remaining counts,
            // starting at 0 picked and maxPickSize remaining; titleFormat is set only on this
            // branch, and onPickCountChanged uses it only when pageTitle is empty as well.
            titleView.setText(String.format(titleFormat, new Object[]{0, maxPickSize}));
        } else {
            titleView.setText(pageTitle);
        }

        if(list == null || list.size() == 0) {
            PictureFolder pictureFolder = new PictureFolder();
            pictureFolder.setPath("/");
            pictureFolder.setName("所有图片");
            folderMap.put("IMAGE_ALL_FOLDER_KEY", pictureFolder);

            // Request code 2 must match the case in onRequestPermissionsResult, which starts the
            // scan once granted; until then the grid has no adapter.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //申请READ_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                loadImages();
            }
        } else {
            // A preset list becomes a nameless folder; with the bottom bar hidden, the folder
            // popup cannot be opened, and it is not built on this path since no scan runs.
            selectedFolder = new PictureFolder();
            selectedFolder.setPath("/");
            selectedFolder.setName("");
            selectedFolder.setImages(list);
            bottomLayout.setVisibility(View.GONE);
            refreshGrid();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture_choose, menu);
        doneItem = menu.findItem(R.id.menuItemDone);
        doneItem.setTitle("Done");
        // Done starts disabled and is enabled by onPickCountChanged once at least one picture is
        // picked.
        doneItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    private void initViews()  {
        titleView = (TextView)findViewById(R.id.tvPageTitle);
        bottomLayout = (RelativeLayout) findViewById(R.id.layoutBottom);
        gridView = (GridView) findViewById(R.id.gridView);
        dirText = (TextView) findViewById(R.id.tvImageDir);
        countText = (TextView) findViewById(R.id.tvImageCount);
        bottomLayout.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new PictureChooseBackListener(this));
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Builds the folder popup once, full width and 70% of the screen height, e.g. 1344 px on a
     * 1920 px screen; its list is a copy of folderMap's values taken then, which is why it is
     * called only from the 273 handler after the scan filled the map. Showing it is left to the
     * bottom bar's click.
     */
    final void showFolderPopup() {
        if (folderPopup == null) {
            folderPopup = new FolderPopupWindow(this, LayoutInflater.from(this).inflate(R.layout.layout_imge_dir_list, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), new ArrayList<>(folderMap.values()));
            folderPopup.setOnDismissListener(new FolderDismissListener(this));
            folderPopup.setOnFolderSelectListener(this);
        }
    }

    final void refreshGrid() {
        if (selectedFolder == null) {
            Toast.makeText(getApplicationContext(), "no picture", Toast.LENGTH_SHORT).show();
        } else {
            // The first call creates the adapter with the pick limit; later calls clear the
            // adapter's selection, swap in the new folder's images and notify the grid.
            if (adapter == null) {
                adapter = new PictureGridAdapter(getApplicationContext(), selectedFolder.getImages(), maxPickSize);
                adapter.setOnPictureSelectListener(this);
                gridView.setAdapter(adapter);
            }
            else {
                adapter.clearSelection();
                adapter.updateImages(selectedFolder.getImages());
                adapter.notifyDataSetChanged();
            }
            // The count label is the folder's image count followed by a unit character, e.g. 42
            // images shows "42张".
            countText.setText(selectedFolder.getImages().size() + "张");
            dirText.setText(selectedFolder.getName());
        }
    }

    private void loadImages(){
        // Without mounted external storage a toast is shown and no scan starts, so no 273 message
        // comes and the grid gets no adapter.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, "暂无外部存储", Toast.LENGTH_SHORT);
            return;
        }
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        TaskExecutor.execute(new ImageScanCallback(this));
    }

    @Override
    public void onFolderPicked(PictureFolder folder) {
        // Called by the folder popup, which is built only after the scan set selectedFolder;
        // picking the folder already shown, matched by path, does nothing.
        if (!selectedFolder.getPath().equals(folder.getPath())) {
            selectedFolder = folder;
            handler.sendEmptyMessage(272);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemDone:
                // The adapter's getImages() result goes back under "selectedImages" with editStyle
                // and position; with no adapter, e.g. before a scan finished, the result is
                // RESULT_CANCELED with no data.
                if (adapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedImages", adapter.getImages());
                    intent.putExtra("EditStyle", editStyle);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                ApplicationUtil.Instance.finishActivity(this);
                break;

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBottom:
                // A tap before the scan has built the popup does nothing.
                if (folderPopup != null) {
                    folderPopup.setAnimationStyle(R.style.BottomPopStyle);
                    folderPopup.showAsDropDown(bottomLayout, 0, 0);
                    //设置背景半透明
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Dims the activity window to 30% opacity behind the popup;
                    // FolderDismissListener restores 1.0 when it closes.
                    params.alpha = 0.3f;
                    getWindow().setAttributes(params);
                }
                break;
        }
    }

    @Override
    public void onPickCountChanged(int pickCount) {
        if (TextUtils.isEmpty(pageTitle)) {
            // Shows picked and remaining counts, e.g. with maxPickSize 9 and 3 picked the format
            // gets 3 and 6.
            titleView.setText(String.format(titleFormat, new Object[]{pickCount, maxPickSize - pickCount}));
        }
        if(pickCount <= 0) {
            doneItem.setEnabled(false);
        } else {
            doneItem.setEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults array counts as denied, as happens when the request is
                // interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    loadImages();
                } else{
                    PromptUtil.Instance.showToast("sdcard无法读取，请开启权限",Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.clearSelection();
        }
        adapter = null;
        // gridView is released here, so refreshGrid must not run afterwards; the handler's
        // folderMap null check keeps queued messages from reaching it.
        gridView.setAdapter(null);
        gridView = null;
        folderMap.clear();
        folderMap = null;
        selectedFolder = null;
        folderPopup = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press, the toolbar back button and Done with no adapter all end with
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /** 272: another folder was picked; 273: the scan is done, showing all pictures. */
    static class PictureChooseHandler extends Handler {
        private final PictureChooseActivity activity;

        PictureChooseHandler(PictureChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.folderMap == null) {
                return;
            }
            switch (msg.what) {
                case 272:
                    activity.refreshGrid();
                    break;
                case 273:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    // Shows the seeded all-pictures folder, which the scan filled with every path,
                    // then builds the popup from the now complete map.
                    activity.selectedFolder = activity.folderMap.get("IMAGE_ALL_FOLDER_KEY");
                    activity.refreshGrid();
                    activity.showFolderPopup();
                    break;
                default:
                    break;
            }
        }
    }

    static class PictureChooseBackListener implements View.OnClickListener {
        private final PictureChooseActivity activity;

        PictureChooseBackListener(PictureChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(RESULT_CANCELED);
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** The window comes back to full opacity when the folder list closes. */
    static class FolderDismissListener implements PopupWindow.OnDismissListener {
        private final PictureChooseActivity activity;

        FolderDismissListener(PictureChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Reads the pictures of the media store, newest first: each goes to the all-pictures folder
     * and to the folder of its directory. Then posts 273.
     */
    static class ImageScanCallback implements Runnable {
        private final PictureChooseActivity activity;

        ImageScanCallback(PictureChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            HashMap<String, PictureFolder> folders = new HashMap<>();
            // The map is read once; if onDestroy has already cleared it, the scan returns without
            // querying or posting anything.
            HashMap<String, PictureFolder> folderMap = activity.folderMap;
            PictureFolder allFolder = folderMap == null ? null : folderMap.get("IMAGE_ALL_FOLDER_KEY");
            if (allFolder == null) {
                return;
            }
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor skips the loop, but putAll and the 273 message still run, so the
            // dialog closes and an empty all-pictures folder is shown.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        // Paths are grouped by the absolute path of their parent directory, e.g.
                        // /sdcard/DCIM/Camera/a.jpg goes to key /sdcard/DCIM/Camera named Camera;
                        // empty paths and paths without a parent are skipped.
                        File parent = new File(path).getParentFile();
                        if (parent == null) {
                            continue;
                        }
                        String dir = parent.getAbsolutePath();
                        PictureFolder folder = folders.get(dir);
                        if (folder == null) {
                            folder = new PictureFolder();
                            folder.setPath(dir);
                            folder.setName(parent.getName());
                            folders.put(dir, folder);
                        }
                        folder.addImage(path);
                        // Each picture also goes into the all-pictures folder, which keeps the
                        // newest-first order of the query.
                        allFolder.addImage(path);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Directory folders join the shared map next to the seeded entry only after the loop,
            // before 273 is posted.
            folderMap.putAll(folders);
            activity.handler.sendEmptyMessage(273);
        }
    }
}
