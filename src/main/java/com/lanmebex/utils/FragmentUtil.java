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

    public static void addFragmentWithAnimation(FragmentManager fm, Fragment fragment, @IdRes int containerId, @AnimRes int enter, @AnimRes int exit) {
        fm.beginTransaction().setCustomAnimations(enter, exit).add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void removeFragmentWithAnimation(FragmentManager fm, Fragment fragment, @AnimRes int enter, @AnimRes int exit) {
        if (fragment != null) {
            fm.beginTransaction().setCustomAnimations(enter, exit).remove(fragment).commitAllowingStateLoss();
        }
    }
}
