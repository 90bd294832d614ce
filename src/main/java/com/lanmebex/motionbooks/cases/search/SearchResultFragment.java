/*
 * Base for the search result tabs: it turns off pull-to-refresh, installs a search item
 * decoration, and shows a result-count header above the list while the presenter holds a non-empty
 * keyword.
 */
package com.lanmebex.motionbooks.cases.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;

public class SearchResultFragment extends BaseListLinearFragment {

    /**
     * One inflated header TextView, reused by both updateContent paths.
     */
    private TextView headerView9;
    private String countFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshEnabled(false);

        setDecorationFactory(new SearchDecorationFactory(this));

        // Format string filled with a single int result count.
        countFormat = getString(R.string.search_result_count);

        headerView9 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_search_header, null);
    }

    @Override
    public void updateContent(Object content) {

        // presenter must be a SearchPresenter by now, set by the subclass in initPresenter;
        // otherwise this cast fails.
        if (TextUtils.isEmpty(((SearchPresenter) presenter).getKeyword())) {

            setHeaderView((View) null);

        } else {

            // The header shows the total from the page info, e.g. a total of 12 is put into
            // countFormat.
            int count = presenter.getPageInfo().getTotalCount();
            headerView9.setText(String.format(countFormat, count));
            setHeaderView(headerView9);
            // The same header view is given to both the fragment and the list adapter.
            adapter.setHeaderView(headerView9);
        }
        super.updateContent(content);
    }

    @Override
    public void updateContent(Object content, boolean more) {

        // A null or empty keyword removes the header; otherwise it shows a count of 0, whatever the
        // content.
        if (TextUtils.isEmpty(((SearchPresenter) presenter).getKeyword())) {
            setHeaderView((View) null);
        } else {
            headerView9.setText(String.format(countFormat, 0));
            setHeaderView(headerView9);
            adapter.setHeaderView(headerView9);
        }

        super.updateContent(content, more);
    }

    @Override
    public boolean hasMoreItems() {
        // Reports more items for as long as the fragment is not destroyed, whatever the page info
        // says.
        return !isDestroyed();
    }
}
