/*
 * Lets a user build an article as an ordered list of text, image and audio cells, then uploads any
 * local media and posts the result. The adapter's cell list is the working copy: text comes from a
 * bottom input dialog, images from camera or picker results in onActivityResult, and audio from a
 * long-press recorder. Submitting checks the title and cells, gathers local image and audio paths,
 * and either uploads them through UploadSettingCallback or goes straight to applyUploadedIds.
 * Network results come back as messages to ArticleEditHandler, which swaps in uploaded ids,
 * serializes the cells to JSON and posts them through ArticlePostCallback. Where new cells go
 * depends on the static appendMode and on selectedPosition, which onItemClick sets when a row is
 * tapped.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelUploadSettingRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.preference.UploadFilePreference;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.model.WebServiceErrorCode;
import com.lanmebex.motionbooks.service.UploadFileHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.UploadFilesCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.qiniu.android.http.ResponseInfo;
import com.lanmebex.motionbooks.ui.adapter.ArticlesEditAdapter;
import com.lanmebex.motionbooks.ui.widget.ArticleEditViewHolder;
import com.lanmebex.motionbooks.ui.widget.BarrageInputDialog;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.motionbooks.ui.widget.popup.PicturePopupWindow;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.FileUtil;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.SDCardUtil;
import com.lanmebex.motionbooks.util.mp3recorder.Mp3Recorder;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Serves as the click listener for the submit button and the bottom bar buttons, and as the
 * adapter's ItemActionListener for row taps, row edit requests and count changes.
 */
public class ArticlesEditActivity extends BaseToolBarActivity implements View.OnClickListener, ArticlesEditAdapter.ItemActionListener {

    public static final String TAG = ArticlesEditActivity.class.getSimpleName();
    /**
     * Request code that checkRecordPermission passes to requestPermissions;
     * onRequestPermissionsResult matches on it.
     */
    private static final int RECORD_PERMISSION = 261;
    /**
     * When true, new cells are appended at the end; when false, they are inserted after
     * selectedPosition. The field is static and onCreate does not reset it, so a new instance
     * starts with whatever value an earlier one left.
     */
    public static boolean appendMode = true;
    public static boolean initialized = false;
    /**
     * Set in initViews to the edit base directory plus "Audios" and a separator. startRecording
     * and the recorder's onComplete build the mp3 path by appending a file name to it.
     */
    public static String audioDir;
    /**
     * Passed to PicturePopupWindow, and used under request code 259 to find the captured photo.
     */
    private String cameraDir;
    private Uri cameraUri;
    private List<String> imagePaths;
    private PicturePopupWindow picturePopup;
    private ImageButton photoButton;
    private ImageButton audioButton;
    private ImageButton textButton;
    EditText titleEdit;
    private FrameLayout rootLayout;
    private FrameLayout maskLayout;
    private List<String> pendingUploadPaths;
    private RelativeLayout uploadingLayer;
    private LinearLayout recordLayer;
    private Button recordButton;
    private ProgressBar progressIcon;
    private TextView toastContent;
    private TextView emptyView;
    private TextView titleView;
    private TextView submitButton;
    private ImageView moreButton;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    TextView audioTimeView;
    ArticlesEditAdapter adapter;
    /**
     * Local file paths of image and audio cells, in cell order, refilled by collectUploadIds on
     * each submit. The upload callback maps these same paths to storage keys in this order, and
     * applyUploadedIds pairs the keys with cells by position.
     */
    private List<String> uploadFileIds;
    /**
     * Comes from the launching intent and defaults to 0 when the extra is missing.
     */
    private long topicId;
    /**
     * A non-null value switches the page to follow-up mode in initViews and is passed through to
     * createArticleTopic.
     */
    private String parentArticleNo;
    private String title;
    private String topicFilterValue;
    /**
     * Written by applyUploadedIds immediately before submitArticle reads it.
     */
    private String bodyJson;
    /**
     * Set only by checkCellLimit in image mode, then capped at 10 by showPicturePopup.
     */
    private int remainingPhotoSlots = 0;

    boolean recordPermitted;
    /**
     * Holds the restored or new list that is handed to the adapter. onSaveInstanceState and
     * validateAndSubmit later reassign it from adapter.getCells(); those casts throw
     * ClassCastException unless the adapter returns an ArrayList.
     */
    private ArrayList<ModelCell> cells;

    /**
     * Receives results from the upload, post and recorder callbacks and acts on them on the looper
     * of the thread that built it, which is the one constructing the activity. The weak reference
     * means a pending message does not keep the activity alive; a message for a collected or
     * destroyed activity is dropped.
     */
    static class ArticleEditHandler extends Handler {
        private WeakReference<ArticlesEditActivity> activityRef;

