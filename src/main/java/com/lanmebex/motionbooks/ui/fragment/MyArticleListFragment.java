package com.lanmebex.motionbooks.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.UserContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.MyArticleListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles created by the signed-in user, 20 per page, cached under that user's number.
 */
public class MyArticleListFragment extends BaseRecycleListFragment {

    public static final String TAG = MyArticleListFragment.class.getSimpleName();

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createArticleAdapter();
    }

    protected MyArticleListAdapter createArticleAdapter() {
        return new MyArticleListAdapter(getActivity());
    }

    @Override
    protected int getEmptyTipResId() {
        return R.string.my_creation_no_article_tip;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Turns on getCachedData and saveCachedData for this list.
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(LinearLayout.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_xl));
    }

    @Override
    protected void loadData(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        UserContentHandler.Instance.queryUserCreateArticleList(currentPage, 20,
                new MyArticleListLoadDelegate(this, callback));
    }

    @Override
    protected List<ModelGenericArticleListItem> getCachedData() {

        List<ModelGenericArticleListItem> result = null;
        // Without an account session, nothing is read and null is returned. Cache type 1 must stay
        // distinct from the other lists' types: 2, 3, 4 and 6.
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            result = CacheHandler.Instance.getUserContentData(getContext(), key,
                    1, ModelGenericArticleListItem.class);
        }

        return result;
    }

    @Override
    protected synchronized void saveCachedData(ArrayList dataList) {
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            CacheHandler.Instance.addUserContentData(getContext(), key, 1,
                    dataList, ModelGenericArticleListItem.class);
        }
    }
}
