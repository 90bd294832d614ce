/*
 * Fills a RecyclerView with profile rows, each showing avatar, name, description, formatted count,
 * an optional role tag and an optional follow button. onCreateViewHolder uses an edge view from
 * BaseListAdapter when one exists for the view type, or else inflates the profile row. Only
 * holders of view type 3 bind their child views and take clicks, and only those rows are filled in
 * bindItemViewHolder. showFollow is read when a holder is created, to set the button's visibility,
 * and again on bind. showRoleTag is read only on bind. setShowFollow therefore has to be called
 * before rows are created for the visibility to apply.
 */
package com.lanmebex.motionbooks.cases.profile.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseListAdapter;
import com.lanmebex.motionbooks.model.RelationRoles;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.widget.interaction.FollowProfileListButton;
import com.lanmebex.webcommon.model.ModelRelationStatus;

public class ProfileListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    private boolean showRoleTag;
    /**
     * A change after rows exist stops setProfile calls on bind, but leaves the button visibility
     * those holders got when they were built.
     */
    private boolean showFollow;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProfileListAdapter(@NonNull Activity context) {
        // context must be set before the inflater is built from it on the next line.
        this.context = context;

        this.inflater = LayoutInflater.from(this.context);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View layout = getEdgeView(viewType);
        if (layout == null) {
            // The row is inflated with no parent, so the XML root's layout params are dropped;
            // that is why params are set explicitly below.
            layout = inflater.inflate(R.layout.item_profile_list, null);
        }
        // 设置布局宽度
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout, viewType);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {

        // Only type 3 rows hold a ModelProfileListItem and have bound fields; any other type is
        // left as it is.
        if (getItemViewType(position) != 3) {
            return;
        }

        ModelProfileListItem item = (ModelProfileListItem) getItem(position);
        if (item.getHeadIcon() != null) {
            // The avatar URL gets a sizing query appended, e.g. origin "x.jpg" becomes
            // "x.jpg?imageView2/1/w/132/h/132".
            ImageLoader.loadImage(String.format("%s?imageView2/1/w/%d/h/%d", item.getHeadIcon().getOrigin(), 132, 132), holder.ivHeader);
        } else {
            // With no head icon, a fixed resource is loaded through Schema.RES at the same 132x132
            // size.
            ImageLoader.loadImage(Schema.RES.wrap("/2130837731"), holder.ivHeader, 132, 132);
        }
        // A null nickname or description becomes an empty string, so a recycled row never keeps
        // the previous item's text.
        holder.tvName.setText(item.getNickname() == null ? "" : item.getNickname());
        holder.tvDesc.setText(item.getProfileDesc() == null ? "" : item.getProfileDesc());
        holder.tvMobooCount.setText(CountFormatter.formatCount(item.getValidEpisodeAmount()));
        // Each branch sets the tag's visibility because holders are recycled. Only role codes 101
        // and 102, as mapped by RelationRoles.fromCode, show a tag; any other case hides it.
        if (showRoleTag) {
            ModelRelationStatus relationStatus = item.getRelationStatus();
            if (relationStatus != null && relationStatus.getRelationRole() != null) {
                switch (RelationRoles.fromCode(relationStatus.getRelationRole().getCode())) {
                    case 101:
                        holder.tvRoleTag.setText(R.string.role_founder);
                        holder.tvRoleTag.setVisibility(View.VISIBLE);
                        break;
                    case 102:
                        holder.tvRoleTag.setText(R.string.role_admin);
                        holder.tvRoleTag.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.tvRoleTag.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.tvRoleTag.setVisibility(View.GONE);
            }
        } else {
            holder.tvRoleTag.setVisibility(View.GONE);
        }
        // When follow is off the button is not touched here; it was already hidden when the holder
        // was created.
        if (showFollow) {
            holder.btnFollow.setProfile(item);
        }
    }


    /**
     * Inner, not static, because it reads the adapter's showFollow, context and getItem.
     */
    public class ViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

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

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // Holders of other view types skip binding, so their view fields stay null and they
            // get no click listener.
            if (viewType != 3) {
                return;
            }

            // The Unbinder returned by bind is not kept, so these bindings are never cleared.
            ButterKnife.bind(this, itemView);

            btnFollow.setVisibility(showFollow ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an adapter item, for example after a
            // removal before the next layout, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelProfileListItem item = (ModelProfileListItem) getItem(position);
            CountFormatter.openProfile((AppCompatActivity) context, item.getUserNo());
        }
    }

    public void setShowRoleTag(boolean showRoleTag) {
        this.showRoleTag = showRoleTag;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

}
