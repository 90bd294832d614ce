/*
 * Runs a batch-manage screen over the episodes of one profile or one circle, with an optional
 * album as context. Arguments or saved state fill profile, circle and article in onCreate;
 * initPresenter then wires an AlbumListAdapter and list callbacks into a ListPresenter2. Tapping
 * items or select-all changes the adapter's selection, which updateSelectCount turns into the
 * counter text, the select-all check and the sliding operate bar. Move-out, join-album and delete
 * actions go to contractPresenter, and its results come back through ManageViewImpl. Successful
 * moves and repacks set edited, so exit can post a change event before navigating back.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.manage.adapter.AlbumListAdapter;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.events.EpisodeRepackedEvent;
import com.lanmebex.motionbooks.model.events.ProfileEpisodeChangedEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class EpisodeManageFragment extends BaseListLinearFragment implements View.OnClickListener, AlbumListAdapter.AlbumSelectListener {

    /**
     * Built in onCreate only when a profile or circle is present, and replaced whenever
     * onPresenterReady is called, so it stays null after an early exit.
     */
    EpisodeManageContract.Presenter contractPresenter;

    /**
     * Receives the contract presenter's results; the presenter is given its proxy rather than this
     * object.
     */
    private ManageViewImpl viewCallback = new ManageViewImpl();

    private static final String KEY_CIRCLE = "circle";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_ALBUM = "album";
    private static final String KEY_SELECTED_ARTICLES = "selectedArticles";

    private LinearLayout operateLayout;
    private TextView cancelView;
    private TextView titleView;
    private CheckedTextView selectAllView;
    private TextView selectCountView;
    private Button moveOutButton;
    private Button joinAlbumButton;

    /**
     * Format string for the selection counter, read once in onCreate and filled with the new count
     * in updateSelectCount.
     */
    private String selectCountFormat;

    /**
     * A fresh random UUID on every onCreate and never saved, so a recreated fragment hands the
     * adapter a new value.
     */
    private String sessionId;

    private Dialog loadingDialog;


    /**
     * Set only after a successful move or repack; exit reads it to decide whether listeners must
     * be told the episode list changed.
     */
    boolean edited;


    ModelProfile profile;
    ModelCircle circle;
    ModelArticle article;

    /**
     * Profile variant: null arguments are left out of the bundle, so onCreate reads them back as
     * null.
     */
    public static EpisodeManageFragment newInstance(ModelProfile profile, ModelArticle album) {
        EpisodeManageFragment fragment = new EpisodeManageFragment();

        Bundle args = new Bundle();

        if (profile != null) {
            args.putSerializable(KEY_PROFILE, profile);
        }
        if (album != null) {
            args.putSerializable(KEY_ALBUM, album);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Circle variant; if both the circle and the profile end up null, onCreate leaves the screen
     * at once.
     */
    public static EpisodeManageFragment newInstance(ModelCircle circle, ModelArticle album) {
        EpisodeManageFragment fragment = new EpisodeManageFragment();

        Bundle args = new Bundle();

        if (circle != null) {
            args.putSerializable(KEY_CIRCLE, circle);
        }
        if (album != null) {
            args.putSerializable(KEY_ALBUM, album);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Saves the current selection as well as the models, so onViewCreated can restore the ticks
     * and the operate bar after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (profile != null) {
            outState.putSerializable(KEY_PROFILE, profile);
        }
        if (circle != null) {
            outState.putSerializable(KEY_CIRCLE, circle);
        }
        if (article != null) {
            outState.putSerializable(KEY_ALBUM, article);
        }
        if (adapter != null) {
            outState.putSerializable(KEY_SELECTED_ARTICLES, ((AlbumListAdapter) adapter).getSelectedArticles());
        }
        // The literal key here must match the one read back in onCreate.
        outState.putBoolean("edited", edited);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initPresenter reads sessionId and profile, so both are assigned in this method before
        // super.onCreate is reached.
        selectCountFormat = getString(R.string.select_count);

        sessionId = UUID.randomUUID().toString();

        // Saved state wins over the arguments; edited is only ever restored from saved state, so a
        // new instance starts with it false.
        if (savedInstanceState != null) {
            profile = (ModelProfile) savedInstanceState.getSerializable(KEY_PROFILE);
            circle = (ModelCircle) savedInstanceState.getSerializable(KEY_CIRCLE);
            article = (ModelArticle) savedInstanceState.getSerializable(KEY_ALBUM);
            edited = savedInstanceState.getBoolean("edited");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                profile = (ModelProfile) bundle.getSerializable(KEY_PROFILE);
                circle = (ModelCircle) bundle.getSerializable(KEY_CIRCLE);
                article = (ModelArticle) bundle.getSerializable(KEY_ALBUM);
            }
        }

        super.onCreate(savedInstanceState);

        // Without a profile or a circle there is nothing to manage, so the screen goes back and
        // no contract presenter is built.
        if (profile == null && circle == null) {
            exit();
        } else {
            // Gets the account service, both repositories and the proxied view, so every callback
            // passes through ViewInvocationHandler.
            contractPresenter = new ProfileContract(
                    ServiceLocator.getAccountService(),
                    ServiceLocator.getAlbumRepository(getContext()),
                    ServiceLocator.getProfileRepository(getContext()),
                    viewCallback.getProxy()
            );
            contractPresenter.start();
        }
    }


    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // The list's loading view stays off; RemoveArticlesTask calls showLoading itself when the
        // list becomes empty.
        setLoadingEnabled(false);

        setPresenter(new SettingPresenterImpl(this));

        AlbumListAdapter albumAdapter = new AlbumListAdapter(getActivity(), sessionId);
        albumAdapter.setAlbumSelectListener(this);

        if (profile != null) {
            // Only profiles get a profile-change listener; circle screens do without one.
            albumAdapter.setProfileListener(new ProfileChangeListener(this, albumAdapter));
        }

        ListCallbacks listCallbacks = new ListCallbacks(
                new LoadingViewCallback(this),
                new ListViewCallback(this),
                new ListItemsCallback(this, albumAdapter)
        );

        // The presenter is not stored here; it is linked through getListPresenter(), and the
        // loader and callbacks share albumAdapter with this fragment.
        new ListPresenter2<>(
                ServiceLocator.getAccountService(),
                new EpisodeListLoader(this, albumAdapter),
                listCallbacks,
                getListPresenter()
        );
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the child views are looked up and wired only
        // on the first inflation.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_manager, container, false);

            cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
            titleView = (TextView) rootView.findViewById(R.id.tvPageTitle);
            selectAllView = (CheckedTextView) rootView.findViewById(R.id.tvSelecteAll);
            operateLayout = (LinearLayout) rootView.findViewById(R.id.layoutOperate);
            selectCountView = (TextView) rootView.findViewById(R.id.tvSelectCount);
            moveOutButton = (Button) rootView.findViewById(R.id.btnMoveOut);
            joinAlbumButton = (Button) rootView.findViewById(R.id.btnJoinAlbum);

            cancelView.setOnClickListener(this);
            selectAllView.setOnClickListener(this);
            moveOutButton.setOnClickListener(this);
            joinAlbumButton.setOnClickListener(this);

            // The operate bar starts hidden and appears only when the selection count rises from
            // zero.
            operateLayout.setVisibility(View.GONE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without an album there is no parent to move out of, so the move-out button is hidden;
        // onClick checks article again before moving.
        if (article != null) {
            titleView.setText(article.getTitle());
        } else {
            moveOutButton.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            ArrayList<ModelArticleListItem> selectedArticles = (ArrayList<ModelArticleListItem>) savedInstanceState.getSerializable(KEY_SELECTED_ARTICLES);
            if (selectedArticles != null) {
                ((AlbumListAdapter) adapter).setSelectedArticles(selectedArticles);
                // Passing 0 as the old count makes updateSelectCount show the operate bar when the
                // restored selection is not empty.
                updateSelectCount(0, selectedArticles.size());
            }
        }
    }


    @Override
    public void onDestroy() {
        if (contractPresenter != null) {
            contractPresenter.stop();
        }
        dismissSendingDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        AlbumListAdapter adapter = (AlbumListAdapter) this.adapter;
        List<ModelArticleListItem> selectedArticles = adapter.getSelectedArticles();
        switch (v.getId()) {
            case R.id.tvCancel:
                exit();
                break;
            case R.id.tvSelecteAll:
                // Select-all toggles on the check mark's current state. Example: 5 articles with 2
                // ticked and the box unchecked: all 5 are selected, and updateSelectCount(2, 5)
                // sets the text to 5 and checks the box; the bar is already up, so it does not
                // animate.
                int oldCount = selectedArticles.size();
                int newCount = 0;
                if (selectAllView.isChecked()) {
                    selectAllView.setChecked(false);
                    adapter.setSelectedArticles((List<ModelArticleListItem>) null);
                } else {
                    selectAllView.setChecked(true);
                    adapter.setSelectedArticles(adapter.getArticles());
                    newCount = adapter.getArticles().size();
                }
                // The adapter is refreshed before the counter so the ticks and the count change
                // together.
                this.adapter.notifyDataSetChanged();
                updateSelectCount(oldCount, newCount);
                break;
            case R.id.btnMoveOut:
                if (article != null && selectedArticles.size() > 0) {
                    // ManageViewImpl dismisses this dialog on every outcome: onMoved,
                    // onMoveFailed, onError and onNetworkError.
                    showSendingDialog(getString(R.string.manager_sending));
                    contractPresenter.moveArticles(article.getArticleNo(), selectedArticles);
                }
                break;
            case R.id.btnJoinAlbum:
                if (selectedArticles.size() > 0) {
                    AlbumPickFragment pickFragment;
                    // The pick list comes from the profile when there is one, otherwise from the
                    // circle; onCreate has made sure at least one is set.
                    if (profile != null) {
                        pickFragment = AlbumPickFragment.newInstance(profile);
                    } else {
                        pickFragment = AlbumPickFragment.newInstance(circle);
                    }
                    // The listener keeps the list of selected articles taken when the button was
                    // tapped.
                    pickFragment.setPickListener(new AlbumPickedListener(this, selectedArticles));

                    FragmentUtils.addFragment(
                            getActivity().getSupportFragmentManager(),
                            pickFragment,
                            R.id.layoutFragment
                    );

                    // The picker is shown in the layoutFragment container over this screen instead
                    // of replacing it.
                    pickFragment.setUserVisibleHint(true);
                }
                break;
        }
    }

    @Override
    public void onLoadFinishedPull() {
        super.onLoadFinishedPull();

        // A pull refresh replaces the list, so the select-all mark is cleared.
        selectAllView.setChecked(false);
    }

    @Override
    public void onSelectionChanged(int oldCount, int newCount) {
        updateSelectCount(oldCount, newCount);
    }

    @Override
    public void onArticleMoreClick(int position, final ModelArticleListItem article) {
        // Passes the circle number or the profile's user number, each null when its model is
        // absent.
        EpisodeMoreFragment fragment = EpisodeMoreFragment.newInstance(
                position,
                article,
                (circle == null ? null : circle.getCircleNo()),
                (profile != null ? profile.getUserNo() : null),
                true
        );
        fragment.setActionListener(new EpisodeMoreFragment.OnEpisodeMoreActionListener() {

            @Override
            public void onEpisodeDelete(final ModelArticleListItem articleListItem) {
                deleteArticle(articleListItem);
            }
        });
        fragment.show(getChildFragmentManager(), "episodeMore");
    }


    /**
     * Asks for confirmation first; the confirm callback is built from this fragment and the item
     * to delete.
     */
    private void deleteArticle(final ModelArticleListItem article) {

        DialogUtils.showConfirmDialog(
                getActivity(),
                getString(R.string.moboo_delete_tip),
                null,
                null,
                null,
                new ReportPresenterImpl(this, article),
                true
        );
    }


    /**
     * 更新选择数量显示
     */
    private void updateSelectCount(int oldCount, int newCount) {
        // The counter always shows the new count; the select-all mark is checked only when it
        // equals the number of loaded articles.
        selectCountView.setText(String.format(selectCountFormat, newCount));

        if (newCount == adapter.getArticles().size()) {
            selectAllView.setChecked(true);
        } else {
            selectAllView.setChecked(false);
        }

        // The bar animates only when the count crosses zero. Example: 0→3 shows it, 3→1 leaves it,
        // 1→0 hides it.
        if (oldCount == 0 && newCount > 0) {
            showOperateBar();
        } else if (oldCount > 0 && newCount == 0) {
            hideOperateBar();
        }
    }

    /**
     * 显示操作按钮栏
     */
    private void showOperateBar() {
        operateLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
        operateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏操作按钮栏
     */
    private void hideOperateBar() {
        operateLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        operateLayout.setVisibility(View.GONE);
    }

    /**
     * 显示发送对话框
     */
    private void showSendingDialog(String message) {
        // Any earlier dialog is closed first, so loadingDialog never loses track of one still on
        // screen.
        dismissSendingDialog();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    /**
     * 隐藏发送对话框
     */
    private void dismissSendingDialog() {
        // The reference is cleared only when a dialog is showing; onDestroy calls this whether or
        // not one is open.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 退出
     */
    private void exit() {
        // A profile wins over a circle when choosing which event to post. An early exit from
        // onCreate posts nothing, because edited is still false there.
        if (edited) {
            if (profile != null) {
                EventBus.getDefault().post(new ProfileEpisodeChangedEvent(profile.getUserNo()));
            } else if (circle != null) {
                EventBus.getDefault().post(new EpisodeRepackedEvent(circle.getCircleNo()));
            }
        }
        ActivityNavigator.navigateBack(getActivity());
    }

    /**
     * 从列表中移除摩博
     */
    private void removeArticles(List<String> articleNos) {
        // The task filters the adapter's list and applies the result in onPostExecute.
        new RemoveArticlesTask(articleNos).execute();
    }

    private class ManageViewImpl implements EpisodeManageContract.View {

        private EpisodeManageContract.View proxy;

        /**
         * The proxy is built once on first use with the class loader of
         * ActivityNavigator.sContext, and all its calls go to ViewInvocationHandler wrapping this
         * object.
         */
        public EpisodeManageContract.View getProxy() {
            if (proxy == null) {
                proxy = (EpisodeManageContract.View) Proxy
                        .newProxyInstance(ActivityNavigator.sContext.getClassLoader(),
                                new Class[]{EpisodeManageContract.View.class},
                                new ViewInvocationHandler(this));
            }
            return proxy;
        }

        @Override
        public void onRepacked(String circleNo, String profileNo, List<String> successArticles) {
            // Recording the edit before removing the rows makes exit post the change event later.
            edited = true;

            dismissSendingDialog();
            removeArticles(successArticles);
        }

        @Override
        public void onRepackFailed() {
            dismissSendingDialog();
            ToastUtils.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void onMoved(String parent, List<String> articles) {
            edited = true;

            dismissSendingDialog();
            removeArticles(articles);
        }

        @Override
        public void onMoveFailed() {
            dismissSendingDialog();
            ToastUtils.getInstance().showToast(R.string.manager_op_error);
        }

        @Override
        public void onDeleted(ModelArticleListItem article) {
            dismissSendingDialog();
            ToastUtils.getInstance().showToast(R.string.delete_article_success);
            presenter.deleteArticle(article);
        }

        @Override
        public void onDeleteFailed() {
            dismissSendingDialog();
            ToastUtils.getInstance().showToast(R.string.delete_article_error);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            dismissSendingDialog();
            DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());
            // Besides showing the message, any reported error logs the current session out.
            SessionManager.getInstance().logout();
        }

        @Override
        public void onNetworkError() {
            dismissSendingDialog();
            ToastUtils.getInstance().showToast(R.string.network_error);
        }

        @Override
        public void onPresenterReady(EpisodeManageContract.Presenter presenter) {
            // Replaces the presenter built in onCreate, so onClick and onDestroy use whichever was
            // handed over last.
            contractPresenter = presenter;
        }

        @Override
        public boolean isActive() {
            // Reports the view active until the fragment is destroyed.
            return !EpisodeManageFragment.this.isDestroyed();
        }
    }

    /**
     * 异步移除摩博
     */
    private class RemoveArticlesTask extends AsyncTask<Void, Void, List<ModelArticleListItem>> {
        private List<String> articleNos;

        public RemoveArticlesTask(List<String> articleNos) {
            this.articleNos = articleNos;
        }

        @Override
        protected List<ModelArticleListItem> doInBackground(Void... voids) {
            // Builds a new list and leaves the adapter's own list untouched until onPostExecute.
            List<ModelArticleListItem> articles = ((AlbumListAdapter) adapter).getArticles();

            List<ModelArticleListItem> filterArticles = new ArrayList<ModelArticleListItem>();
            for (ModelArticleListItem article : articles) {
                // Keeps each article whose number is not in the removed list. Example: articles A,
                // B, C with articleNos [B] gives [A, C].
                if (!articleNos.contains(article.getArticleNo())) {//排除
                    filterArticles.add(article);
                }
            }
            return filterArticles;
        }

        @Override
        protected void onPostExecute(List<ModelArticleListItem> articles) {
            AlbumListAdapter adapter = (AlbumListAdapter) EpisodeManageFragment.this.adapter;
            adapter.setArticles(articles);
            // Removed rows may have been selected, so the whole selection is cleared.
            adapter.setSelectedArticles((List<ModelArticleListItem>) null);
            // The number of removed items stands in for the old count, so the bar hides when at
            // least one was removed; an empty list leaves the bar as it is.
            updateSelectCount(articleNos.size(), 0);
            if (articles.size() == 0) {
                // Once no articles remain, the list switches to the loading view.
                showLoading();
            }
        }
    }

}
