/*
 * RecyclerView adapter for the image list of an article being edited: each item row shows a photo
 * scaled to the screen's short side, plus remove, up and down buttons. Up and down moves are done
 * inside the adapter and then reported to a listener, while removal is only reported, so the
 * listener decides what to remove. After any move or removal every row is rebound with payload 1,
 * which recomputes only arrow visibility; the first item hides its up arrow and the last item
 * before any footer hides its down arrow.
 */
package com.lanmebex.motionbooks.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.util.List;

/**
 * 编辑图文相册
 */
public class PublishImageAdapter extends BaseListAdapter {

    /**
     * onImageMoved fires after the adapter has already reordered its items; onImageRemoved passes
     * position and image, and a click removes nothing by itself.
     */
    public interface ArticleImageAdapterListener {
        void onImageMoved(int lastPos);

        void onImageRemoved(int position, ModelImage image);
    }

    public class ImageViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

        private SimpleDraweeView photo;
        private ImageButton removeButton, upButton, downButton;

        public ImageViewHolder(View convertView, int viewType) {
            super(convertView, viewType);

            // Only item rows get the photo and buttons; header and footer rows keep them null,
            // which is why bindItem touches them only for TYPE_ITEM.
            if (viewType == TYPE_ITEM) {
                photo = (SimpleDraweeView) convertView.findViewById(R.id.ivPhoto);
                removeButton = (ImageButton) convertView.findViewById(R.id.iBtnRemove);
                upButton = (ImageButton) convertView.findViewById(R.id.iBtnUp);
                downButton = (ImageButton) convertView.findViewById(R.id.iBtnDown);
                removeButton.setOnClickListener(this);
                upButton.setOnClickListener(this);
                downButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Position is read at click time, so it reflects any moves made since the row was
            // bound.
            int position = getAdapterPosition();
            ModelImage image = (ModelImage) getItem(position);
            switch (view.getId()) {
                case R.id.iBtnRemove:
                    if (listener != null) {
                        listener.onImageRemoved(position, image);
                    }
                    break;
                case R.id.iBtnUp:
                    // Up is allowed only into an item row: with a header the first item sits at 1,
                    // so position 1 computes 0 and does not move.
                    int topPos = hasHeader() ? 1 : 0;
                    int currPos = position - 1;
                    if (currPos >= topPos) {
                        moveItem(position, currPos);
                    }
                    break;
                case R.id.iBtnDown:
                    // Down stops before the footer: with 5 rows including a footer the last image
                    // is at 3, and moving to 4 is refused because 4 is not less than 4.
                    int candidateIndex = hasFooter() ? getItemCount() - 1 : getItemCount();
                    int currentIndex = position + 1;
                    if (currentIndex < candidateIndex) {
                        moveItem(position, currentIndex);
                    }
                    break;
            }
        }
    }

    /**
     * May be null; every use checks for that, so clicks and moves work without one.
     */
    private ArticleImageAdapterListener listener;
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;

    public PublishImageAdapter(@NonNull Context context, @NonNull FragmentManager fm) {
        this.context = context;
        this.fragmentManager = fm;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setListener(ArticleImageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Creates an item view. The actual view will be created dynamically by type.
     */
    public ImageViewHolder createItemView(ViewGroup parent, int type) {
        // A view supplied by getFixedView for this type is used; otherwise the item layout is
        // inflated.
        View convertView = getFixedView(type);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_article_publish_list, null);
        }

        // A view inflated without a parent has no layout params, so full-width, wrap-height params
        // are set here for every view.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(convertView, type);
    }

    /**
     * Binds data to an item view.
     */
    public void bindItem(ImageViewHolder holder, int position) {
        bindItem(holder, position, null);
    }

    /**
     * Binds data to an item view. The first payload, if any, tells how much
     * to refresh: 1 and up updates the move buttons, 2 and up also the photo.
     */
    public void bindItem(ImageViewHolder holder, int position, List<Object> payloads) {
        int level;

        try {
            // No payload means a full bind at level 3; a payload that is not an Integer makes the
            // cast throw, and the catch also falls back to a full bind.
            level = (payloads != null && payloads.size() > 0) ? (Integer) payloads.get(0) : 3;
        } catch (Exception e) {
            level = 3;
            e.printStackTrace();
        }


        if (getItemViewType(position) == TYPE_ITEM) {
            ModelImage model = (ModelImage) getItem(position);

            if (level >= 1) {
                // topPos is the first item row and bottomPos the last row before any footer; a
                // lone image is both, so both arrows hide.
                int topPos = getHeaderCount();
                int bottomPos = getItemCount() - (hasFooter() ? 1 : 0) - 1;

                if (position == topPos && position == bottomPos) {
                    holder.upButton.setVisibility(View.GONE);
                    holder.downButton.setVisibility(View.GONE);
                } else if (position == topPos) {
                    holder.upButton.setVisibility(View.GONE);
                    holder.downButton.setVisibility(View.VISIBLE);
                } else if (position == bottomPos) {
                    holder.upButton.setVisibility(View.VISIBLE);
                    holder.downButton.setVisibility(View.GONE);
                } else {
                    holder.upButton.setVisibility(View.VISIBLE);
                    holder.downButton.setVisibility(View.VISIBLE);
                }
            }

            if (level >= 2) {
                int modelWidth = model.getWidth();
                int modelHeight = model.getHeight();
                // Height keeps the image's aspect ratio with the screen's short side as width: an
                // 800 by 600 image on a 1080 short side gives ratio 0.75 and height 810.
                float ratio = Integer.valueOf(modelHeight).floatValue() / Integer.valueOf(modelWidth).floatValue();
                int w = ScreenUtil.getShortSide();
                int h = (int) (ratio * ScreenUtil.getShortSide());

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.photo.getLayoutParams();
                lp.height = h;
                holder.photo.setLayoutParams(lp);

                if (model.getSrc() != null) {
                    Schema schema = Schema.ofUri(model.getSrc());
                    // http and https sources load unchanged; any other source is taken as a local
                    // path and wrapped with the file schema.
                    String photoUrl = (schema == Schema.HTTP || schema == Schema.HTTPS)
                            ? model.getSrc() : Schema.FILE.wrap(model.getSrc());
                    ImageLoader.builderFor(holder.photo).resize(w, h).load(photoUrl);
                } else {
                    // Loading null clears a recycled view that may still show an earlier photo.
                    ImageLoader.builderFor(holder.photo).load((String) null);
                }
            }

        }
    }

    /**
     * Creates an item view. The actual view will be created dynamically by type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemView(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem((ImageViewHolder) holder, position, payloads);
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // The listener hears only of moves the base adapter accepted, while the arrows are
        // refreshed either way.
        boolean rs = super.moveItem(fromPosition, toPosition);
        if (rs && listener != null) {
            listener.onImageMoved(toPosition);
        }
        refreshButtons();
        return rs;
    }

    @Override
    public void removeItemAt(int position) {
        // Removing a row can change which rows are first or last, so every row's arrows are
        // recomputed.
        super.removeItemAt(position);
        refreshButtons();
    }

    private void refreshButtons() {
        int itemCount = getItemCount();
        // Payload 1 makes bindItem update only arrow visibility and skip reloading photos; the
        // loop also reaches any footer row, which bindItem ignores because it is not TYPE_ITEM.
        for (int i = getHeaderCount(); i < itemCount; i++) {
            this.notifyItemChanged(i, Integer.valueOf(1));
        }
    }
}
