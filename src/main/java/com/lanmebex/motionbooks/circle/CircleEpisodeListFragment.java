/*
 * Shows one circle's episodes as ModelArticleListItem entries in a two-column staggered grid,
 * loads them page by page from the CircleMobooList service, and opens a horizontal pager on tap.
 * The ModelCircle comes from the arguments or saved state and drives both the adapter's settings
 * (read-range dates, episode count, filter key) and each request. `staggeredKey` names a
 * CachedListRegistry entry shared by the adapter and the pager; it is kept across recreation and
 * removed in onDestroy. A CircleNoEvent for the same circle reloads the list at once when the
 * fragment is visible, or sets `needsReload` so the next onStart reloads it.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.events.CircleNoEvent;
import com.lanmebex.motionbooks.circle2.CircleMobooList;
import com.lanmebex.motionbooks.main.article.ArticleListAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.main.share.CachedListRegistry;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.manage.EpisodeMoreFragment;
import com.lanmebex.utils.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleEpisodeListFragment extends BaseListStaggeredGridFragment {

    /**
     * Key of this list's CachedListRegistry entry. It is saved in the instance state so a
     * recreated fragment reuses the same entry instead of creating a new one.
     */
    private String staggeredKey;
    private ModelCircle circle;

    /**
     * Set when a matching CircleNoEvent arrives while the fragment is not visible; onStart clears
     * it and reloads.
     */
    private boolean needsReload;

    /**
     * A null circle is not stored, so initPresenter finds no "circle" argument and the fragment
     * runs with `circle` null.
     */
    public static CircleEpisodeListFragment newInstance(final ModelCircle circle) {
        CircleEpisodeListFragment fragment = new CircleEpisodeListFragment();
        Bundle args = new Bundle();
        if(null != circle) {
            args.putSerializable("circle", circle);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if(null != circle) {
            outState.putSerializable("circle", circle);
        }
        if(null != staggeredKey) {
            outState.putString("staggeredKey", staggeredKey);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Values are restored before the key check, so a fresh key is generated only on a first
        // creation or when the saved state had no key.
        if(null != savedInstanceState) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
        }

        if(TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = CachedListRegistry.generateKey();
        }

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole created lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(final Bundle savedInstanceState) {

        // With saved state the arguments are not read, so `circle` is whatever onCreate restored
        // from that state.
        if(null == savedInstanceState) {
            Bundle args = getArguments();
            if(null != args) {
                circle = (ModelCircle) args.getSerializable("circle");
            }
        }

        final int spaceSize = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        final int spaceBottom = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);

        // The grid uses two columns, and the adapter below is given the same span count and
        // spacing so its item layout matches the grid.
        setSpanCount(2);
        setHorizontalSpace(spaceSize);
        setVerticalSpace(spaceBottom);

        final ArticleListAdapter articleAdapter = new ArticleListAdapter(getActivity(), 2, spaceSize, staggeredKey);

        //站内漫页列表
        articleAdapter.setShowCircle(false);
        articleAdapter.setShowTopTag(true);

        articleAdapter.setShowStatus(true);

        // Without a circle the adapter keeps its defaults for these settings.
        if(null != circle) {
            articleAdapter.setShowEpisodeCount(circle.isManagePrivilege());
            articleAdapter.setFilterKey(circle.getCircleNo());
            // The read range starts at the follow last-access date, or at the manage last-access
            // date when the user has no follow date, and ends at the relation date.
            articleAdapter.setStartDate(null == circle.getFollowLastAccessDate() ? circle.getManageLastAccessDate() : circle.getFollowLastAccessDate());
            articleAdapter.setEndDate(circle.getRelationDate());
            articleAdapter.setSource(4);
        }

        articleAdapter.setMoreClickListener(new EpisodeMoreCallback());

        articleAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                openHorizontalPager(position);
            }
        });

        //漫页列表数据加载器
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean fromRefresh) {
                        return ServiceLocator.provideCircleMobooList(getContext());
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                        // A missing circle sends an empty circle number. A refresh also asks for
                        // the circle detail; loading more asks for the list alone.
                        return new CircleMobooList.Request(null == circle ? "" : circle.getCircleNo(), fromRefresh);
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean fromRefresh) {
                        // Called on every load, so it always reflects the items present at that
                        // moment.
                        return articleAdapter.getItems().size();
                    }
                }
        );

        //漫页列表Presenter
        new ListPresenter<>(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<ArticleListAdapter>() {
                    @Override
                    public ArticleListAdapter get() {
                        return articleAdapter;
                    }
                },
                loadStrategy,
                getPresenterView()
        );
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared before onLoad(), so each deferred reload runs once.
        if(needsReload) {
            needsReload = false;
            onLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

        // Drops the cached list this fragment created, so the registry does not keep it after the
        // fragment is gone.
        CachedListRegistry.removeEntry(staggeredKey);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeRepacked(CircleNoEvent event) {
        // Only events for this circle count; any event is ignored while `circle` is null.
        if(null != circle && circle.getCircleNo().equals(event.getCircleNo())) {
            if(this.isVisible()) {
                onLoad();
            } else {
                needsReload = true;
            }
        }
    }

    /**
     * Replaces the circle and, once the adapter exists, updates its read-range dates and the
     * episode-count flag from the new circle. `circle` must not be null when the adapter exists.
     */
    public void setCircle(final ModelCircle circle) {
        this.circle = circle;
        if(null != adapter) {
            ArticleListAdapter articleListAdapter = (ArticleListAdapter) adapter;
            articleListAdapter.setStartDate(circle.getFollowLastAccessDate());
            articleListAdapter.setEndDate(circle.getRelationDate());
            if(circle.isManagePrivilege()) {
                articleListAdapter.setShowEpisodeCount(true);
            } else {
                articleListAdapter.setShowEpisodeCount(false);
            }
        }
    }

    /**
     * `position` is an adapter position that includes header rows. For example, with one header a
     * tap at position 3 is index 2 in the item list.
     */
    private void openHorizontalPager(final int position) {

        int actualPosition = position - adapter.getHeaderCount();

        ArrayList<ModelArticleListItem> articles = (ArrayList<ModelArticleListItem>) adapter.getItems();

        // The registry entry stores the list index, but the pager below is given the raw adapter
        // position. Requires `circle` to be non-null.
        CachedListRegistry.createEntryWithKey(staggeredKey, actualPosition, articles, circle.getCircleNo());

        MainHelper.showHorizontalPager(
                (AppCompatActivity) getActivity(),
                presenter.getLoadStrategy(),
                articles,
                position,
                staggeredKey,
                new HorizontalPagerListFragment.PageSelectListener() {
                    @Override
                    public void onPageChanged(int pageIndex, int pos) {
                        // `pos` is a list index, so adding the header count gives the adapter
                        // position; with one header, pos 4 becomes 5. The grid follows the pager
                        // and marks that page read.
                        int actualPos = adapter.getHeaderCount() + pos;
                        scrollToPosition(actualPos);
                        updateItemState(actualPos);
                    }
                },
                new com.lanmebex.motionbooks.main.horizontalpager.ListPresenter.ListCallback() {
                    @Override
                    public void onResult(List list, HashMap filters) {
                        // Lists loaded in the pager replace the adapter's items, so the grid keeps
                        // pages fetched there.
                        adapter.setItems(list);
                    }
                }
        );

        // The tapped item is marked read as soon as the pager opens.
        updateItemState(position);
    }

    /**
     * Asks MainHelper.markArticleRead with the circle number and the same read range used by the
     * adapter, and redraws the item only when that call returns true. The payload lets the adapter
     * do a partial rebind instead of a full one.
     */
    private void updateItemState(final int position) {
        if(null == circle) {
            return;
        }
        ModelArticleListItem item = (ModelArticleListItem) adapter.getItem(position);
        if(
                MainHelper.markArticleRead(
                        circle.getCircleNo(),
                        null == circle.getFollowLastAccessDate() ? circle.getManageLastAccessDate() : circle.getFollowLastAccessDate(),
                        circle.getRelationDate(),
                        item
                )
        ) {
            adapter.notifyItemChanged(position, Integer.valueOf(1));
        }
    }

    //漫页的长按事件
    private class EpisodeMoreCallback implements ArticleListAdapter.OnItemMoreListener {

        @Override
        public void onItemMore(final int position, final ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        @Override
        public void onItemOpen(final int position, final ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        private void showEpisodeMore(final int position, final ModelArticleListItem item) {
            // Without a circle there is no circle number for the dialog, so nothing is shown.
            if(null == circle) {
                return;
            }
            EpisodeMoreFragment dialog = EpisodeMoreFragment.newInstance(
                    position,
                    item,
                    circle.getCircleNo(),
                    null,
                    circle.isManagePrivilege()
            );
            dialog.setPageType(4);
            dialog.setListener(new EpisodeMoreFragment.EmptyEpisodeMoreListener() {

                @Override
                public void onArticleHidden(final int position, final ModelArticleListItem item) {
                    // When the hidden item is the only one, the list is reloaded instead of being
                    // emptied in place.
                    if(adapter.getItems().size() == 1) {
                        onLoad();
                    } else {
                        adapter.removeItemAt(position);
                    }
                }

                @Override
                public void onArticleMoved(final int position, final ModelArticleListItem item) {
                    openHorizontalPager(position);
                }

                @Override
                public void onArticleTopChanged(final int position, final ModelArticleListItem item, final boolean isTop) {
                    // The list is scrolled to the top before the reload.
                    scrollToPosition(0);
                    onLoad();
                }

                @Override
                public void onArticleDeleted(final int position, final ModelArticleListItem item) {
                    // Deleting an album reloads the whole list from the top; deleting an episode
                    // removes only that item through the presenter. Any other kind leaves the list
                    // as it is.
                    switch (FeedKind.toKindId(item.getFunctionType().getCode())) {
                        case FeedKind.ALBUM:
                            scrollToPosition(0);
                            onLoad();
                            break;
                        case FeedKind.EPISODE:
                            presenter.removeItem(item);
                            break;
                    }
                }

            });
            // Uses the child fragment manager, which ties the dialog to this fragment.
            dialog.show(getChildFragmentManager(), "episodeMore");
        }
    }

}
