/*
 * Shows a paged list of followed user profiles, either for the signed-in user or for another user
 * named by userNo; an empty userNo always means the signed-in user. newInstance stores the two
 * strings as arguments, and onCreate reads them back, or reads saved state after a restore; every
 * later hook then branches on whether userNo is empty. loadPage sends own-list requests to
 * UserHandler and other users' requests to PublicUserProfileHandler, wrapping the base
 * DataLoadCallback in a typed ListLoadCallback. Only the signed-in user's list is read from and
 * written to CacheHandler, keyed by the session's own user number.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.UserFansAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;

import java.util.ArrayList;
import java.util.List;

public class UserFollowListFragment extends BaseRecycleListFragment {

    public static final String TAG = UserFollowListFragment.class.getSimpleName();

    /**
     * Null or empty selects the signed-in user's own list. A non-empty value selects that user's
     * public list, turns off pull to refresh and skips caching.
     */
    private String userNo;
    /**
     * Defaults to "follow" and is replaced only by a non-empty value from the arguments or the
     * saved state.
     */
    private String filterValue = "follow";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createUserAdapter();
    }

    /**
     * Empty strings are left out of the bundle, so onCreate keeps the field defaults. For example,
     * newInstance("", null) yields a null userNo and the "follow" filter, which shows the
     * signed-in user's list.
     */
    public static UserFollowListFragment newInstance(String userNo, String filterValue) {
        UserFollowListFragment fragment = new UserFollowListFragment();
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
     * Uses the same keys as newInstance, so onCreate reads either bundle the same way. An empty
     * userNo is not written, so a restored own-list fragment comes back with a null userNo.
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
        // Saved state wins over arguments: after a restore the arguments are not read at all. Each
        // field changes only when the stored string is non-empty.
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
     * createAdapter returns this, so overriding this method changes the adapter the list uses.
     */
    protected UserFansAdapter createUserAdapter() {
        return new UserFansAdapter(getContext());
    }

    /**
     * Each page request wraps the base callback in a fresh typed callback. The own list passes
     * only the page number, while another user's list passes userNo, the page number and a fixed
     * 10.
     */
    @Override
    protected void loadPage(int pageNumber, BaseRecycleFragment.DataLoadCallback callback) {
        if (TextUtils.isEmpty(userNo)) {
            UserFollowListCallback recycleCallback = new UserFollowListCallback(this, callback);
            UserHandler.Instance.queryUserFollowList(pageNumber, recycleCallback);
        } else {
            PublicFollowListCallback recycleCallback = new PublicFollowListCallback(this, callback);
            PublicUserProfileHandler.Instance.queryPublicProfileFollowList(
                    userNo,
                    pageNumber,
                    10,
                    recycleCallback);
        }
    }

    @Override
    protected List<ModelProfileSimpleWithFollowStatus> loadCachedList() {
        // The cache is read only for the own list with a signed-in session. The local userNo comes
        // from the session profile and shadows the field, which is empty on this path, and it keys
        // the cache entry. Another user's list always gets null here.
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            // 8: cache type of the follow list
            List<ModelProfileSimpleWithFollowStatus> cachedList = CacheHandler.Instance.getUserContentData(
                    getContext(),
                    userNo,
                    8,
                    ModelProfileSimpleWithFollowStatus.class);
            return cachedList;
        }
        return null;
    }

    @Override
    protected synchronized void saveCachedList(ArrayList dataList) {
        // Mirrors loadCachedList: it writes only for the own list with a session, under the
        // session's user number and cache type 8. It is synchronized on the fragment, so
        // concurrent saves on one fragment run one at a time; another user's pages are never
        // written.
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            CacheHandler.Instance.addUserContentData(
                    getContext(),
                    userNo,
                    8,
                    dataList,
                    ModelProfileSimpleWithFollowStatus.class);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(
                LinearLayoutManager.VERTICAL,
                getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }

    /**
     * True exactly when no userNo was given, the same test that loading, caching, refresh and the
     * empty tip use.
     */
    @Override
    protected boolean isSelfProfile() {
        return TextUtils.isEmpty(userNo);
    }

    @Override
    protected int getEmptyTipResId() {
        return TextUtils.isEmpty(userNo) ? R.string.my_follow_no_user_tip : R.string.user_no_follow_tip;
    }

    /**
     * Typed result callback for own-list pages. It only hands the DataLoadCallback to
     * ListLoadCallback and does not keep the fragment argument.
     */
    static class UserFollowListCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus> {
        UserFollowListCallback(UserFollowListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }

    /**
     * Typed result callback for another user's public follow pages, built the same way as
     * UserFollowListCallback.
     */
    static class PublicFollowListCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus> {
        PublicFollowListCallback(UserFollowListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }
}
