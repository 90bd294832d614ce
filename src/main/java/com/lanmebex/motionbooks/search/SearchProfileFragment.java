/*
 * Search tab for users: the profile list adapter opens the profile detail screen for a clicked
 * row, and an index-based load strategy gives the SearchListController the profile search task, a
 * request from the current keyword and the adapter's item count. The controller built at the end
 * is stored in presenter, which the request supplier and the result fragment read the keyword
 * from.
 */
package com.lanmebex.motionbooks.search;

import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.profile2.ProfileSearchTask;
import com.lanmebex.motionbooks.profile.ProfileDetailActivity;
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.utils.Provider;

public class SearchProfileFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        final ProfileListAdapter adapter = new ProfileListAdapter(getActivity());
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelProfileListItem item =
                        (ModelProfileListItem) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), ProfileDetailActivity.class);
                intent.putExtra("userNO", item.getUserNo());
                getActivity().startActivity(intent);
                // Open-enter animation for the detail screen and none for the leaving one.
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        });

        // The refresh flag is ignored by all three suppliers; each call rebuilds its value from
        // current state.
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {

            @Override
            public WebServicePresenter create(boolean refresh) {
                return fetchProfiles(refresh);
            }

            private WebServicePresenter fetchProfiles(boolean refresh) {
                return com.lanmebex.motionbooks.ServiceLocator.provideProfileSearchTask(getActivity());
            }

        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean refresh) {
                return buildQuery(refresh);
            }

            private WebServicePresenter.PageConfig buildQuery(boolean refresh) {
                // Reads presenter at load time, so it must already hold the controller assigned
                // below before the first load.
                return new ProfileSearchTask.ProfileSearchParams(((SearchListController)(presenter)).getKeyword());
            }

        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean refresh) {
                return countItems(refresh);
            }

            private Integer countItems(boolean refresh) {
                // Current number of loaded rows, read fresh on every call.
                return adapter.getItems().size();
            }
        });

        // The same adapter instance as above is exposed through the provider, keeping clicks,
        // counting and display on one list.
        presenter = new SearchListController<>(com.lanmebex.motionbooks.ServiceLocator.provideUseCaseHandler(),

                new Provider<ProfileListAdapter>() {
                    @Override
                    public ProfileListAdapter get() {
                        return adapter();
                    }

                    public ProfileListAdapter adapter() {
                        return adapter;
                    }
                },

                loadStrategy, getPresenterView());

    }
}
