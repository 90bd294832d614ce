/*
 * Fragment tags are built from the container id and the item id, so a page whose fragment is still
 * registered is reattached instead of recreated. Every add, attach, detach and remove in one
 * update pass goes into a single transaction. finishUpdate commits it synchronously and clears it.
 * Items live in an ArrayList that the setters replace, extend or clear, and each setter notifies
 * the pager.
 */
package com.lanmebex.motionbooks.main.horizontalpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that shows one fragment per list item. Fragments of destroyed
 * pages are detached and removed, and no state is saved.
 */
public abstract class ListFragmentPagerAdapter<T> extends PagerAdapter {
    private static final String tag = "FragmentPagerAdapter";
    private static final boolean debug = false;

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem, and committed and cleared in finishUpdate.
     * All page changes in one pass therefore share it.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * The page last made primary. Only this fragment has menu visibility and the user-visible hint
     * turned on.
     */
    private Fragment currentFragment = null;

    protected ArrayList<T> items = new ArrayList<T>();

    public ListFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment createItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Tags embed the container id, so a pager without an id is rejected before any fragment is
        // added.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = createItem(position);
            currentTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Pages other than the current primary start hidden. setPrimaryItem later turns on the one
        // the pager settles on.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // The fragment is both detached and removed, so returning to the page goes through
        // createItem again.
        currentTransaction.detach((Fragment) object);
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Swaps visibility only when the primary page changes, turning the old one off before the
        // new one on.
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
            // Commits synchronously and is allowed after state is saved. Since saveState returns
            // null, the adapter restores nothing itself.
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
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * The default implementation returns the given position.
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        // Out-of-range indexes give null instead of throwing; with 3 items, index 3 or -1 returns
        // null.
        return items == null || index < 0 || index > items.size() - 1 ? null : items.get(index);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // A null argument leaves the items and the pager untouched.
        if (items == null) {
            return;
        }

        // The copy is taken before clearing, so passing getItems() itself still works; without it,
        // clear would empty the argument too.
        ArrayList<T> newItems = new ArrayList<T>(items);
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
