/*
 * Shows one circle's episodes in a two-column staggered grid and opens the episode viewer from a
 * tapped item. The circle comes from the fragment arguments or from saved state. A staggeredKey
 * that survives recreation names this list's EpisodeCache entry. The key is passed to both the
 * adapter and the viewer, and the entry is removed in onDestroy. initPresenter wires the adapter,
 * the empty, error and success callbacks and a ListPresenter2 to the list view, while an
 * EpisodeRepackedEvent for the same circle reloads the list, at once if visible or else on the
 * next onStart.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListStaggeredGridFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.main.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.cases.manage.EpisodeMoreFragment;
import com.lanmebex.motionbooks.model.events.EpisodeRepackedEvent;
import com.lanmebex.motionbooks.utils.EpisodeCache;
import com.lanmebex.motionbooks.utils.EpisodeViewerLauncher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉圈故事
 */
public class CircleEpisodeListFragment extends BaseListStaggeredGridFragment {

    /**
     * Circle whose episodes are listed; it may be null, and then managing is off and the
     * episode-more sheet is not shown.
     */
    ModelCircle circle;

    /**
     * Set when a matching repack event arrives while the fragment is not visible; onStart clears
     * it and reloads once.
     */
    private boolean pendingRefresh;
    /**
     * Created once per fragment and restored from saved state, so a recreated fragment keeps using
     * the same EpisodeCache entry.
     */
    private String staggeredKey;

    /**
     * The circle is stored only when non-null, but a Bundle is always set, so initPresenter then
     * reads a null circle.
     */
    public static CircleEpisodeListFragment newInstance(ModelCircle circle) {
        CircleEpisodeListFragment fragment = new CircleEpisodeListFragment();
        Bundle args = new Bundle();
        if (circle != null) {
            args.putSerializable("circle", circle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current circle, which setCircle may have replaced after creation, so a restore
        // gets the latest one.
        if (circle != null) {
            outState.putSerializable("circle", circle);
        }
        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are restored before super.onCreate so they are already set for whatever the
        // base class runs during it.
        if (savedInstanceState != null) {
            staggeredKey = savedInstanceState.getString("staggeredKey");
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
        }
        // A new key is made only on a first start or when none was saved.
        if (TextUtils.isEmpty(staggeredKey)) {
            staggeredKey = EpisodeCache.newKey();
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Arguments are read only on a fresh start; after recreation onCreate has already restored
        // the circle from saved state.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                circle = (ModelCircle) args.getSerializable("circle");
            }
        }
        Resources res = getResources();
        int spaceMediumLarge = res.getDimensionPixelOffset(R.dimen.space_medium_large);
        int spaceXLarge = res.getDimensionPixelOffset(R.dimen.space_xlarge);

        // Two columns, matching the span count of 2 passed to the adapter below.
        setSpanCount(2);
        setHorizontalSpace(spaceMediumLarge);
        setVerticalSpace(spaceXLarge);

        setLayoutParamsFactory(new EpisodeLayoutParamsFactory(this));

        EpisodeListAdapter listAdapter = new EpisodeListAdapter(getActivity(), 2,
                spaceMediumLarge, staggeredKey);
        listAdapter.setShowCircle(false);
        // The header takes adapter position 0, which openEpisodeAt corrects for.
        listAdapter.setHasHeader(true);
        listAdapter.setLoadMoreEnabled(true);
        // Managing needs both a circle and its manage privilege; setCircle updates this later.
        listAdapter.setManageable(circle != null && circle.isManagePrivilege());
        listAdapter.setCircleNo(circle == null ? null : circle.getCircleNo());
        listAdapter.setItemListener(new EpisodeItemHandler());
        listAdapter.setOnEpisodeSelectedListener(new EpisodeSelectionListener(this));

        ListCallbacks callbacks = new ListCallbacks(
                new EpisodeEmptyCallback(this),
                new EpisodeErrorCallback(this),
                new EpisodeSuccessCallback(this, listAdapter));

        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new EpisodeListCallback(this, listAdapter),
                callbacks, getListView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the reload deferred by onEpisodeRepacked, only once per deferral.
        if (pendingRefresh) {
            pendingRefresh = false;
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        // After this the cache entry under staggeredKey is gone and the key is not used again.
        EventBus.getDefault().unregister(this);
        EpisodeCache.remove(staggeredKey);
        super.onDestroy();
    }

    /**
     * Sends both the more button and a long press to the same episode-more sheet.
     */
    class EpisodeItemHandler implements EpisodeListAdapter.ArticleItemListener {
        private EpisodeItemHandler() {}

        @Override
        public void onMoreClick(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        @Override
        public void onItemLongClick(int position, ModelArticleListItem item) {
            showEpisodeMore(position, item);
        }

        private void showEpisodeMore(int position, ModelArticleListItem episode) {
            // Without a circle there is no circle number or privilege to pass, so nothing is
            // shown.
            if (circle == null) {
                return;
            }
            EpisodeMoreFragment fragment = EpisodeMoreFragment.newInstance(position, episode, circle.getCircleNo(),
                    null, circle.isManagePrivilege());
            fragment.setListener(new EpisodeMoreListener(this));
            fragment.show(getChildFragmentManager(), "episodeMore");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeRepacked(EpisodeRepackedEvent event) {
        // Events for other circles are ignored.
        if (circle == null || !circle.getCircleNo().equals(event.getCircleNo())) {
            return;
        }
        // When the fragment is not visible, the reload waits in pendingRefresh for onStart.
        if (isVisible()) {
            showLoading();
        } else {
            pendingRefresh = true;
        }
    }

    public void setCircle(ModelCircle circle) {
        this.circle = circle;

        // Before initPresenter has run there is no adapter; initPresenter then reads the circle
        // field itself.
        if (adapter == null) {
            return;
        }
        if (circle.isManagePrivilege()) {
            ((EpisodeListAdapter) adapter).setManageable(true);
        } else {
            ((EpisodeListAdapter) adapter).setManageable(false);
        }
    }

    /**
     * Turns an adapter position into a list index, e.g. with the header position 3 gives index 2.
     * It then stores the items under staggeredKey with that index and the circle number, and
     * launches the viewer with the paging state and the unadjusted position.
     */
    final void openEpisodeAt(int position) {
        // the header occupies the first adapter position
        int index = adapter.hasHeader() ? position - 1 : position;
        @SuppressWarnings("unchecked")
        ArrayList<ModelArticleListItem> list = (ArrayList<ModelArticleListItem>) adapter.getItems();
        EpisodeCache.put(staggeredKey, index, list, circle.getCircleNo());
        EpisodeViewerLauncher.open(((AppCompatActivity) CircleEpisodeListFragment.this.getActivity()),
                presenter.getPagingState(), list, position, staggeredKey,
                new EpisodeOpenListener(this), new EpisodeLoadMoreListener(this));
    }
}
