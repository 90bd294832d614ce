/*
 * Shows the fans of a circle, identified only by its circle number, in a linear list with margins,
 * loaded page by page from the CircleFanList service. initPresenter takes the circle number from
 * saved state when there is one, and from the arguments otherwise. It then sets up spacing, a
 * ProfileListAdapter, an IndexLoadStrategy that builds each request, and a ListPresenter that
 * joins the adapter, the strategy and the fragment's view. onSaveInstanceState stores the number
 * again so a recreated fragment asks for the same circle.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.circle2.CircleFanList;
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.Provider;

public class CircleFanListFragment extends BaseListLinearFragment {

    private String circleNo;

    /**
     * A null circle number leaves the arguments empty, so initPresenter reads null and every
     * request carries null.
     */
    public static CircleFanListFragment newInstance(final String circleNo) {
        CircleFanListFragment fragment = new CircleFanListFragment();
        Bundle args = new Bundle();
        if(null != circleNo) {
            args.putString("circleNo", circleNo);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if(null != circleNo) {
            outState.putString("circleNo", circleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(final Bundle savedInstanceState) {

        // Saved state takes precedence over the arguments.
        if(null != savedInstanceState) {
            circleNo = savedInstanceState.getString("circleNo");
        } else {
            Bundle args = getArguments();
            if(null != args) {
                circleNo = args.getString("circleNo");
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
        adapter.setListType(6);

        //粉丝列表数据加载器
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean fromRefresh) {
                        return ServiceLocator.provideCircleFanList(getContext());
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                        // The second argument is always false, whatever `fromRefresh` is.
                        return new CircleFanList.Request(circleNo, false);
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

}
