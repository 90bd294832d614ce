/*
 * Gives a circle management pager two CircleManageFragments for the same circleNo and circleName,
 * page 0 with UNACT and page 1 with ACTING. It also tracks the live fragment per position, so that
 * getFragment can reach it.
 */
package com.lanmebex.motionbooks.manage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.common.codes.ProcessStatus;
import com.lanmebex.motionbooks.manage.CircleManageFragment;

/**
 * The two pages of circle management: episodes submitted to the circle (unacted) and the ones
 * already accepted (acting). getFragment gives the page's fragment once the pager has made it.
 */
public class CircleManagePagerAdapter extends FragmentPagerAdapter {

    private final String circleNo;
    private final String circleName;
    /**
     * Filled by instantiateItem and emptied by destroyItem; getFragment returns null for a page
     * not made yet or already destroyed.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public CircleManagePagerAdapter(FragmentManager fm, String circleNo, String circleName) {
        super(fm);
        this.circleNo = circleNo;
        this.circleName = circleName;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets ACTING; getCount keeps positions to 0 and 1.
        return CircleManageFragment.newInstance(circleNo, circleName,
                position == 0 ? ProcessStatus.UNACT : ProcessStatus.ACTING);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so recording here catches both new and reused fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
