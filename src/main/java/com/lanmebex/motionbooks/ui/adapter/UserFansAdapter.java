/*
 * Binds follow-status profiles to user rows: head icon, nickname, description and a follow button,
 * with a tap on the row opening the user's home page. Each bind sets or clears every view because
 * RecyclerView reuses holders, so an entry without a profile blanks the row and removes its button
 * and click handler. UserHolder caches the row's views once.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.interaction.FocusButton;
import com.lanmebex.motionbooks.util.CommonUtils;

/**
 * Users (fans or follows): head icon, nickname, description and a follow button; a tap opens the
 * user's home page.
 */
public class UserFansAdapter extends BaseRecycleAdapter<ModelProfileSimpleWithFollowStatus> {

    public UserFansAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_user_fan, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelProfileSimpleWithFollowStatus item = getDataItem(position);
        final ModelProfileSimple profile = item.getProfile();
        UserHolder user = (UserHolder) holder;
        // With no profile, this clears everything a recycled holder may still show from an earlier
        // user, hides the follow button and drops the tap handler so the row does nothing.
        if (profile == null) {
            user.nicknameView.setText(null);
            user.descriptionView.setText(null);
            ImageLoaderHandler.Instance.displayImage(null, user.headIcon,
                    ImageLoaderHandler.Instance.getOptions(R.drawable.default_head, R.drawable.default_head));
            user.followButton.setVisibility(View.GONE);
            user.itemView.setOnClickListener(null);
            return;
        }
        // Shown again here because a recycled holder may have hidden it for a profile-less entry.
        user.followButton.setVisibility(View.VISIBLE);
        user.nicknameView.setText(profile.getNickname());
        user.descriptionView.setText(profile.getProfileDesc());
        // A missing head icon gives a null address; the options put the default head drawable in
        // both of their image slots.
        String head = profile.getHeadIcon() != null ? profile.getHeadIcon().getOrigin() : null;
        ImageLoaderHandler.Instance.displayImage(head, user.headIcon,
                ImageLoaderHandler.Instance.getOptions(R.drawable.default_head, R.drawable.default_head));
        // The button gets the user number and the current follow status from the list item.
        user.followButton.bindUser(profile.getUserNo(), item.getFollowStatus());
        // A new listener is set on each bind and captures this row's profile, so a reused row
        // never opens the previous user.
        user.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.Instance.jumpUserHomePage(v.getContext(), profile.getUserNo());
            }
        });
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final CircleImageView headIcon;
        final TextView nicknameView;
        final TextView descriptionView;
        final FocusButton followButton;

        UserHolder(View view) {
            super(view);
            headIcon = (CircleImageView) view.findViewById(R.id.ivHeadIcon);
            nicknameView = (TextView) view.findViewById(R.id.tvNickName);
            descriptionView = (TextView) view.findViewById(R.id.tvDescription);
            followButton = (FocusButton) view.findViewById(R.id.tvFollowStatus);
        }
    }
}
