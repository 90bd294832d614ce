package com.lanmebex.motionbooks.profile.cache;

import android.content.Context;

import com.lanmebex.motionbooks.common.base.ListPresenter2;

/**
 * Load listener for the profile article list. Built with the list's context and, optionally, the
 * user number and list name it keys on; the owner flag tells the own profile from another user's.
 */
public class ProfileListStyle implements ListPresenter2.LoadListener {

    private final Context context;
    private final String userNo;
    private final String name;
    private boolean owner;

    public ProfileListStyle(Context context, String userNo, String name) {
        this.context = context;
        this.userNo = userNo;
        this.name = name;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwner() {
        return owner;
    }

    @Override
    public void onLoadFailed(int code) {
    }

    @Override
    public void onLoadStart() {
    }
}
