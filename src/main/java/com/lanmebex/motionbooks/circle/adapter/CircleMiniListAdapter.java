/*
 * Adapts a list of compact circle entries (ModelCircleMini) for a RecyclerView, with the same flow
 * as the full circle list: onCreateViewHolder builds holders through inflateViewHolder and
 * onBindViewHolder fills item rows in bindItem. It inflates its own mini row layout, uses the mini
 * follow button, takes no page type and hides the role tag on every bind. showFollow is read when
 * a holder is created, so setShowFollow must be called before the list builds its rows.
 */
package com.lanmebex.motionbooks.circle.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.widgets.FollowClubMiniButton;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class CircleMiniListAdapter extends BaseListAdapter {

    /**
     * Non-static so it can read the adapter's showFollow; child views are only looked up for the
     * item view type and stay null otherwise.
     */
    public class CircleMiniViewHolder extends ItemViewHolder {

        public SimpleDraweeView cover;
        public TextView title;
        public TextView subTitle;
        public TextView fansCount;
        public TextView roleTag;
        public FollowClubMiniButton followButton;

        public CircleMiniViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            switch(viewType) {
                // view type 3 is a regular circle entry
                case TYPE_ITEM:
                    cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                    title = (TextView) itemView.findViewById(R.id.tvTitle);
                    subTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
                    fansCount = (TextView) itemView.findViewById(R.id.tvFansCount);
                    roleTag = (TextView) itemView.findViewById(R.id.tvRoleTag);
                    followButton = (FollowClubMiniButton) itemView.findViewById(R.id.btnFollow);
                    // Fixed once per holder; holders already created keep this visibility if
                    // showFollow changes later.
                    followButton.setVisibility(showFollow? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    private LayoutInflater inflater;

    private int coverWidth;
    private int coverHeight;

    private String fansFormat;

    private boolean enableRole;
    private boolean showFollow;

    public CircleMiniListAdapter(@NonNull Activity context) {
        super.context = context;
        inflater = LayoutInflater.from(context);

        coverWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
        // A 3:2 cover by integer arithmetic, e.g. a width of 240 px gives 480 / 3 = 160 px.
        coverHeight = coverWidth * 2 /3;

        fansFormat = context.getString(R.string.fans_count_formatter);
    }

    public CircleMiniViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // The base class may supply a view for this type; otherwise the mini row layout is
        // inflated, and full-width, wrap-content params are set on either path since inflating
        // with a null parent attaches none.
        View inflatedView = getFixedView(viewType);
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.item_circle_mini_list, null);
        }
        inflatedView.setLayoutParams(new ViewGroup.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CircleMiniViewHolder(inflatedView, viewType);
    }

    public void bindItem(CircleMiniViewHolder holder, int position) {

        // only regular circle entries (view type 3) carry data
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }

        ModelCircleMini item = (ModelCircleMini) getItem(position);

        List<ModelGenericImage> covers = item.getCovers();
        if (covers != null && covers.size() > 0) {
            // Only the first cover is used, with the cover size passed as crop width and height in
            // the query string.
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), coverWidth, coverHeight);
            ImageLoader.builderFor(holder.cover)
                    .resize(coverWidth, coverHeight)
                    .load(url);
        } else {
            // Still issued, with a null URL, so a recycled view is not left as it was for an
            // earlier item.
            ImageLoader.builderFor(holder.cover)
                    .load((String)null);
        }

        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());

        // INVISIBLE keeps the subtitle's space, so rows keep their height when a description is
        // missing.
        if (TextUtils.isEmpty(item.getCircleDesc())) {
            holder.subTitle.setVisibility(View.INVISIBLE);
        } else {
            holder.subTitle.setText(item.getCircleDesc());
            holder.subTitle.setVisibility(View.VISIBLE);
        }

        holder.fansCount.setText(String.format(fansFormat, MainHelper.formatCount(item.getValidFanAmount())));

        // Hidden on every bind; this adapter never shows a role tag.
        holder.roleTag.setVisibility(View.GONE);

        // With follow off the button was hidden at creation and is left unbound.
        if (showFollow) {
            holder.followButton.setCircle(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder only creates CircleMiniViewHolder instances.
        bindItem((CircleMiniViewHolder)holder, position);
    }

    public void setEnableRole(boolean enableRole) {
        this.enableRole = enableRole;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }
}
