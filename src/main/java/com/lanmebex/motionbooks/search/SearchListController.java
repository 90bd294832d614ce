/*
 * List presenter that carries a search keyword: it saves and restores the keyword with the base
 * state, seeds it from SearchFragment's shared keyword on first visibility, and reloads the list
 * when it changes.
 */
package com.lanmebex.motionbooks.search;

import android.support.annotation.NonNull;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.ListContract;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.utils.Provider;

import java.util.HashMap;

public class SearchListController<ListAdapter extends BaseListAdapter, T> extends ListPresenter<ListAdapter, T> {

    private String keyword;

    public SearchListController(@NonNull TaskRunner taskRunner,
                                @NonNull Provider<ListAdapter> adapterProvider,
                                @NonNull LoadStrategy loadStrategy,
                                @NonNull ListContract.ListPresenter presenterView) {

        super(taskRunner, adapterProvider,  loadStrategy, presenterView);

    }

    @Override
    public HashMap getStateMap() {
        HashMap params = super.getStateMap();
        // The keyword is added only when set, so restoreState reads null for an unset one.
        if (keyword != null) {
            params.put("keyword",keyword);
        }
        return params;
    }

    @Override
    public void restoreState(HashMap extras) {

        if (extras != null) {
            keyword = ((String) extras.get("keyword"));
        }
    }

    @Override
    public void onUserVisible() {

        if (firstCreate) {
            // Only on first creation, so a keyword restored or set later is not overwritten by the
            // shared one.
            keyword = SearchFragment.keyword;
        }
        super.onUserVisible();
    }

    public void setKeyword(String keyword) {
        // Skips only the null-to-null case; setting the same non-null keyword again, such as "cat"
        // twice, still triggers a reload.
        if (keyword == null && this.keyword == null) {
            return;
        }
        this.keyword = keyword;
        listView.onLoad();
    }

    public String getKeyword() {
        return keyword;
    }

}
