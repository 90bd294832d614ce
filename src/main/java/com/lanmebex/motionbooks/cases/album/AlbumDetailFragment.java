/*
 * Shows one album as a two-column staggered grid of episodes under a header with its title, body
 * text and episode count. initPresenter restores saved state or reads arguments, builds the
 * adapter and wires a ListPresenter2; each loaded article passes through onDataLoaded into
 * bindArticle, which fills the header and, when the user may manage the album, shows the manage
 * buttons and starts a new edit presenter that reports to DeleteListener through a proxy. EventBus
 * events rebind the header, update items or call showLoading, deferred to onStart via
 * refreshPending while hidden. staggeredKey names this screen's EpisodeCache entry until onDestroy
 * releases it.
 */
package com.lanmebex.motionbooks.cases.album;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.cases.main.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.cases.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.cases.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.model.ArticlePlaylist;
import com.lanmebex.motionbooks.model.DomainTypeCodes;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.FunctionTypeCodes;
import com.lanmebex.motionbooks.model.SharePackage;
import com.lanmebex.motionbooks.model.events.ArticleModifiedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeMovedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeRepackedEvent;
import com.lanmebex.motionbooks.model.events.EpisodeUpdatedEvent;
import com.lanmebex.motionbooks.model.events.ProfileRemovedEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ShareBuilder;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailFragment extends BaseListStaggeredGridFragment
        implements View.OnClickListener {

    /**
     * Key of this screen's EpisodeCache entry, passed to the adapter and to the pager; kept across
     * saved state so a recreated fragment reuses the same entry, and released in onDestroy.
     */
    private String staggeredKey;
    /**
     * Cache key of the screen that opened this one; when its playlist has a non-empty id, the
     * adapter hides item counts.
     */
    private String parentStaggeredKey;
    /**
     * Read from the "articleNO" key of the arguments or saved state; the spelling differs from the
     * activity's "articleNo" extra.
     */
    String articleNo;
    boolean isSelf;
    /**
     * Last article passed to bindArticle; null until the first load, and saved whole in the
     * instance state so the click handlers that check it still work after recreation.
     */
    ModelArticle article;
    /** 删除相关的监听器和请求 */
    private DeleteListener deleteListener = new DeleteListener();
    /**
     * Edit presenter created in bindArticle; each manage-enabled bind releases the old one first,
     * and onDestroy releases the last.
     */
    AlbumEditContract.EditPresenter deleteRequest;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageButton moreButton;
    private Button packEpisodeButton;
    /**
     * Header layout inflated once on the first bind and reused for later binds, along with the
     * three text views below.
     */
    private View headerView2;
    private TextView titleView;
    private TextView subTitleView;
    private TextView mobooCountView;
    private Dialog loadingDialog;
    /**
     * Set to true by bindArticle when managing is allowed and passed to EpisodeMoreFragment; saved
     * and restored with the instance state.
     */
    private boolean supportManage;
    /** 是否需要刷新标志 */
    private boolean refreshPending;

    /**
     * Null values are left out rather than stored, so initPresenter reads null for a missing album
     * number or parent key.
     */
    public static AlbumDetailFragment newInstance(String articleNo,
                                                  boolean isSelf, String parentStaggeredKey) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        if (articleNo != null) {
            args.putString("articleNO", articleNo);
        }
        if (parentStaggeredKey != null) {
            args.putString("parentStaggeredKey", parentStaggeredKey);
        }
        args.putBoolean("isSelf", isSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys initPresenter reads back, plus staggeredKey, which onCreate reads
        // instead.
        if (article != null) {
            outState.putSerializable("article", article);
        }
        if (articleNo != null) {
            outState.putString("articleNO", articleNo);
        }
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }
        if (parentStaggeredKey != null) {
            outState.putString("parentStaggeredKey", parentStaggeredKey);
        }
        outState.putBoolean("isSelf", isSelf);
        outState.putBoolean("supportManage", supportManage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved key keeps pointing at the same EpisodeCache entry after recreation; a missing
        // or empty key gets a new one before super.onCreate runs.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
        }
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = EpisodeCache.createKey();
        }
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, even while it is not visible.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // 有保存，恢复数据
        int i, j, gutter, pad;
        // Saved state wins over the arguments; the article itself only comes back from saved
        // state, since the arguments carry just its number.
        if (savedInstanceState != null) {
            article = (ModelArticle) savedInstanceState.getSerializable("article");
            articleNo = savedInstanceState.getString("articleNO");
            isSelf = savedInstanceState.getBoolean("isSelf");
            supportManage = savedInstanceState.getBoolean("supportManage");
            parentStaggeredKey = savedInstanceState.getString("parentStaggeredKey");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                articleNo = bundle.getString("articleNO");
                isSelf = bundle.getBoolean("isSelf");
                parentStaggeredKey = bundle.getString("parentStaggeredKey");
            }
        }
        // Medium-large spacing becomes the gutter between cells and extra-large spacing the list
        // padding.
        i = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        j = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
        gutter = i;
        pad = j;
        // 设置适配器
        EpisodeListAdapter adapter = new EpisodeListAdapter(getActivity(),
                2, gutter, staggeredKey);
        // 启用header
        adapter.setHeaderEnabled(true);
        adapter.setOnItemMoreListener(new ItemMoreListener());
        adapter.setItemClickListener(new AlbumItemListener(this));
        // When the opening screen's playlist has an id, item counts are hidden; bindArticle can
        // also hide them for the user's own album.
        if (!TextUtils.isEmpty(parentStaggeredKey)) {
            ArticlePlaylist playlist = EpisodeCache.getPlaylist(parentStaggeredKey);
            if (playlist != null && !TextUtils.isEmpty(playlist.getPlaylistId())) {
                adapter.setShowCount(false);
            }
        }
        // 设置列表布局属性
        setSpanCount(2);
        // Like the span count of 2 above, the gutter matches what the adapter was given.
        setGutter(gutter);
        setListPadding(pad);
        setLayoutParamsFactory(new AlbumStaggeredDecoration(this));
        // 构造列表回调
        ListCallbacks callbacks = new ListCallbacks(new AlbumRefreshCallback(this),
                new AlbumLoadCallback(this),
                new AlbumErrorCallback(this, adapter));
        // 设置presenter
        new ListPresenter2(
                ServiceLocator.getInstance(),
                new AlbumPresenterCallback(this, adapter),
                callbacks,
                getListViewProxy());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and reused if the view is recreated; the more and pack
        // buttons start hidden until bindArticle finds the user may manage the album.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_album_detail, container, false);
            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            shareButton = (ImageButton) this.container.findViewById(R.id.iBtnShare);
            moreButton = (ImageButton) this.container.findViewById(R.id.iBtnMore);
            packEpisodeButton = (Button) this.container.findViewById(R.id.btnPackEpisode);
            moreButton.setVisibility(View.GONE);
            packEpisodeButton.setVisibility(View.GONE);

        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Back and share listeners are set on every call, while the more and pack listeners are
        // set only in bindArticle.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        return this.container;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs a reload requested by an event while the fragment was not visible, clearing the
        // flag first so it fires once.
        if (refreshPending) {
            refreshPending = false;
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Frees this screen's cache entry, stops event delivery and releases the edit presenter if
        // one was started.
        EpisodeCache.release(staggeredKey);
        EventBus.getDefault().unregister(this);
        // 释放删除请求
        if (deleteRequest != null) {
            deleteRequest.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDataLoaded(Object data) {
        // Binds the header before the base class handles the data; a null article makes
        // bindArticle show the not-found toast.
        ModelArticle article = (ModelArticle) data;
        bindArticle(article);
        super.onDataLoaded(data);
    }

    @Override
    public void onDataLoaded(Object data, boolean isRefreshed) {
        // Same binding as the one-argument overload, for loads that report whether they were a
        // refresh.
        ModelArticle article = (ModelArticle) data;
        bindArticle(article);
        super.onDataLoaded(data, isRefreshed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // Hosted directly by its activity it navigates back; nested in a parent fragment
                // it pops that parent with closing animations; otherwise the click does nothing.
                if (getActivity() instanceof AlbumDetailActivity) {
                    ActivityNavigator.back(getActivity());
                } else if (getParentFragment() != null) {
                    FragmentUtils.popFragment(getActivity().getSupportFragmentManager(),
                            getParentFragment(), R.anim.activity_close_enter, R.anim.activity_close_exit);
                }
                break;
            case R.id.iBtnShare:
                // Nothing happens until an article has been bound.
                if (article != null) {
                    SharePackage sp = ShareBuilder.build(article);
                    CountFormatter.share(getActivity(), sp);
                }
                break;
            case R.id.iBtnMore:
                // Only reachable once bindArticle has made the more button visible and set its
                // listener.
                DialogUtils.showListDialog(getContext(), getChildFragmentManager(),
                        R.array.my_album_detail_more, R.array.my_album_detail_more_color,
                        new MoreOptionsListener(this));
                break;
            case R.id.btnPackEpisode:
                // Owner domain code 1 opens management for the signed-in profile, code 2 for the
                // owning circle, passing a new circle that carries only its number; any other
                // code, or code 2 without a circle owner, leaves intent null and nothing opens.
                if (article != null && article.getOwnerDomain() != null) {
                    Intent intent = null;
                    switch (DomainTypeCodes.parse(article.getOwnerDomain().getCode())) {
                        case 1:
                            ModelProfile profile = SessionManager.getInstance().getProfile();
                            intent = EpisodeManageActivity.newIntent(
                                    getContext(), profile, null, article);
                            break;
                        case 2:
                            if (article.getCircleOwner() != null) {
                                ModelCircle circle = new ModelCircle();
                                circle.setCircleNo(article.getCircleOwner().getCircleNo());
                                intent = EpisodeManageActivity.newIntent(
                                        getContext(), null, circle, article);
                            }
                            break;
                    }
                    if (intent != null) {
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }
                break;
        }
    }

    /**
     * Event:合辑被编辑事件</BR>
     * 编辑后刷新数据
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumModified(ArticleModifiedEvent event) {
        // Rebinds only when the edited album has the same number as the one shown; before the
        // first bind this.article is null and the event is ignored.
        if (event != null) {
            ModelArticle article = event.getArticle();
            if (article != null && this.article != null
                    && article.getArticleNo().equals(this.article.getArticleNo())) {
                bindArticle(article);
            }
        }
    }

    /**
     * Event:单集被编辑事件</BR>
     * 编辑后刷新列表
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleModified(EpisodeUpdatedEvent event) {
        // Replaces the item at its current index; an item not in this list (index below 0) is
        // ignored.
        ModelArticleListItem listItem = event.getItem();
        if (adapter != null && listItem != null) {
            int position = adapter.indexOf(listItem);
            if (position >= 0) {
                adapter.updateItem(position, listItem,
                        2);
            }
        }
    }

    /**
     * Event:单集移动事件</BR>
     * 移动前后合辑都会刷新
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeMoved(EpisodeMovedEvent event) {
        // Any move out of this album, removed or not, or into it calls hideLoading; moves between
        // other albums are ignored, as are all moves before the first bind.
        if (article != null) {
            String articleNo = article.getArticleNo();
            if (!event.isRemoved() && articleNo.equals(event.getFromArticleNo())) {
                hideLoading();
            } else if (articleNo.equals(event.getFromArticleNo())) {
                /** 移出 */
                hideLoading();
            } else if (articleNo.equals(event.getToArticleNo())) {
                /** 移入 */
                hideLoading();
            }
        }
    }

    /**
     * Calls showLoading at once when visible; otherwise sets refreshPending so onStart makes the
     * call on return.
     */
    private void hideLoading() {
        if (isVisible()) {
            showLoading();
        } else {
            refreshPending = true;
        }
    }

    final void showDeleteDialog() {
        if (article != null) {
            String initial = getString(R.string.album_delete_tip_prefix);
            String deleteText = getString(R.string.album_delete_tip_click);
            String suffix = getString(R.string.album_delete_tip_suffix);
            SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
            messageBuilder.append(initial).append(deleteText).append(suffix);
            // The click span covers only the middle text: with a 6-character prefix and a
            // 2-character click word the span runs from index 6 to 8, leaving the suffix plain.
            messageBuilder.setSpan(new DeleteSpanClickListener(this), initial.length(),
                    initial.length() + deleteText.length(),
                    0);
            DeleteConfirmListener confirmListener = new DeleteConfirmListener(this);
            DialogUtils.showConfirmDialog(getActivity(), messageBuilder, null, null, null, confirmListener, true);
        }
    }

    private void bindArticle(ModelArticle article) {
        // A null article shows the not-found toast; only when hosted by AlbumDetailActivity does
        // it also leave the screen, while a nested fragment stays.
        if (article == null) {
            ToastUtils.getInstance().show(R.string.album_not_exist);
            if (getActivity() instanceof AlbumDetailActivity) {
                ActivityNavigator.back(getActivity());
            }
        } else {
            this.article = article;
            EpisodeListAdapter adapter = (EpisodeListAdapter) this.adapter;
            adapter.setArticleNo(article.getArticleNo());
            adapter.setTitle(article.getTitle());

            // 是自己的合辑 or 合辑是群圈的 并且 当前用户有管理权限
            if ((this.article.getProfileOwner() != null && isSelf) ||
                    (this.article.getCircleOwner() != null && this.article.isManagePrivilege())) {
                // Managing is allowed for a profile-owned album viewed as self, or a circle-owned
                // one where the user has manage privilege; only the first case hides titles and
                // counts on the items.
                if (this.article.getProfileOwner() != null && isSelf) {
                    adapter.setShowTitle(false);
                    adapter.setShowCount(false);
                }

                this.supportManage = true;
                moreButton.setVisibility(View.VISIBLE);
                packEpisodeButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                packEpisodeButton.setOnClickListener(this);

                // Each bind that grants manage rights releases the previous edit presenter, then
                // creates and starts a new one. Its callbacks go through the listener's proxy.
                if (deleteRequest != null) {
                    deleteRequest.release();
                }
                deleteRequest = new AlbumEditPresenterImpl(
                        ServiceLocator.getInstance(),
                        ServiceLocator.getProfileService(getContext()),
                        ServiceLocator.getArticleService(getContext()),
                        ServiceLocator.getCircleService(getContext()),
                        deleteListener.getCallbackProxy());
                deleteRequest.start();
            } else {
                // Hides the buttons again so an album rebound without manage rights loses them.
                packEpisodeButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }

            if (headerView2 == null) {
                headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_header, null, false);
                titleView = (TextView) headerView2.findViewById(R.id.tvTitle);
                subTitleView = (TextView) headerView2.findViewById(R.id.tvSubTitle);
                mobooCountView = (TextView) headerView2.findViewById(R.id.tvMobooCount);
            }
            // A null title shows as empty text, and the body text row is hidden when there is
            // none.
            titleView.setText(article.getTitle() == null ? "" : article.getTitle());
            if (article.getBodyText() != null) {
                subTitleView.setText(article.getBodyText().toString());
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            // The user's own album counts all episodes; others count only valid episodes.
            mobooCountView.setText(
                    CountFormatter.format(isSelf ? article.getEpisodeAmount() : article.getValidEpisodeAmount())
            );
            // The header is set on every bind, even though the view is created only once.
            this.setHeaderView(headerView2);
        }
    }

    final void openItem(int position) {
        int actualIndex;
        // For the user's own album an item of function type 1 opens a nested album screen carrying
        // isSelf, type 2 opens its episode detail, and other types do nothing; here position goes
        // to adapter.getItem without a header offset.
        if (isSelf) {
            ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(position);
            switch (FunctionTypeCodes.parse(item.getFunctionType().getCode())) {
                case 1:
                    Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                    intent.putExtra("articleNo", item.getArticleNo());
                    intent.putExtra("isSelf", isSelf);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
                case 2:
                    intent = new Intent(getContext(), EpisodeDetailActivity.class);
                    intent.putExtra("article", item);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
            }
        } else {
            // position counts the header row, so with a header, position 3 is data index 2. That
            // index goes to both the cache and the pager.
            actualIndex = adapter.hasHeader() ? position - 1 : position;
            ArrayList adapterList = (ArrayList) adapter.getDataList();
            EpisodeCache.save(staggeredKey, actualIndex, adapterList);
            CountFormatter.openPager((AppCompatActivity) getActivity(), presenter.getDataSource(), adapterList, actualIndex,
                    staggeredKey, new AlbumPagerListener(this), new AlbumPagerErrorListener(this)
            );
        }
    }

    private void showLoadingDialog(String message) {
        // Dismisses any dialog still showing first, so loadingDialog tracks just the newest one.
        dismissLoadingDialog();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 编辑点击监听器
     */
    private class ItemMoreListener extends EpisodeListAdapter.OnItemMoreListener {

        @Override
        public void onMoreClick(int position, ModelArticleListItem item) {
            // A circle owner takes priority over a profile owner, so at most one of circleNo and
            // userNo is set; before the first bind no sheet opens.
            String circleNo = null;
            String userNo = null;
            if (article != null) {
                if (article.getCircleOwner() != null) {
                    circleNo = article.getCircleOwner().getCircleNo();
                } else if (article.getProfileOwner() != null) {
                    userNo = article.getProfileOwner().getUserNo();
                }

                EpisodeMoreFragment fragment = EpisodeMoreFragment.newInstance(
                        position, item, circleNo, userNo, supportManage);
                fragment.setArticleNo(article.getArticleNo());
                fragment.setActionListener(new EpisodeMoreListener(this));
                fragment.show(getChildFragmentManager(), "episodeMore");
            }
        }
    }

    /**
     * 合辑删除监听器
     */
    class DeleteListener implements AlbumEditContract.EditView {

        /**
         * Proxy built on first request and reused for every later edit presenter.
         */
        private AlbumEditContract.EditView editView;

        /**
         * Creates a dynamic proxy for EditView using ActivityNavigator.context's class loader and
         * a ViewInvocationHandler around this listener, so presenter callbacks are dispatched
         * through that handler.
         */
        public AlbumEditContract.EditView getCallbackProxy() {
            if (editView == null) {
                editView = (AlbumEditContract.EditView)
                        Proxy.newProxyInstance(ActivityNavigator.context.getClassLoader(),
                                new Class<?>[]{AlbumEditContract.EditView.class},
                                new ViewInvocationHandler(this));
            }
            return editView;
        }

        @Override
        public void onArticleLoaded(ModelArticle article) {

        }

        @Override
        public void onArticleUpdated(ModelArticle article) {
        }

        @Override
        public void onArticleRefreshed() {

        }

        @Override
        public boolean canDelete() {
            // Reports false once the fragment is destroyed.
            return !isDestroyed();
        }

        @Override
        public void onDeleteStart() {
        }

        @Override
        public void onDeleteSuccess(ModelArticle article) {
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.delete_article_success);
            // Builds the events from the fragment's bound article rather than the parameter: a
            // profile-owned album posts ProfileRemovedEvent with the user number, a circle-owned
            // one EpisodeRepackedEvent with the circle number, and DeleteSuccessTask runs 2000 ms
            // later either way.
            if (AlbumDetailFragment.this.article.getProfileOwner() != null) {
                EventBus.getDefault().post(new ProfileRemovedEvent(
                        AlbumDetailFragment.this.article.getProfileOwner().getUserNo()
                ));
            } else if (AlbumDetailFragment.this.article.getCircleOwner() != null) {
                EventBus.getDefault().post(new EpisodeRepackedEvent(
                        AlbumDetailFragment.this.article.getCircleOwner().getCircleNo()
                ));
            }
            DelayedRunner.post(new DeleteSuccessTask(this), 2000);
        }

        @Override
        public void onDeleteFailure(ErrorInfo error) {
            // Besides the error dialog with the server message, a failure signs the session out.
            dismissLoadingDialog();
            DialogUtils.showErrorDialog(getActivity(), error.getMessage());
            SessionManager.getInstance().logout();
        }

        @Override
        public void onDeleteError() {
            // Error and network failures only dismiss the dialog and show a toast.
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.delete_article_error);
        }

        @Override
        public void onNetworkError() {
            dismissLoadingDialog();
            ToastUtils.getInstance().show(R.string.network_error);
        }

        @Override
        public void setDeleteRequest(AlbumEditContract.EditPresenter request) {
            // Lets the presenter hand itself in; onDestroy and the next manage-enabled bind
            // release whatever this field then holds.
            deleteRequest = request;
        }

    }
}
