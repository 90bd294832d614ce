/*
 * Lists the followers of either the signed-in user or another user. With no user number, pages
 * come from UserHandler and the list is cached for the signed-in account. With a user number,
 * pages come from PublicUserProfileHandler, 10 per page, and nothing is cached. The user number
 * and filter value come from saved state or the arguments, and both callbacks forward results to
 * the base class's load callback.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

public class UserFansListFragment extends BaseRecycleListFragment {

    public static final String TAG = UserFansListFragment.class.getSimpleName();

    private String userNo;
    /**
     * The default holds whenever neither the arguments nor saved state carry a non-empty value.
     */
    private String filterValue = "fan";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createFanAdapter();
    }

    /**
     * Empty values are not stored, so no user number gives the own fan list.
     */
    public static UserFansListFragment newInstance(String userNo, String filterValue) {
        UserFansListFragment fragment = new UserFansListFragment();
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

        // Saved state wins over the arguments, and an empty value keeps the current field.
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
        if (!TextUtils.isEmpty(userNo)) {
        }
        return rootView;
    }

    protected UserFansAdapter createFanAdapter() {
        return new UserFansAdapter(getContext());
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // For the own list, only the page number is passed. Another user's list also passes that
        // user's number and a page size of 10.
        if (TextUtils.isEmpty(userNo)) {
            UserHandler.Instance.queryUserFanList(page, new UserFansCallback(this, callback));
        } else {
            PublicUserProfileHandler.Instance.queryPublicProfileFanList(userNo, page, 10, new PublicFansCallback(this, callback));
        }
    }

    @Override
    protected List<ModelProfileSimpleWithFollowStatus> loadCachedList() {
        // only the signed-in user's own fan list is cached (cache type 5)
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            // The cache entry is looked up by the signed-in user's number, so a cached list
            // belongs to the account that saved it. Without a session, or for another user, null
            // is returned.
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            return CacheHandler.Instance.getUserContentData(getContext(), userNo, 5, ModelProfileSimpleWithFollowStatus.class);
        } else {
            return null;
        }
    }

    @Override
    protected synchronized void saveCachedList(ArrayList list) {
        // Saves under the same condition and number as loadCachedList reads, so another user's fan
        // list is never written to the cache.
        if (TextUtils.isEmpty(userNo) && MotionBooksApplication.getAccountSession() != null) {
            String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            CacheHandler.Instance.addUserContentData(getContext(), userNo, 5, list, ModelProfileSimpleWithFollowStatus.class);
        }
    }

    @Override
    protected boolean isSelfList() {
        return TextUtils.isEmpty(userNo);
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.my_fans_no_user_tip;
    }

    /**
     * Used for the signed-in user's own list, and it only forwards to the base callback.
     */
    static class UserFansCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus> {
        UserFansCallback(UserFansListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }

    /**
     * Used for another user's list, with the same element type and forwarding as UserFansCallback.
     */
    static class PublicFansCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus> {
        PublicFansCallback(UserFansListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }
}
