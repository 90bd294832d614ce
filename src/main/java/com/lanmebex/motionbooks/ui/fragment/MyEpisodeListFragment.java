package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.UserContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.MyEpisodeListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Episodes created by the signed-in user, using their own layout, 20 per page, cached under that
 * user's number.
 */
public class MyEpisodeListFragment extends BaseRecycleListFragment {

    public static final String TAG = MyEpisodeListFragment.class.getSimpleName();


    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createEpisodeAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(LinearLayout.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_l));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The custom layout goes into rootView before the base class runs, and only on the first
        // call. A returning view therefore reuses the same root.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_episodes_list, container, false);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    protected MyEpisodeListAdapter createEpisodeAdapter() {
        return new MyEpisodeListAdapter(getActivity());
    }

    @Override
    protected int getEmptyTipResId() {
        return R.string.my_creation_no_episode_tip;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected void loadData(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        UserContentHandler.Instance.queryUserCreateEpisodeList(currentPage, 20,
                new MyEpisodeListLoadDelegate(this, callback));
    }

    @Override
    protected List<ModelEpisodeArticleListItem> getCachedData() {
        List<ModelEpisodeArticleListItem> result = null;
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            // Cache type 2 is this list's slot. Reusing another list's type would mix their cached
            // items.
            result = CacheHandler.Instance.getUserContentData(getContext(), key,
                    2, ModelEpisodeArticleListItem.class);
        }

        return result;
    }

    @Override
    protected synchronized void saveCachedData(ArrayList dataList) {
        if (MotionBooksApplication.getAccountSession() != null) {
            String key = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
            CacheHandler.Instance.addUserContentData(getContext(), key, 2,
                    dataList, ModelEpisodeArticleListItem.class);
        }
    }
}
