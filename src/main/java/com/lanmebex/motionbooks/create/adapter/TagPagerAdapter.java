/*
 * Pages through a list of tags, with one AudioListFragment per tag, and manages the fragments
 * itself instead of saving pager state. The adds, attaches and detaches made during a pager update
 * are collected in one transaction, which finishUpdate commits synchronously. Fragments are found
 * again by a tag built from the page position. Only the primary page gets menu visibility and the
 * user-visible hint.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.motionbooks.create.AudioListFragment;

import java.util.ArrayList;

public class TagPagerAdapter extends PagerAdapter {

    private static final String TAG = TagPagerAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    private final Context context;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;

    private ArrayList<ModelTagItem> tags;

    public TagPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<ModelTagItem> tags) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tags = tags;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without one cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is shared by all instantiate and destroy calls until finishUpdate
        // commits it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentTag(position);
        // A fragment detached earlier is still in the manager under this tag, so it is only
        // reattached and keeps its state.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            currentTransaction.add(container.getId(), fragment, makeFragmentTag(position));
        }
        // New or reattached pages start hidden; setPrimaryItem later turns on the one being shown.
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
        // Detaching keeps the fragment in the manager, so instantiateItem can find it by tag
        // later.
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
            // Runs the transaction now, so the fragment views exist before the pager matches them
            // in isViewFromObject; losing state after the activity has saved is accepted.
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
        // Returning null means the pager saves no adapter state, and restoreState has nothing to
        // read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keyed by position only. After the tag list changes, a fragment already in the manager is
     * reused at its old position even if a different tag is there now.
     */
    public static String makeFragmentTag(int pos) {
        return "android:switcher:" + pos;
    }

    public Fragment createFragment(int pos) {
        return AudioListFragment.newInstance(tags.get(pos));
    }

    @Override
    public int getCount() {
        // A null tag list gives zero pages.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getTagValue();
    }

}
