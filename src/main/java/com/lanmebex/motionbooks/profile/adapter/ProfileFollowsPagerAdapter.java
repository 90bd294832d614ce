/*
 * Supplies the two tabs of a follows screen, circles at position 0 and users at position 1, each a
 * list fragment for the same userNo and owner flag. Fragments are created on first request and
 * kept in fields, so later getItem calls and setFragmentsVisible reach the same instances.
 */
package com.lanmebex.motionbooks.profile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.profile.ProfileFollowsCircleFragment;
import com.lanmebex.motionbooks.profile.ProfileFollowsUserFragment;

public class ProfileFollowsPagerAdapter extends FragmentPagerAdapter {

    public final static int TAB_CIRCLE = 0;
    public final static int TAB_USER = 1;

    private ProfileFollowsCircleFragment circleFragment;
    private ProfileFollowsUserFragment userFragment;

    private String userNo;
    private boolean isOwner;
    private boolean visibleOnLoad = true;

    public ProfileFollowsPagerAdapter(FragmentManager fm, String userNo, boolean isOwner) {
        super(fm);
        this.userNo = userNo;
        this.isOwner = isOwner;
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager rebuild
     * its pages instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than the two tab constants return null; a getCount of 2 keeps the pager
        // within them.
        BaseListLinearFragment fragment = null;
        switch (position) {
            case TAB_CIRCLE:
                if (circleFragment == null) {
                    circleFragment = ProfileFollowsCircleFragment.newInstance(userNo, isOwner);
                    // A new fragment is refreshed once with visibleOnLoad, which stays true
                    // because nothing in this class changes it.
                    circleFragment.refresh(visibleOnLoad);
                }
                fragment = circleFragment;
                break;
            case TAB_USER:
                if (userFragment == null) {
                    userFragment = ProfileFollowsUserFragment.newInstance(userNo, isOwner);
                    userFragment.refresh(visibleOnLoad);
                }
                fragment = userFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Only fragments already created are refreshed. A tab created later still gets visibleOnLoad
     * rather than this value.
     */
    public void setFragmentsVisible(boolean visibility) {
        if (circleFragment != null) {
            circleFragment.refresh(visibility);
        }
        if (userFragment != null) {
            userFragment.refresh(visibility);
        }
    }

}
