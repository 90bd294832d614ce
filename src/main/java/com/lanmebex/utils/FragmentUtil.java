/*
 * Static wrappers that each build and commit one FragmentTransaction with commitAllowingStateLoss.
 * A call made after the host saved its state therefore doesn't throw, though the change may be
 * lost if that state is restored. Commits are scheduled, not run before the method returns.
 */
package com.lanmebex.utils;

import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions, committed allowing state loss.
 */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    public static void replaceFragment(FragmentManager fm, Fragment fragment, @IdRes int containerId) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, @IdRes int containerId) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds to the back stack, as BaseFragment does, so the activity's Back pops the fragment. */
    public static void addFragmentWithAnimation(FragmentManager fm, Fragment fragment, @IdRes int containerId, @AnimRes int enter, @AnimRes int exit) {
        // The back-stack name comes from backStackName, so removeFragmentWithAnimation can later
        // pop this exact entry.
        fm.beginTransaction().setCustomAnimations(enter, exit).add(containerId, fragment)
                .addToBackStack(backStackName(fragment)).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        // A null fragment is ignored. This variant leaves any back-stack entry in place.
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void removeFragmentWithAnimation(FragmentManager fm, Fragment fragment, @AnimRes int enter, @AnimRes int exit) {
        if (fragment != null) {
            fm.beginTransaction().setCustomAnimations(enter, exit).remove(fragment).commitAllowingStateLoss();
            // The back-stack entry addFragmentWithAnimation made for it, if any, goes with it.
            fm.popBackStack(backStackName(fragment), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Class name plus identity hash, so the same instance yields the same name at add and at
     * remove.
     */
    private static String backStackName(Fragment fragment) {
        return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
    }
}
