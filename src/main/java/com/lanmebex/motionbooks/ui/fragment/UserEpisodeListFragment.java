package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.UserEpisodeAdapter;
import com.lanmebex.ui.refresh.PullToRefreshGridRecycleView;

/**
 * Another user's or one's own episodes shown in a grid. An empty userNo means the own list.
 */
public class UserEpisodeListFragment extends BaseRecycleGridFragment {
    public static final String TAG = MyEpisodeListFragment.class.getSimpleName();

    private String userNo;
    /**
     * Used whenever no non-empty filter value is supplied.
     */
    private String filterValue = "episode";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createEpisodeAdapter();
    }

    /**
     * Empty values are left out, so the defaults on the fields stay in effect.
     */
    public static UserEpisodeListFragment newInstance(String userNo, String filterValue) {
        UserEpisodeListFragment fragment = new UserEpisodeListFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userNo)) {
            bundle.putString("userNo", userNo);
        }
        if (!TextUtils.isEmpty(filterValue)) {
            bundle.putString("filterValue", filterValue);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(userNo)) {
            outState.putString("userNo", userNo);
        }

        if (!TextUtils.isEmpty(filterValue)) {
            outState.putString("filterValue", filterValue);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments. Empty values keep the current field
        // values.
        if (savedInstanceState != null) {
            String userNo = savedInstanceState.getString("userNo");
            if (!TextUtils.isEmpty(userNo)) {
                this.userNo = userNo;
            }

            String filterValue = savedInstanceState.getString("filterValue");
            if (!TextUtils.isEmpty(filterValue)) {
                this.filterValue = filterValue;
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String userNo = bundle.getString("userNo");
                if (!TextUtils.isEmpty(userNo)) {
                    this.userNo = userNo;
                }

                String filterValue = bundle.getString("filterValue");
                if (!TextUtils.isEmpty(filterValue)) {
                    this.filterValue = filterValue;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Pull-to-refresh is turned off when viewing another user's list. The adapter then takes
        // the grid's span count and divider size so its items line up with the grid, and
        // EpisodeSpanSizeLookup sets the span per position.
        if (!TextUtils.isEmpty(userNo)) {
            ((PullToRefreshGridRecycleView) guideView).setPullRefreshEnabled(false);
        }
        ((UserEpisodeAdapter) adapter).setSpanCount(((PullToRefreshGridRecycleView) guideView).getSpanCount());
        ((UserEpisodeAdapter) adapter).setDividerSize(((PullToRefreshGridRecycleView) guideView).getDividerSize());
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new EpisodeSpanSizeLookup(this));
        return rootView;
    }

    protected UserEpisodeAdapter createEpisodeAdapter() {
        return new UserEpisodeAdapter(getContext());
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // userNo is null for the own list. Pages hold 20 items.
        PublicUserProfileHandler.Instance.queryPublicProfileEpisodeList(userNo, page, 20, new
                UserEpisodeCallback(this, callback));
    }

    @Override
    protected boolean isSelfList() {
        return TextUtils.isEmpty(userNo);
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.user_creation_no_episode_tip;
    }
}
