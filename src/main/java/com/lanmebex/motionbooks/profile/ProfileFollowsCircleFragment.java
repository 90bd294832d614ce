/*
 * Lists the clubs a user follows. newInstance stores the user number and own-list flag as
 * arguments, and onCreate restores them from saved state or those arguments before the superclass
 * runs. initPresenter builds a CircleListAdapter, whose items open the club detail screen when
 * clicked, then sets the spacing and creates a ListPresenter. That presenter loads pages through
 * an IndexLoadStrategy backed by the circle-follow task and the user number.
 */
package com.lanmebex.motionbooks.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.profile2.CircleFollowListTask;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.Provider;

public class ProfileFollowsCircleFragment extends BaseListLinearFragment {

    private String userNo;
    private boolean isSelf;

    /**
     * A null userNo is left out of the bundle and reads back as null in onCreate.
     */
    public static ProfileFollowsCircleFragment newInstance(String userNo, boolean isSelf) {
        ProfileFollowsCircleFragment fragment = new ProfileFollowsCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        if (userNo != null) {
            bundle.putString("userNo", userNo);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isSelf", isSelf);
        if (userNo != null) {
            outState.putString("userNo", userNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs, so they are ready when the superclass
        // starts its own setup.
        if (savedInstanceState != null) {
            isSelf = savedInstanceState.getBoolean("isSelf");
            userNo = savedInstanceState.getString("userNo");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isSelf = bundle.getBoolean("isSelf");
                userNo = bundle.getString("userNo");
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // The adapter is final because the click listener and the loader suppliers below read it.
        final CircleListAdapter adapter = new CircleListAdapter(getActivity());
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The item at the clicked position is cast to ModelCircleListItem to get the club
                // number to open.
                ModelCircleListItem modelCircleListItem = (ModelCircleListItem) adapter.getItem(position);
                MainHelper.openCircleDetail(getActivity(), modelCircleListItem.getCircleNo());
            }
        });

        // The follow control is turned on only for the viewer's own list.
        if (isSelf) {
            adapter.setShowFollow(true);
        }

        // The same spacing is used as the top space and as the second argument of each spacing
        // decoration.
        final int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setTopSpace(itemSpacing);

        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge) , itemSpacing);
            }
        });

        // The three suppliers give the task, the arguments built from userNo, and the number of
        // items the adapter already holds, such as 20 after one page of 20. Each is called with
        // the isRefresh flag, which none of them uses.
        IndexLoadStrategy indexLoadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
            @Override
            public WebServicePresenter create(boolean isRefresh) {
                return ServiceLocator.provideCircleFollowListTask(getContext());
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean isRefresh) {
                return new CircleFollowListTask.CircleFollowArgs(userNo);
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean isRefresh) {
                return adapter.getItems().size();
            }
        });

        // The presenter is not stored in a field; it gets the adapter provider, the load strategy
        // and the fragment's presenter view.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {
                return adapter;
            }
        }, indexLoadStrategy, getPresenterView());
    }

    /**
     * The flag only turns pull-to-refresh on or off; no load is started here.
     */
    public void refresh(boolean showRefreshTips) {
        setPullRefreshEnabled(showRefreshTips);
    }
}
