package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.UserContentHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.MyFavorEpisodeListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One class for two lists: favourite episodes when isRead is false, and read history when it is
 * true.
 */
public class MyFavorEpisodeListFragment extends BaseRecycleListFragment {

    public static final String TAG = MyFavorEpisodeListFragment.class.getSimpleName();

    private boolean isRead = false;

    private ArticleTracker.ContentListener favorListener = new FavorEpisodeContentListener(this);

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createEpisodeAdapter();
    }

    /**
     * isRead travels in the arguments so it survives recreation by the framework.
     */
    public static MyFavorEpisodeListFragment newInstance(final boolean isRead) {
        MyFavorEpisodeListFragment fragment = new MyFavorEpisodeListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRead", isRead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isRead", isRead);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered regardless of mode, before isRead is restored.
        ArticleTracker.register(favorListener);

        // Saved state takes precedence over the arguments. With neither present, isRead stays
        // false.
        if(savedInstanceState != null) {
            isRead = savedInstanceState.getBoolean("isRead");
        } else {
            Bundle args = getArguments();
            if(args != null) {
                isRead = args.getBoolean("isRead");
            }
        }
    }

    @Override
    public void onDestroy() {
        ArticleTracker.unregister(favorListener);
        super.onDestroy();
    }

    protected MyFavorEpisodeListAdapter createEpisodeAdapter() {
        // isRead is read only when the adapter is created. Changing it later does not reach an
        // existing adapter.
        return new MyFavorEpisodeListAdapter(getActivity(), isRead);
    }

    @Override
    protected int getEmptyTipResId() {
        // Only the favourites list has its own empty tip. Read history uses the base tip.
        return isRead ? super.getEmptyTipResId() : R.string.my_favor_no_episode_tip;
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
        MyFavorEpisodeListLoadDelegate delegate = new MyFavorEpisodeListLoadDelegate(this, callback);
        // Both modes share one delegate type and the same page size of 20.
        if(isRead) {
            UserContentHandler.Instance.queryUserEpisodeReadList(currentPage, 20, delegate);
        } else {
            UserContentHandler.Instance.queryUserEpisodeFavorList(currentPage, 20, delegate);
        }
    }

    @Override
    protected List<ModelEpisodeArticleListItem> getCachedData() {
        List<ModelEpisodeArticleListItem> result = null;
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            // Read history uses type 6 and favourites use type 4, so the two modes never share a
            // cache slot.
            int type = isRead ? 6 : 4;
            result = CacheHandler.Instance.getUserContentData(getContext(), key,
                    type, ModelEpisodeArticleListItem.class);
        }

        return result;
    }

    @Override
    protected synchronized void saveCachedData(ArrayList dataList) {
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            int type = isRead ? 6 : 4;
            CacheHandler.Instance.addUserContentData(getContext(), key, type,
                    dataList, ModelEpisodeArticleListItem.class);
        }

    }
}
