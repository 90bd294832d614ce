/*
 * Shows one album as a two-column staggered grid of its episodes, loaded page by page, under a
 * header with the album title, body text and episode count, plus back, share, more and pack
 * buttons. initPresenter reads the album number and ownership flag from saved state or arguments,
 * then wires an adapter and an index load strategy into a ListPresenter. Loaded albums come back
 * through showData and showDataWithFlag into bindArticle, which stores the album and decides
 * whether management actions and the delete presenter exist. EventBus subscriptions, registered in
 * onCreate and dropped in onDestroy, refresh the header, single items or the whole list when
 * albums or episodes change elsewhere. A registry entry under staggeredKey shares the list with
 * the horizontal pager and is removed in onDestroy.
 */
package com.lanmebex.motionbooks.album;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.codes.OwnerType;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.events.ArticlesLoadedEvent;
import com.lanmebex.motionbooks.common.events.CircleNoEvent;
import com.lanmebex.motionbooks.common.events.TargetKeyEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.album.event.ArticleItem;
import com.lanmebex.motionbooks.content.ArticleDetailEpisodeLoad;
import com.lanmebex.motionbooks.content.ArticleEpisodesLoad;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.main.article.ArticleListAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.state.CachedArticleList;
import com.lanmebex.motionbooks.manage.EpisodeManageActivity;
import com.lanmebex.motionbooks.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, so onClick dispatches on view id; back and share get it in
 * onCreateView, while more and pack get it only after bindArticle grants management.
 */
