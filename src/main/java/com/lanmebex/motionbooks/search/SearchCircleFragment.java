/*
 * Search tab for circles: builds a circle list adapter whose clicks open the circle detail, an
 * index-based load strategy, and a SearchListController tying them to this fragment's view. The
 * load strategy asks three suppliers for the query task, the request built from the controller's
 * current keyword, and the count of items already in the adapter.
 */
package com.lanmebex.motionbooks.search;

import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.circle2.CircleListQuery;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.Provider;

public class SearchCircleFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        final CircleListAdapter adapter = new CircleListAdapter(getActivity());
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The adapter's items are circle list items, so the item at the position is cast
                // to read its circle number.
                ModelCircleListItem item =
                        (ModelCircleListItem) adapter.getItem(position);
                MainHelper.openCircleDetail(getActivity(), item.getCircleNo());
            }
        });

        // Each supplier receives a refresh flag but builds the same result either way.
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {

            @Override
            public WebServicePresenter create(boolean refresh) {
                return fetchCircles(refresh);
            }

            private WebServicePresenter fetchCircles(boolean refresh) {
                return com.lanmebex.motionbooks.ServiceLocator.provideCircleListQuery(getActivity());
            }

        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean refresh) {
                return buildQuery(refresh);
            }

            private WebServicePresenter.PageConfig buildQuery(boolean refresh) {
                // The keyword comes from presenter cast to SearchListController, so the request
                // reflects whatever keyword was set most recently; results are sorted on
                // CREATEDATE.
                CircleListQuery.Request query =
                        new CircleListQuery.Request(((SearchListController) (presenter)).getKeyword());
                query.setSortField("CREATEDATE");

                return query;
            }

        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean refresh) {
                return countItems(refresh);
            }

            private Integer countItems(boolean refresh) {
                // Read on each call rather than captured, so it follows the adapter as items are
                // added.
                return adapter.getItems().size();
            }
        });

        // The provider returns the same adapter instance created above, so clicks, counting and
        // the controller all work on one list.
        new SearchListController<>(com.lanmebex.motionbooks.ServiceLocator.provideUseCaseHandler(),

                new Provider<CircleListAdapter>() {
                    @Override
                    public CircleListAdapter get() {
                        return adapter();
                    }

                    public CircleListAdapter adapter() {
                        return adapter;
                    }
                },

                loadStrategy, getPresenterView());
    }
}
