/*
 * A management screen lists the episode articles of a profile, a circle or an album, and lets the
 * user select several of them to move into an album, move out of the current album, or delete. The
 * list is loaded by a ListPresenter driven by an IndexLoadStrategy, and AlbumPickAdapter reports
 * selection changes back here to drive the count text, the select-all box and the bottom operate
 * bar. Move and delete requests go through an ArticleManagePresenter, whose results come back
 * through ManagerCallback's proxy. A successful change sets the edited flag, and exitPage then
 * posts an EventBus event so other screens can refresh. The fragment needs a profile or a circle
 * in its arguments, or it finishes itself in onCreate.
 */
package com.lanmebex.motionbooks.manage;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.circle2.CirclePostList;
import com.lanmebex.motionbooks.content.ArticleDetailEpisodeLoad;
import com.lanmebex.motionbooks.profile2.ProfileEpisodeListAction;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.events.CircleNoEvent;
import com.lanmebex.motionbooks.common.events.TargetKeyEvent;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.manage.adapter.AlbumPickAdapter;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ThreadUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides hosting the list, the fragment handles clicks on the header and operate-bar views, and
 * it takes selection counts and more-menu requests from AlbumPickAdapter as its Listener.
 */
public class EpisodeManageFragment extends BaseListLinearFragment implements View.OnClickListener, AlbumPickAdapter.Listener {

    /**
     * These keys are shared by the arguments bundle and the saved state, and KEY_ALBUM holds the
     * value kept in the field named article.
     */
    private final static String KEY_PROFILE = "profile";
    private final static String KEY_CIRCLE = "circle";
    private final static String KEY_ALBUM = "album";
    private final static String KEY_EDITED = "edited";
    private final static String KEY_SELECTED_ITEMS = "selectedArticles";

