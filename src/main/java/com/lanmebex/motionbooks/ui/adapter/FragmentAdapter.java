package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;

/**
 * Pager whose pages are all list fragments, so a page's list can be reached by its position
 * (TopicDetailGoTopBehavior follows the selected page's list).
 */
public class FragmentAdapter extends ListFragmentPagerAdapter {

    private final SparseArray<BaseRecycleFragment> mInstantiated = new SparseArray<>();

    public FragmentAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void addFragment(CharSequence title, BaseRecycleFragment fragment) {
        addPage(title, fragment);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        mInstantiated.put(position, (BaseRecycleFragment) item);
        return item;
    }

    public BaseRecycleFragment getRecycleFragment(int position) {
        BaseRecycleFragment shown = mInstantiated.get(position);
        return shown != null ? shown : (BaseRecycleFragment) getItem(position);
    }
}
