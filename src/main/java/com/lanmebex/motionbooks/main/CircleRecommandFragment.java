/*
 * Shows a list of circles sorted by display order, each with a follow control, plus a next view
 * whose tap posts a sticky SilentEvent. initPresenter builds the adapter, a paging strategy and a
 * ListPresenter given both along with the fragment's presenter view. onCreateView builds the
 * container and header only once and reuses them on later calls.
 */
package com.lanmebex.motionbooks.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle2.CircleListQuery;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.main.events.SilentEvent;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.Provider;

import org.greenrobot.eventbus.EventBus;

public class CircleRecommandFragment extends BaseListLinearFragment implements View.OnClickListener {

    private TextView nextView;
    private View headerView;

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // The same dimension sets both the list's top space and the top spacing of each item.
        setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
        // Each get call builds a new decoration: space_medium_large above items, space_xlarge
        // below each item and space_xxlarge below the last one.
        setItemDecorationProvider(new Provider() {
            @Override
            public Object get() {
                return createItemDecoration();
            }

            public RecyclerView.ItemDecoration createItemDecoration() {
                MarginItemDecoration itemDecoration = new MarginItemDecoration();
                itemDecoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
                itemDecoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));
                itemDecoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));
                return itemDecoration;
            }
        });

        // Declared final so the anonymous suppliers and the click listener below all share this
        // one adapter instance.
        final CircleListAdapter adapter = new CircleListAdapter(getActivity());
        adapter.setShowFollow(true);
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int adapterPosition) {
                // A tap is mapped back to the adapter's item by position and opens that circle's
                // detail page by its circle number.
                ModelCircleListItem info = (ModelCircleListItem)(adapter.getItem(adapterPosition));
                MainHelper.openCircleDetail(getActivity(), info.getCircleNo());
            }
        });

        // The three suppliers give the strategy, in order, the query presenter, the request
        // parameters and the number of items already in the adapter; none of them reads newTask.
        final IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier() {
            @Override
            public Object create(boolean newTask) {
                return loadCircles(newTask);
            }

            public WebServicePresenter loadCircles(boolean newTask) {
                return ServiceLocator.provideCircleListQuery(getActivity());
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean newTask) {
                return createOrderParams(newTask);
            }

            public WebServicePresenter.PageConfig createOrderParams(boolean newTask) {
                // The request is built with an empty string and sorted by the DISPLAYORDER field.
                CircleListQuery.Request query = new CircleListQuery.Request("");
                query.setSortField("DISPLAYORDER");
                return query;
            }
        }, new LoaderSupplier() {
            @Override
            public Object create(boolean newTask) {
                return countLoaded(newTask);
            }

            public Integer countLoaded(boolean newTask) {
                // Read at call time, so the count reflects the adapter's contents whenever the
                // strategy asks.
                return adapter.getItems().size();
            }
        });

        // The presenter is not kept in a field; it reaches the adapter through a provider that
        // returns the same instance on every call.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {
                return createAdapter();
            }

            public BaseListAdapter createAdapter() {
                return adapter;
            }
        }, strategy, getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept across view recreation. Inflation, nextView lookup and header setup
        // happen only the first time.
        if (this.container == null) {
            this.container = (ViewGroup)inflater.inflate(R.layout.fragment_circles_recommand, container, false);
            nextView = (TextView) this.container.findViewById(R.id.tvNext);
            // The header is inflated without a parent and passed to setFooterView, so it is
            // created only together with the container.
            headerView = inflater.inflate(R.layout.layout_circle_recommand_header, null);
            setFooterView(headerView);
        }

        // The base class runs on every call, including when the cached container is reused.
        super.onCreateView(inflater, container, savedInstanceState);

        // The listener is set again on each call, which replaces the same listener rather than
        // adding another.
        nextView.setOnClickListener(this);
        return this.container;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                // Posting it sticky keeps the event available to subscribers that register after
                // this click.
                EventBus.getDefault().postSticky(new SilentEvent());
                break;
            default:
                break;
        }
    }
}