        public ArticleEditHandler(ArticlesEditActivity editActivity) {
            activityRef = new WeakReference<>(editActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticlesEditActivity editActivity = activityRef.get();
            if (editActivity != null) {
                if (!editActivity.isDestroyed()) {
                    // 4 is a successful post; 3 and 1811 are failures that show a toast and reset
                    // the UI; 518 is an authorization refusal that leads to login; 519 is no
                    // network; 2 carries uploaded ids; 1 carries a finished recording.
                    switch (msg.what) {
                        case 4:
                            ModelGenericArticleListItem listItem = (ModelGenericArticleListItem) msg.obj;
                            // showToastRes also calls resetUploadUi, so the uploading overlay is
                            // cleared before the activity finishes.
                            editActivity.showToastRes(R.drawable.icon_deal_success, R.string.toast_posting_success);
                            Intent intent = new Intent();
                            // The caller receives the posted item under "articleListItem" with
                            // RESULT_OK.
                            intent.putExtra("articleListItem", listItem);
                            editActivity.setResult(Activity.RESULT_OK, intent);
                            ApplicationUtil.Instance.finishActivity(editActivity);
                            break;
                        case 3:
                            editActivity.showToastRes(R.drawable.icon_deal_failed, R.string.toast_editArticle_upload_fail);
                            break;
                        case 518:
                            // Resets directly instead of toasting, because the login dialog takes
                            // the toast's place.
                            editActivity.resetUploadUi();
                            PromptUtil.Instance.showLoginConfirmDialog(editActivity, MotionBooksApplication.appContext.getResources().getString(R.string.dialog_auth_deny_tip));
                            break;
                        case 519:
                            editActivity.showToastRes(R.drawable.icon_toast_warning, R.string.error_network);
                            break;
                        // msg.obj must hold the uploaded ids in the same order as the image and
                        // audio cells holding local files, because applyUploadedIds pairs them by
                        // position.
                        case 2:
                            List<String> fileIds = (List<String>) msg.obj;
                            // Passing true makes applyUploadedIds iterate the ids; it then
                            // serializes and posts the article.
                            editActivity.applyUploadedIds(true, fileIds);
                            break;
                        case 1811:
                            editActivity.showToastRes(R.drawable.icon_deal_failed, R.string.toast_editArticle_upload_fail);
                            break;
                        case 1:
                            ModelAudio audio = (ModelAudio) msg.obj;
                            ModelCell cell = audio;
                            // Recordings come here through the handler, so the adapter is changed
                            // on the handler's thread. They follow the same appendMode and
                            // selectedPosition rules as text and images.
                            editActivity.insertCells(appendMode, editActivity.getSelectedPosition(), true, cell, null);
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Ordinals are passed as the mode to checkCellLimit: Text is 0, Image is 1 and Audio is 2.
     */
    enum ContentType {
        Text, Image, Audio
    }

    /**
     * Ordinals are passed around as ints and as the "EditStyle" intent extra: Add is 0 and Edit is
     * 1.
     */
    public enum EditType {
        Add, Edit
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads the adapter's current list, so drag reorders and edits are what get saved.
        cells = (ArrayList<ModelCell>) adapter.getCells();
        if (cells != null) {
            // Writing the bundle needs every ModelCell in the list to be Serializable.
            outState.putSerializable("modelCells", cells);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_edit);
        // Registers with ApplicationUtil, which message 4 later uses to finish this activity.
        ApplicationUtil.Instance.addActivity(this);
        if (savedInstanceState != null) {
            // The restored list has to be in place before initViews builds the adapter from it.
            cells = (ArrayList<ModelCell>) savedInstanceState.getSerializable("modelCells");
        } else {
            cells = new ArrayList<>();
        }
        initViews();
    }

    ArticleEditHandler handler = new ArticleEditHandler(this);

    int selectedPosition;

    /**
     * 实例化UI
     */
    private void initViews() {
        initialized = true;
        imagePaths = new ArrayList<>();
        pendingUploadPaths = new ArrayList<>();
        uploadFileIds = new ArrayList<>();
        // Keeps the soft keyboard closed when the page opens, even though the title field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String basePath = SDCardUtil.Instance.getArticleEditBaseDir(this);
        // Plain concatenation, so basePath is expected to end with a separator. For example,
        // "/x/edit/" gives "/x/edit/Audios/".
        audioDir = new StringBuffer().append(basePath).append("Audios").append(File.separator).toString();
        cameraDir = new StringBuffer().append(basePath).append("Cameras").append(File.separator).toString();
        titleView = (TextView) findViewById(R.id.tvPageTitle);
        submitButton = (TextView) findViewById(R.id.tvSubmit);
        moreButton = (ImageView) findViewById(R.id.menuItemMore);
        moreButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow finishes straight away. Unlike the back key in onKeyUp, it
                // shows no confirmation and does not call clearEditCache.
                finish();
            }
        });

        submitButton.setOnClickListener(this);

        rootLayout = (FrameLayout) findViewById(R.id.rootViewGroup);
        maskLayout = (FrameLayout) findViewById(R.id.layoutMask);
        recordLayer = (LinearLayout) findViewById(R.id.layerRecordAudio);
        recordButton = (Button) recordLayer.findViewById(R.id.btnRecordAudio);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        audioTimeView = (TextView) findViewById(R.id.tvAudioTime);


        emptyView = (TextView) findViewById(R.id.tvArticleEditContentEmpty);
        titleEdit = (EditText) findViewById(R.id.tvEditArticleTitle);

        uploadingLayer = (RelativeLayout) findViewById(R.id.layerUploading);
        progressIcon = (ProgressBar) findViewById(R.id.ivToastIcon);
        toastContent = (TextView) findViewById(R.id.tvToastContent);
        textButton = (ImageButton) findViewById(R.id.tvEditText);
        photoButton = (ImageButton) findViewById(R.id.tvEditPhoto);
        audioButton = (ImageButton) findViewById(R.id.tvEditAudio);
        emptyView.setOnClickListener(this);
        textButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        // A long press starts recording and the touch listener stops it on up or cancel. The touch
        // listener returns false, so the view can still detect the long press.
        recordButton.setOnLongClickListener(recordLongClickListener);
        recordButton.setOnTouchListener(recordTouchListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // From here on, adapter.getCells() is the list read for saving, limits, reordering and
        // submit.
        adapter = new ArticlesEditAdapter(ArticlesEditActivity.this, recyclerView, cells);
        adapter.setListener(ArticlesEditActivity.this);
        recyclerView.addItemDecoration(new ListDividerDecoration(ListDividerDecoration.VERTICAL,
                getResources().getDrawable(R.drawable.shape_article_edit_recycle_list_divider_light)));
        recyclerView.setAdapter(adapter);

        // Rows are reordered by long-press drag. Swiping is turned off in isItemViewSwipeEnabled,
        // so onSwiped stays empty.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Rows can only trade places with rows of the same view type; a text row dragged
                // over an image row does not move.
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Keeps the data in step with the one-slot visual move. With [A,B,C] and a move
                // from 0 to 1, removing A gives [B,C] and inserting at 1 gives [B,A,C].
                adapter.getCells().add(toPosition, adapter.getCells().remove(fromPosition));
                return true;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // Lifts and presses the dragged row while the drag lasts; clearView undoes
                    // both.
                    viewHolder.itemView.setElevation(12);
                    viewHolder.itemView.setPressed(true);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // After a drag ends, the row's edit highlight and operation layer are cleared.
                // appendMode and selectedPosition keep the values they had before the drag.
                viewHolder.itemView.setElevation(0);
                if (viewHolder instanceof ArticleEditViewHolder) {
                    ((ArticleEditViewHolder) (viewHolder)).setEditing(false);
                    viewHolder.itemView.findViewById(R.id.layerEditOperation).setVisibility(View.GONE);
                    viewHolder.itemView.findViewById(R.id.rootViewGroup).setBackgroundResource(R.color.transparent);
                }
                super.clearView(recyclerView, viewHolder);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        Intent intent = getIntent();
        topicId = intent.getLongExtra("topicId", 0);
        parentArticleNo = intent.getStringExtra("parentArticleNo");
        title = intent.getStringExtra("title");
        topicFilterValue = intent.getStringExtra("topicFilterValue");
        // In follow-up mode the title field is prefilled with a formatted hint that contains the
        // parent title from the intent.
        if (parentArticleNo != null) {
            titleView.setText(getString(R.string.btn_article_follow));
            titleEdit.setText(
                    String.format(getString(R.string.btn_article_comment_hint), title));
        } else {
            titleView.setText(getString(R.string.tvCenterTitle));
        }
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards often send a null event, so a null event or a key-down with
                // IME_ACTION_NEXT hides the keyboard. Returning true consumes every editor action,
                // so focus does not move on.
                if (actionId == EditorInfo.IME_ACTION_NEXT && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                }
                return true;

            }
        });
    }

