/*
 * Lists a user's articles in a vertical list, 20 per page. The user number and filter value come
 * from saved state or the arguments. An empty user number means the signed-in user's own list,
 * which keeps pull-to-refresh. Another user's list has pull-to-refresh turned off. Each page is
 * requested from PublicUserProfileHandler with the user number as it stands, and
 * UserArticleCallback forwards the result to the base class's callback.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.PublicUserProfileHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.UserArticleAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;

public class UserArticleListFragment extends BaseRecycleListFragment {
    public static final String TAG = UserArticleListFragment.class.getSimpleName();

    private String userNo;
    /**
     * The default holds whenever neither the arguments nor saved state carry a non-empty value.
     */
    private String filterValue = "article";

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createArticleAdapter();
    }

    /**
     * Empty values are not stored, so the field defaults hold. Passing no user number gives the
     * own list.
     */
    public static UserArticleListFragment newInstance(String userNo, String filterValue) {
        UserArticleListFragment fragment = new UserArticleListFragment();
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

    protected UserArticleAdapter createArticleAdapter() {
        return new UserArticleAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only another user's list has pull-to-refresh turned off. This runs after
        // super.onCreateView and casts refreshView to the linear pull-to-refresh view.
        if (!TextUtils.isEmpty(userNo)) {
            ((PullToRefreshLinearRecycleView) refreshView).setPullRefreshEnabled(false);
        }
        return rootView;
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // For the own list, userNo is null here and is passed through unchanged.
        PublicUserProfileHandler.Instance.queryPublicProfileArticleList(userNo, page, 20
                , new UserArticleCallback(this, callback));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }

    @Override
    protected boolean isSelfList() {
        // True exactly when no user number was given, as used by the base class.
        return TextUtils.isEmpty(userNo);
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.user_creation_no_article_tip;
    }

    static class UserArticleCallback extends ListLoadCallback<com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem> {
        UserArticleCallback(UserArticleListFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }
}
