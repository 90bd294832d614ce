/*
 * Lists the topics the signed-in user follows, or the public topic list of another user named by
 * userNo, where an empty userNo marks the own list. onCreate fills userNo and filterValue from
 * saved state when there is any, otherwise from the arguments that newInstance wrote. loadPage
 * calls UserHandler.queryUserFollowTopicList for the own list and
 * PublicUserProfileHandler.queryPublicProfileTopicList otherwise. ModelTopic pages for the own
 * list are cached under cache type 7 and the session's user number; other users' pages are neither
 * cached nor pull-refreshable.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.TopicAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;

import java.util.ArrayList;
import java.util.List;

public class UserTopicListFragment extends BaseRecycleListFragment {

    public static final String TAG = UserTopicListFragment.class.getSimpleName();

    /**
     * Empty means the signed-in user; any other value names whose public topic list to load.
     */
    private String userNo;
    /**
     * Defaults to "topic"; only a non-empty argument or saved value replaces it.
     */
    private String filterValue = "topic";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createTopicAdapter();
    }

    /**
     * Empty parameters are omitted from the bundle, so a fragment built with a null or empty
     * userNo shows the own list.
     */
    public static UserTopicListFragment newInstance(String userNo, String filterValue) {
        UserTopicListFragment fragment = new UserTopicListFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(userNo)) {
            args.putString("userNo", userNo);
        }
        if (!TextUtils.isEmpty(filterValue)) {
            args.putString("filterValue", filterValue);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Written under the argument keys before the base call. An empty userNo stays absent, so the
     * restored fragment stays on the own list.
     */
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
        // A non-null saved bundle is used instead of the arguments, never merged with them.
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
            Bundle args = getArguments();
            if (args != null) {
                String userNo = args.getString("userNo");
                if (!TextUtils.isEmpty(userNo)) {
                    this.userNo = userNo;
                }
                String filterValue = args.getString("filterValue");
                if (!TextUtils.isEmpty(filterValue)) {
                    this.filterValue = filterValue;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshView and rootView are only read after this base call, so it has to stay first.
        super.onCreateView(inflater, container, savedInstanceState);
        // another user's list cannot be pulled to refresh
        if (!TextUtils.isEmpty(userNo)) {
            ((PullToRefreshLinearRecycleView) refreshView).setPullRefreshEnabled(false);
        }
        return rootView;
    }

    /**
     * A new typed callback wraps the base callback on every page request. Only the public request
     * carries userNo and the fixed 10.
     */
    @Override
    protected void loadPage(int pageNumber, BaseRecycleFragment.DataLoadCallback callback) {
        if (TextUtils.isEmpty(userNo)) {
            UserTopicCallback recycleCallback = new UserTopicCallback(this, callback);
            UserHandler.Instance.queryUserFollowTopicList(pageNumber, recycleCallback);
        } else {
            PublicTopicCallback recycleCallback = new PublicTopicCallback(this, callback);
            PublicUserProfileHandler.Instance.queryPublicProfileTopicList(
                    userNo,
                    pageNumber,
                    10,
                    recycleCallback);
        }
    }

    @Override
    protected synchronized void saveCachedList(ArrayList dataList) {
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            // 7: cache type of the topic list
            CacheHandler.Instance.addUserContentData(
                    getContext(),
                    userNo,
                    7,
                    dataList,
                    ModelTopic.class);
        }
    }

    @Override
    protected List<ModelTopic> loadCachedList() {
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            List<ModelTopic> cachedList = CacheHandler.Instance.getUserContentData(
                    getContext(),
                    userNo,
                    7,
                    ModelTopic.class);
            return cachedList;
        }
        return null;
    }

    /**
     * createAdapter goes through this method; TopicAdapter gets false as its second argument.
     */
    protected TopicAdapter createTopicAdapter() {
        return new TopicAdapter(getContext(), false);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(
                LinearLayoutManager.VERTICAL,
                getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }

    /**
     * True when userNo is empty, the same test that picks own-list loading and caching.
     */
    @Override
    protected boolean isSelfProfile() {
        return TextUtils.isEmpty(userNo);
    }

    @Override
    protected int getEmptyTipResId() {
        return TextUtils.isEmpty(userNo) ? R.string.my_follow_no_topic_tip : R.string.user_no_follow_topic_tip;
    }

    /**
     * Passes the DataLoadCallback to a ListLoadCallback typed for ModelTopic; the fragment
     * argument is not stored.
     */
    static class UserTopicCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic> {
        UserTopicCallback(UserTopicListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }

    /**
     * Built the same way as UserTopicCallback, and used for another user's topic pages.
     */
    static class PublicTopicCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic> {
        PublicTopicCallback(UserTopicListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }
}
