/*
 * Adapts a list of circle entries for a RecyclerView: onCreateViewHolder builds a holder for each
 * view type through inflateViewHolder, and onBindViewHolder fills item rows in bindItem from the
 * ModelCircleListItem at that position. Cover size and the fan-count format are fixed once in the
 * constructor and reused on every bind. The adapter and its holders share the showRole, showFollow
 * and pageType flags. showFollow and pageType are read when a holder is built, so they must be set
 * before the list creates its rows, while showRole is read on each bind.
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
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.codes.CircleRole;
import com.lanmebex.motionbooks.common.widgets.FollowClubListButton;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class CircleListAdapter extends BaseListAdapter {

    /**
     * Non-static so its constructor can read the adapter's showFollow and pageType; child views
     * are only looked up for the item view type, so these fields stay null for any other type.
     */
    public class CircleListViewHolder extends ItemViewHolder {

        public SimpleDraweeView cover;
        public TextView title;
        public TextView subTitle;
        public TextView fansCount;
        public TextView roleTag;
        public FollowClubListButton followButton;

        public CircleListViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            switch(viewType) {
                // view type 3 is a regular circle entry
                case TYPE_ITEM:
                    cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                    title = (TextView) itemView.findViewById(R.id.tvTitle);
                    subTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
                    fansCount = (TextView) itemView.findViewById(R.id.tvFansCount);
                    roleTag = (TextView) itemView.findViewById(R.id.tvRoleTag);
                    followButton = (FollowClubListButton) itemView.findViewById(R.id.btnFollow);
                    // Visibility is fixed here, at creation; changing showFollow later does not
                    // touch holders that already exist.
                    followButton.setVisibility(showFollow? View.VISIBLE : View.GONE);
                    followButton.setPageType(pageType);
                    break;
            }
        }
    }

    private LayoutInflater inflater;

    /**
     * Cover size in pixels, used both for the loader's resize and for the crop parameters in the
     * image URL.
     */
    private int coverWidth;
    private int coverHeight;

    private String fansFormat;

    private boolean showRole;
    private boolean showFollow;

    private int pageType;

    public CircleListAdapter(@NonNull Activity context) {
        super.context = context;
        inflater = LayoutInflater.from(context);

        coverWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
        // Integer arithmetic gives a 3:2 cover, rounding down: a width of 100 px gives 200 / 3 =
        // 66 px high.
        coverHeight = coverWidth * 2 /3;

        fansFormat = context.getString(R.string.fans_count_formatter);
    }

    public CircleListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // A view supplied by the base class for this view type wins; only when it returns null is
        // the circle row layout inflated.
        View inflatedView = getFixedView(viewType);
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.item_circle_list, null);
        }
        // Set on both paths so each row fills the list's width and wraps its height, since
        // inflating with a null parent attaches no layout params.
        inflatedView.setLayoutParams(new ViewGroup.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CircleListViewHolder(inflatedView, viewType);
    }

    public void bindItem(CircleListViewHolder holder, int position) {

        // only regular circle entries (view type 3) carry data
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }

        ModelCircleListItem item = (ModelCircleListItem) getItem(position);

        // Only the first cover is shown; its origin URL gets a query asking for a w by h crop,
        // e.g. 240 and 160 give ?imageView2/1/w/240/h/160.
        List<ModelGenericImage> covers = item.getCovers();
        if (covers != null && covers.size() > 0) {
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), coverWidth, coverHeight);
            ImageLoader.builderFor(holder.cover)
                    .resize(coverWidth, coverHeight)
                    .load(url);
        } else {
            // Holders are recycled, so a load with a null URL is still issued rather than leaving
            // the view as it was for an earlier item.
            ImageLoader.builderFor(holder.cover)
                    .load((String)null);
        }

        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());

        // INVISIBLE rather than GONE keeps the subtitle's space, so rows keep the same height with
        // or without a description.
        if (TextUtils.isEmpty(item.getCircleDesc())) {
            holder.subTitle.setVisibility(View.INVISIBLE);
        } else {
            holder.subTitle.setText(item.getCircleDesc());
            holder.subTitle.setVisibility(View.VISIBLE);
        }

        // formatCount shapes the raw fan number, and its result fills the placeholder in the
        // format string loaded in the constructor.
        holder.fansCount.setText(String.format(fansFormat, MainHelper.formatCount(item.getValidFanAmount())));

        // Every branch sets the tag's visibility, which a recycled row needs; only founder and
        // admin roles show a tag, and a missing relation status or role hides it.
        if (showRole) {
            ModelRelationStatus relationStatus = item.getRelationStatus();
            if (relationStatus == null || relationStatus.getRelationRole() == null) {
                holder.roleTag.setVisibility(View.GONE);
            } else {
                switch (CircleRole.toRoleId(relationStatus.getRelationRole().getCode())) {
                    case CircleRole.FOUNDER:
                        holder.roleTag.setText(R.string.role_founder);
                        holder.roleTag.setVisibility(View.VISIBLE);
                        break;
                    case CircleRole.ADMIN:
                        holder.roleTag.setText(R.string.role_admin);
                        holder.roleTag.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.roleTag.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            holder.roleTag.setVisibility(View.GONE);
        }

        // With follow off the button was hidden at creation, so it is not given the item.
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
        // The cast holds because onCreateViewHolder only returns CircleListViewHolder instances.
        bindItem((CircleListViewHolder)holder, position);
    }

    /**
     * Read on each bind, so a change shows once the rows are bound again.
     */
    public void setShowRole(boolean showRole) {
        this.showRole = showRole;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
