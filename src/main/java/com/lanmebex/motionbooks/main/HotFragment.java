/*
 * Shows a feed as a two-column staggered list, with an advert carousel that is attached to the
 * list only when a result carries advert rows. initPresenter wires a HomeHotArticleList presenter
 * to a web-service index load strategy, a cache strategy and an ArticleListAdapter, and registers
 * this fragment as its load listener. Load callbacks, logout and EventBus network events show or
 * hide a network warning banner. Tapping an item stores the current list in CachedListRegistry
 * under staggeredKey and opens a horizontal pager whose page changes scroll this list to match.
 * The key is set before super.onCreate runs, is kept across recreation through saved state, and
 * its registry entry is removed in onDestroy.
 */
package com.lanmebex.motionbooks.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter2;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.feed.HotListLoader;
import com.lanmebex.motionbooks.main.article.AdvertPagerAdapter;
import com.lanmebex.motionbooks.main.article.ArticleListAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.main.horizontalpager.ListPresenter;
import com.lanmebex.motionbooks.main.presenter.ArticleListCacheStrategy;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.manage.EpisodeMoreFragment;
import com.lanmebex.ui.recyclerviewpager.LoopRecyclerViewPager;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFragment extends BaseListStaggeredGridFragment implements ListPresenter2.LoadListener {

    /**
     * Key for this list in CachedListRegistry, also passed to the adapter and the horizontal
     * pager; it must stay stable for the fragment's lifetime, which is why it is saved and
     * restored.
     */
    private String staggeredKey;
    /**
     * Kept as a field so setAdvertRows can restore the list's top spacing when the advert header
     * is removed.
     */
    int itemSpacing;

    private View headerView;
    private LoopRecyclerViewPager adViewPager;
    private AdvertPagerAdapter advertAdapter;
    private TextView networkWarning;
    /**
     * True only after a load failed with code -10 and until the next load starts; while true,
     * showData leaves the warning visible.
     */
    private boolean networkErrorShown;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A restored key is reused so the registry entry and adapter keep the same identity after
        // recreation; TextUtils.isEmpty also covers a missing bundle or saved key, and in that
        // case a fresh key is generated.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
        }
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = CachedListRegistry.generateKey();
        }

        super.onCreate(savedInstanceState);

        // Registration is paired with the unregister call in onDestroy; without it
        // onNetworkStateChanged would never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        // The vertical gap between cells uses its own dimension, separate from the horizontal and
        // top spacing.
        int itemSpacingHalf = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);

        // The column count given to the adapter matches setSpanCount(2) below, so both sides must
        // change together.
        final ArticleListAdapter articleAdapter = new ArticleListAdapter(getActivity(), 2, itemSpacing, staggeredKey);

        setTopSpace(itemSpacing);
        setSpanCount(2);
        setHorizontalSpace(itemSpacing);
        setVerticalSpace(itemSpacingHalf);
        // Each call to get returns a new params object that is full width, wraps its content
        // height and is centred in a RelativeLayout parent.
        setLayoutParamsProvider(new Provider() {
            @Override
            public Object get() {
                return createLayoutParams();
            }

            public ViewGroup.LayoutParams createLayoutParams() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                return lp;
            }
        });

        // The first supplier yields the hot list web loader and the second yields page params
        // built from the session's newbie flag. Both ignore the filter argument.
        IndexLoadStrategy indexStrategy = new IndexLoadStrategy(new LoaderSupplier() {
            @Override
            public Object create(boolean filter) {
                return createWebService(filter);
            }

            public WebServicePresenter createWebService(boolean filter) {
                return ServiceLocator.provideHotListLoader(getContext());
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean filter) {
                return createPageConfig(filter);
            }

            public WebServicePresenter.PageConfig createPageConfig(boolean filter) {
                return new HotListLoader.HotListParams(SessionManager.getInstance().getAppInfo().newbie);
            }
        }, null);
        // The presenter reads the adapter through a provider that always returns the same
        // articleAdapter instance.
        ListPresenter2 contract = new HomeHotArticleList(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {
                return getAdapter();
            }

            public ArticleListAdapter getAdapter() {
                return articleAdapter;
            }
        }, indexStrategy, getPresenterView());
        // This delivers onLoadStart and onLoadFailed to this fragment; the matching removeListener
        // call is in onDestroy.
        contract.addListener(this);

        // The cache strategy loads and writes the hot list cache through the shared use-case
        // handler.
        ArticleListCacheStrategy cacheStrategy = new ArticleListCacheStrategy(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideHotCacheLoader(getContext()),
                ServiceLocator.provideHotCacheWriter(getContext()));
        cacheStrategy.setRefreshOnUpdate(true);
        contract.setCacheStrategy(cacheStrategy);

        articleAdapter.setSource(1);
        articleAdapter.setMoreClickListener(new EpisodeMoreListener());

        articleAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is passed as is; openHorizontalPager itself handles the
                // header offset.
                openHorizontalPager(position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is reused when the view is recreated, so inflation, the warning lookup and
        // the advert header setup happen only once.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_hot, null, false);

            networkWarning = (TextView) this.container.findViewById(R.id.tvNetworkWarning);
            initAdHeader();
        }

        // The method parameter container is passed here, not the field that holds the inflated
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("hot");
        // The banner is reset from the current connectivity state on every resume, independent of
        // any earlier load failure.
        if (NetworkStateReceiver.isOffline()) {
            networkWarning.setVisibility(View.VISIBLE);
        } else {
            networkWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("hot");
    }

    @Override
    public void onDestroy() {

        // Teardown order: drop the cached list entry, detach as load listener before stopping the
        // presenter, then leave the EventBus before the base class destroys itself.
        CachedListRegistry.removeEntry(staggeredKey);

        ((ListPresenter2) presenter).removeListener(this);
        presenter.onStop();

        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    @Override
    public void showData(Object data) {
        // When no "no network" failure is active, a successful result hides the warning. After a
        // -10 failure the warning stays until onLoadStart clears the flag.
        if (!networkErrorShown) {
            networkWarning.setVisibility(View.GONE);
            networkErrorShown = false;
        }
        // Null data passes null to setAdvertRows, which removes the advert header and restores the
        // top spacing.
        ModelHomeHot homeHotModel = (ModelHomeHot) data;
        setAdvertRows(homeHotModel == null ? null : homeHotModel.getAdvertRows());
        super.showData(data);
    }

    @Override
    public void showDataWithFlag(Object data, boolean willEmpty) {
        if (!networkErrorShown) {
            networkWarning.setVisibility(View.GONE);
            networkErrorShown = false;
        }
        ModelHomeHot homeHotModel = (ModelHomeHot) data;
        setAdvertRows(homeHotModel == null ? null : homeHotModel.getAdvertRows());
        super.showDataWithFlag(data, willEmpty);
    }

    @Override
    public boolean isAttached() {
        // Always reports attached, whatever the real view state.
        return true;
    }

    @Override
    public void onLoadStart() {
        // Clearing the flag here lets the next successful showData hide the warning.
        networkErrorShown = false;
    }

    @Override
    public void onLoadFailed(int errorCode) {
        // -10: no network connection
        if (errorCode == -10) {
            // Other error codes leave the banner as it is.
            networkWarning.setVisibility(View.VISIBLE);
            networkErrorShown = true;
        }
    }

    @Override
    public void onLogout() {
        // If items are already shown, they are kept: the warning appears and the loading, refresh
        // and load-more indicators are stopped. With a null adapter or an empty list, the base
        // class handles logout.
        int size = adapter == null ? 0 : adapter.getItems().size();
        if (size > 0) {
            networkWarning.setVisibility(View.VISIBLE);
            hideLoading();
            if (refreshView != null) {
                refreshView.finishRefresh();
                refreshView.finishLoadMore();
            }
        } else {
            super.onLogout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        // A non-zero second value hides the warning and zero shows it; the event is delivered on
        // the main thread, so views can be touched directly.
        if (event.getSecond() != 0) {
            networkWarning.setVisibility(View.GONE);
        } else {
            networkWarning.setVisibility(View.VISIBLE);
        }
    }

    private void initAdHeader() {
        // The header and carousel are built once and then reused by every setAdvertRows call.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_header, null, false);
            adViewPager = (LoopRecyclerViewPager) headerView.findViewById(R.id.adViewPager);

            int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.advert_horizontal_space);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adViewPager.getLayoutParams();
            // The carousel height is 4/9 of the short screen side minus both side margins, using
            // integer division. For example, a short side of 1080 and a margin of 30 give (1080 -
            // 60) * 4 / 9 = 453.
            layoutParams.height = (ScreenUtil.getShortSide() - horizontalSpace * 2) * 4 / 9;

            adViewPager.setLayoutParams(layoutParams);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            adViewPager.setLayoutManager(horizontalLayoutManager);
            adViewPager.setHasFixedSize(true);
            adViewPager.setLongClickable(true);

            adViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // The first child's width is taken as the tile width, and a centred tile
                    // starts at leftSpace. For example, a pager 1000 wide with tiles 800 wide
                    // gives leftSpace = 100.
                    int childCount = adViewPager.getChildCount();
                    int tileWith = adViewPager.getChildAt(0).getWidth();
                    int leftSpace = (adViewPager.getWidth() - tileWith) / 2;

                    // scale side tiles down to 0.8 of their height
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        // Tiles at or left of the centre slot shrink as they move left. With
                        // leftSpace 100 and width 800, a tile at left 100 gets ratio 0 and scale
                        // 1. At left -300 it gets ratio 0.5 and scale 0.9. At -700 or further left
                        // it stays at 0.8.
                        if (child.getLeft() <= leftSpace) {
                            float ratio = 1;
                            if (child.getLeft() >= leftSpace - child.getWidth()) {
                                ratio = (leftSpace - child.getLeft()) * 1.0f / child.getWidth();
                            }
                            child.setScaleY(1 - (0.2f * ratio));
                        } else {
                            // Tiles right of the centre slot grow as they approach it. With a
                            // pager 1000 wide, left 900 gives ratio 0 and scale 0.8, and left 500
                            // gives ratio (900 - 500) / 800 = 0.5 and scale 0.9. Beyond 900 a tile
                            // stays at 0.8.
                            float ratio = 0;
                            if (child.getLeft() <= (recyclerView.getWidth() - leftSpace)) {
                                ratio = (recyclerView.getWidth() - leftSpace - child.getLeft()) * 1.0f / child.getWidth();
                            }
                            child.setScaleY(0.8f + (0.2f * ratio));
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });
            adViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Sets the scales after layout, before any scroll has run. With fewer than
                    // three children, the one not at the current position is shrunk. With three or
                    // more, children 0 and 2 are shrunk, child 1 is full height, and later
                    // children are untouched.
                    if (adViewPager.getChildCount() < 3) {
                        if (adViewPager.getChildAt(1) != null) {
                            if (adViewPager.getCurrentPosition() == 0) {
                                adViewPager.getChildAt(1).setScaleY(0.8f);
                            } else {
                                adViewPager.getChildAt(0).setScaleY(0.8f);
                            }
                        }
                    } else {
                        if (adViewPager.getChildAt(0) != null) {
                            adViewPager.getChildAt(0).setScaleY(0.8f);
                        }
                        if (adViewPager.getChildAt(1) != null) {
                            adViewPager.getChildAt(1).setScaleY(1f);
                        }
                        if (adViewPager.getChildAt(2) != null) {
                            adViewPager.getChildAt(2).setScaleY(0.8f);
                        }
                    }
                }
            });
            advertAdapter = new AdvertPagerAdapter(getContext());
            advertAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // The looping pager's position is mapped back to an index in the adapter
                    // items. A null advert is ignored; otherwise its link code and source number
                    // are routed and a click event is logged.
                    int realPos = adViewPager.toActualPosition(position);
                    ModelArticleListItem advert = (ModelArticleListItem) advertAdapter.getItem(realPos);
                    if (advert != null) {
                        MainHelper.handleLinkRoute((AppCompatActivity) getActivity(), advert.getLinkDomainCode(), advert.getLinkDomainSrcNo());
                        Analytics.onEvent(AppUtil.appContext, "hot_ad_click");
                    }
                }
            });
            adViewPager.setAdapter(advertAdapter);
        }
    }

    private void setAdvertRows(List<ModelArticleListItem> advertRows) {
        // With no adverts, the header is removed and the normal top spacing returns. Otherwise the
        // spacing is zeroed because the header occupies the top, the items are loaded, the pager
        // is moved to its middle position and the header is attached.
        if (ListUtils.isEmpty(advertRows)) {
            setTopSpace(itemSpacing);
            setFooterView(null);
        } else {
            setTopSpace(0);
            advertAdapter.setItems(advertRows);
            adViewPager.moveToPosition(adViewPager.getMiddlePosition());
            setFooterView(headerView);
        }
    }

    private void openHorizontalPager(final int position) {
        final HotFragment fragment = this;

        int posInList;
        // A header occupies adapter position 0, so the registry gets the index within the items
        // list; for example, position 3 with a header becomes 2. The pager still receives the
        // unadjusted position.
        if (adapter.hasHeader()) {
            posInList = position - 1;
        } else {
            posInList = position;
        }
        ArrayList modelList = (ArrayList) adapter.getItems();
        CachedListRegistry.createEntry(staggeredKey, posInList, modelList);

        MainHelper.showHorizontalPager(
                (AppCompatActivity) getActivity(),
                presenter.getLoadStrategy(),
                modelList,
                position,
                staggeredKey,
                new HorizontalPagerListFragment.PageSelectListener() {
                    @Override
                    public void onPageChanged(int oldPosition, int position) {
                        int positionInStruct;
                        // This is the inverse offset: pager page 2 with a header scrolls the list
                        // to adapter position 3, which keeps the list aligned with the pager.
                        if (fragment.adapter.hasHeader()) {
                            positionInStruct = 1 + position;
                        } else {
                            positionInStruct = position;
                        }
                        fragment.scrollToPosition(positionInStruct);
                    }
                },
                new ListPresenter.ListCallback() {
                    @Override
                    public void onResult(List result, HashMap others) {

                    }
                }
        );
    }

    /**
     * Handles an item's "more" action and its "open" action the same way, by showing the episode
     * sheet for that item.
     */
    private class EpisodeMoreListener implements ArticleListAdapter.OnItemMoreListener {

        @Override
        public void onItemMore(int position, ModelArticleListItem model) {
            showEpisodeMore(position, model);
        }

        @Override
        public void onItemOpen(int position, ModelArticleListItem model) {
            showEpisodeMore(position, model);
        }

        private void showEpisodeMore(int position, final ModelArticleListItem model) {
            // Only onArticleMoved is overridden. It reopens the horizontal pager at the position
            // it receives, which shadows the outer position.
            EpisodeMoreFragment.EmptyEpisodeMoreListener listener = new EpisodeMoreFragment.EmptyEpisodeMoreListener() {
                @Override
                public void onArticleMoved(int position, ModelArticleListItem srcModel) {
                    openHorizontalPager(position);
                }
            };

            EpisodeMoreFragment episodeMoreFragment = EpisodeMoreFragment.newInstance(position, model, null, null, false);
            episodeMoreFragment.setPageType(1);
            episodeMoreFragment.setListener(listener);
            // The sheet is shown in the child fragment manager under the tag "episodeMore", so its
            // lifetime is tied to this fragment.
            episodeMoreFragment.show(getChildFragmentManager(), "episodeMore");
        }
    }

}
