/*
 * Shows a list of recommended circles with follow buttons, plus a "next" control that ends the
 * circle guide. initPresenter builds one CircleListAdapter and shares it among the item listener,
 * the data-loaded action and the data source. All of these go to a ListPresenter2 bound to the
 * base fragment's list presenter. Tapping tvNext posts a sticky CircleGuideFinishEvent, so a
 * subscriber that registers later still receives it.
 */
package com.lanmebex.motionbooks.cases.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.model.events.CircleGuideFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class CircleRecommandFragment extends BaseListLinearFragment implements View.OnClickListener {

    private View headerView5;
    private TextView nextView;

    @Override
    protected void initPresenter(Bundle savedState) {

        setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
        setDecorationFactory(new RecommandDecorationFactory(this));

        CircleListAdapter adapter = new CircleListAdapter(getActivity());
        adapter.setShowFollow(true);
        adapter.setItemListener(new RecommandItemListener(this, adapter));

        // The refresh, load-more and data-loaded actions all receive this fragment, and the
        // data-loaded action also gets the adapter it fills.
        ListCallbacks callbacks = new ListCallbacks(new RecommandRefreshAction(this), new RecommandLoadMoreAction(this), new RecommandDataLoadedAction(this, adapter));
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new RecommandDataSource(this, adapter),
                callbacks, getListPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and header are inflated only on the first call, so the header is set once.
        // Later calls reuse the kept container.
        if (null == this.container) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_circles_recommand, container, false);
            nextView = (TextView) this.container.findViewById(R.id.tvNext);
            headerView5 = inflater.inflate(R.layout.layout_circle_recommand_header, null);
            setHeaderView(headerView5);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // The listener is set on every call, after super.onCreateView, whether the views are new
        // or reused.
        nextView.setOnClickListener(this);
        return this.container;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

            case R.id.tvNext:
                EventBus.getDefault().postSticky(new CircleGuideFinishEvent());
                break;
        }
    }
}
