/*
 * Search tab for episodes: the list adapter opens the player for a clicked item, and an
 * index-based load strategy feeds SearchListController with the article search task, a request
 * built from the current keyword, and the adapter's item count.
 */
package com.lanmebex.motionbooks.search;

import android.content.Intent;
import android.os.Bundle;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.content.SearchArticles;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.episode.adapter.EpisodeListAdapter;
import com.lanmebex.motionbooks.play.PlayerActivity;
import com.lanmebex.utils.Provider;

import java.io.Serializable;

public class SearchEpisodeFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        final EpisodeListAdapter adapter = new EpisodeListAdapter(getActivity());
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The clicked item is passed whole as the serializable extra "article", so adapter
                // items must implement Serializable or the cast fails.
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("article", (Serializable) adapter.getItem(position));
                getActivity().startActivity(intent);
                // Plays the open-enter animation for the incoming screen with no exit animation
                // for this one.
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
            }
        });

        // All three suppliers ignore the refresh flag and build fresh values from current state
        // each time they are asked.
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {

            @Override
            public WebServicePresenter create(boolean refresh) {
                return fetchEpisodes(refresh);
            }

            private WebServicePresenter fetchEpisodes(boolean refresh) {
                return com.lanmebex.motionbooks.ServiceLocator.provideSearchArticles(getActivity());
            }

        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean refresh) {
                return buildQuery(refresh);
            }

            private WebServicePresenter.PageConfig buildQuery(boolean refresh) {
                // Combines the controller's current keyword with the kind name FeedKind gives for
                // code 2; changing that code changes which feed kind is searched.
                return new SearchArticles.SearchArticlesRequest(((SearchListController)(presenter)).getKeyword(), FeedKind.toKindName(2));
            }

        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean refresh) {
                return countItems(refresh);
            }

            private Integer countItems(boolean refresh) {
                // Counts items already loaded into the adapter at the moment of the call.
                return adapter.getItems().size();
            }
        });

        // The controller gets the shared use case handler as its task runner and this fragment's
        // presenter view for rendering results.
        new SearchListController<>(com.lanmebex.motionbooks.ServiceLocator.provideUseCaseHandler(),

                new Provider<EpisodeListAdapter>() {
                    @Override
                    public EpisodeListAdapter get() {
                        return adapter();
                    }

                    public EpisodeListAdapter adapter() {
                        return adapter;
                    }
                },

                loadStrategy, getPresenterView());
    }
}
