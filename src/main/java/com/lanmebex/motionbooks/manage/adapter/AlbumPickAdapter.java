/*
 * Binds ModelArticleListItem rows into item_album_pick views and keeps one selection list that
 * both the check boxes and setSelectedItems edit. onCreateViewHolder uses the base adapter's fixed
 * view for a view type when there is one, otherwise it inflates the album row. onBindViewHolder
 * skips rows that are not TYPE_ITEM, then fills the cover, title, more button and check box. The
 * Listener set through setListener decides whether the check and more controls show, and hears
 * every selection change as an old and a new count.
 */
package com.lanmebex.motionbooks.manage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of episodes or albums (cover and title) for the pick and manage pages. With a listener set,
 * each row carries a check box and the adapter keeps the checked items; without one a row is only
 * clicked.
 */
public class AlbumPickAdapter extends BaseListAdapter<ModelArticleListItem, RecyclerView.ViewHolder> {

    /**
     * onSelectionChanged gets the selection size before and after each change; showMoreMenu gets
     * the position and item captured when the row was bound.
     */
    public interface Listener {
        void onSelectionChanged(int oldCount, int newCount);

        void showMoreMenu(int position, ModelArticleListItem item);
    }

    public class AlbumViewHolder extends ItemViewHolder {

        public SimpleDraweeView cover;
        public TextView title;
        public CheckBox check;
        public View more;

        /**
         * Child views are looked up only for TYPE_ITEM rows, so the fields stay null for other
         * view types; that is why onBindViewHolder returns early for those types.
         */
        public AlbumViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            if (viewType == TYPE_ITEM) {
                cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                check = (CheckBox) itemView.findViewById(R.id.cbCheck);
                more = itemView.findViewById(R.id.iBtnMore);
            }
        }
    }

    private final LayoutInflater inflater;
    private final String requestId;
    private final int coverSize;
    /**
     * Checked items in the order they were checked; contains and remove go by the items' equals.
     * getSelectedItems hands out this live list, so callers that change it directly do not notify
     * the listener.
     */
    private final ArrayList<ModelArticleListItem> selectedItems = new ArrayList<>();
    private Listener listener;

    public AlbumPickAdapter(@NonNull Activity context, String requestId) {
        super.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestId = requestId;
        // Pixel side of the square cover, used both in the image URL and in the loader's resize.
        this.coverSize = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ArrayList<ModelArticleListItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * null clears the selection. The listener hears the old and the new count.
     */
    public void setSelectedItems(List<ModelArticleListItem> items) {
        // The old count is taken before clearing so the listener sees the change; e.g. with 3
        // selected, setSelectedItems with one item reports (3, 1), and null reports (3, 0).
        int oldCount = selectedItems.size();
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        // Rebinding makes every visible check box re-read selectedItems.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(oldCount, selectedItems.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only when the base adapter has no fixed view for this view type is the album row
        // inflated.
        View view = getFixedView(viewType);
        if (view == null) {
            view = inflater.inflate(R.layout.item_album_pick, parent, false);
        }
        return new AlbumViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        final ModelArticleListItem item = getItem(position);
        // The position is fixed at bind time, so if rows shift without a rebind, showMoreMenu
        // receives the old position.
        final int adapterPosition = position;

        List<ModelGenericImage> covers = item.getCovers();
        if (covers != null && covers.size() > 0) {
            // The first cover's origin URL gets an imageView2 query sized to coverSize; e.g. with
            // coverSize 180 the suffix is "?imageView2/1/w/180/h/180".
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), coverSize, coverSize);
            ImageLoader.builderFor(viewHolder.cover).resize(coverSize, coverSize).load(url);
        } else {
            // Loading null clears any cover a recycled holder still shows.
            ImageLoader.builderFor(viewHolder.cover).load((String) null);
        }
        viewHolder.title.setText(item.getTitle() == null ? "" : item.getTitle());

        viewHolder.more.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showMoreMenu(adapterPosition, item);
                }
            }
        });

        // The previous listener is detached before setChecked, otherwise restoring the state of a
        // recycled row would fire the old row's listener and add or remove the wrong item.
        viewHolder.check.setOnCheckedChangeListener(null);
        viewHolder.check.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        viewHolder.check.setChecked(selectedItems.contains(item));
        viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int oldCount = selectedItems.size();
                // Checking an item already in the list adds no duplicate, yet the listener is
                // still called, with equal counts.
                if (isChecked) {
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.remove(item);
                }
                if (listener != null) {
                    listener.onSelectionChanged(oldCount, selectedItems.size());
                }
            }
        });
    }
}
