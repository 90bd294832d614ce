/*
 * Adds and reattaches page fragments through one FragmentTransaction per ViewPager update:
 * instantiateItem and destroyItem open it lazily, and finishUpdate commits it at once. Pages are
 * tagged by container id and item id, so an existing fragment with that tag is attached again
 * instead of being created through getItem. The adapter tracks the primary fragment and a
 * position-to-fragment map, and setFragmentManager swaps the manager and drops any pending
 * transaction.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter, as FragmentPagerAdapter, whose fragment manager can be swapped when the
 * hosting fragment's view is recreated, and which remembers the fragment shown at each position.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;
    /**
     * Filled by instantiateItem and never cleared by destroyItem, so getFragment may return a
     * detached fragment.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    /**
     * Rebinds the adapter to a new fragment manager (for example a new child fragment manager).
     */
    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        // The pending transaction belonged to the old manager, so it is dropped uncommitted rather
        // than committed through the wrong one.
        currentTransaction = null;
    }

    /**
     * The fragment shown at a position, or null if it was not created yet.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag, so a ViewPager without an id cannot be
        // served.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Example: container id 2131 at position 3 gives the tag "android:switcher:2131:3",
        // because getItemId returns the position.
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, name);
        }
        // Only the current primary page keeps its menu and user-visible hint. Every newly added or
        // reattached page starts hidden until setPrimaryItem picks it.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // The fragment is detached, not removed, so it stays in the manager under its tag and
        // instantiateItem can reattach it.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // The commit runs synchronously so the fragments exist before the ViewPager continues.
            // State loss is allowed so that an update after state saving does not throw.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved here; fragments are found again through their tags in the fragment
        // manager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
