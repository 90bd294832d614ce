/*
 * Shows image folders as a RecyclerView list, each row with a cover thumbnail and the folder name.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. createHolder
 * reuses the base adapter's fixed view for the type when there is one, and otherwise inflates the
 * album row layout. bindHolder fills only item rows, using the folder's first picture as the
 * cover.
 */
package com.lanmebex.motionbooks.common.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.common.R;

import java.util.ArrayList;

class PhotoAlbumAdapter extends BaseListAdapter {
    /**
     * Edge length in pixels of the cover decode size, read once in the constructor and used for
     * both width and height.
     */
    private int coverSize;

    public class AlbumViewHolder extends BaseListAdapter.ItemViewHolder {
        private SimpleDraweeView cover;
        private TextView nameView;

        public AlbumViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            // only album items (type 3) carry a cover and a name
            if(itemType == 3) {
                cover = (SimpleDraweeView) itemView.findViewById(R.id.ivAlbumCover);
                nameView = (TextView) itemView.findViewById(R.id.tvAlbumName);
            }
        }
    }

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoAlbumAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        coverSize = context.getResources().getDimensionPixelSize(R.dimen.photo_album_cover_size);
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int itemType) {
        View itemView = getFixedView(itemType);
        if (itemView == null) {
            // The row is inflated with a null parent, so it gets no layout params from a parent;
            // the next line supplies them.
            itemView = inflater.inflate(R.layout.item_photo_album_list, null);
        }
        // Rows fill the list width and wrap their height, and these params replace whatever the
        // fixed or inflated view had.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlbumViewHolder(itemView, itemType);
    }

    public void bindHolder(AlbumViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ImageFolder folder = (ImageFolder) getItem(position);
            ArrayList<String> images = folder.getPictureList();
            // A null or empty picture list takes the else branch, which loads a null URI instead
            // of leaving the cover untouched.
            if (images != null && images.size() > 0) {
                // The first path in the folder becomes the cover and is wrapped with the file
                // scheme before loading.
                String image = Schema.FILE.wrap(images.get(0));
                ImageLoader.builderFor(holder.cover).resize(coverSize, coverSize).cacheChoice(ImageRequest.CacheChoice.SMALL).load(image);
            } else {
                ImageLoader.builderFor(holder.cover).load((String) null);
            }
            // A null folder name is shown as an empty string, so a recycled row does not keep the
            // previous row's name.
            holder.nameView.setText(folder.getName() == null ? "" : folder.getName());
        }
    }
}
