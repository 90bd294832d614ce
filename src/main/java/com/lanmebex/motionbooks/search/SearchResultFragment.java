/*
 * Shared base for the search result tabs: a linear list fragment with custom item spacing and a
 * count header. Subclasses install a SearchListController as presenter, and each data callback
 * checks its keyword to either hide the count view or show it as both list footer and adapter
 * header before handing the data to the base class.
 */
package com.lanmebex.motionbooks.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.utils.Provider;

public class SearchResultFragment extends BaseListLinearFragment {

    private String countFormat;
    private TextView header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int spaceMediumLarge = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        final int spaceXxlarge = getResources().getDimensionPixelOffset(R.dimen.space_xxlarge);
        final int spaceXlarge = getResources().getDimensionPixelOffset(R.dimen.space_xlarge);

        setTopSpace(spaceMediumLarge);
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return createDecoration();
            }

            public RecyclerView.ItemDecoration createDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();

                        // Checks run in order, so a one-item list takes the first branch and gets
                        // no bottom space. With three items and no header: item 0 gets top space,
                        // item 1 top and bottom, item 2 extra-large bottom.
                        if (itemPosition == 0) {
                            outRect.set(0,spaceMediumLarge,0,0);
                        }
                        else if (itemPosition == adapter.getItemCount() - 1) {
                            outRect.set(0,0,0,spaceXxlarge);
                        }
                        else if (itemPosition == 1 && !adapter.hasHeader()) {
                            outRect.set(0,spaceMediumLarge,0,spaceXlarge);
                        }
                        else {
                            outRect.set(0,0,0,spaceXlarge);
                        }
                    }
                };
            }
        });

        countFormat = getString(R.string.search_result_count);
        // Inflated once without a parent and reused as the count view on every data update.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_header,null);
        this.header = ((TextView) header);
    }

    @Override
    public void showData(Object viewData) {

        // A null or empty keyword hides the footer before the base class shows the data.
        if (TextUtils.isEmpty(((SearchListController)presenter).getKeyword())) {
            setFooterView((View) null);
        } else {
            // The count comes from the load strategy's total rows rather than the adapter size,
            // and fills the search_result_count format string.
            int count = presenter.getLoadStrategy().getTotalRows();
            header.setText(String.format(countFormat,count));
            setFooterView(header);
            adapter.setHeaderView(header);
        }

        super.showData(viewData);
    }

    @Override
    public void showDataWithFlag(Object viewData, boolean isLoadMore) {
        // A null or empty keyword removes the footer. Otherwise this path shows a count of 0,
        // whatever viewData holds.
        if (TextUtils.isEmpty(((SearchListController)presenter).getKeyword())) {
            setFooterView((View) null);
        } else {
            header.setText(String.format(countFormat,0));
            setFooterView(header);
            adapter.setHeaderView(header);
        }
        super.showDataWithFlag(viewData,isLoadMore);
    }

    @Override
    public boolean isAttached() {
        // Reports attached for as long as the fragment is not flagged destroyed.
        return !isFragmentDestroyed();
    }
}
