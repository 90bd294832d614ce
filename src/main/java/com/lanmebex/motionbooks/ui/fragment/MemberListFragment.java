/*
 * Lists the members of a topic as a paged recycler list. The topic id and an optional filter come
 * from newInstance arguments, or from saved state when the fragment is recreated. Together they
 * decide the empty tip, where the empty view sits, whether pull refresh starts on, and whether
 * loadPage asks ContentHandler for anything. Requests use a page size of 20, and a topic id of 0
 * or less sends none.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.UserFansAdapter;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.motionbooks.util.ScreenUtil;

public class MemberListFragment extends BaseRecycleListFragment {
    public static final String TAG         = MemberListFragment.class.getSimpleName();
    private             long   topicId;
    /**
     * An empty string means no filter. It is only replaced by a non-empty value from the arguments
     * or the saved state.
     */
    private             String filterValue = "";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createMemberAdapter();
    }

    public static MemberListFragment newInstance(long topicID, String filterValue) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        args.putLong("topicId", topicID);
        // An empty filter is left out of the arguments, so onCreate keeps the default "".
        if (!TextUtils.isEmpty(filterValue)) {
            args.putString("filterValue", filterValue);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("topicId", topicId);
        outState.putString("filterValue", filterValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getEmptyTipResId() {
        // A tipId of 0 means no override. For example, topicId 5 with filter "" gives
        // topic_no_member_tip, and with "topic.admin" gives topic_no_admin_tip. Any other filter,
        // or a topicId of 0, falls back to the base class tip.
        int tipId = 0;
        if (topicId > 0) {
            if ("".equals(filterValue)) {
                tipId = R.string.topic_no_member_tip;
            } else if ("topic.admin".equals(filterValue)) {
                tipId = R.string.topic_no_admin_tip;
            }
        }

        return tipId > 0 ? tipId : super.getEmptyTipResId();
    }

    @Override
    protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        ViewGroup.LayoutParams params;
        if (topicId > 0) {
            // For a topic, the empty view spans the width, wraps its height, is centred
            // horizontally and sits 96 dp below the top. dip2px turns that margin into pixels.
            FrameLayout.LayoutParams wrapCenter = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapCenter.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            wrapCenter.topMargin = ScreenUtil.Instance.dip2px(96.0F);
            params = wrapCenter;
        } else {
            params = super.createEmptyLayoutParams();
        }
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority; the arguments apply only when there is no saved state.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getLong("topicId");
            String rv = savedInstanceState.getString("filterValue");
            if (!TextUtils.isEmpty(rv)) {
                filterValue = rv;
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                topicId = args.getLong("topicId");
                String rv = args.getString("filterValue");
                if (!TextUtils.isEmpty(rv)) {
                    filterValue = rv;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Pull refresh starts out off for topic lists. enablePullRefresh can switch it back on
        // later.
        if (topicId > 0) {
            ((PullToRefreshLinearRecycleView) refreshView).setPullRefreshEnabled(false);
        }

        return rootView;
    }

    protected UserFansAdapter createMemberAdapter() {
        return new UserFansAdapter(getActivity());
    }

    @Override
    protected void loadPage(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        // A topicId of 0 or less makes this method do nothing.
        if (topicId > 0) {
            ContentHandler.Instance.getTopicMemberList(topicId, filterValue, currentPage, 20,
                    new MemberListLoadDelegate(this, callback));
        }
    }

    @Override
    public void enablePullRefresh(boolean enable) {
        // The setter is called only when the requested state differs from the current one. Nothing
        // happens if refreshView does not exist yet.
        if (refreshView != null && (enable != ((PullToRefreshLinearRecycleView) refreshView).isPullRefreshEnabled())) {
            ((PullToRefreshLinearRecycleView) refreshView).setPullRefreshEnabled(enable);
        }
    }
}
