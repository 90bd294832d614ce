package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.fragment.EpisodeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the episodes tab: all episodes (category 0), then one grid for each category of the
 * category cache, numbered from 1 in the cache's order. The pages stay the same for both list
 * types; the type picks the order of every page: 0 the hottest first, 1 the newest first.
 * Changing it rebuilds the pages.
 */
public class EpisodesPagerAdapter extends FragmentPagerAdapter {

    private static final String[] SORT_FIELDS = {"hot", "createDate"};

    private final List<CharSequence> titles = new ArrayList<>();
    private final SparseArray<BaseRecycleFragment> fragments = new SparseArray<>();
    private int listType;

    public EpisodesPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles.add(context.getString(R.string.tv_episodes_all));
        List<ModelCategory> categories = CacheHandler.Instance.readEpisodeCategoryCache();
        if (categories != null) {
            for (ModelCategory category : categories) {
                titles.add(category.getName());
            }
        }
    }

    public void setListType(int listType) {
        if (this.listType != listType) {
            this.listType = listType;
            fragments.clear();
            notifyDataSetChanged();
        }
    }

    /** The page's list once the pager has made it, else null. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void setRefreshEnabled(int position, boolean enabled) {
        BaseRecycleFragment fragment = fragments.get(position);
        if (fragment != null) {
            fragment.enablePullRefresh(enabled);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return EpisodeListFragment.newCategoryInstance(position, SORT_FIELDS[listType]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.put(position, (BaseRecycleFragment) fragment);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Each list type has its own fragments.
        return listType * 10000L + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