    /**
     * A null argument is simply left out of the bundle, so onCreate reads it back as null; passing
     * a non-null album switches the list from the profile's episodes to that album's episodes.
     */
    public static EpisodeManageFragment newForProfile(ModelProfile profile, ModelArticle album) {
        EpisodeManageFragment fragment = new EpisodeManageFragment();
        Bundle bundle = new Bundle();
        if (profile != null) {
            bundle.putSerializable(KEY_PROFILE, profile);
        }
        if (album != null) {
            bundle.putSerializable(KEY_ALBUM, album);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This works the same as newForProfile, keyed by circle instead; with both arguments null, the
     * page exits during onCreate.
     */
    public static EpisodeManageFragment newForCircle(ModelCircle circle, ModelArticle album) {
        EpisodeManageFragment fragment = new EpisodeManageFragment();
        Bundle bundle = new Bundle();
        if (circle != null) {
            bundle.putSerializable(KEY_CIRCLE, circle);
        }
        if (album != null) {
            bundle.putSerializable(KEY_ALBUM, album);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * requestId is a fresh random UUID on every onCreate and is handed to AlbumPickAdapter; it is
     * not saved, so a recreated fragment gets a new one.
     */
    private String requestId;
    /**
     * edited becomes true after a successful move, a top change or a circle hide; it survives
     * recreation and decides whether exitPage posts a refresh event.
     */
    private boolean edited;

    /**
     * At most one loading dialog is tracked here, because showLoading dismisses the previous one
     * before opening another.
     */
    private Dialog loadingDialog;
    private TextView cancelView;
    private TextView titleView;
    private CheckedTextView selectAllView;
    private LinearLayout operateBar;
    private TextView selectCountView;
    private Button moveOutButton;
    private Button joinAlbumButton;

    private ModelProfile profile;
    private ModelCircle circle;
    private ModelArticle article;

    /**
     * This holds a format string taking one integer, the selected count; it is loaded in onCreate
     * and used by updateSelectCount.
     */
    private String selectCountFormat;

    /**
     * The callback exists from construction, so its proxy can be handed to the presenter in
     * onCreate.
     */
    private ManagerCallback callback = new ManagerCallback();
    /**
     * This stays null when onCreate exits early, and ManagerCallback.setPresenter may replace it.
     */
    private ArticleListContract.Presenter managePresenter;

    /**
     * The model objects, the current selection and the edited flag are saved; the selection is
     * restored in onViewCreated rather than onCreate, once the adapter exists.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (profile != null) {
            savedInstanceState.putSerializable(KEY_PROFILE, profile);
        }
        if (circle != null) {
            savedInstanceState.putSerializable(KEY_CIRCLE, circle);
        }
        if (article != null) {
            savedInstanceState.putSerializable(KEY_ALBUM, article);
        }
        if (adapter != null) {
            savedInstanceState.putSerializable(KEY_SELECTED_ITEMS, ((AlbumPickAdapter) adapter).getSelectedItems());
        }

        savedInstanceState.putBoolean(KEY_EDITED, edited);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        selectCountFormat = getString(R.string.select_count);

        requestId = UUID.randomUUID().toString();

        // Saved state takes precedence over the arguments. The edited flag comes only from saved
        // state, so a first creation starts with it false.
        if (savedInstanceState != null) {
            profile = (ModelProfile) savedInstanceState.getSerializable(KEY_PROFILE);
            circle = (ModelCircle) savedInstanceState.getSerializable(KEY_CIRCLE);
            article = (ModelArticle) savedInstanceState.getSerializable(KEY_ALBUM);

            edited = savedInstanceState.getBoolean(KEY_EDITED);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                profile = (ModelProfile) bundle.getSerializable(KEY_PROFILE);
                circle = (ModelCircle) bundle.getSerializable(KEY_CIRCLE);
                article = (ModelArticle) bundle.getSerializable(KEY_ALBUM);
            }
        }

        super.onCreate(savedInstanceState);

        // Without a profile or circle there is nothing to list, so the page finishes before
        // managePresenter is created.
        if (profile == null && circle == null) {
            exitPage();
            return;
        }

        // The presenter gets the shared use-case handler, the album-update and delete use cases,
        // and the callback proxy, and it is started straight away, so move and delete calls work
        // from the first click.
        managePresenter = new ArticleManagePresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideAlbumArticleUpdate(getContext()),
                ServiceLocator.provideArticleDelete(getContext()),
                callback.getProxy()
        );
        managePresenter.onStart();
    }

    @SuppressWarnings("uncheck")
    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        //禁用下拉刷新
        setPullRefreshEnabled(false);

        // Each item gets medium-large top spacing and extra-large bottom spacing, and the last
        // item gets the larger extra-extra-large bottom spacing.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                MarginItemDecoration itemDecoration = new MarginItemDecoration();
                itemDecoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
                itemDecoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
                itemDecoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));
                return itemDecoration;
            }
        });

        // The adapter is a final local so that the long-click listener and the loader suppliers
        // below can capture it.
        final AlbumPickAdapter adapter = new AlbumPickAdapter(getActivity(), requestId);
        adapter.setListener(this);

        // Long-press delete is wired only for profile lists; circle lists have no long-press
        // action.
        if (profile != null) {
            adapter.setLongClickListener(new BaseListAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClicked(int position) {
                    ModelArticleListItem item = adapter.getItem(position);
                    confirmDelete(item);
                    return true;
                }
            });
        }

        // The first two suppliers pick the source with the same branches: an album gives
        // ArticleDetailEpisodeLoad with its article number, otherwise a circle gives
        // CirclePostList with its circle number, otherwise the profile episode list is used.
        // Changing one branch means changing the other to match, and isMore is ignored by all
        // three suppliers.
        IndexLoadStrategy indexLoadStrategy = new IndexLoadStrategy(
                new LoaderSupplier() {
                    @Override
                    public Object create(boolean isMore) {
                        WebServicePresenter loader;
                        if (article == null) {
                            if (circle != null) {
                                loader = ServiceLocator.provideCirclePostList(getContext());
                            } else {
                                loader = ServiceLocator.provideProfileEpisodeListAction(getContext());
                            }
                        } else {
                            loader = ServiceLocator.provideArticleDetailEpisodeLoad(getContext());
                        }
                        return loader;
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean isMore) {
                        WebServicePresenter.PageConfig pageConfig;
                        if (article == null) {
                            if (circle != null) {
                                pageConfig = new CirclePostList.Request(circle.getCircleNo());
                            } else {
                                pageConfig = new ProfileEpisodeListAction.ProfileEpisodeListParams();
                            }
                        } else {
                            pageConfig = new ArticleDetailEpisodeLoad.ArticleDetailEpisodeParams(article.getArticleNo());
                        }
                        return pageConfig;
                    }
                }, new LoaderSupplier() {
            @Override
            public Object create(boolean isMore) {
                return adapter.getItems().size();
            }
        });


        // The ListPresenter is not stored here. It reaches the adapter through the provider, and
        // it also gets the load strategy and the base fragment's presenter view.
        new ListPresenter(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<BaseListAdapter>() {
                    @Override
                    public BaseListAdapter get() {
                        return adapter;
                    }
                },
                indexLoadStrategy,
                getPresenterView()
        );
    }

    /**
     * The layout is inflated and its listeners attached only while container is still null, so a
     * view recreated for the same instance reuses the same views. The operate bar starts hidden
     * until something is selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_episode_manager, container, false);
            cancelView = (TextView) this.container.findViewById(R.id.tvCancel);
            titleView = (TextView) this.container.findViewById(R.id.tvPageTitle);
            selectAllView = (CheckedTextView) this.container.findViewById(R.id.tvSelecteAll);
            operateBar = (LinearLayout) this.container.findViewById(R.id.layoutOperate);
            selectCountView = (TextView) this.container.findViewById(R.id.tvSelectCount);
            moveOutButton = (Button) this.container.findViewById(R.id.btnMoveOut);
            joinAlbumButton = (Button) this.container.findViewById(R.id.btnJoinAlbum);

            cancelView.setOnClickListener(this);
            selectAllView.setOnClickListener(this);
            moveOutButton.setOnClickListener(this);
            joinAlbumButton.setOnClickListener(this);

            operateBar.setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Without an album there is nothing to move out of, so the move-out button is hidden and the
     * title keeps its layout default.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (article != null) {
                titleView.setText(article.getTitle());
        } else {
            moveOutButton.setVisibility(View.GONE);
        }

        // The restored selection is reported as a change from 0, so the operate bar reappears when
        // the restored count is above zero.
        if (savedInstanceState != null) {
            ArrayList<ModelArticleListItem> selectedItems = (ArrayList<ModelArticleListItem>) savedInstanceState.getSerializable(KEY_SELECTED_ITEMS);
            if (selectedItems != null) {
                ((AlbumPickAdapter) adapter).setSelectedItems(selectedItems);
                updateSelectCount(0, selectedItems.size());
            }
        }
    }

    /**
     * Dismissing the dialog here keeps a loading dialog from outliving the fragment.
     */
    @Override
    public void onDestroy() {
        // managePresenter stays null when onCreate exited early, so the check is needed.
        if (managePresenter != null) {
            managePresenter.onStop();
        }
        dismissLoading();
        super.onDestroy();
    }

    @SuppressWarnings("uncheck")
    @Override
    public void onClick(View v) {
        // The selection list is read once, before the switch, and the album-pick callback below
        // uses that same list.
        final AlbumPickAdapter adapter = (AlbumPickAdapter) this.adapter;
        final List<ModelArticleListItem> selected = adapter.getSelectedItems();
        switch (v.getId()) {
            case R.id.tvCancel:
                exitPage();
                break;
            // The action follows the checkbox's current state. For example, with 5 rows and the
            // box unchecked, a tap selects all 5 and calls updateSelectCount(0, 5), which shows
            // the bar; a second tap clears the selection with (5, 0) and hides the bar.
            case R.id.tvSelecteAll: {
                int oldCount = selected.size();
                int newCount;
                if (selectAllView.isChecked()) {
                    selectAllView.setChecked(false);
                    adapter.setSelectedItems((List<ModelArticleListItem>) null);
                    newCount = 0;
                } else {
                    selectAllView.setChecked(true);
                    adapter.setSelectedItems(adapter.getItems());
                    newCount = adapter.getItems().size();
                }
                this.adapter.notifyDataSetChanged();
                updateSelectCount(oldCount, newCount);
            }
            break;
            // Moving out needs a source album and at least one selected article; the result
            // arrives at showEpisodeMoved or showEpisodeMoveFailure.
            case R.id.btnMoveOut: {
                if (article == null || selected.size() == 0) {
                    return;
                }
                showLoading(getString(R.string.manager_sending));
                managePresenter.moveArticlesToEpisode(article.getArticleNo(), selected);
            }
            break;
            // The album picker is scoped to the profile when one is set, otherwise to the circle.
            // The picked album receives the selection, and the move source is the current album
            // number, or null when the list is not an album.
            case R.id.btnJoinAlbum: {
                if (selected.size() == 0) {
                    return;
                }
                AlbumPickFragment albumPickFragment;
                if (profile != null) {
                    albumPickFragment = AlbumPickFragment.newInstanceForProfile(profile);
                } else {
                    albumPickFragment = AlbumPickFragment.newInstanceForCircle(circle);
                }
                albumPickFragment.setPickListener(new AlbumPickFragment.PickListener() {
                    @Override
                    public void onPick(final String albumNo, final String title) {
                        // The pick is handled on the UI thread because it shows a dialog and calls
                        // the presenter, which then reports back through the callback.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String from = article == null ? null : article.getArticleNo();
                                showLoading(getString(R.string.manager_sending));
                                managePresenter.moveArticlesToAlbum(from, albumNo, selected);
                            }
                        });
                    }
                });
                // The picker is added in the activity's R.id.layoutFragment container, and its
                // visible hint is set by hand after it is added.
                FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), albumPickFragment, R.id.layoutFragment);
                albumPickFragment.setUserVisibleHint(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * After a refresh the select-all box is unchecked.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        selectAllView.setChecked(false);
    }

    @Override
    public void onSelectionChanged(int oldCount, int newCount) {
        updateSelectCount(oldCount, newCount);
    }

    @SuppressWarnings("uncheck")
    @Override
    public void showMoreMenu(final int position, final ModelArticleListItem item) {
        EpisodeMoreFragment moreFragment = EpisodeMoreFragment.newInstance(position, item, circle == null ? null : circle.getCircleNo(), profile == null ? null : profile.getUserNo(), true);
        moreFragment.setListener(new EpisodeMoreFragment.EpisodeMoreListener() {
            @Override
            public void onArticleDeleted(int position, ModelArticleListItem item) {
                presenter.removeItem(item);
            }

            @Override
            public void onDraftEdited(int position, ModelArticleListItem item) {
                // Without an album, the album number and title are sent as empty strings rather
                // than left out; the draftNo extra is added only when the item has one.
                String albumNo = article == null ? "" : article.getArticleNo();
                String albumTitle = article == null ? "" : article.getTitle();
                Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                intent.putExtra("articleNo", item.getArticleNo());
                intent.putExtra("albumNo", albumNo);
                intent.putExtra("albumTitle", albumTitle);
                intent.putExtra("goOnline", true);
                if (!TextUtils.isEmpty(item.getDraftNo())) {
                    intent.putExtra("draftNo", item.getDraftNo());
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }

            @Override
            public void onArticleHidden(int position, ModelArticleListItem item) {
                // In a circle, a hidden article leaves the list and counts as an edit. Hiding the
                // only remaining row triggers a reload instead of leaving an empty list, while in
                // a profile list the row is only redrawn.
                if (circle != null) {
                    if (adapter.getItems().size() == 1) {
                        onLoad();
                    } else {
                        adapter.removeItemAt(position);
                    }
                    edited = true;
                } else if (profile != null) {
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onArticleMoved(int position, ModelArticleListItem item) {
                MainHelper.openEpisodeDetail(EpisodeManageFragment.this.getContext(), item);
            }

            // A top change reorders the list, so the view scrolls to the first row and reloads
            // from the server.
            @Override
            public void onArticleTopChanged(int position, ModelArticleListItem item, boolean isTop) {
                edited = true;
                scrollToPosition(0);
                onLoad();
            }
        });
        moreFragment.show(getChildFragmentManager(), "episodeMore");
    }

    /**
     * Confirming the two-button dialog shows the loading dialog and asks for the delete; the
     * outcome arrives at showArticleDeleted or showDeleteFailure.
     */
    private void confirmDelete(final ModelArticleListItem item) {
        DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.moboo_delete_tip), null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.deleting_article));
                managePresenter.deleteArticle(item);
            }
        }, true);
    }

    /**
     * The select-all box is checked exactly when the new count equals the number of loaded rows.
     * The bar animates only on a crossing: 0 to 3 shows it, 3 to 0 hides it, and 2 to 3 leaves it
     * as it is.
     */
    private void updateSelectCount(int oldCount, int newCount) {
        selectCountView.setText(String.format(selectCountFormat, newCount));
        if (newCount == adapter.getItems().size()) {
            selectAllView.setChecked(true);
        } else {
            selectAllView.setChecked(false);
        }

        if (oldCount == 0 && newCount > 0) {
            showOperateBar();
        } else if (oldCount > 0 && newCount == 0) {
            hideOperateBar();
        }
    }

    /**
     * The slide-in animation starts before the bar is made visible, so it plays as the bar
     * appears.
     */
    private void showOperateBar() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        operateBar.startAnimation(animation);
        operateBar.setVisibility(View.VISIBLE);
    }

    private void hideOperateBar() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        operateBar.startAnimation(animation);
        operateBar.setVisibility(View.GONE);
    }

    /**
     * Any open dialog is dismissed first, so repeated calls never stack loading dialogs.
     */
    private void showLoading(String msg) {
        dismissLoading();

        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * When something changed, one refresh event is posted, keyed by the profile user number, or by
     * the circle number if there is no profile; the host activity is then finished.
     */
    private void exitPage() {
        if (edited) {
            if (profile != null) {
                EventBus.getDefault().post(new TargetKeyEvent(profile.getUserNo()));
            } else if (circle != null) {
                EventBus.getDefault().post(new CircleNoEvent(circle.getCircleNo()));
            }
        }
        AppUtil.finishActivity(getActivity());
    }

    /**
     * The presenter receives only the proxy, so every view call passes through
     * EventInvocationHandler before reaching these methods. Each result handler dismisses the
     * loading dialog first.
     */
    private class ManagerCallback implements ArticleListContract.ArticleListView {

        private ArticleListContract.ArticleListView proxy;

        //通过代理分发回调
        public ArticleListContract.ArticleListView getProxy() {
            // The proxy is built once on first use and then reused.
            if (proxy == null) {
                proxy = (ArticleListContract.ArticleListView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{ArticleListContract.ArticleListView.class}, new EventInvocationHandler(this));
            }
            return proxy;
        }

        @Override
        public boolean isAttached() {
            return !isFragmentDestroyed();
        }

        @Override
        public void setPresenter(ArticleListContract.Presenter presenter) {
            managePresenter = presenter;
        }

        @Override
        public void showEpisodeMoveFailure() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void showEpisodeMoved(String albumNo, List<String> articleNoList) {
            edited = true;
            dismissLoading();
            startArticleFilter(articleNoList);
        }

        @Override
        public void showAlbumMoveFailure() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void showAlbumMoved(String albumNo, String title, List<String> articleNoList) {
            edited = true;
            dismissLoading();
            startArticleFilter(articleNoList);
        }

        @Override
        public void showArticleDeleted(ModelArticleListItem item) {
            // After a successful delete, the row is removed through the list presenter rather than
            // by reloading the list.
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.delete_article_success);
            presenter.removeItem(item);
        }

        @Override
        public void showDeleteFailure() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.delete_article_error);
        }

        @Override
        public void showError(Label label) {
            dismissLoading();
            DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
            SessionManager.getInstance().logout();
        }

        @Override
        public void showLoginRequired() {
            dismissLoading();
            ToastHelper.getInstance().showToast(R.string.network_error);
        }
    }

    /**
     * Each call starts a new background task for one batch of moved article numbers.
     */
    private void startArticleFilter(List<String> articleNoList) {
        new ArticleFilterTask(articleNoList).execute();
    }

    //从列表中移除已移动的作品
    private class ArticleFilterTask extends AsyncTask<Void, Void, List<ModelArticleListItem>> {

        private List<String> articleNos;

        public ArticleFilterTask(List<String> articleNos) {
            this.articleNos = articleNos;
        }

        @Override
        protected List<ModelArticleListItem> doInBackground(Void... params) {
            // The kept items are copied into a new list, so the adapter's current list is not
            // changed during the background work.
            List<ModelArticleListItem> old = ((AlbumPickAdapter) adapter).getItems();

            List<ModelArticleListItem> list = new ArrayList<>();
            for (ModelArticleListItem item : old) {
                // contains is a linear scan of the moved numbers, so the cost grows with rows
                // times moved articles.
                if (!articleNos.contains(item.getArticleNo())) {
                    list.add(item);
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<ModelArticleListItem> items) {
            AlbumPickAdapter albumPickAdapter = (AlbumPickAdapter) adapter;
            albumPickAdapter.setItems(items);
            albumPickAdapter.setSelectedItems((List<ModelArticleListItem>) null);
            // Passing the moved count as the old count and 0 as the new one hides the operate bar
            // whenever at least one article was moved. For example, 10 rows with 3 moved leave 7
            // rows and a call of updateSelectCount(3, 0).
            updateSelectCount(articleNos.size(), 0);

            // If every row was moved away, the list is loaded again rather than left empty.
            if (items.size() == 0) {
                onLoad();
            }
        }
    }
}
