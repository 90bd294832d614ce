package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.UserContentHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.MyFavorArticleListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favourite articles, 20 per page, cached as type 3 under the user's number.
 */
public class MyFavorArticleListFragment extends BaseRecycleListFragment {
    public static final String TAG = MyFavorArticleListFragment.class.getSimpleName();

    /**
     * The listener is created with the fragment. Registration in onCreate and removal in onDestroy
     * must stay paired.
     */
    private ArticleTracker.ContentListener favorListener = new FavorArticleContentListener(this);

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createArticleAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleTracker.register(favorListener);
    }

    @Override
    public void onDestroy() {
        ArticleTracker.unregister(favorListener);
        super.onDestroy();
    }

    protected MyFavorArticleListAdapter createArticleAdapter() {
        return new MyFavorArticleListAdapter(getActivity());
    }

    @Override
    protected int getEmptyTipResId() {
        return R.string.my_favor_no_article_tip;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(LinearLayout.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_l));
    }

    @Override
    protected void loadData(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        // Page size is 20, the same as the other user lists.
        UserContentHandler.Instance.queryUserArticleFavorList(currentPage, 20,
                new MyFavorArticleListLoadDelegate(this, callback));
    }

    @Override
    protected List<ModelGenericArticleListItem> getCachedData() {
        List<ModelGenericArticleListItem> result = null;
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            // Cache type 3. Without a session, this returns null and nothing is loaded from cache.
            result = CacheHandler.Instance.getUserContentData(getContext(), key,
                    3, ModelGenericArticleListItem.class);
        }

        return result;
    }

    @Override
    protected synchronized void saveCachedData(ArrayList dataList) {
        // Synchronized on this fragment. The saved items must be ModelGenericArticleListItem,
        // matching what getCachedData reads.
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            CacheHandler.Instance.addUserContentData(getContext(), key, 3,
                    dataList, ModelGenericArticleListItem.class);
        }
    }
}
