/*
 * Shows the user's circles list, which requires login, under a header that holds a second, nested
 * list of joined circles. hideLoading builds that header once and keeps it invisible. Each data
 * load feeds the main list through the base class and also puts the same loaded list into the
 * joined adapter through showCircles, which reveals the header. A completed refresh or the no-more
 * state clears the joined list and hides the header again. EventBus events, subscribed from
 * onCreate to onDestroy, either trigger showLoading or patch notice counts in both lists in place.
 */
package com.lanmebex.motionbooks.cases.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.CirclesActivity;
import com.lanmebex.motionbooks.cases.main.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.model.events.ArticleCountEvent;
import com.lanmebex.motionbooks.model.events.CircleCountEvent;
import com.lanmebex.motionbooks.model.events.CircleFollowEvent;
import com.lanmebex.motionbooks.model.events.CircleGuideFinishEvent;
import com.lanmebex.motionbooks.widget.decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclesMineFragment extends BaseListLinearFragment implements View.OnClickListener {

    private View headerView6;
    private RecyclerView joinedList;
    private int titleSize;
    TextView moreCircleView;
    CircleListAdapter joinedAdapter;

    /**
     * Set when a follow event arrives while the fragment is not resumed. onResume consumes it once
     * and calls showLoading.
     */
    private boolean pendingRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registering here, before any view exists, means a sticky CircleGuideFinishEvent is
        // delivered as soon as the fragment is created.
        EventBus.getDefault().register(this);
        titleSize = getResources().getDimensionPixelSize(R.dimen.font_3);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (pendingRefresh) {
            pendingRefresh = false;
            showLoading();
        }
    }

    @Override
    protected void initPresenter(Bundle savedState) {

        CircleListAdapter adapter = new CircleListAdapter(getContext());
        adapter.setShowNotices(true);
        adapter.setItemListener(new MineItemListener(this, adapter));

        setLoginTip(getString(R.string.circles_empty_tip));
        setLoginButtonText(getString(R.string.circles_empty_button));
        setLoginButtonListener(new MineLoginClickListener(this));

        ListCallbacks callbacks = new ListCallbacks(new MineRefreshAction(this), new MineLoadMoreAction(this), new MineDataLoadedAction(this, adapter));
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new MineDataSource(this, adapter),
                callbacks, getListPresenter()).setLoginRequired(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView. On the first call it builds the joined-circles header;
        // later calls do nothing because headerView6 is already set.
        hideLoading();
        return this.container;
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean isLoadMoreEnabled() {

        return true;
    }

    @Override
    public void onRefreshComplete() {

        // joinedAdapter is null until hideLoading has run, so this guard skips the reset before
        // the header exists.
        if (null != joinedAdapter) {
            joinedAdapter.clear();
            joinedList.setVisibility(View.GONE);
            headerView6.setVisibility(View.GONE);
        }

        super.onRefreshComplete();
    }

    @Override
    public void onLoadNoMore() {

        // Same reset as in onRefreshComplete, done before the base class handles the no-more
        // state.
        if (null != joinedAdapter) {
            joinedAdapter.clear();
            joinedList.setVisibility(View.GONE);
            headerView6.setVisibility(View.GONE);
        }

        super.onLoadNoMore();
    }

    @Override
    public void onDataLoaded(Object loadedData) {

        super.onDataLoaded(loadedData);

        // Unchecked cast: the loaded data must be a List of ModelCircleListItem. super runs first,
        // then the same list fills the joined adapter.
        showCircles((List<ModelCircleListItem>) loadedData);
    }

    @Override
    public void onDataLoaded(Object loadedData, boolean loadMore) {

        super.onDataLoaded(loadedData, loadMore);

        // First loads and load-more results are handled the same way: the whole loaded batch goes
        // to setItems of the joined adapter.
        showCircles((List<ModelCircleListItem>) loadedData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleFollowEvent(CircleFollowEvent event) {

        // The reload waits while the fragment is not resumed. The flag is set and onResume calls
        // showLoading later, so several events while paused lead to a single call.
        if (isResumed()) {
            showLoading();
        } else {
            pendingRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCircleGuideFinish(CircleGuideFinishEvent event) {

        // Removing the sticky event means it is handled once. Without this, a later
        // re-registration would receive it again and call showLoading again.
        EventBus.getDefault().removeStickyEvent(event);
        showLoading();
    }

    /**
     * Runs on the main thread. Item fields are changed here and only the redraw is posted
     * through DelayedRunner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleManageNoticeChanged(CircleCountEvent event) {

        if (null == joinedAdapter) {
            return;
        }

        // position counts the items before the match, then getHeaderCount is added to give the
        // adapter position. For example, one header and a match at index 2 give position 3.
        int position = 0;

        String circleNo = event.getCircleNo();

        for (ModelCircleListItem item : joinedAdapter.getItems()) {
            if (item.getCircleNo().equals(circleNo)) {

                item.setAppliedEpisodeAmount(event.getAppliedEpisodeAmount());
                item.setReadyEpisodeAmount(event.getReadyEpisodeAmount());
                item.setManageOpsAmount(event.getManageOpsAmount());

                position += joinedAdapter.getHeaderCount();
                // Only the first item with that circleNo is updated. If none matches, nothing is
                // posted.
                DelayedRunner.post(new MineNotifyCountRunnable(this, position));
                break;
            }

            position++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNoticeChanged(ArticleCountEvent event) {

        // adapter is the base fragment's main list adapter. Both lists must exist before counts
        // are patched.
        if (null == joinedAdapter || null == adapter) {
            return;
        }

        int position = 0;

        String circleNo = event.getCircleNo();

        for (ModelCircleListItem item : joinedAdapter.getItems()) {
            if (!item.getCircleNo().equals(circleNo)) {

                position++;
                continue;
            }

            // A negative amount leaves that count unchanged, so one event can update just one of
            // the two notice counts.
            if (event.getEpisodeNoticeAmount() >= 0) {
                item.setEpisodeNoticeAmount(event.getEpisodeNoticeAmount());
            }

            if (event.getGenericNoticeAmount() >= 0) {
                item.setGenericNoticeAmount(event.getGenericNoticeAmount());
            }

            position += joinedAdapter.getHeaderCount();
            DelayedRunner.post(new MineNotifyJoinedRunnable(this, position));
            break;
        }

        // The index is reset and the same search runs over the main list, which has its own header
        // count.
        position = 0;

        for (ModelCircleListItem item : (List<ModelCircleListItem>) adapter.getItems()) {
            if (!circleNo.equals(item.getCircleNo())) {

                position++;
                continue;
            }

            if (event.getEpisodeNoticeAmount() >= 0) {
                item.setEpisodeNoticeAmount(event.getEpisodeNoticeAmount());
            }

            if (event.getGenericNoticeAmount() >= 0) {
                item.setGenericNoticeAmount(event.getGenericNoticeAmount());
            }

            position += adapter.getHeaderCount();
            DelayedRunner.post(new MineNotifyAdapterRunnable(this, position));
            break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

            case R.id.tvMoreCircle:
                // Opens CirclesActivity without the open animation.
                Intent intent = new Intent(getContext(), CirclesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                break;
        }
    }

    private void hideLoading() {

        // Built only once per fragment. The header stays INVISIBLE until showCircles runs on the
        // first data load.
        if (null == headerView6) {
            headerView6 = LayoutInflater.from(getContext()).inflate(R.layout.layout_circles_header, null, false);
            moreCircleView = (TextView) headerView6.findViewById(R.id.tvMoreCircle);
            moreCircleView.setOnClickListener(this);
            joinedList = (RecyclerView) headerView6.findViewById(R.id.listJoined);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            joinedList.setLayoutManager(layoutManager);
            View joinedHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_circle_joined_header, null);
            joinedAdapter = new CircleListAdapter(getContext());
            // The joined list carries its own header view, which is why positions found in its
            // items are offset by getHeaderCount.
            joinedAdapter.addHeaderView(joinedHeader);
            joinedAdapter.setItemListener(new JoinedItemListener(this));
            joinedList.setAdapter(joinedAdapter);
            SpaceItemDecoration2 decoration = new SpaceItemDecoration2();
            decoration.setSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium));
            joinedList.addItemDecoration(decoration);

            headerView6.setVisibility(View.INVISIBLE);
            setHeaderView(headerView6);
        }
    }

    private void showCircles(List<ModelCircleListItem> circles) {

        headerView6.setVisibility(View.VISIBLE);
        // A null list becomes an empty one. That hides the nested list, while the header itself
        // stays visible.
        joinedAdapter.setItems(null == circles ? new ArrayList<ModelCircleListItem>() : circles);

        if (joinedAdapter.getItems().size() == 0) {

            joinedList.setVisibility(View.GONE);
        } else {

            joinedList.setVisibility(View.VISIBLE);
        }
    }
}
