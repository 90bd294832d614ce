/*
 * Shows the signed-in user's circles as a paged list, loaded through a club list loader. Each page
 * the presenter delivers is also copied into a second "joined" list, which sits in a footer view
 * under the main list. The footer must be built in onCreateView before any data arrives, because
 * bindCircles uses it without null checks. EventBus events drive the rest. Follow changes reload
 * the list, or set a flag for the next resume if the fragment is not in front. Count and notice
 * events change the matching circle models in place and redraw only that row. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.lanmebex.motionbooks.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.CirclesActivity;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.RequestHelper;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.events.CircleCountEvent;
import com.lanmebex.motionbooks.common.events.CircleFollowEvent;
import com.lanmebex.motionbooks.common.events.CircleNoticeEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.feed.ClubListLoader;
import com.lanmebex.motionbooks.main.article.CircleCoverAdapter;
import com.lanmebex.motionbooks.main.events.SilentEvent;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclesMineFragment extends BaseListLinearFragment implements View.OnClickListener,
        CircleCoverAdapter.MoreClickListener {

    /**
     * Built once by createCirclesFooter and installed with setFooterView. It holds the "more
     * circles" link and the joined recycler, and stays INVISIBLE until bindCircles first runs.
     */
    private View headerView;

    /**
     * Null until createCirclesFooter runs. onLogin, onLogout and the event handlers check for null
     * so they are skipped before the view exists.
     */
    private CircleCoverAdapter joinedAdapter;
    private RecyclerView joinedRecycler;
    private TextView moreCircleView;
    /**
     * Set when a follow event arrives while the fragment is not resumed; the list is refreshed
     * on the next resume if the user is logged in.
     */
    private boolean refreshPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Main list adapter. Its footer and "more" rows are turned on here, and item clicks and
        // "more" clicks are routed to this fragment.
        final CircleCoverAdapter adapter = new CircleCoverAdapter(getContext());
        adapter.setHasFooter(true);
        adapter.setShowMore(true);

        adapter.setMoreClickListener(this);

        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelCircleListItem circle = (ModelCircleListItem) adapter.getItem(position);
                // A row with no circleNo acts as a "more" entry. It forwards to the more-circles
                // link, so it reaches onClick and opens CirclesActivity.
                if (circle.getCircleNo() == null) {
                    moreCircleView.performClick();
                } else {

                    MainHelper.openCircleDetail(getActivity(), circle.getCircleNo());
                    Analytics.onEvent(AppUtil.appContext, "club_details");
                }
            }

        });

        this.setLoginTipString(getString(R.string.circles_empty_tip));
        this.setLoginButtonString(getString(R.string.circles_empty_button));

        this.setItemDecorationProvider(new Provider() {
            @Override
            public Object get() {
                MarginItemDecoration decoration = new MarginItemDecoration();
                // The last row gets a bottom gap the height of the nav bar, so it can scroll clear
                // of it. Every other row gets the medium spacing.
                decoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.nav_bar_height));
                decoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium));
                return decoration;
            }
        });

        // Three suppliers feed the load strategy, called with the isMore flag: the loader, its
        // params, and an index taken from how many items are already loaded.
        IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier() {
            @Override
            public Object create(boolean isMore) {
                return ServiceLocator.provideClubListLoader(getContext());
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean isMore) {
                return new ClubListLoader.ClubListParams();
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean isMore) {
                // Gives the index of the last loaded item, and 0 when the list is empty. For
                // example, 20 loaded items give 19, and 1 item gives 0.
                int lastIndex = adapter.getItems().size();
                if (lastIndex > 0) {
                    return lastIndex - 1;
                } else {
                    return 0;
                }
            }
        });

        ListPresenter presenter = new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {
                return adapter;
            }
        }, strategy, getPresenterView());
        // The presenter is told the user is logged in from the start.
        presenter.setLoggedIn(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must come after super.onCreateView and before any showData call, since bindCircles and
        // the event handlers need headerView and joinedAdapter.
        createCirclesFooter();

        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the login check, so a refresh deferred while logged out is
        // dropped, not kept for a later resume.
        if (refreshPending) {
            refreshPending = false;
            if (SessionManager.getInstance().isLoggedIn()) {
                onLoad();    //当前登录状态，刷新圈子列表
            }
        }
        // Opens the "club" analytics page that onPause closes. The two calls must stay paired.
        Analytics.onPageStart("club");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("club");
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLogin() {
        // Empties the joined list and hides the recycler and footer, so no circles from the
        // previous session show before the base class reloads.
        if (joinedAdapter != null) {
            joinedAdapter.clearItems();
            joinedRecycler.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }
        super.onLogin();
    }

    @Override
    public void onLogout() {
        // Same handling as onLogin: a logout leaves no joined circles and no visible footer.
        if (joinedAdapter != null) {
            joinedAdapter.clearItems();
            joinedRecycler.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }
        super.onLogout();
    }

    @Override
    public void showData(Object data) {
        super.showData(data);

        // The same list given to the main list also fills the joined footer list. The cast assumes
        // the presenter delivers a List of ModelCircleListItem.
        bindCircles((List<ModelCircleListItem>) data);
    }

    @Override
    public void showDataWithFlag(Object data, boolean willEmpty) {
        super.showDataWithFlag(data, willEmpty);

        // Same footer binding as showData, for the variant that also passes the willEmpty flag to
        // the base class.
        bindCircles((List<ModelCircleListItem>) data);
    }

    @Override
    public boolean isAttached() {
        // Always reports itself as attached, whatever its real lifecycle state.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvMoreCircle:
                Intent intent = new Intent(getContext(), CirclesActivity.class);
                // Opens CirclesActivity with no transition animation. Reached both by the link and
                // by placeholder rows in the main list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                Analytics.onEvent(AppUtil.appContext, "club_follow more");
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreClick(final ModelCircleListItem item) {
        // The menu labels and their colors come from two array resources. Only index 0 is handled,
        // and the others just close the menu.
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(), R.array.circle_mine_list_more,R.array.circle_mine_list_more_color, new MenuDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (index) {
                    case 0:
                        // Sends the unfollow request and drops the row from the presenter at once,
                        // without waiting for the request's result.
                        RequestHelper.submitCircleFollow(AppUtil.appContext, item.getCircleNo(), false);
                        presenter.removeItem(item);
                        Analytics.onEvent(AppUtil.appContext, "club_unfollow");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Because the event is sticky, one posted before registration is delivered as soon as onCreate
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCircleGuideFinish(SilentEvent event) {
        // Removing the sticky event consumes it, so a later registration does not trigger another
        // reload.
        EventBus.getDefault().removeStickyEvent(event);
        onLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleFollowEvent(CircleFollowEvent event) {
        // Reloads now only when resumed. Otherwise onResume handles it through refreshPending.
        if (isResumed()) {
            onLoad();
        } else {
            refreshPending = true;
        }
    }

    /**
     * Runs on the main thread. Counts are written into the model in place, and the row
     * notification is posted to the main thread. Only the first matching circle is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleManageNoticeChanged(CircleCountEvent event) {
        if (joinedAdapter == null) {
            return;
        }
        String circleNo = event.getCircleNo();
        int circleIndex = 0;
        for (final ModelCircleListItem circle : (List<ModelCircleListItem>) joinedAdapter.getItems()) {
            if (circle.getCircleNo().equals(circleNo)) {
                circle.setAppliedEpisodeAmount(event.getAppliedEpisodeAmount());
                circle.setReadyEpisodeAmount(event.getReadyEpisodeAmount());
                circle.setManageOpsAmount(event.getManageOpsAmount());
                // The adapter position adds the joined adapter's header rows to the list index.
                // With one header, the third circle (index 2) is position 3.
                final int position = joinedAdapter.getHeaderCount() + circleIndex;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinedAdapter.notifyItemChanged(position, 1);
                    }
                });
                break;
            }
            circleIndex++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNoticeChanged(CircleNoticeEvent event) {
        // adapter is the base class's main-list adapter, not the local in initPresenter. Both
        // lists must exist before either is updated.
        if (joinedAdapter == null || adapter == null) {
            return;
        }
        String circleNo = event.getCircleNo();
        int circleIndex = 0;
        for (final ModelCircleListItem circle : (List<ModelCircleListItem>) joinedAdapter.getItems()) {
            if (circle.getCircleNo().equals(circleNo)) {
                // A negative amount means "unchanged", so only counts of zero or more overwrite
                // the model.
                if (event.getEpisodeNoticeAmount() >= 0) {
                    circle.setEpisodeNoticeAmount(event.getEpisodeNoticeAmount());
                }
                if (event.getGenericNoticeAmount() >= 0) {
                    circle.setGenericNoticeAmount(event.getGenericNoticeAmount());
                }
                final int position = joinedAdapter.getHeaderCount() + circleIndex;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinedAdapter.notifyItemChanged(position, 1);
                    }
                });
                break;
            }
            circleIndex++;
        }
        // The second pass updates the matching row in the main list in the same way. It compares
        // circleNo first, so rows with a null circleNo are skipped without error.
        circleIndex = 0;
        List<ModelCircleListItem> circles = (List<ModelCircleListItem>) adapter.getItems();
        for (final ModelCircleListItem circle : circles) {
            if (circleNo.equals(circle.getCircleNo())) {
                if (event.getEpisodeNoticeAmount() >= 0) {
                    circle.setEpisodeNoticeAmount(event.getEpisodeNoticeAmount());
                }
                if (event.getGenericNoticeAmount() >= 0) {
                    circle.setGenericNoticeAmount(event.getGenericNoticeAmount());
                }
                // Offset by the main adapter's header rows, as in the joined list, so the partial
                // redraw (payload 1) hits the right row.
                final int position = adapter.getHeaderCount() + circleIndex;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position, 1);
                    }
                });
                break;
            }
            circleIndex++;
        }
    }

    private void createCirclesFooter() {
        // Guarded so the footer and joined adapter are built only once per fragment instance, and
        // reused when the view is recreated.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_circles_header, null, false);
            moreCircleView = (TextView) headerView.findViewById(R.id.tvMoreCircle);
            moreCircleView.setOnClickListener(this);
            joinedRecycler = (RecyclerView) headerView.findViewById(R.id.listJoined);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            joinedRecycler.setLayoutManager(layoutManager);

            View joinedHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_circle_joined_header, null);

            joinedAdapter = new CircleCoverAdapter(getContext());
            // This header is why positions in the joined list are shifted by getHeaderCount in the
            // event handlers.
            joinedAdapter.setHeaderView(joinedHeader);
            joinedAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    ModelCircleListItem circle = (ModelCircleListItem) joinedAdapter.getItem(position);
                    MainHelper.openCircleDetail(getActivity(), circle.getCircleNo());
                    Analytics.onEvent(AppUtil.appContext, "club_details");
                }
            });
            joinedRecycler.setAdapter(joinedAdapter);
            MarginItemDecoration itemDecoration = new MarginItemDecoration();
            itemDecoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium));
            joinedRecycler.addItemDecoration(itemDecoration);

            // INVISIBLE, not GONE, until the first data binds.
            headerView.setVisibility(View.INVISIBLE);

            setFooterView(headerView);
        }

    }

    private void bindCircles(List<ModelCircleListItem> circles) {
        // The footer turns visible even for an empty result, so the more-circles link stays
        // reachable.
        headerView.setVisibility(View.VISIBLE);

        // Null data is treated as an empty list, which then hides the recycler in the branch
        // below.
        joinedAdapter.setItems(circles != null ? circles : new ArrayList<ModelCircleListItem>());

        if (joinedAdapter.getItems().size() == 0) {
            joinedRecycler.setVisibility(View.GONE);
        } else {
            joinedRecycler.setVisibility(View.VISIBLE);
        }
    }
}
