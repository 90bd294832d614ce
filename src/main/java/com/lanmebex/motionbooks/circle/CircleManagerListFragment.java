/*
 * Shows a circle's managers in a linear list with margins, loaded page by page from the
 * CircleManagerList service. initPresenter restores the ModelCircle from saved state or from the
 * arguments, then sets up a ProfileListAdapter that shows role tags. When a circle is present, the
 * adapter is also keyed by the circle number and given a read range taken from the circle's dates.
 * setCircle can later replace the circle and update the adapter's dates.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.circle2.CircleManagerList;
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.Provider;

public class CircleManagerListFragment extends BaseListLinearFragment {

    /**
     * Read in initPresenter and replaced by setCircle; it may stay null when neither the arguments
     * nor the saved state hold a circle.
     */
    private ModelCircle circle;

    /**
     * A null circle is not stored, so the list then requests an empty circle number.
     */
    public static CircleManagerListFragment newInstance(final ModelCircle circle) {
        CircleManagerListFragment fragment = new CircleManagerListFragment();
        Bundle args = new Bundle();
        if(null != circle) {
            args.putSerializable("circle", circle);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if(null != circle) {
            outState.putSerializable("circle", circle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(final Bundle savedInstanceState) {

        // Saved state takes precedence over the arguments.
        if(null != savedInstanceState) {
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
        } else {
            Bundle args = getArguments();
            if(null != args) {
                circle = (ModelCircle) args.getSerializable("circle");
            }
        }

        final int spaceSize = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);

        setTopSpace(spaceSize);
        // The decoration is built through a provider when it is needed. The last item gets the
        // larger xxlarge bottom spacing, and every other item gets xlarge.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                MarginItemDecoration decoration = new MarginItemDecoration();
                decoration.setTopSpacing(spaceSize);
                decoration.setLeftSpacing(spaceSize);
                decoration.setRightSpacing(spaceSize);
                decoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));
                decoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xxlarge));

                return decoration;
            }
        });

        final ProfileListAdapter adapter = new ProfileListAdapter(getActivity());
        // Role tags are shown on every manager row.
        adapter.setShowRoleTag(true);
        adapter.setListType(5);

        // Without a circle the adapter gets no keyword or dates.
        if(null != circle) {
            adapter.setKeyword(circle.getCircleNo());
            // The read range starts at the follow last-access date, or at the manage last-access
            // date when there is no follow date, and ends at the relation date.
            adapter.setStartDate(null == circle.getFollowLastAccessDate() ? circle.getManageLastAccessDate() : circle.getFollowLastAccessDate());
            adapter.setEndDate(circle.getRelationDate());
        }

        //版主列表数据加载器
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean fromRefresh) {
                        return ServiceLocator.provideCircleManagerList(getContext());
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                        // A missing circle sends an empty circle number. The second argument is
                        // always false, whatever `fromRefresh` is.
                        return new CircleManagerList.Request(null == circle ? "" : circle.getCircleNo(), false);
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean fromRefresh) {
                        // The adapter's current item count is the index for the next load, so it
                        // grows as pages are appended.
                        return adapter.getItems().size();
                    }
                }
        );

        // Joins the use-case handler, the adapter, the load strategy and the fragment's view.
        new ListPresenter<>(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<BaseListAdapter>() {
                    @Override
                    public BaseListAdapter get() {
                        return adapter;
                    }
                },
                loadStrategy,
                getPresenterView()
        );

    }

    /**
     * Replaces the circle and, once the adapter exists, recomputes its read range the same way
     * initPresenter does. The adapter's keyword is not changed, and `circle` must not be null when
     * the adapter exists.
     */
    public void setCircle(final ModelCircle circle) {
        this.circle = circle;
        if(null != adapter) {
            ProfileListAdapter listAdapter = (ProfileListAdapter) adapter;
            listAdapter.setStartDate(null == circle.getFollowLastAccessDate() ? circle.getManageLastAccessDate() : circle.getFollowLastAccessDate());
            listAdapter.setEndDate(circle.getRelationDate());
        }
    }
}