    /**
     * If RECORD_AUDIO is already granted, recording starts at once. If the user refused it before,
     * a dialog explains first and requests again on confirm. Otherwise the permission is requested
     * directly, and onRequestPermissionsResult starts recording once it is granted.
     */
    final void checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                // Cancel has a null listener, so it only closes the dialog and nothing is
                // recorded.
                DialogUtil.showDialog(this, getString(R.string.dialog_default_title)
                        , "您需要同意录音权限"
                        , getString(R.string.dialog_cancel_tip), null
                        , getString(R.string.btn_version_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ArticlesEditActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_PERMISSION);
            }
        } else {
            startRecording();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case RECORD_PERMISSION:
                // Only one permission is requested, so only the first result is checked. An empty
                // array, which a cancelled request returns, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordPermitted = true;
                    startRecording();
                    Log.e("tag", "录音权限完成");
                } else {
                    PromptUtil.Instance.showToast("录音权限被禁，请开启权限", Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    /**
     * Fills the image size from EXIF width and length tags. A missing tag makes parseInt receive
     * null and throw NumberFormatException, which is caught, so the size stays unset and nothing
     * is inserted or refused because of it.
     */
    private void readImageSize(ModelImage modelImage,String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int width = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            int height = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
            modelImage.setWidth(width);
            modelImage.setHeight(height);
            Log.e("ArticleEdit", String.format("IMAGE---->url=%s,W=%d,H=%d", path, width, height));
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The empty hint, text and photo buttons close the record layer first. The audio button
        // only toggles it, and recording itself is started by the long press.
        switch (v.getId()) {
            case R.id.tvArticleEditContentEmpty:
                if (recordLayer.getVisibility() == View.VISIBLE) {
                    recordLayer.setVisibility(View.GONE);
                }
                // The empty hint passes position 0. Under appendMode that position is ignored and
                // the text goes to the end.
                showTextEditDialog("", EditType.Add.ordinal(), null, 0);
                break;
            case R.id.tvEditText:
                if (recordLayer.getVisibility() == View.VISIBLE) {
                    recordLayer.setVisibility(View.GONE);
                }
                showTextEditDialog("", EditType.Add.ordinal(), null, selectedPosition);
                break;
            case R.id.tvEditAudio:
                if (recordLayer.getVisibility() == View.GONE) {
                    recordLayer.setVisibility(View.VISIBLE);
                } else {
                    recordLayer.setVisibility(View.GONE);
                }
                break;
            case R.id.tvEditPhoto:
                hideKeyboard();
                if (recordLayer.getVisibility() == View.VISIBLE) {
                    recordLayer.setVisibility(View.GONE);
                }
                // The image limit check also sets remainingPhotoSlots, which showPicturePopup then
                // reads, so the check has to come first.
                boolean validate = checkCellLimit(
                        ContentType.Image.ordinal(),
                        adapter.getCells());
                if (validate) {
                    showPicturePopup();
                }
                break;
            case R.id.tvSubmit:
                validateAndSubmit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; a cancelled pick or capture does nothing.
        System.gc();

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5: {
                    // Request code 5 builds the image from the cameraUri field.
                    handleCapturedImage(cameraUri);

                    break;
                }
                case 260: {
                    final List<String> filePaths = (List<String>) data.getSerializableExtra("selectedImages");
                    if (filePaths != null && filePaths.size() > 0) {
                        int itemViewType = data.getIntExtra("EditStyle",
                                EditType.Add.ordinal());
                        if (itemViewType == EditType.Add.ordinal()) {
                            List<ModelCell> tempImages = new ArrayList<>();
                            for (int i = 0; i < filePaths.size(); i++) {
                                String string = filePaths.get(i);
                                {
                                    final String targetPath = string;
                                    ModelImage image = new ModelImage();
                                    // The fileId is set to the local path, which is how
                                    // collectUploadIds and applyUploadedIds later recognise the
                                    // cell as needing upload.
                                    image.setFileId(targetPath);
                                    image.setSrc("file://" + targetPath);
                                    readImageSize(image,targetPath);
                                    String CameraNameForAlbum = String.format("PicAlbum:%s", targetPath);
                                    Log.e(TAG, String.format("CameraNameForAlbum:%s", CameraNameForAlbum));
                                    tempImages.add(image);
                                }
                            }
                            // Picked images go in as one batch, in the order they were returned,
                            // using the current append or insert position.
                            insertCells(appendMode, selectedPosition, false, null, tempImages);
                        } else {
                            // Replacement mode reads the row index the picker was given; a missing
                            // extra falls back to EditType.Add.ordinal(), which is 0.
                            int position = data.getIntExtra("position", EditType.Add.ordinal());
                            // Only a row that is currently laid out has a holder; otherwise the
                            // replacement is abandoned with a toast.
                            final ArticleEditViewHolder holder = ((ArticleEditViewHolder) recyclerView.findViewHolderForAdapterPosition(position));
                            if (holder == null) {
                                showToastAndReset(R.drawable.icon_deal_failed, "更换失败,请重试!");
                                return;
                            }
                            final ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.ivArticleImage);
                            // Checks that the file exists off the main thread and applies the
                            // result in onPostExecute. The cell is looked up by the holder's
                            // current adapter position, so it follows the row even if it moved in
                            // the meantime. Only the first path is used, matching the maxPickSize
                            // of 1 set in onItemEdit.
                            new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    return new File(filePaths.get(0)).exists();
                                }

                                @Override
                                protected void onPostExecute(Boolean fileExists) {
                                    if (fileExists) {
                                        ModelImage image = (ModelImage) adapter.getCells().get(holder.getAdapterPosition());
                                        image.setFileId(filePaths.get(0));
                                        image.setSrc("file://" + filePaths.get(0));
                                        readImageSize(image, filePaths.get(0));
                                        imageView.setImageURI(Uri.parse(image.getSrc()));
                                    }
                                }
                            }.execute();
                        }
                    }
                    break;
                }
                case 259: {
                    if (FileUtil.Instance.hasSdcard()) {
                        try {
                            // Request code 259 builds the image from cameraDir and
                            // MotionBooksApplication.cameraPhotoName. Any exception is only
                            // printed, and no cell is added.
                            Uri targetUri = Uri.fromFile(new File(cameraDir, MotionBooksApplication.cameraPhotoName));
                            handleCapturedImage(targetUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastRes(R.drawable.icon_toast_warning, R.string.toast_sdcard_error);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 表单预验证和提交
     */
    private void validateAndSubmit() {
        // Reads the adapter's list so that applyUploadedIds, which runs later from the handler,
        // rewrites the same cell objects that are then posted.
        cells = (ArrayList<ModelCell>) adapter.getCells();
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showToastRes(R.drawable.icon_toast_warning, R.string.toast_editArticleTile_empty);
            return;
        }
        if (cells == null || cells.size() <= 0) {
            showToastRes(R.drawable.icon_toast_warning, R.string.toast_editArticle_content_empty);
            return;
        }
        // Must run before the size check further down, because that check decides between
        // uploading and posting directly.
        collectUploadIds(cells);
        uploadingLayer = (RelativeLayout) findViewById(R.id.layerUploading);
        progressIcon = (ProgressBar) findViewById(R.id.ivToastIcon);
        toastContent = (TextView) findViewById(R.id.tvToastContent);
        hideKeyboard();
        // Blocks a second submit while the upload runs. The visible mask also makes onKeyUp ignore
        // the back key, and resetUploadUi undoes all of these steps.
        submitButton.setClickable(false);
        toolbar.setEnabled(false);
        maskLayout.setVisibility(View.VISIBLE);
        if (recordLayer.getVisibility() == View.VISIBLE) {
            recordLayer.setVisibility(View.GONE);
        }
        uploadingLayer.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(View.VISIBLE);
        toastContent.setText(getString(R.string.toast_processing));
        // With no local image or audio files the upload step is skipped. applyUploadedIds then
        // gets a null iterator, which it never reads.
        if (uploadFileIds.size() > 0) {
            uploadImages();
        } else {
            applyUploadedIds(false, null);
        }

    }

    /**
     * 判断当前列表内各项数据是否逾越上限值
     */
    private boolean checkCellLimit(int mode, List<ModelCell> cells) {
        // Images and audio share one cap of 20. For example, with 5 audio cells and 14 images, the
        // image limit is 15; 14 is below it, so the check passes and leaves 1 slot. With 15 images
        // it fails and the toast shows 15. A refusal toasts and returns false.
        boolean validate = false;

        int imageCount = 0;
        int audioCount = 0;

        int textCount = 0;
        int validateMaxCount = 0;
        for (int i = 0; i < cells.size(); i++) {
            ModelCell modelCell = cells.get(i);
            if (modelCell instanceof ModelText) {
                textCount += 1;
            } else if (modelCell instanceof ModelImage) {
                imageCount += 1;
            } else if (modelCell instanceof ModelAudio) {
                audioCount += 1;
            }
        }
        if (mode == ContentType.Text.ordinal()) {
            // This limit could only be reached with Integer.MAX_VALUE text cells, so in practice
            // text is never refused.
            if (textCount >= Integer.MAX_VALUE) {
                PromptUtil.Instance.showToast(
                        String.format(getString(R.string.toast_edit_Article_Topic_text_Limiting),
                                Integer.MAX_VALUE), Toast.LENGTH_LONG);
                validate = false;
            } else {
                validate = true;
            }
        } else if (mode == ContentType.Image.ordinal()) {
            validateMaxCount = 20 - audioCount;
            if (imageCount >= validateMaxCount) {
                PromptUtil.Instance.showToast(
                        String.format(getString(R.string.toast_edit_Article_Topic_image_Limiting),
                                validateMaxCount), Toast.LENGTH_LONG);
                validate = false;
            } else {
                remainingPhotoSlots = validateMaxCount - imageCount;
                validate = true;
            }
        } else if (mode == ContentType.Audio.ordinal()) {
            validateMaxCount = 20 - imageCount;
            if (audioCount >= validateMaxCount) {
                validate = false;
                PromptUtil.Instance.showToast(
                        String.format(getString(R.string.toast_edit_Article_Topic_audio_Limiting),
                                validateMaxCount), Toast.LENGTH_LONG);
            } else {
                validate = true;
            }
        } else {
            // Any other mode only logs the counts and passes.
            Log.e(TAG, String.format(
                    "List:Size=%d,\n  ,MaxCount=%d TextCount=%d ,ImageCount=%d,Audio=%d", cells.size(),
                    Integer.MAX_VALUE, textCount, imageCount, audioCount));
            validate = true;
        }
        return validate;
    }

    /**
     * 收集图片和语音的文件路径
     */
    private void collectUploadIds(List<ModelCell> cells) {
        // The list is cleared on each call, so submitting again after a failure starts from the
        // current cells and does not add duplicates.
        if (cells != null) {
            if (uploadFileIds.size() > 0) {
                uploadFileIds.clear();
            }
            for (int i = 0; i < cells.size(); i++) {
                ModelCell cell = cells.get(i);
                if (cell instanceof ModelImage) {
                    String fileId = ((ModelImage) cell).getFileId();
                    // Cells whose fileId is not an existing local file, such as ids already
                    // replaced after upload, are left out.
                    if (isLocalFile(fileId)) {
                        uploadFileIds.add(fileId);
                    }
                } else if (cell instanceof ModelAudio) {
                    String fileId = ((ModelAudio) cell).getFileId();
                    if (isLocalFile(fileId)) {
                        uploadFileIds.add(fileId);
                    }
                }
            }

            Log.e(TAG, String.format("List:Size=%d,\n ModelCells:%s ,\n ArticleImgList: %s ", cells.size(),
                    cells.toString(), imagePaths.toString()));
        }
    }

    /**
     * Returns false for null and for any path that does not name an existing file. Both
     * collectUploadIds and applyUploadedIds rely on this test to tell local media apart from
     * uploaded media.
     */
    private boolean isLocalFile(String fileId) {
        return fileId != null && new File(fileId).exists();
    }

    /** 弹出文本输入框 */
    private void showTextEditDialog(String destContent, final int mode, final ArticleEditViewHolder holder, final int position) {
        // In Add mode the new ModelText is inserted through insertCells and holder may be null. In
        // Edit mode the text row's view and the cell at the holder's current adapter position are
        // updated in place. Empty content changes nothing in either mode.
        final ModelText cell = new ModelText();
        final BarrageInputDialog inputDialog = new BarrageInputDialog(ArticlesEditActivity.this, R.style.BarrageDialog);
        inputDialog.setContentText(destContent);
        inputDialog.setBarrageListener(new BarrageInputDialog.BarrageListener() {
            @Override
            public void onConfirm(String content) {
                cell.setContent(content);
                if (content != null && content.length() > 0) {
                    if (mode == EditType.Add.ordinal()) {
                        insertCells(appendMode, position, true, cell, null);
                    } else {
                        TextView textContent = (TextView) holder.itemView.findViewById(R.id.tvArticleText);
                        textContent.setText(cell.getContent());
                        ((ModelText) adapter.getCells().get(holder.getAdapterPosition())).setContent(content);
                    }
                }
                inputDialog.dismiss();
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
        // The window exists only after show, so the layout is changed afterwards. The dialog sits
        // at the bottom, spans the full width and does not dim the page.
        final Window window = inputDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    /**
     * 弹出拍照 相册选图建
     */
    private void showPicturePopup() {
        // Caps the picker at 10 per pick. For example, 12 remaining slots give 10, and 3 give 3.
        final int maxPopupSize = remainingPhotoSlots <= 10 ? remainingPhotoSlots : 10;
        picturePopup = new PicturePopupWindow(ArticlesEditActivity.this, cameraDir, maxPopupSize);
        showPopup(picturePopup);

    }

    View.OnLongClickListener recordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Recording starts only when the shared 20-cell image and audio cap still has room.
            // Returning false when it doesn't lets the press go on as an ordinary touch.
            if (checkCellLimit(ContentType.Audio.ordinal(), adapter.getCells())) {

                // Above API 21 the runtime permission check runs first; on older versions
                // recording starts directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    checkRecordPermission();
                } else {
                    startRecording();
                }
                return true;
            } else {
                return false;
            }
        }
    };
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecording();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecording();
                    break;
            }
            // Returning false lets the button keep its normal click and long-click handling.
            return false;
        }
    };

    Mp3Recorder audioRecorder;

    /**
     * 长按开始录音
     */
    private void startRecording() {
        // Each recording gets a new UUID-named mp3 under audioDir. The directory and an empty file
        // are created first, and the recorder stops itself after 90 * 1000 = 90000 ms. An
        // IOException is only printed, and no recorder is created.
        recordPermitted = true;
        try {
            String fileName = UUID.randomUUID().toString() + ".mp3";
            File newDir = new File(audioDir);
            if (!newDir.exists()) {
                FileUtils.forceMkdir(newDir);
            }
            File file = new File(audioDir + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            audioRecorder = new Mp3Recorder(file);
            audioRecorder.setMaxDuration(90 * 1000);
            audioRecorder.setRecorderListener(new Mp3Recorder.MediaRecorderListener() {
                @Override
                public void onComplete(long duration) {
                    ModelAudio cell = new ModelAudio();
                    cell.setDuration((int) duration);
                    cell.setFileId(audioDir + fileName);
                    cell.setSrc("file://" + audioDir + fileName);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = cell;
                    // The cell is sent through the handler as message 1 rather than inserted here.
                    handler.sendMessage(message);
                }

                @Override
                public void onTime(long time) {
                    audioTimeView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onError(String message) {

                }
            });
            audioTimeView.setVisibility(View.VISIBLE);
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 插入单项或多项数据到UI的指定位置 AUTO:到尾部
     */
    final void insertCells(boolean autoMode,
            int position,
            boolean singleItem,
            ModelCell singleCell,
            List<ModelCell> cells) {
        // In auto mode cells go to the end and the list scrolls to the last row. Otherwise they
        // start at position + 1 and the list scrolls there. For example, with row 2 selected, one
        // new cell lands at 3 and a batch of three fills 3 to 5 in order.
        if (autoMode) {
            if (singleItem) {
                adapter.addCell(singleCell);
            } else {
                adapter.addCells(cells);
            }
            recyclerView.getLayoutManager()
                    .scrollToPosition(adapter.getItemCount() - 1);
        } else {
            if (singleItem) {
                adapter.insertCell(position + 1, singleCell);
            } else {
                adapter.insertCells(position + 1, cells);
            }
            recyclerView.getLayoutManager().scrollToPosition(position + 1);
        }

    }

    /** 展现弹出菜单 */
    private void showPopup(PopupWindow popup) {
        if (popup != null) {
            // Anchored to rootLayout at the bottom centre with no offset.
            popup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 处理拍摄返回的图片路径
     */
    private void handleCapturedImage(Uri uri) {
        String targetPath = uri.getPath();
        String localPath = uri.toString();
        ModelImage cell = new ModelImage();
        cell.setFileId(targetPath);
        cell.setSrc(localPath);
        readImageSize(cell,targetPath);
        Log.e(TAG, String.format("targetPath=%s,localPath=%s", targetPath, localPath));
        insertCells(appendMode, selectedPosition, true, cell, null);
    }

    @Override
    public void onItemClick(ArticleEditViewHolder holder, int position) {

        // Only rows that are laid out have holders, so rows off screen keep their state. Tapping
        // the selected row turns selection off and returns to appending. Tapping another row
        // selects it, making it the insertion point. Every other visible row is cleared.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ArticleEditViewHolder rowHolder =
                    ((ArticleEditViewHolder) recyclerView.findViewHolderForAdapterPosition(i));
            if (rowHolder != null) {
                if (rowHolder.getAdapterPosition() == position) {
                    if (rowHolder.isEditing()) {
                        appendMode = true;
                        rowHolder.setEditing(false);
                        rowHolder.itemView.findViewById(R.id.layerEditOperation).setVisibility(View.GONE);
                        rowHolder.itemView.findViewById(R.id.rootViewGroup)
                                .setBackgroundResource(R.color.transparent);
                    } else {
                        selectedPosition = position;
                        appendMode = false;
                        rowHolder.setEditing(true);
                        rowHolder.itemView.findViewById(R.id.layerEditOperation).setVisibility(View.VISIBLE);
                        rowHolder.itemView.findViewById(R.id.rootViewGroup)
                                .setBackgroundResource(R.drawable.shape_border__edit_article);
                    }
                } else {
                    rowHolder.setEditing(false);
                    rowHolder.itemView.findViewById(R.id.layerEditOperation).setVisibility(View.GONE);
                    rowHolder.itemView.findViewById(R.id.rootViewGroup).setBackgroundResource(R.color.transparent);
                }
            }
        }
    }

    @Override
    public void onItemEdit(ArticleEditViewHolder holder, int position) {
        // Text rows open the input dialog with their current content. Any other row type opens
        // PictureChooseActivity for a single replacement, which comes back as request code 260
        // with EditStyle set to Edit.
        if (holder.getItemViewType() == ArticlesEditAdapter.ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {

            showTextEditDialog(((ModelText) (adapter.getCells().get(position)))
                            .getContent(),
                    ArticlesEditActivity.EditType.Edit.ordinal(),
                    ((ArticleEditViewHolder) recyclerView.findViewHolderForAdapterPosition(position)),
                    position);
        } else {
            Intent intent = new Intent(this, PictureChooseActivity.class);
            intent.putExtra("maxPickSize", 1);
            intent.putExtra("pageTitle", getResources().getString(R.string.ugc_replace_picture_page_title));
            intent.putExtra("EditStyle", EditType.Edit.ordinal());
            intent.putExtra("position", position);
            startActivityForResult(intent, 260);
            overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCountChanged(int newCount) {

        // Shows the empty hint only when the adapter reports zero cells.
        if (newCount != 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showToastRes(int iconResId, int stringId) {
        showToastAndReset(iconResId, getString(stringId));
    }

    /**
     * Every toast shown through these helpers also resets the upload UI. For the warnings shown
     * before upload starts, the reset leaves already hidden views hidden.
     */
    private void showToastAndReset(int iconResId, String msg) {
        PromptUtil.Instance.showToast(iconResId, msg, Toast.LENGTH_LONG);
        resetUploadUi();
    }

    private void resetUploadUi() {
        uploadingLayer.setVisibility(View.GONE);
        maskLayout.setVisibility(View.GONE);
        submitButton.setClickable(true);
        toolbar.setEnabled(true);
    }

    private void uploadImages() {
        // Passes the uploadFileIds list itself. UploadSettingCallback copies it before uploading,
        // so a later collectUploadIds cannot change the list being uploaded. Images and audio both
        // request the "image" media type.
        final List<String> paths = uploadFileIds;
        if (paths.size() > 0) {
            ModelUploadSettingRequest request = new ModelUploadSettingRequest();
            request.setMediaTypeCode("image");
            UploadFileHandler.Instance.getUploadSetting(request,
                    new UploadSettingCallback(this, paths));
        } else {
            showToastRes(R.drawable.icon_toast_warning,
                    R.string.toast_editArticle_content_empty);
        }
    }

    /**
     * Each image or audio cell holding a local file takes the next id in order, and its src becomes the view prefix
     * plus that id. Cells left after the ids run out keep their local values. Afterwards the whole
     * cell list is serialized and posted.
     */
    private void applyUploadedIds(boolean hasFiledIds, List<String> fileIds) {

        // Stays null on the no-upload path, so every cell keeps its fileId and src. The view
        // prefix is still read on each media cell but goes unused. For example, with prefix P, ids
        // [k1,k2] and cells [text, local image, local audio, remote image], the image becomes
        // P+k1, the audio P+k2 and the remote image is left as is.
        Iterator<String> idIterator = null;
        if (hasFiledIds) {
            idIterator = fileIds.iterator();
        }
        for (int i = 0; i < cells.size(); i++) {
            ModelCell cell = cells.get(i);
            if (cell instanceof ModelImage) {

                ModelImage image = (ModelImage) cell;
                // The prefix comes from the setting that UploadSettingCallback saved just before
                // uploading.
                String pathPrefix = UploadFilePreference.Instance.getImageUploadSetting()
                        .getViewUrlPrefix();
                if (idIterator != null && isLocalFile(image.getFileId()) && idIterator.hasNext()) {
                    String uploadedId = idIterator.next();
                    image.setFileId(uploadedId);
                    image.setSrc(pathPrefix + uploadedId);
                }
            } else if (cell instanceof ModelAudio) {
                ModelAudio audio = (ModelAudio) cell;
                String pathPrefix = UploadFilePreference.Instance.getImageUploadSetting()
                        .getViewUrlPrefix();
                if (idIterator != null && isLocalFile(audio.getFileId()) && idIterator.hasNext()) {
                    String uploadedId = idIterator.next();
                    audio.setFileId(uploadedId);
                    audio.setSrc(pathPrefix + uploadedId);
                }
            }
        }

        ModelJsonBodyText model = new ModelJsonBodyText();
        model.setCells(cells);
        // Serializes the same list, now holding uploaded ids, as the article body.
        bodyJson = JSON.toJSONString(model);
        Log.e("ArticleSubmitPop", String.format("bodyText:%s", bodyJson.toString()));
        submitArticle();

    }

    /**
     * 发表文章
     */
    private void submitArticle() {
        // Reads the title as typed, untrimmed; the check in validateAndSubmit only ensured that
        // the trimmed text is not empty.
        String articleTitle = titleEdit.getText().toString();
        ContentHandler.Instance.createArticleTopic(topicId, parentArticleNo, topicFilterValue, articleTitle, bodyJson,
                new ArticlePostCallback(this));
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // Both ACTION_UP and ACTION_CANCEL call this method. Nulling the recorder makes a second
        // call do nothing apart from hiding the time view.
        audioTimeView.setVisibility(View.GONE);
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
    }

    /**
     * 关闭软键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the title field's window token, which belongs to this whole window.
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
    }

    /**
     * 清除本发文起始页创建文件目录
     */
    public void clearEditCache() {
        try {
            // Deletes the whole edit base directory, including the Audios and Cameras subfolders
            // built from it in initViews.
            File file = new File(SDCardUtil.Instance.getArticleEditBaseDir(this));
            if (file.exists()) {
                FileUtils.forceDelete(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onDestroy() {
        // Drops any queued results. Messages that arrive later are still ignored by the
        // isDestroyed check in the handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including the toolbar arrow and the handler's finishActivity.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Activity's default onKeyUp is what acts on back, so returning true without calling super
        // stops an immediate exit. The confirm button clears the cache and then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the upload mask is visible, back is consumed and nothing happens.
            if (maskLayout.getVisibility() != View.VISIBLE) {
                DialogUtil.showStyledDialog(ArticlesEditActivity.this,
                        getString(R.string.dialog_default_title),
                        getString(R.string.dialog_clean_article_content_tip), true,
                        getString(R.string.dialog_cancel_tip), null, true,
                        getString(R.string.dialog_confirm_tip), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearEditCache();
                                finish();
                            }
                        }, true, true);
            }

        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * The posted article goes back as message 4; a refused token asks for login (518); other
     * errors are 3, no network 519.
     */
    static class ArticlePostCallback implements ObjectCallback<ModelGenericArticleListItem> {
        private final ArticlesEditActivity activity;

        ArticlePostCallback(ArticlesEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelGenericArticleListItem result) {
            // Sent through the handler so the success handling runs on the activity's handler
            // thread.
            Message message = activity.handler.obtainMessage(4, result);
            message.sendToTarget();
        }

        @Override
        public void fail(ModelApiError result) {
            // A null error is treated as a generic failure (3) rather than an authorization
            // refusal.
            if (result != null && result.getCode() == WebServiceErrorCode.AUTH_DENY.getCode()) {
                activity.handler.sendEmptyMessage(518);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }

    /**
     * With the upload setting kept, the local files are uploaded in order; their storage keys, in
     * the same order, go back as message 2. A failed upload is 1811, a refused setting 3.
     */
    static class UploadSettingCallback implements ObjectCallback<ModelUploadSetting> {
        private final ArticlesEditActivity activity;
        private final List<String> paths;

        UploadSettingCallback(ArticlesEditActivity activity, List<String> paths) {
            this.activity = activity;
            this.paths = paths;
        }

        @Override
        public void success(ModelUploadSetting result) {
            // Saving the setting comes first, because applyUploadedIds reads its view URL prefix
            // after the upload.
            UploadFilePreference.Instance.saveImageUploadSetting(result);
            // A private copy fixes the order used both for uploading and for reading back the
            // keys.
            final List<String> fileNames = new ArrayList<>(paths);
            UploadFileHandler.Instance.uploadFiles(fileNames, result, new UploadFilesCallback() {
                @Override
                public void progress(String fileName, String key, int index, int count) {
                }

                @Override
                public void success(Map<String, String> fileKeys) {
                    List<String> ids = new ArrayList<>();
                    // Keys are looked up by path in upload order. A path missing from the map
                    // gives a null id in that slot, which still lines up position by position with
                    // the cells.
                    for (String fileName : fileNames) {
                        ids.add(fileKeys.get(fileName));
                    }
                    activity.handler.obtainMessage(2, ids).sendToTarget();
                }

                @Override
                public void fail(String fileName, ResponseInfo info) {
                    // Sends 1811 whenever the upload handler reports a failed file; the handler
                    // shows the failure toast and resets the UI.
                    activity.handler.sendEmptyMessage(1811);
                }
            });
        }

        @Override
        public void fail(ModelApiError result) {
            // A refused upload setting is reported the same way as a failed post.
            activity.handler.sendEmptyMessage(3);
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }
}
