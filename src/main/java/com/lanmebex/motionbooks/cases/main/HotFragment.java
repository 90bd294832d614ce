/*
 * Shows the hot feed as a two-column staggered list, with an optional looping advert pager as its
 * header. initPresenter sets spacing and the EpisodeListAdapter, then wires up HotDataLoader with
 * an ArticleDataSource. Each data load reads the advert rows from the ModelHomeHot result and
 * shows or removes the header before the base class handles the rest. listKey names this
 * fragment's entry in EpisodeCache: it survives recreation through the saved state, is written
 * when a preview opens, and is removed in onDestroy.
 */
package com.lanmebex.motionbooks.cases.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.core.util.CollectionUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.main.adapter.AdvertPagerAdapter;
import com.lanmebex.motionbooks.cases.main.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.cases.main.adapter.EpisodeListAdapter.ArticleItemListener;
import com.lanmebex.motionbooks.cases.main.source.ArticleDataSource;
import com.lanmebex.motionbooks.cases.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.ScreenUtils;
import com.lanmebex.motionbooks.widget.recyclerviewpager.LoopRecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseListStaggeredGridFragment {

    /**
     * Key into EpisodeCache for this list. It is also passed to the adapter and to the preview
     * screen.
     */
    private String listKey;
    private View headerView7;
    int spaceSize;
    LoopRecyclerViewPager adViewPager;
    AdvertPagerAdapter advertAdapter;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (null != listKey) {
            outState.putString("staggeredKey", listKey);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Restored before super.onCreate. A new key is made only when nothing was saved, so a
        // recreated fragment keeps its cache entry.
        if (null != savedInstanceState) {
            listKey = savedInstanceState.getString("staggeredKey");
        }

        if (TextUtils.isEmpty(listKey)) {
            listKey = EpisodeCache.createKey();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter(Bundle savedState) {

        spaceSize = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        int verticalSpaceSize = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
        // The adapter gets the same span count and spacing as the list settings below, plus
        // listKey.
        EpisodeListAdapter mAdapter = new EpisodeListAdapter(getActivity(), 2, spaceSize, listKey);

        setTopSpace(spaceSize);
        setSpanCount(2);
        setHorizontalSpace(spaceSize);
        setVerticalSpace(verticalSpaceSize);

        // The third callback is null, so no data-loaded action is given here.
        ListCallbacks listCallbacks = new ListCallbacks(new ModifyPasswordDialogListener(this), new ContactUsListener(this), null);

        new HotDataLoader(ServiceLocator.provideUseCaseHandler(),
                new ClearCacheListener(this, mAdapter),
                listCallbacks, getListPresenter()).setArticleDataSource(new ArticleDataSource(ServiceLocator.provideUseCaseHandler(), ServiceLocator.provideRemoteDataSource(getContext()), ServiceLocator.provideLocalDataSource(getContext())));

        mAdapter.setArticleItemListener(new EpisodeActionListener());
        mAdapter.setItemListener(new ProfileClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Builds the advert header on the first call only. It is not attached until showAdverts
        // finds adverts.
        hideLoading();
        return this.container;
    }

    @Override
    public void onDestroy() {

        EpisodeCache.remove(listKey);
        super.onDestroy();
    }

    @Override
    public boolean isLoadMoreEnabled() {

        return true;
    }

    @Override
    public void onDataLoaded(Object loadedData) {

        // The result must be a ModelHomeHot. The header is decided before super, so the base class
        // handles the data with the header already in place.
        showAdverts(((ModelHomeHot) loadedData).getAdvertRows());
        super.onDataLoaded(loadedData);
    }

    @Override
    public void onDataLoaded(Object loadedData, boolean loadMore) {

        showAdverts(((ModelHomeHot) loadedData).getAdvertRows());
        super.onDataLoaded(loadedData, loadMore);
    }

    private void hideLoading() {

        if (null == headerView7) {
            headerView7 = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_header, null, false);
            adViewPager = (LoopRecyclerViewPager) headerView7.findViewById(R.id.adViewPager);
            int horizntalSpace = getResources().getDimensionPixelOffset(R.dimen.advert_horizontal_space);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adViewPager.getLayoutParams();
            // The pager height is 4/9 of the screen width minus both side spaces, using integer
            // division. For example, a 1080-pixel screen with 30-pixel spaces gives 1020 * 4 / 9 =
            // 453.
            lp.height = (ScreenUtils.getScreenWidth() - horizntalSpace * 2) * 4 / 9;

            adViewPager.setLayoutParams(lp);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            adViewPager.setLayoutManager(layoutManager);
            adViewPager.setHasFixedSize(true);
            adViewPager.setLongClickable(true);

            adViewPager.addOnScrollListener(new BindAccountClickListener(this));
            adViewPager.addOnLayoutChangeListener(new ModifyPasswordClickListener(this));
            advertAdapter = new AdvertPagerAdapter(getContext());
            advertAdapter.setItemListener(new ContactUsClickListener(this));
            adViewPager.setAdapter(advertAdapter);
        }
    }

    private void showAdverts(List<ModelArticleListItem> items) {

        // With no adverts, the header is removed and the top space restored. With adverts, the top
        // space goes to 0 because the header then sits at the top.
        if (CollectionUtils.isEmpty(items)) {

            setTopSpace(spaceSize);
            setHeaderView(null);
        } else {

            setTopSpace(0);
            advertAdapter.setItems(items);
            // Starts the looping pager at its middle position before the header is attached.
            adViewPager.jumpToPosition(adViewPager.getMiddlePosition());
            setHeaderView(headerView7);
        }
    }

    final void openPreview(int position) {

        int idx = position

                ;

        // With an advert header, adapter position 1 is the first item, so idx subtracts one to
        // index the item list. Without a header, idx equals position.
        if (adapter.hasHeader()) {

            idx -= 1;
        }

        // The cast requires the adapter's items to be an ArrayList. The same list is cached under
        // listKey and passed to the preview.
        ArrayList<ModelArticleListItem> mLoadedData = (ArrayList<ModelArticleListItem>) adapter.getItems();
        EpisodeCache.put(listKey, idx, mLoadedData);
        CountFormatter.openEpisodes((AppCompatActivity) getActivity(), presenter.getQuery(), mLoadedData,
                position,
                listKey, new AboutMobooClickListener(this), new CleanCacheClickListener(this));
    }

    /**
     * Click and long click on an episode both open the same EpisodeMoreFragment for that item.
     */
    class EpisodeActionListener implements ArticleItemListener {

        private EpisodeActionListener() {
        }

        @Override
        public void onItemClick(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        @Override
        public void onItemLongClick(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        private void showEpisodeMore(int position, ModelArticleListItem item) {
            EpisodeMoreFragment frag = EpisodeMoreFragment.newInstance(position, item, null, null, false);
            // Its action listener wraps this EpisodeActionListener. The fragment is shown in the
            // child fragment manager under the tag episodeMore.
            frag.setActionListener(new LogoutClickListener(this));
            frag.show(getChildFragmentManager(), "episodeMore");
        }
    }
}
