/*
 * Shows one episode's fun list as a paged recycler list with dividers between rows. Callers set
 * the episode number and page index through chained setters before the fragment loads. Both values
 * go into the saved state and are read back when the view is created. loadPage passes them, along
 * with the requested page and a page size of 20, to ContentHandler.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.FunListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

public class FunListFragment extends BaseRecycleListFragment {
    public static final String TAG = FunListFragment.class.getSimpleName();
    private             String episodeNo;
    private             int    episodePageIndex;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(LinearLayout.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_l));
    }

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createFunAdapter();
    }

    /**
     * Returns this so that both setters can be chained on a new fragment.
     */
    public FunListFragment setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
        return this;
    }

    public FunListFragment setEpisodePageIndex(int episodePageIndex) {
        this.episodePageIndex = episodePageIndex;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Values are restored after super.onCreateView has run. The keys, including the spelling
        // "episodeNO", must match onSaveInstanceState.
        if (savedInstanceState != null) {
            episodeNo = savedInstanceState.getString("episodeNO");
            episodePageIndex = savedInstanceState.getInt("episodePageIndex");
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("episodeNO", episodeNo);
        outState.putInt("episodePageIndex", episodePageIndex);
        super.onSaveInstanceState(outState);
    }

    protected FunListAdapter createFunAdapter() {
        return new FunListAdapter(getActivity());
    }

    @Override
    protected void loadPage(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        // The result is handed to FunListLoadDelegate together with the base class callback.
        ContentHandler.Instance.queryEpisodeFunList(
                episodeNo,
                episodePageIndex,
                currentPage,
                20,
                new FunListLoadDelegate(this, callback));
    }

}
