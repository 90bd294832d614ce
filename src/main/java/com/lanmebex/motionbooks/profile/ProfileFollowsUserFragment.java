/*
 * Lists the users that a user follows. The setup matches the club list: newInstance puts the user
 * number and own-list flag in arguments, onCreate restores them before the superclass runs, and
 * initPresenter wires a ProfileListAdapter to a ListPresenter. The presenter loads pages through
 * the follow-list task and the user number. No item click listener is set here.
 */
package com.lanmebex.motionbooks.profile;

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
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.motionbooks.profile2.FollowListTask;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.Provider;

public class ProfileFollowsUserFragment extends BaseListLinearFragment {

    private String userNo;
    private boolean isSelf;

    public static ProfileFollowsUserFragment newInstance(String userNo, boolean isSelf) {
        ProfileFollowsUserFragment fragment = new ProfileFollowsUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        // A null userNo is left out of the bundle and reads back as null.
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
        // The fields are filled before super.onCreate, so they are set when the superclass's setup
        // begins.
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

        final ProfileListAdapter adapter = new ProfileListAdapter(getActivity());

        // The follow control is shown only when the list is the viewer's own.
        if (isSelf) {
            adapter.setShowFollow(true);
        }

        final int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setTopSpace(itemSpacing);

        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge) , itemSpacing);
            }
        });

        // Suppliers for the follow-list task, its arguments for userNo, and the adapter's current
        // item count; none of them reads the isRefresh flag.
        IndexLoadStrategy indexLoadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
            @Override
            public WebServicePresenter create(boolean isRefresh) {
                return ServiceLocator.provideFollowListTask(getContext());
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean isRefresh) {
                return new FollowListTask.FollowListArgs(userNo);
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean isRefresh) {
                return adapter.getItems().size();
            }
        });

        // The presenter is not held in a field; it gets the adapter through the provider.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {
                return adapter;
            }
        }, indexLoadStrategy, getPresenterView());
    }

    /**
     * Only turns pull-to-refresh on or off, as the flag says.
     */
    public void refresh(boolean showRefreshTips) {
        setPullRefreshEnabled(showRefreshTips);
    }
}