public class AlbumDetailFragment extends BaseListStaggeredGridFragment implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageButton moreButton;
    private Button packEpisodeButton;

    private View headerView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView mobooCountView;

    /**
     * Set by reloadIfVisible when a reload is requested while the fragment is not visible; onStart
     * clears it and loads once.
     */
    private boolean pendingReload;
    /**
     * True when the viewer owns the album; it picks the owner loader over the public one, the
     * total episode count over the valid count, and what an item tap opens.
     */
    private boolean isSelf;
    /**
     * Restored from saved state or set to true by bindArticle when management is allowed, then
     * passed to EpisodeMoreFragment for each episode menu.
     */
    private boolean supportManage;
    private ModelArticle article;
    private String articleNo;

    /**
     * Registry key for this fragment's list, created once and kept in saved state so a recreated
     * fragment and its adapter point at the same entry.
     */
    private String staggeredKey;
    /**
     * Key of the list this album was opened from; initPresenter hides circle info when that entry
     * carries a cache key.
     */
    private String parentStaggeredKey;

    /**
     * The loading dialog shown while a delete request runs; null when none is shown.
     */
    private Dialog progressDialog;

    /**
     * Created in bindArticle only when the viewer may manage the album, so it stays null for other
     * viewers; stopped in onDestroy.
     */
    private AlbumEditContract.Presenter deletePresenter;
    private DeleteListener deleteListener = new DeleteListener();

    /**
     * Null values are left out of the bundle, so initPresenter reads them back as null; the keys
     * must match those read in initPresenter.
     */
    public static AlbumDetailFragment newInstance(String articleNo, boolean isSelf, String parentStaggeredKey) {
        AlbumDetailFragment f = new AlbumDetailFragment();
        Bundle bundle = new Bundle();
        if (articleNo != null) {
            bundle.putString("articleNO", articleNo);
        }
        if (parentStaggeredKey != null) {
            bundle.putString("parentStaggeredKey", parentStaggeredKey);
        }
        bundle.putBoolean("isSelf", isSelf);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The loaded album is saved as well, so a recreated fragment has it before the first load
        // returns.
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

    /**
     * staggeredKey is settled before super.onCreate runs, because initPresenter hands it to the
     * adapter and the layout relies on it from the start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
        }
        // Empty on first creation, or when no key was saved, so a fresh registry key is generated.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = CachedListRegistry.generateKey();
        }
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Saved state wins over arguments; only saved state can restore the album itself and
     * supportManage, because arguments carry just the number, owner flag and parent key.
     */
    @Override
    protected void initPresenter(Bundle savedInstanceState) {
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

        int padding = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
        // Two columns with the medium-large spacing; staggeredKey ties the adapter to this
        // fragment's registry entry.
        final ArticleListAdapter adapter = new ArticleListAdapter(getActivity(), 2, padding, staggeredKey);
        adapter.setShowStatus(true);
        adapter.setMoreClickListener(new EpisodeMoreClickListener());
        adapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onEpisodeClicked(position);
            }
        });

        // hide the circle when the parent list has a cache key
        if (!TextUtils.isEmpty(parentStaggeredKey)) {
            CachedArticleList cachedArticleList = CachedListRegistry.getEntry(parentStaggeredKey);
            if (cachedArticleList != null && !TextUtils.isEmpty(cachedArticleList.getCacheKey())) {
                adapter.setShowCircle(false);
            }
        }

        // The span count of 2 matches the column count given to the adapter above.
        setSpanCount(2);
        setHorizontalSpace(padding);
        setVerticalSpace(verticalSpace);
        // Supplies RelativeLayout params for the base class: full width, content height, centered
        // in the parent.
        setLayoutParamsProvider(new Provider<ViewGroup.LayoutParams>() {

            @Override
            public ViewGroup.LayoutParams get() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                return layoutParams;
            }
        });

        // The strategy calls three suppliers: the loader, its page parameters and the start index.
        // isSelf is read on each call, so the choice follows the current flag, and the reload
        // argument is ignored. The index is the number of items already in the adapter; with 20
        // episodes loaded, the next page starts at 20.
        IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {

            @Override
            public WebServicePresenter create(boolean reload) {
                return isSelf ? ServiceLocator.provideArticleDetailEpisodeLoad(getContext()) : ServiceLocator.provideArticleEpisodesLoad(getContext());
            }
        },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {

                    @Override
                    public WebServicePresenter.PageConfig create(boolean reload) {
                        return isSelf ? new ArticleDetailEpisodeLoad.ArticleDetailEpisodeParams(articleNo) : new ArticleEpisodesLoad.ArticleEpisodesParams(articleNo);
                    }
                },
                new LoaderSupplier<Integer>() {

                    @Override
                    public Integer create(boolean reload) {
                        return adapter.getItems().size();
                    }
                });
        // Built without keeping a reference here; it reaches the adapter through the provider and
        // loads through the strategy built above.
        new ListPresenter<>(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<BaseListAdapter>() {

                    @Override
                    public BaseListAdapter get() {
                        return adapter;
                    }
                },
                strategy,
                getPresenterView()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The container is inflated only on the first call and reused afterwards, so the button
        // lookups and initial hiding happen once, while the click listeners below are set on every
        // call.
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.fragment_album_detail, parent, false);
            backButton = (ImageButton) container.findViewById(R.id.iBtnBack);
            shareButton = (ImageButton) container.findViewById(R.id.iBtnShare);
            moreButton = (ImageButton) container.findViewById(R.id.iBtnMore);
            packEpisodeButton = (Button) container.findViewById(R.id.btnPackEpisode);
            // More and pack stay hidden until bindArticle finds that the viewer may manage the
            // album.
            moreButton.setVisibility(View.GONE);
            packEpisodeButton.setVisibility(View.GONE);
        }
        super.onCreateView(inflater, parent, savedInstanceState);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        return container;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the reload that reloadIfVisible deferred while the fragment was hidden, clearing
        // the flag first so it runs once.
        if (pendingReload) {
            pendingReload = false;
            onLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the shared list entry, stops event delivery and stops the delete presenter if one
        // was created.
        CachedListRegistry.removeEntry(staggeredKey);
        EventBus.getDefault().unregister(this);
        if (deletePresenter != null) {
            deletePresenter.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void showData(Object data) {
        // The loaded data is the album itself; binding it first lets a null result show the
        // not-exist toast before the base class handles the data.
        bindArticle((ModelArticle) data);
        super.showData(data);
    }

    @Override
    public void showDataWithFlag(Object data, boolean isRefresh) {
        bindArticle((ModelArticle) data);
        super.showDataWithFlag(data, isRefresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // Inside AlbumDetailActivity back finishes the activity; when hosted elsewhere it
                // removes the parent fragment with the close animation, and does nothing if there
                // is no parent.
                if (getActivity() instanceof AlbumDetailActivity) {
                    AppUtil.finishActivity(getActivity());
                } else {
                    if (getParentFragment() != null) {
                        FragmentUtil.removeFragmentWithAnimation(getActivity().getSupportFragmentManager(),
                                getParentFragment(), R.anim.activity_close_enter, R.anim.activity_close_exit);
                    }
                }
                break;
            case R.id.iBtnShare:
                // Share works only after an album has been bound.
                if (article != null) {
                    SharePackage pkg = ShareHelper.createSharePackage(article);
                    MainHelper.openShare(getActivity(), pkg);
                }
                break;
            case R.id.iBtnMore:
                // Menu entries come from resource arrays: position 0 opens the edit dialog for the
                // album, position 1 asks to confirm the delete.
                DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                        R.array.my_album_detail_more, R.array.my_album_detail_more_color,
                        new MenuDialogFragment.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(int position) {
                                switch (position) {
                                    case 0:
                                        AlbumEditFragment f = AlbumEditFragment.newEditInstance(article);
                                        f.show(getChildFragmentManager(), "albumEdit");
                                        break;
                                    case 1:
                                        confirmDelete();
                                        break;
                                }
                            }
                        });
                break;
            case R.id.btnPackEpisode:
                // The owner domain code picks how the manage screen is opened: a profile album
                // passes the signed-in profile, and a circle album passes a new circle holding
                // only the circle number. Other owner types leave the intent null, so nothing
                // opens.
                if (article != null && article.getOwnerDomain() != null) {
                    int typeId = OwnerType.toOwnerId(article.getOwnerDomain().getCode());
                    Intent intent = null;
                    switch (typeId) {
                        case OwnerType.PROFILE:
                            ModelProfile profile = SessionManager.getInstance().getProfile();
                            intent = EpisodeManageActivity.createIntent(getContext(), profile, null, article);
                            break;
                        case OwnerType.CIRCLE:
                            if (article.getCircleOwner() != null) {
                                ModelCircle circle = new ModelCircle();
                                circle.setCircleNo(article.getCircleOwner().getCircleNo());
                                intent = EpisodeManageActivity.createIntent(getContext(), null, circle, article);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumModified(ArticleItem articleItem) {
        if (articleItem == null) {
            return;
        }
        ModelArticle article = articleItem.getArticle();
        if (article == null || this.article == null) {
            return;
        }
        if (article.getArticleNo().equals(this.article.getArticleNo())) {
            bindArticle(article);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleModified(ArticleEvent event) {
        final ModelArticleListItem article = event.getArticle();
        if (adapter != null && article != null) {
            int position = adapter.getPosition(article);
            if (position >= 0) {
                adapter.setItemAt(position, article, 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeMoved(ArticlesLoadedEvent event) {
        // refresh list
        if (article != null) {
            String albumNo = article.getArticleNo();
            if (!event.isHasMore() && albumNo.equals(event.getCircleNo())) {
                reloadIfVisible();
            } else if (albumNo.equals(event.getCircleNo())) {
                reloadIfVisible();
            } else if (albumNo.equals(event.getTitle())) {
                reloadIfVisible();
            }
        }
    }

    /**
     * Loads now when visible; otherwise sets pendingReload so onStart loads once the fragment
     * comes back.
     */
    private void reloadIfVisible() {
        if (isVisible()) {
            onLoad();
        } else {
            pendingReload = true;
        }
    }

    /**
     * The message is prefix, clickable part and suffix joined; the span covers just the middle
     * part, so with a 5-character prefix and a 4-character click part it spans characters 5 to 9.
     * Confirming shows the progress dialog and asks the delete presenter to delete; the outcome
     * arrives in DeleteListener.
     */
    private void confirmDelete() {
        if (article != null) {
            String tipPrefix = getString(R.string.album_delete_tip_prefix);
            String tipClick = getString(R.string.album_delete_tip_click);
            String tipSuffix = getString(R.string.album_delete_tip_suffix);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(tipPrefix).append(tipClick).append(tipSuffix);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Logger.error("my");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Gives the clickable part its own color and removes the default link
                    // underline.
                    ds.setColor(getResources().getColor(R.color.color_3));
                    ds.setUnderlineText(false);
                }
            }, tipPrefix.length(), tipPrefix.length() + tipClick.length(), 0);
            DialogUtils.showTwoButtonDialog(getActivity(), sb, null, null, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteProgress();
                    deletePresenter.deleteArticle(article);
                }
            }, true);
        }
    }

    private void bindArticle(ModelArticle article) {
        // A null album means it could not be loaded: a toast is shown, and the host is finished
        // only when it is AlbumDetailActivity.
        if (article == null) {
            ToastHelper.getInstance().showToast(R.string.album_not_exist);
            if (getActivity() instanceof AlbumDetailActivity) {
                AppUtil.finishActivity(getActivity());
            }
        } else {
            this.article = article;

            final ArticleListAdapter adapter = (ArticleListAdapter) this.adapter;
            // The adapter gets the album number and title so its items know which album they
            // belong to.
            adapter.setAlbumNo(article.getArticleNo());
            adapter.setAlbumTitle(article.getTitle());

            // Management is allowed when the viewer owns a profile-owned album, or when the album
            // is circle-owned and grants manage privilege; on the viewer's own profile album the
            // items also hide profile and circle info.
            if ((this.article.getProfileOwner() != null && isSelf) ||
                    (this.article.getCircleOwner() != null && this.article.isManagePrivilege())) {
                if (this.article.getProfileOwner() != null && isSelf) {
                    adapter.setShowProfile(false);
                    adapter.setShowCircle(false);
                }
                this.supportManage = true;
                moreButton.setVisibility(View.VISIBLE);
                packEpisodeButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                packEpisodeButton.setOnClickListener(this);

                // The presenter reports through deleteListener's proxy, so callbacks pass through
                // EventInvocationHandler before reaching DeleteListener; it is started right away
                // so a confirmed delete can run.
                deletePresenter = new AlbumEditPresenter(
                        ServiceLocator.provideUseCaseHandler(),
                        ServiceLocator.provideAlbumCreate(getContext()),
                        ServiceLocator.provideArticleDelete(getContext()),
                        ServiceLocator.provideAlbumModify(getContext()),
                        deleteListener.getProxy()
                );
                deletePresenter.onStart();
            } else {
                packEpisodeButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }

            // The header is inflated once and reused, so later binds only refresh its texts.
            if (headerView == null) {
                headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_header, null, false);
                titleView = (TextView) headerView.findViewById(R.id.tvTitle);
                subTitleView = (TextView) headerView.findViewById(R.id.tvSubTitle);
                mobooCountView = (TextView) headerView.findViewById(R.id.tvMobooCount);
            }

            // A null title shows as empty text, and a null body text hides the subtitle.
            titleView.setText(article.getTitle() == null ? "" : article.getTitle());
            if (article.getBodyText() != null) {
                subTitleView.setText(article.getBodyText().toString());
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            /**
             * if the current user is the album owner,
             * then shows all of the episode,
             * otherwise, shows only valid episodes
             */
            mobooCountView.setText(MainHelper.formatCount(isSelf ? article.getEpisodeAmount() : article.getValidEpisodeAmount()));
            this.setFooterView(headerView);
        }
    }

    /**
     * when the user clicks on an item,
     * opens its album detail or episode detail page for the user's own album,
     * otherwise opens the horizontal pager.
     *
     * @param position the episode item position
     */
    private void onEpisodeClicked(int position) {
        if (isSelf) {
            ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(position);
            // The item's function type code selects the screen: an album opens another album
            // detail with this owner flag, an episode opens its detail with the item; other kinds
            // do nothing.
            int typeId = FeedKind.toKindId(item.getFunctionType().getCode());
            switch (typeId) {
                case FeedKind.ALBUM:
                    Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                    intent.putExtra("articleNo", item.getArticleNo());
                    intent.putExtra("isSelf", isSelf);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
                case FeedKind.EPISODE:
                    Intent episodeIntent = new Intent(getContext(), EpisodeDetailActivity.class);
                    episodeIntent.putExtra("article", item);
                    getActivity().startActivity(episodeIntent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    break;
            }
        } else {
            // With a header, adapter positions are one ahead of list indexes, so tapping position
            // 3 stores index 2 in the registry entry.
            int realPosition = adapter.hasHeader() ? position - 1 : position;
            ArrayList<ModelArticleListItem> list = (ArrayList<ModelArticleListItem>) adapter.getItems();
            // The registry entry shares the loaded list and start index with the pager, which uses
            // the same key and load strategy to page on.
            CachedListRegistry.createEntry(staggeredKey, realPosition, list);
            MainHelper.showHorizontalPager(
                    (AppCompatActivity) getActivity(),
                    presenter.getLoadStrategy(),
                    list,
                    position,
                    staggeredKey,
                    new HorizontalPagerListFragment.PageSelectListener() {
                        @Override
                        public void onPageChanged(int oldPosition, int newPosition) {
                            // Maps the pager's page index back to an adapter position: with a
                            // header, page 4 scrolls to position 5.
                            if (adapter.hasHeader()) {
                                newPosition++;
                            }
                            scrollToPosition(newPosition);
                        }
                    },
                    new com.lanmebex.motionbooks.main.horizontalpager.ListPresenter.ListCallback() {
                        @Override
                        public void onResult(List data, HashMap pageConfigMap) {
                        }
                    }
            );
        }
    }

    /**
     * Any dialog already shown is dismissed first, so only one loading dialog is referenced at a
     * time.
     */
    private void showDeleteProgress() {
        dismissDeleteProgress();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissDeleteProgress() {
        // The reference is cleared only when the dialog was showing, so a dialog that is no longer
        // shown keeps its reference until the next call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Receives the delete presenter's callbacks; the create and edit callbacks have empty bodies
     * because this screen only deletes.
     */
    private class DeleteListener implements AlbumEditContract.EditView {

        private AlbumEditContract.EditView proxy;

        /**
         * Made once on first use and cached; the proxy implements EditView through an
         * EventInvocationHandler wrapping this listener, loaded with the application class loader.
         */
        public AlbumEditContract.EditView getProxy() {
            if (proxy == null) {
                proxy = (AlbumEditContract.EditView) Proxy.newProxyInstance(
                        AppUtil.appContext.getClassLoader(),
                        new Class[]{AlbumEditContract.EditView.class},
                        new EventInvocationHandler(this)
                );
            }
            return proxy;
        }

        @Override
        public void onCreateError() {

        }

        @Override
        public void onEditError() {

        }

        @Override
        public void onCreateSuccess(ModelArticle article) {

        }

        @Override
        public void onEditSuccess(ModelArticle article) {

        }

        @Override
        public void onDeleteSuccess(ModelArticle article) {
            // Tells the owner's list to refresh, by the profile owner's user number or else the
            // circle owner's number, before closing this screen.
            dismissDeleteProgress();
            ToastHelper.getInstance().showToast(R.string.delete_article_success);
            if (AlbumDetailFragment.this.article.getProfileOwner() != null) {
                EventBus.getDefault().post(new TargetKeyEvent(AlbumDetailFragment.this.article.getProfileOwner().getUserNo()));
            } else if (AlbumDetailFragment.this.article.getCircleOwner() != null) {
                EventBus.getDefault().post(new CircleNoEvent(AlbumDetailFragment.this.article.getCircleOwner().getCircleNo()));
            }
            // MSG_POP goes to the inherited handler after 2000 ms.
            handler.sendEmptyMessageDelayed(MSG_POP, 2000);
        }

        @Override
        public void onTokenInvalid(Label label) {
            // Shows the label text from the server in the token dialog, then logs the session out.
            dismissDeleteProgress();
            DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
            SessionManager.getInstance().logout();
        }

        @Override
        public void onDeleteError() {
            dismissDeleteProgress();
            ToastHelper.getInstance().showToast(R.string.delete_article_error);
        }

        @Override
        public void onNetworkError() {
            dismissDeleteProgress();
            ToastHelper.getInstance().showToast(R.string.network_error);
        }

        /**
         * A presenter handed over here replaces the one bindArticle created.
         */
        @Override
        public void setPresenter(AlbumEditContract.Presenter presenter) {
            deletePresenter = presenter;
        }

        @Override
        public boolean isAttached() {
            // The presenter sees the view as attached until the fragment is destroyed.
            return !AlbumDetailFragment.this.isFragmentDestroyed();
        }
    }

    /**
     * Opens the episode menu for an item's more button, passing the owner as a circle number or
     * else a user number (circle wins when both exist) and whether management is allowed.
     */
    private class EpisodeMoreClickListener extends ArticleListAdapter.EmptyMoreListener {

        @Override
        public void onItemMore(final int position, final ModelArticleListItem item) {
            if (article != null) {
                String withCircleNo = null;
                String withUserNo = null;
                if (article.getCircleOwner() != null) {
                    withCircleNo = article.getCircleOwner().getCircleNo();
                } else if (article.getProfileOwner() != null) {
                    withUserNo = article.getProfileOwner().getUserNo();
                }
                EpisodeMoreFragment f = EpisodeMoreFragment.newInstance(position, item, withCircleNo, withUserNo, supportManage);
                f.setAlbumNo(article.getArticleNo());
                f.setListener(new EpisodeMoreFragment.EmptyEpisodeMoreListener() {

                    @Override
                    public void onArticleMoved(final int position, ModelArticleListItem item) {
                        // A moved episode is handled by the same path as a tap on its position.
                        onEpisodeClicked(position);
                    }

                    @Override
                    public void onArticleTopChanged(final int position, ModelArticleListItem item, final boolean isTop) {
                        // Changing an episode's top flag changes the order, so the whole list is
                        // reloaded.
                        AlbumDetailFragment.this.onLoad();
                    }

                    @Override
                    public void onArticleHidden(int position, ModelArticleListItem item) {
                        // In a circle album a hidden episode is removed from the list; in a
                        // profile album the item stays and is redrawn with payload 1.
                        if (article.getCircleOwner() != null) {
                            presenter.removeItem(item);
                        } else {
                            AlbumDetailFragment.this.adapter.notifyItemChanged(position, Integer.valueOf(1));
                        }
                    }

                    @Override
                    public void onDraftEdited(int position, ModelArticleListItem item) {
                        // Opens the create screen on the episode in this album with goOnline set;
                        // the draft number is added only when the item has one.
                        Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                        intent.putExtra("articleNo", item.getArticleNo());
                        intent.putExtra("albumNo", article.getArticleNo());
                        intent.putExtra("albumTitle", article.getTitle());
                        intent.putExtra("goOnline", true);
                        if (!TextUtils.isEmpty(item.getDraftNo())) {
                            intent.putExtra("draftNo", item.getDraftNo());
                        }
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    }

                    @Override
                    public void onArticleDeleted(int position, ModelArticleListItem item) {
                        // Removes the item locally, then tells the owner's list to refresh, by the
                        // profile owner's user number or else the circle owner's number.
                        ToastHelper.getInstance().showToast(R.string.delete_article_success);
                        presenter.removeItem(item);
                        if (article.getProfileOwner() != null) {
                            EventBus.getDefault().post(new TargetKeyEvent(article.getProfileOwner().getUserNo()));
                        } else if (article.getCircleOwner() != null) {
                            EventBus.getDefault().post(new CircleNoEvent(article.getCircleOwner().getCircleNo()));
                        }
                    }
                });
                f.show(getChildFragmentManager(), "episodeMore");
            }
        }
    }
}
