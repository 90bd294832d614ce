/*
 * Runs the article-composing screen: a header with a text field capped at 144 characters, a list
 * of images that can be reordered by dragging, and a footer add button that is hidden once 9
 * images are present. The image list, the trimmed text and the circle number survive recreation
 * through the saved-state bundle or the creation arguments. The presenter loads circles on each
 * start, and publishing needs them, so a publish tapped before they arrive sets a pending flag and
 * resumes from onCirclesLoaded. A replaced image is compressed on a background task into the image
 * cache directory, and every presenter callback closes the progress dialog.
 */
package com.lanmebex.motionbooks.cases.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.BackgroundExecutor;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.core.utils.MaxLengthFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.article.adapter.ArticlePublishAdapter;
import com.lanmebex.motionbooks.cases.common.PhotoPickFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.decoration.SpaceItemDecoration;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ArticlePublishFragment extends BaseFragment
        implements View.OnClickListener, ArticlePublishAdapter.OnItemActionListener, ArticlePublishContract.View {

    /**
     * One limit drives both the input filter and the starting counter text in initHeader.
     */
    private static final int MAX_CONTENT_LENGTH = 144;

    private LinearLayout rootLayout;
    private TextView publishButton;
    private TextView cancelButton;
    private RecyclerView contentList;
    /**
     * Set to the full limit in initHeader; the header's text watcher is built with this fragment.
     */
    TextView limitView;
    private EditText contentEdit;
    private ImageButton addButton;
    private View headerView;
    private View footerView;

    private LinearLayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;

    ArticlePublishAdapter adapter;

    /**
     * Kept in step with the adapter by onImageAdded, onImageRemoved and the image menu; its size
     * against 9 decides whether the add footer shows.
     */
    ArrayList<ModelImage> imageList;

    /**
     * Filled only from saved state and written into the text field by onCreateView.
     */
    private String content;

    /**
     * Passed to the circle dialog as the preselected circle when more than one circle exists.
     */
    private String circleNo;

    private Dialog progressDialog;
    /**
     * Set when publish runs before circles are known; onCirclesLoaded or onCirclesFailed consumes
     * and clears it once.
     */
    private boolean publishPending;

    private OnAddImageListener listener;

    /**
     * Stays null until the first onCirclesLoaded, and publish treats null as "not loaded yet".
     */
    private List<ModelCircleListItem> circles;

    /**
     * Injected through setPresenter, and it must be set before onStart because onStart calls
     * loadCircles on it.
     */
    ArticlePublishContract.Presenter presenter;

    private ArticlePublishContract.View viewProxy;

    public ArticlePublishFragment() {
    }

    /**
     * An empty circle number or null image list is left out of the bundle, so onCreate reads null
     * for it.
     */
    public static ArticlePublishFragment newInstance(String circleNo, ArrayList<ModelImage> images) {
        ArticlePublishFragment fragment = new ArticlePublishFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(circleNo)) {
            args.putString("circleNO", circleNo);
        }
        if (images != null) {
            args.putSerializable("imageList", images);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built lazily once and then cached: a dynamic proxy implementing the View contract whose
     * calls go to a ViewInvocationHandler bound to this fragment, using the application context's
     * class loader.
     */
    public ArticlePublishContract.View getViewProxy() {
        if (viewProxy == null) {
            ViewInvocationHandler handler = new ViewInvocationHandler(this);
            ClassLoader classLoader = ActivityNavigator.appContext.getClassLoader();
            viewProxy = (ArticlePublishContract.View) Proxy.newProxyInstance(classLoader, new Class[]{ArticlePublishContract.View.class}, handler);
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate and written in newInstance; the text is stored
        // trimmed.
        if (imageList != null) {
            outState.putSerializable("imageList", imageList);
        }
        if (contentEdit != null) {
            outState.putString("content", contentEdit.getText().toString().trim());
        }
        if (circleNo != null) {
            outState.putString("circleNO", circleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the creation arguments, and the draft text can only come from
        // saved state.
        if (savedInstanceState != null) {
            imageList = (ArrayList<ModelImage>) savedInstanceState.getSerializable("imageList");
            content = savedInstanceState.getString("content");
            circleNo = savedInstanceState.getString("circleNO");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                circleNo = args.getString("circleNO");
                imageList = (ArrayList<ModelImage>) args.getSerializable("imageList");
            }
        }

        // Guarantees a non-null list, since later size checks and adds assume one.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are inflated only once and kept when the view is rebuilt; listeners, adapter and
        // touch helper are recreated on every call because onDestroyView drops them.
        if (rootLayout == null) {

            rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_article_publish, container, false);
            cancelButton = (TextView) rootLayout.findViewById(R.id.tvCancel);
            publishButton = (TextView) rootLayout.findViewById(R.id.tvPublish);

            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // With this false the layout manager does not recycle its children when detached from
            // the RecyclerView.
            layoutManager.setRecycleChildrenOnDetach(false);

            contentList = (RecyclerView) rootLayout.findViewById(R.id.listContent);
            contentList.setHasFixedSize(true);
            contentList.setLayoutManager(layoutManager);
            contentList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_large), 0));

            initHeader();
            initFooter();
        }

        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }

        // For example, 9 restored images hide the add footer at once.
        if (imageList.size() >= 9) {
            footerView.setVisibility(View.GONE);
        }

        // Each new adapter receives the same header and footer views and this fragment's image
        // list.
        adapter = new ArticlePublishAdapter(getContext(), getChildFragmentManager());
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);
        adapter.setImages(imageList);
        adapter.setOnItemActionListener(this);
        adapter.setOnImageClickListener(new ArticleImageClickListener(this));
        contentList.setAdapter(adapter);

        // The drag callback holds this adapter instance, so the helper is rebuilt alongside it.
        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        itemTouchHelper.attachToRecyclerView(contentList);

        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads circles every time the screen starts; the result arrives in onCirclesLoaded or
        // onCirclesFailed.
        presenter.loadCircles();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and touch helper from the RecyclerView, which lives on in the kept
        // root layout.
        contentList.setAdapter(null);
        adapter = null;
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvCancel:
                onCancel();
                break;

            case R.id.tvPublish:
                publish();
                break;

            case R.id.iBtnAdd:
                if (listener != null) {
                    // Passes the current count, for example 6, so the host knows how many images
                    // are already chosen.
                    listener.onAddImage(imageList.size());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onImageRemoved(int position, ModelImage image) {
        // The adapter row is removed by position and the list entry by object equality; dropping
        // below 9 shows the footer again.
        adapter.removeItem(position);
        imageList.remove(image);
        if (imageList.size() < 9) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAudioRecord(int position, ModelImage image) {
        // Opens the recorder with the image's current audio; the result is stored on the image and
        // only that row is rebound, with payload 3.
        ArticleAudioRecordFragment fragment = ArticleAudioRecordFragment.newInstance(image.getAudio());
        fragment.setListener((audio) -> {
            image.setAudio(audio);
            adapter.notifyItemChanged(position, 3);
        });
        fragment.show(getChildFragmentManager(), "audioRecord");
    }

    @Override
    public void onImageAdded(int position) {
        // Scrolls to the new row, then copies the adapter's images back into imageList so both
        // lists match.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
        imageList.clear();
        imageList.addAll(adapter.getImages());
    }

    /**
     * Compresses a picked file into the image cache directory under a random UUID name with the
     * extension of its detected format, then writes the new size and path into the given
     * ModelImage in place. A weak reference keeps the task from holding the fragment alive.
     */
    static class ImageProcessTask extends AsyncTask<Void, Void, ModelImage> {

        private WeakReference<ArticlePublishFragment> fragmentRef;
        private int position;
        private ModelImage image;
        private String imagePath;

        public ImageProcessTask(ArticlePublishFragment fragment, int position, String path, ModelImage image) {
            fragmentRef = new WeakReference<>(fragment);
            this.position = position;
            this.imagePath = path;
            this.image = image;
        }

        @Override
        protected ModelImage doInBackground(Void... params) {
            // An empty path or a missing file yields null, so onImageProcessed skips the refresh.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                try {
                    String imageDirPath = FileUtils2.getImageCacheDir(fragmentRef.get().getContext());
                    String imageName = UUID.randomUUID().toString();
                    ImageFormat format = ImageFormatChecker.getImageFormat(imagePath);
                    String fileExtension = ImageFormat.getFileExtension(format);
                    String fileName = imageName + "." + fileExtension;
                    String dstFilePath = imageDirPath + fileName;

                    // The width and height come from the options object that compressImage
                    // returns.
                    BitmapFactory.Options options = CountFormatter.compressImage(format, imagePath, dstFilePath);
                    image.setWidth(options.outWidth);
                    image.setHeight(options.outHeight);
                    image.setSrc(dstFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return image;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ModelImage image) {
            onImageProcessed(image);
        }

        protected void onImageProcessed(ModelImage image) {
            // Refreshes the row only while the fragment is still alive, using payload 3 as the
            // audio update does.
            if (image != null && fragmentRef.get() != null && !fragmentRef.get().isDestroyed()) {
                fragmentRef.get().adapter.notifyItemChanged(position, 3);
            }
        }
    }

    // 显示添加的图片
    public void appendImages(ArrayList<ModelImage> images) {
        // May run before the view exists; only the list is updated then, and onCreateView later
        // hands it to the adapter.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.addAll(images);

        // The adapter is null before onCreateView and after onDestroyView.
        if (adapter != null) {
            adapter.setImages(imageList);
        }

        if (imageList.size() >= 9) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnAddImageListener listener) {
        this.listener = listener;
    }

    /**
     * Menu choice 0 replaces the image through the photo picker; choice 1 removes it with the same
     * steps as onImageRemoved.
     */
    final void showImageMenu(final int position, final ModelImage image) {
        DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), R.array.article_create_image_menu, R.array.article_create_image_menu_color, (which, args) -> {
            switch (which) {
                case 0:
                    showPhotoPicker(position, image);
                    break;

                case 1:
                    adapter.removeItem(position);
                    imageList.remove(image);
                    if (imageList.size() < 9) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        });
    }

    final void showPhotoPicker(final int position, final ModelImage image) {
        PhotoPickFragment fragment = PhotoPickFragment.newInstance(1, 1);
        fragment.setCallback((result) -> {
            // An empty or null result returns early without dismissing, so the picker stays open.
            if (result == null || result.isEmpty()) {
                return;
            }

            fragment.dismissAllowingStateLoss();
            // Only the first picked path is used; the task overwrites the tapped image at its
            // position.
            new ImageProcessTask(this, position, result.get(0), image).execute();
        });
        FragmentUtils.addFragment(getActivity().getSupportFragmentManager(), fragment, R.id.layoutFragment);
    }

    private void removeAudio(ModelImage image) {
        // The file is deleted on the background executor while the audio field is cleared at once.
        if (image.getAudio() != null) {
            File audioFile = new File(image.getAudio().getSrc());
            if (audioFile != null && audioFile.exists()) {
                BackgroundExecutor.execute(() -> {
                    audioFile.delete();
                });
            }
            image.setAudio(null);
        }
    }

    private void initHeader() {
        // The header is built once; the filter enforces MAX_CONTENT_LENGTH and the counter starts
        // at the full limit.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_publish_header, null, false);
            contentEdit = (EditText) headerView.findViewById(R.id.edtContent);
            limitView = (TextView) headerView.findViewById(R.id.tvLimit);

            limitView.setText(String.valueOf(MAX_CONTENT_LENGTH));
            InputFilter[] filters = new InputFilter[]{new MaxLengthFilter(MAX_CONTENT_LENGTH)};
            contentEdit.setFilters(filters);
            contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        }
    }

    private void initFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_publish_footer, null, false);
            addButton = (ImageButton) footerView.findViewById(R.id.iBtnAdd);
            addButton.setOnClickListener(this);
        }
    }

    /**
     * 取消文章的创建
     */
    void onCancel() {
        // Asks for confirmation only when there is non-blank text or at least one image; otherwise
        // it exits directly.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) || imageList.size() > 0) {
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.creation_cancel_warning), null, null, null, () ->
                    discardAndExit(), true);
        } else {
            discardAndExit();
        }
    }

    final void discardAndExit() {
        // Audio cleanup runs in the background over the same list, and the activity is finished
        // without waiting for it.
        if (imageList.size() > 0) {
            ArrayList<ModelImage> images = imageList;
            BackgroundExecutor.execute(() -> {
                for (ModelImage image : images) {
                    removeAudio(image);
                }
            });
        }
        ActivityNavigator.finishActivity(getActivity());
    }

    /**
     * 发布文章
     */
    private void publish() {
        String article = contentEdit.getText().toString().trim();
        // Returns silently when there is neither text nor any image.
        if (TextUtils.isEmpty(article) && imageList.size() == 0) {
            return;
        }

        // If circles are not loaded, it marks the publish as pending and reloads; onCirclesLoaded
        // then calls publish again, which re-reads the text field.
        if (circles == null) {
            publishPending = true;
            showProgress(getString(R.string.creation_get_circles));
            presenter.loadCircles();
        } else {
            // A single circle is used directly and the dialog is skipped; with several circles,
            // the circle chosen in the dialog is published to.
            if (circles.size() == 1) {
                showProgress(getString(R.string.creation_publishing));
                presenter.publishArticle(circles.get(0).getCircleNo(), article, imageList);
            } else {
                DialogUtils.showCircleSelectDialog(getActivity(), circles, circleNo, (circleNo) -> {
                    showProgress(getString(R.string.creation_publishing));
                    presenter.publishArticle(circleNo, article, imageList);
                });
            }
        }
    }

    @Override
    public void onCirclesLoaded(List<ModelCircleListItem> circles) {
        // Circles are stored even when no publish is waiting; a pending publish is resumed exactly
        // once.
        dismissProgress();

        this.circles = circles;
        if (publishPending) {
            publishPending = false;
            publish();
        }
    }

    @Override
    public void onCirclesFailed() {
        // The failure toast appears only when the user was waiting to publish.
        dismissProgress();

        if (publishPending) {
            publishPending = false;
            ToastUtils.getInstance().show(R.string.creation_get_circles_failed);
        }
    }

    @Override
    public void onPublishSuccess(ModelArticle article) {
        dismissProgress();
        ToastUtils.getInstance().show(R.string.creation_publish_success);

        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("articleNo", article.getArticleNo());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);

        DelayedRunner.postDelayed(() -> {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.activity_close_exit);
            }
        }, 1000L);
    }

    @Override
    public void onPublishFailed(ModelJsonBodyText errorMessage) {
        dismissProgress();
        ToastUtils.getInstance().show(R.string.creation_publish_fail);
    }

    @Override
    public void onUploadFailed() {
        dismissProgress();
        ToastUtils.getInstance().show(R.string.creation_upload_fail);
    }

    @Override
    public void onServerError(ErrorInfo errorInfo) {
        dismissProgress();
        DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());
        SessionManager.getInstance().refreshSession();
    }

    @Override
    public void onNetworkError() {
        dismissProgress();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void onRequestFailed(ModelJsonBodyText errorMessageEntity, ErrorInfo errorInfo) {
        // Handled like a server error: the message is shown in a dialog and the session is
        // refreshed.
        onServerError(errorInfo);
    }

    @Override
    public void onRequestFinished(ModelJsonBodyText successMessage) {
        dismissProgress();
    }

    @Override
    public void setPresenter(ArticlePublishContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    private void showProgress(String text) {
        // Closes any earlier dialog first, so at most one loading dialog is held at a time.
        dismissProgress();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Lets rows of view type 3 be dragged up or down after a long press; swiping is turned off and
     * other rows get no movement flags.
     */
    private static class ItemMoveCallback extends ItemTouchHelper.Callback {

        private ArticlePublishAdapter adapter;

        public ItemMoveCallback(@NonNull ArticlePublishAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return viewHolder.getItemViewType() == 3 ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : makeMovementFlags(0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            final int fromType = source.getItemViewType();
            final int toType = target.getItemViewType();
            // Both rows must be of type 3, so an image cannot be moved past the header or footer.
            if (fromType != 3 || toType != 3) {
                return false;
            }

            return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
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
    }

    /**
     * Implemented by the host to add images; it receives the current image count when the add
     * button is tapped.
     */
    public interface OnAddImageListener {
        void onAddImage(int imageCount);
    }
}
