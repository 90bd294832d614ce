/*
 * Shows the bullet list of one article page. newInstance packs the article number and page index
 * into arguments, and onCreate restores them from saved state or arguments. loadPage asks the
 * shared ContentHandler for pages of 20 entries, wrapping the base class's callback in a
 * BulletListCallback. Rows come from BulletListAdapter and are separated by the medium divider.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.BulletListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

public class BulletListFragment extends BaseRecycleListFragment {

    public static final String TAG = BulletListFragment.class.getSimpleName();
    private static final String BUNDLE_ARTICLENO = "articleNo";
    private static final String BUNDLE_PAGE_INDEX = "episodePageIndex";

    private int episodePageIndex;
    private String articleNo;

    /**
     * An empty eNo is left out of the arguments, so articleNo stays null and the query receives
     * null.
     */
    public static BulletListFragment newInstance(String eNo, int currentPage) {
        BulletListFragment ret = new BulletListFragment();
        Bundle argument = new Bundle();
        argument.putInt(BUNDLE_PAGE_INDEX, currentPage);
        if (!TextUtils.isEmpty(eNo)) {
            argument.putString(BUNDLE_ARTICLENO, eNo);
        }
        ret.setArguments(argument);

        return ret;
    }

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createBulletAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_PAGE_INDEX, episodePageIndex);
        if (!TextUtils.isEmpty(articleNo)) {
            outState.putString(BUNDLE_ARTICLENO, articleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence, and arguments are only read on a fresh creation, so values
        // kept across recreation are not reset.
        if (savedInstanceState != null) {
            episodePageIndex = savedInstanceState.getInt(BUNDLE_PAGE_INDEX);
            String eNo = savedInstanceState.getString(BUNDLE_ARTICLENO);
            if (!TextUtils.isEmpty(eNo)) {
                articleNo = eNo;
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                episodePageIndex = bundle.getInt(BUNDLE_PAGE_INDEX);
                String eNo = bundle.getString(BUNDLE_ARTICLENO);
                if (!TextUtils.isEmpty(eNo)) {
                    articleNo = eNo;
                }
            }
        }
    }

    protected BulletListAdapter createBulletAdapter() {
        return new BulletListAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Uses the medium divider instead of the small default of the list base.
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        BulletListCallback recycleCallback = new BulletListCallback(this, callback);
        // page is the list page requested by the base class, while episodePageIndex is the article
        // page this list was opened for; 20 is the page size.
        ContentHandler.Instance.queryEpisodeBulletList(articleNo, episodePageIndex, page, 20, recycleCallback);
    }
}
