/*
 * Base fragment that records its paused and destroyed states and can add itself to a
 * FragmentManager in three ways. Each way puts the transaction on the back stack and keeps the id
 * that commit returns. popFromManager later pops back to that id inclusively; when no id is
 * recorded it removes the fragment with a plain transaction instead. A main-looper PopHandler
 * holds the fragment weakly and, for MSG_POP, finishes the host activity unless the fragment is
 * gone or destroyed.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.utils.AppUtil;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    protected static final int MSG_POP = 1;

    protected boolean destroyed;
    protected boolean paused;

    protected PopHandler handler;

    /**
     * -1 means no recorded back-stack entry: the fragment was not added by a show method, or has
     * already been popped.
     */
    private int backStackId = -1;

    public BaseFragment() {
        handler = new PopHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isFragmentDestroyed() {
        return destroyed;
    }

    public boolean isPaused() {
        return paused;
    }

    public void showWithTag(@NonNull FragmentManager fm, @NonNull String tag) {
        Preconditions.checkNotNull(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        // A null entry name, so the entry is later found by the id from commit, not by name.
        transaction.addToBackStack(null);
        // Because addToBackStack was called, commit returns the entry's back-stack id, which is
        // non-negative.
        backStackId = transaction.commit();
    }

    public void showInContainer(@NonNull FragmentManager fm, @IdRes int containerId) {
        Preconditions.checkNotNull(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        // Added without a tag, so findFragmentByTag cannot locate this fragment.
        transaction.add(containerId, this);
        transaction.addToBackStack(null);
        backStackId = transaction.commit();
    }

    public void showWithAnimation(@NonNull FragmentManager fm, @IdRes int containerId, String tag, @android.support.annotation.AnimRes int enterAnim, @android.support.annotation.AnimRes int exitAnim) {
        Preconditions.checkNotNull(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // A null or empty tag adds the fragment untagged, as in showInContainer.
        if (TextUtils.isEmpty(tag)) {
            transaction.add(containerId, this);
        } else {
            transaction.add(containerId, this, tag);
        }
        transaction.addToBackStack(null);
        backStackId = transaction.commit();
    }

    public void dismissSelf() {
        // Pops through the host activity's support fragment manager.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            popFromManager(fragmentManager);
        }
    }

    public void popFromManager(@NonNull FragmentManager fragmentManager) {
        Preconditions.checkNotNull(fragmentManager);
        if (backStackId >= 0) {
            // Inclusive pop removes this entry and every entry committed after it; e.g. with two
            // more fragments shown on top, all three go.
            fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Reset so a second call takes the remove branch rather than popping the same id
            // again.
            backStackId = -1;
        } else {
            // Used when no id is recorded: removes only this fragment and leaves the back stack
            // untouched.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    public static class PopHandler extends Handler {

        private WeakReference<BaseFragment> fragmentRef;

        PopHandler(@NonNull BaseFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFragmentDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_POP:
                    // For MSG_POP the whole host activity is finished through AppUtil.
                    AppUtil.finishActivity(fragment.getActivity());
                    break;
            }
        }
    }
}
