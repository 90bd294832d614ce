/*
 * Shows profile list items in a RecyclerView on top of BaseListAdapter, using its getItem,
 * getItemViewType, TYPE_ITEM and getFixedView. Each row shows a name, description, count, unread
 * badge, optional circle role tag, optional follow button and head icon, and bindItemWithPayload
 * refreshes these in levels chosen by the payload. The setters take effect on the next bind. A
 * click opens the profile, marks it read when a keyword is set, and logs analytics for list types
 * 5 and 6.
 */
package com.lanmebex.motionbooks.profile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.codes.CircleRole;
import com.lanmebex.motionbooks.common.widgets.FollowProfileListButton;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.widget.BadgeView;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.util.Date;
import java.util.List;

public class ProfileListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private boolean showRoleTag;
    private boolean showFollow;
    private String keyword;
    private Date startDate;
    private Date endDate;
    private int listType;

    public ProfileListAdapter(@NonNull Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((ViewHolder) holder, position, payloads);
    }

    public ViewHolder buildViewHolder(final ViewGroup parent, final int viewType) {
        // A fixed view from the base class is used for this view type when one exists; otherwise
        // the item layout is inflated. Inflating with no parent drops the layout's own root
        // parameters, so full width and wrapped height are set here.
        View view = getFixedView(viewType);
        if (view == null) {
            view = inflater.inflate(R.layout.item_profile_list, null);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view, viewType);
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        bindItemWithPayload(viewHolder, position, null);
    }

    public void bindItemWithPayload(ViewHolder viewHolder, int position, List<Object> payloads) {
        // payload 1 refreshes the texts, 2 also the head icon, 3 (default) everything
        int payload = 3;
        if (getItemViewType(position) == TYPE_ITEM) {
            try {
                // With null payloads, as from bindItem, size() throws, the exception is caught and
                // payload keeps 3. A payload that is not an Integer also keeps 3. A level of 0 or
                // below refreshes nothing, and any level of 2 or more does the same as 3.
                payload = (payloads.size() > 0) ? ((Integer) payloads.get(0)) : 3;
            } catch (Exception e) {
                e.printStackTrace();
            }

            ModelProfileListItem item = (ModelProfileListItem) getItem(position);
            if (payload >= 1) {
                viewHolder.tvName.setText(item.getNickname() == null ? "" : item.getNickname());
                viewHolder.tvDesc.setText(item.getProfileDesc() == null ? "" : item.getProfileDesc());
                viewHolder.tvMobooCount.setText(MainHelper.formatCount(item.getValidEpisodeAmount()));

                // The badge gets 0 when MainHelper finds the item unread for the current start and
                // end dates, and -1 otherwise.
                if (MainHelper.isUnreadProfile(startDate, endDate, item)) {
                    viewHolder.viewBadge.setAmount(0);
                } else {
                    viewHolder.viewBadge.setAmount(-1);
                }

                if (showRoleTag) {
                    ModelRelationStatus relationStatus = item.getRelationStatus();
                    // With no relation status or role the tag is hidden; only founder and admin
                    // roles show a tag text.
                    if ((relationStatus == null) || (relationStatus.getRelationRole() == null)) {
                        viewHolder.tvRoleTag.setVisibility(View.GONE);
                    } else {
                        switch (CircleRole.toRoleId(relationStatus.getRelationRole().getCode())) {
                            case CircleRole.FOUNDER:
                                viewHolder.tvRoleTag.setText(R.string.role_founder);
                                viewHolder.tvRoleTag.setVisibility(View.VISIBLE);
                                break;
                            case CircleRole.ADMIN:
                                viewHolder.tvRoleTag.setText(R.string.role_admin);
                                viewHolder.tvRoleTag.setVisibility(View.VISIBLE);
                                break;
                            default:
                                viewHolder.tvRoleTag.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else {
                    viewHolder.tvRoleTag.setVisibility(View.GONE);
                }

                if (showFollow) {
                    // The follow button gets the item only when showFollow is set; its visibility
                    // was fixed when the holder was created.
                    viewHolder.btnFollow.setProfile(item);
                }
            }
            if (payload >= 2) {
                if (item.getHeadIcon() != null) {
                    // The origin URL gets a fixed query with width and height 132, and the
                    // message_system drawable is the placeholder. Without a head icon, the
                    // defaultman drawable is loaded as a res URI resized to 132 by 132.
                    String imageUri = String.format("%s?imageView2/1/w/132/h/132", item.getHeadIcon().getOrigin());
                    ImageLoader.builderFor(viewHolder.ivHeader)
                            .setPlaceholder(context.getResources().getDrawable(R.drawable.message_system))
                            .load(imageUri);
                } else {
                    ImageLoader.builderFor(viewHolder.ivHeader)
                            .resize(132, 132)
                            .load(Schema.RES.wrap("/" + R.drawable.defaultman));
                }
            }
        }
    }

    /**
     * listType is read only in onClick, where the values 5 and 6 log different analytics events.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setShowRoleTag(boolean showRoleTag) {
        this.showRoleTag = showRoleTag;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    /**
     * A non-empty keyword turns on read marking in onClick. startDate and endDate feed both the
     * unread check and that marking.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public class ViewHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.ivHeader)
        public SimpleDraweeView ivHeader;

        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.tvDesc)
        public TextView tvDesc;

        @BindView(R.id.tvMobooCount)
        public TextView tvMobooCount;

        @BindView(R.id.tvRoleTag)
        public TextView tvRoleTag;

        @BindView(R.id.btnFollow)
        public FollowProfileListButton btnFollow;

        @BindView(R.id.viewBadge)
        public BadgeView viewBadge;

        public ViewHolder(View itemView, int viewTyp) {
            super(itemView, viewTyp);
            // Only TYPE_ITEM holders bind views and take clicks; for other types the view fields
            // stay null.
            if (viewTyp == TYPE_ITEM) {
                ButterKnife.bind(this, itemView);
                // Visibility follows showFollow as it is when the holder is created, so
                // setShowFollow must be called before holders are built for it to take effect.
                btnFollow.setVisibility(showFollow ? View.VISIBLE : View.GONE);

                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter item, so the click is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelProfileListItem item = (ModelProfileListItem) getItem(position);
            MainHelper.openProfileDetail((AppCompatActivity) context, item.getUserNo());

            if (!TextUtils.isEmpty(keyword)) {
                MainHelper.markProfileRead(keyword, startDate, endDate, item);
                // Payload 1 rebinds only the text level, so the badge updates without reloading
                // the head icon.
                notifyItemChanged(getAdapterPosition(), 1);
            }

            if (listType == 5) {
                Analytics.onEvent(AppUtil.appContext, "clubdetails_partner_personalhome");
            } else if (listType == 6) {
                Analytics.onEvent(AppUtil.appContext, "clubdetails_fans_personalhome");
            }
        }

    }

}
