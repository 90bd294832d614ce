/*
 * Binds each bullet to a row of item_bullet_list, showing its body text and the author's head
 * icon. The icon is loaded at 85 by 85, or a built-in default head is shown when any link from
 * bullet to icon is missing. Rows are inflated in onCreateItemViewHolder and filled in
 * onBindItemViewHolder, and the items come from the base adapter by position.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

/**
 * The bullets of one episode page as a list: the author's avatar and the bullet's text.
 */
public class BulletListAdapter extends BaseRecycleAdapter<ModelBullet> {

    public BulletListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BulletHolder(inflater.inflate(R.layout.item_bullet_list, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelBullet bullet = getDataItem(position);
        BulletHolder bulletHolder = (BulletHolder) holder;
        bulletHolder.contentView.setText(bullet.getBodyText());
        // Author, profile and icon may each be null; any missing link yields null here, so the
        // default head below is used instead of a NullPointerException.
        ModelGenericImage headIcon = bullet.getAuthor() != null && bullet.getAuthor().getProfile() != null
                ? bullet.getAuthor().getProfile().getHeadIcon() : null;
        if (headIcon != null) {
            // The width and height parameters are appended to the origin URL: an origin of "x.jpg"
            // is requested as "x.jpg?imageView2/1/w/85/h/85".
            ImageLoaderHandler.Instance.displayImage(String.format("%s?imageView2/1/w/85/h/85", headIcon.getOrigin()),
                    bulletHolder.avatarView, ImageLoaderHandler.Instance.getOptions());
        } else {
            // Holders are reused, so the default must be set explicitly; otherwise a recycled row
            // would keep the previous bullet's avatar.
            bulletHolder.avatarView.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Looks up the avatar and text views once per inflated row, so binding does no view searches.
     */
    static class BulletHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarView;
        final TextView contentView;

        BulletHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.ivAuthorHead);
            contentView = (TextView) view.findViewById(R.id.tvContent);
        }
    }
}
