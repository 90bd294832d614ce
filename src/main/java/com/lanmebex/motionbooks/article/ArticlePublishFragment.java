/*
 * Runs the screen for writing a short text with up to nine images, choosing a circle and
 * publishing the result. onCreate builds a presenter and hands it a dynamic proxy of this view,
 * and every result comes back through the view callbacks, each of which hides the loading dialog.
 * Publishing needs the circle list: onStart requests it, and a publish tapped before it arrives
 * sets publishPending so onCirclesLoaded runs publish again. The image list is shared state: the
 * adapter shows it between a text header and an add-button footer, drag and removal keep it in
 * step, and the footer hides at nine images. Picked paths go to an upload task, waiting in
 * pendingPaths until onActivityCreated when the fragment has no context yet.
 */
package com.lanmebex.motionbooks.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.article.adapter.PublishImageAdapter;
import com.lanmebex.motionbooks.article.upload.ImageCompressTask;
import com.lanmebex.motionbooks.article.upload.ImageUploadTask;
import com.lanmebex.motionbooks.common.Callbacks;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.create.component.CircleChooseDialog;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.TextWidthUtil;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ArticlePublishFragment extends BaseFragment
        implements ArticlePublishContract.ArticlePublishView,
        PublishImageAdapter.ArticleImageAdapterListener {

    /**
     * The counter label starts at this value and the input filter is built with it; the text
     * watcher counts against 288, twice this value, and halves what is left.
     */
    private static final int MAX_CONTENT_LENGTH = 144;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.tvPublish)
    TextView tvPublish;

    @BindView(R.id.listContent)
    RecyclerView listContent;

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    /**
     * Built lazily by getViewProxy and handed to the presenter in place of this fragment.
     */
    private ArticlePublishContract.ArticlePublishView viewProxy;
    /**
     * Only assigned through setPresenter; onStart and publish call it, so it has to be set before
     * onStart.
     */
    private ArticlePublishContract.ArticlePublishPresenter presenter;

    private LinearLayout rootView;
    /**
     * Images in display order, never null after onCreate; restored from saved state or arguments
     * and kept in step with the adapter on drag and removal.
     */
    private ArrayList<ModelImage> imageList;
    private View headerView;
    private EditText contentEdit;
    private TextView limitText;
    private View footerView;
    private ImageButton addButton;
    /**
     * Trimmed text from saved state, put into the edit box once the header exists.
     */
    private String draftContent;
    private PublishImageAdapter imageAdapter;
    private ItemTouchHelper itemTouchHelper;
    private LinearLayoutManager layoutManager;

    /**
     * Null until the first successful circle load; publish treats null as not loaded yet.
     */
    private List<ModelCircleListItem> circles;

    /**
     * Preselected circle from arguments or saved state; the circle chosen in the dialog does not
     * overwrite it.
     */
    private String circleNo;
    /**
     * Set when publish had to wait for circles; onCirclesLoaded clears it and retries.
     */
    private boolean publishPending;
    private Dialog loadingDialog;

    /**
     * Paths picked while the fragment had no context; onActivityCreated starts their upload and
     * clears the field.
     */
    private ArrayList<String> pendingPaths;
    /**
     * When set, the add button calls it instead of opening the built-in picker.
     */
    private OnAddImageListener addImageListener;
    /**
     * The latest picture tasks. Each shows its own loading dialog, which onDestroy dismisses.
     */
    private ImageUploadTask imageUploadTask;
    private ImageCompressTask imageCompressTask;

    /**
     * Lets image rows be reordered by long-press drag while header and footer rows stay put;
     * swiping is turned off.
     */
    private static class ImageDragCallback extends ItemTouchHelper.Callback {

        private PublishImageAdapter adapter;

        public ImageDragCallback(@NonNull PublishImageAdapter adapter) {
            this.adapter = adapter;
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
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = 0;
            int swipeFlags = 0;

            // Only TYPE_ITEM rows get up and down drag flags; any other view type gets zero and
            // cannot be picked up.
            switch (viewHolder.getItemViewType()) {
                case BaseListAdapter.TYPE_ITEM:
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    break;
            }

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int sourceViewType = source.getItemViewType();
            int targetViewType = target.getItemViewType();
            // Both rows must be images, so an image cannot be dropped onto the header or footer;
            // the adapter's moveItem decides whether the move took place.
            if (sourceViewType == BaseListAdapter.TYPE_ITEM && targetViewType == BaseListAdapter.TYPE_ITEM) {
                return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /**
     * An empty or null circle number is left out of the bundle, so onCreate reads null for it.
     */
    public static ArticlePublishFragment newInstance(String circleNO) {
        ArticlePublishFragment fragment = new ArticlePublishFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(circleNO)) {
            bundle.putString("circleNO", circleNO);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ArticlePublishFragment newInstance(String circleNO, ArrayList<ModelImage> images) {
        ArticlePublishFragment fragment = newInstance(circleNO);
        // getArguments is non-null here because the one-argument newInstance always sets a bundle;
        // the images go under the same key that onCreate and onSaveInstanceState use.
        fragment.getArguments().putSerializable("imageList", images);
        return fragment;
    }

    /**
     * Creates the proxy once and reuses it; it implements only the view interface, and every call
     * on it goes to an EventInvocationHandler wrapping this fragment.
     */
    public ArticlePublishContract.ArticlePublishView getViewProxy() {
        if (viewProxy == null) {
            // View callbacks pass through the invocation handler proxy
            viewProxy = (ArticlePublishContract.ArticlePublishView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{ArticlePublishContract.ArticlePublishView.class}, new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those onCreate reads; the content is trimmed before saving, and each value is
        // skipped when its source is null.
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

        // Saved state wins over arguments, so images and circle from a recreation replace the ones
        // first passed in; the draft text only ever comes from saved state.
        if (savedInstanceState != null) {
            this.imageList = (ArrayList<ModelImage>) savedInstanceState.getSerializable("imageList");
            this.draftContent = savedInstanceState.getString("content");
            this.circleNo = savedInstanceState.getString("circleNO");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.circleNo = arguments.getString("circleNO");
                this.imageList = (ArrayList<ModelImage>) arguments.getSerializable("imageList");
            }
        }

        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        Context context = getContext();
        // The presenter object is not stored here; it gets the view proxy, and the presenter field
        // is filled only when setPresenter is called on this fragment.
        new PublishArticlePresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideUploadSettingTask(context), ServiceLocator.providePostArticle(context),
                ServiceLocator.providePostCircleListTask(context), getViewProxy());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_article_publish, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(false);

        listContent.setHasFixedSize(true);
        listContent.setLayoutManager(layoutManager);
        listContent.addItemDecoration(new ListSpacingDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.space_large), 0));

        initHeader();
        initFooter();

        // Set after initHeader has added its TextWatcher, so the remaining-count label is
        // recomputed for a restored draft.
        if (!TextUtils.isEmpty(draftContent)) {
            contentEdit.setText(draftContent);
        }

        // Nine is the image cap; the footer holding the add button hides once it is reached.
        if (imageList.size() >= 9) {
            footerView.setVisibility(View.GONE);
        }

        imageAdapter = new PublishImageAdapter(getContext(), getChildFragmentManager());
        imageAdapter.setHeaderView(headerView);
        // The footer takes the adapter's loading-view slot, so the add button sits after the
        // images and the text header before them.
        imageAdapter.setLoadingView(footerView);
        imageAdapter.setItems(imageList);
        imageAdapter.setListener(this);
        imageAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelImage image = (ModelImage) imageAdapter.getItem(position);
                showImageMenu(position, image);
            }
        });
        listContent.setAdapter(imageAdapter);

        // Drags reorder through adapter.moveItem; the adapter's onImageMoved callback then copies
        // the new order back into imageList.
        ItemTouchHelper.Callback callback = new ImageDragCallback(imageAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listContent);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uploads deferred by addPickedPaths start here, once a context exists, and only once
        // because the list is cleared.
        if (pendingPaths != null) {
            imageUploadTask = (ImageUploadTask) new ImageUploadTask(this, pendingPaths).execute();
            pendingPaths = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads circles on every start; the result arrives in onCirclesLoaded or
        // onCirclesLoadFailed.
        presenter.loadCircles();
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before unbinding; after unbind the bound view fields stay null
        // until the next onCreateView.
        listContent.setAdapter(null);
        imageAdapter = null;
        itemTouchHelper = null;
        unbinder.unbind();
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Loading dialogs still showing go now, while the window is there; a task that finishes
        // later drops its result for a destroyed fragment without touching its dialog.
        hideLoading();
        if (imageUploadTask != null) {
            imageUploadTask.dismissDialog();
        }
        if (imageCompressTask != null) {
            imageCompressTask.dismissDialog();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tvCancel)
    public void onCancel() {
        // Asks for confirmation only when there is trimmed text or at least one image; an empty
        // draft is dropped at once.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) || imageList.size() > 0) {
            DialogUtils.showTwoButtonDialog(getActivity(),
                    getString(R.string.creation_cancel_warning), null,
                    null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            discardDraft();
                        }
                    }, true);
        } else {
            discardDraft();
        }
    }

    @OnClick(R.id.tvPublish)
    void publish() {
        final String content = contentEdit.getText().toString().trim();
        // Nothing to publish when the trimmed text is empty and there are no images.
        if (TextUtils.isEmpty(content) && imageList.size() == 0) {
            return;
        }

        // Circles not loaded yet: show loading and mark the publish as waiting, so onCirclesLoaded
        // calls this method again when the list arrives.
        if (circles == null) {
            showLoading();
            publishPending = true;
            presenter.loadCircles();
        } else {
            // The dialog preselects the current circle; the chosen item's number goes to the
            // presenter with the text read at tap time and the live image list.
            CircleChooseDialog.showCircleChooseDialog(getActivity(), circles, circleNo, 3,
                    new Callbacks.Consumer<ModelCircleListItem>() {
                        @Override
                        public void accept(ModelCircleListItem item) {
                            String circleNo = item.getCircleNo();
                            showLoading();
                            presenter.publishArticle(circleNo, content, imageList);
                        }
                    });
        }
    }

    @Override
    public void onImageRemoved(int position, ModelImage image) {
        // Removes by position from the adapter and by equality from imageList; falling below nine
        // brings the add footer back. Example: removing one of nine images leaves eight and shows
        // the footer.
        imageAdapter.removeItemAt(position);
        imageList.remove(image);
        if (imageList.size() < 9) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImageMoved(int position) {
        // Keeps the moved row in view, then rebuilds imageList from the adapter, whose order the
        // drag changed.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
        imageList.clear();
        imageList.addAll(imageAdapter.getItems());
    }

    public void refreshItem(int position) {
        if (imageAdapter != null) {
            imageAdapter.notifyItemChanged(position, 3);
        }
    }

    public void addPickedPaths(ArrayList<String> pickPaths) {
        // Null or empty lists are ignored. Without a context the paths wait for onActivityCreated;
        // otherwise the upload starts now and becomes the task onDestroy cleans up.
        if (!ListUtils.isEmpty(pickPaths)) {
            if (getContext() == null) {
                pendingPaths = pickPaths;
            } else {
                imageUploadTask = (ImageUploadTask) new ImageUploadTask(ArticlePublishFragment.this, pickPaths).execute();
            }
        }
    }

    public void appendImages(ArrayList<ModelImage> images) {
        // May run before onCreate has made the list, so it is created here if needed; the adapter
        // only gets the list once the view exists.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.addAll(images);
        if (imageAdapter != null) {
            imageAdapter.setItems(imageList);
        }
        if (imageList.size() >= 9) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setPublishListener(OnAddImageListener listener) {
        this.addImageListener = listener;
    }

    /**
     * Told the number of images held when the add button is pressed, instead of the built-in picker.
     */
    public interface OnAddImageListener {
        void onAddImage(int imageCount);
    }

    private void showImageMenu(final int position, final ModelImage image) {
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.article_create_image_menu,
                R.array.article_create_image_menu_color, new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        // Menu index 0 replaces the image and 1 removes it; any other index does
                        // nothing.
                        switch (which) {
                            case 0:
                                pickReplacementImage(position, image);
                                break;
                            case 1:
                                onImageRemoved(position, image);
                                break;
                        }
                    }
                });
    }

    private void pickReplacementImage(final int position, final ModelImage image) {
        final PhotoPickFragment photoPickFragment = PhotoPickFragment.newInstance(1, 1);
        photoPickFragment.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                photoPickFragment.popFromManager(getActivity().getSupportFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> paths) {
                photoPickFragment.popFromManager(getActivity().getSupportFragmentManager());
                // A null or empty pick keeps the old image; otherwise only the first path is
                // compressed, with the row position and the old image, and the task is kept for
                // onDestroy.
                if (paths == null || paths.size() == 0) {
                    return;
                }
                //替换图片
                imageCompressTask = (ImageCompressTask) new ImageCompressTask(ArticlePublishFragment.this, position, paths.get(0), image).execute();
            }
        });
        photoPickFragment.showInContainer(getActivity().getSupportFragmentManager(), R.id.layoutFragment);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_publish_header, null, false);
        contentEdit = (EditText) headerView.findViewById(R.id.edtContent);
        limitText = (TextView) headerView.findViewById(R.id.tvLimit);

        limitText.setText(String.valueOf(MAX_CONTENT_LENGTH));
        // The filter caps input against MAX_CONTENT_LENGTH, while the label counts down from a
        // width-based estimate in the watcher below.
        InputFilter byteLengthFilter = new ByteLengthFilter(MAX_CONTENT_LENGTH);
        InputFilter[] filters = new InputFilter[]{byteLengthFilter};
        contentEdit.setFilters(filters);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 288 minus the display width, halved and rounded. Example: a
                // width of 100 gives 188, then 94; a width of 289 gives -1, then -0.5, which
                // rounds to 0.
                int limitLength = 288;
                int leftWord = limitLength - TextWidthUtil.getDisplayWidth(s.toString());
                leftWord = Math.round(leftWord / 2.0f);
                limitText.setText(String.valueOf(leftWord));
            }
        });
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_publish_footer, null, false);
        addButton = (ImageButton) footerView.findViewById(R.id.iBtnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An external listener gets the current image count and takes over picking;
                // otherwise the built-in picker opens.
                if (addImageListener != null) {
                    addImageListener.onAddImage(imageList.size());
                } else {
                    pickImages();
                }
            }
        });
    }

    private void pickImages() {
        // Asks for no more than the free slots. Example: with 4 images held, the picker allows 5.
        final PhotoPickFragment photoPickFragment = PhotoPickFragment.newInstance(
                9 - imageList.size(), 0);
        photoPickFragment.setIgnoreWhenEmpty(true);
        photoPickFragment.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                photoPickFragment.popFromManager(getActivity().getSupportFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> paths) {
                photoPickFragment.popFromManager(getActivity().getSupportFragmentManager());
                addPickedPaths(paths);
            }
        });
        photoPickFragment.showInContainer(getActivity().getSupportFragmentManager(), R.id.layoutFragment);
    }

    private void discardDraft() {
        // Audio files of the images are deleted on a background executor, working from the list
        // reference taken here; the activity finishes straight away without waiting for the
        // deletion.
        if (imageList.size() > 0) {
            final ArrayList<ModelImage> images = imageList;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    //删除声音文件
                    for (ModelImage image : images) {
                        // Images without audio are skipped; a failed delete is printed and the
                        // loop moves on to the next image.
                        if (image.getAudio() == null) {
                            continue;
                        }
                        try {
                            File file = new File(image.getAudio().getSrc());
                            if (file.exists()) {
                                FileUtils.forceDelete(file);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        AppUtil.finishActivity(getActivity());
    }

    @Override
    public void onCirclesLoaded(List<ModelCircleListItem> items) {
        hideLoading();
        this.circles = items;
        // A publish that was waiting for circles runs again now that circles is set; the flag is
        // cleared first so the rerun does not wait again.
        if (publishPending) {
            publishPending = false;
            publish();
        }
    }

    @Override
    public void onCirclesLoadFailed() {
        hideLoading();
        // The toast shows only when a publish was waiting; a failed load from onStart stays
        // silent, and circles stays null, so the next publish requests the list again.
        if (publishPending) {
            ToastHelper.getInstance().showToast(R.string.creation_get_circles_failed);
        }
    }

    @Override
    public void onPublishSucceeded(ModelArticle modelArticle) {
        hideLoading();
        ToastHelper.getInstance().showToast(R.string.creation_publish_success);
        // Opens the new article's detail screen by its article number, then sends MSG_POP to
        // handler one second later.
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("articleNo", modelArticle.getArticleNo());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
        handler.sendEmptyMessageDelayed(MSG_POP, 1000);
    }

    @Override
    public void onPublishFailed(ModelJsonBodyText modelJsonBodyText) {
        hideLoading();
        ToastHelper.getInstance().showToast(R.string.creation_publish_fail);
    }

    @Override
    public void onUploadFailed() {
        hideLoading();
        ToastHelper.getInstance().showToast(R.string.creation_upload_fail);
    }

    @Override
    public void onRequestFailed(Label label) {
        hideLoading();
        // Treats the label as an invalid-token message: it is shown in a dialog and the session is
        // logged out.
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void onNetworkFailed() {
        hideLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void onPublishError(ModelJsonBodyText modelJsonBodyText, Label label) {
        // Handled the same way as onRequestFailed; the body text goes unused.
        onRequestFailed(label);
    }

    @Override
    public void onPublishNetworkFailed(ModelJsonBodyText modelJsonBodyText) {
        // Only hides loading; unlike onNetworkFailed, no toast is shown.
        hideLoading();
    }

    @Override
    public void setPresenter(ArticlePublishContract.ArticlePublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    private void showLoading() {
        // Any dialog already showing is dismissed first, so at most one loading dialog is tracked.
        hideLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void hideLoading() {
        // The field is cleared only when a showing dialog is dismissed; a dialog that is no longer
        // showing stays referenced until the next showLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
