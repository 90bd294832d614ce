/*
 * Lists sound library items for one category, with a "no sound" entry added at the top of every
 * list given to setItems. That entry, marked by item number "0", gets its own view type and
 * layout. It is shown as selected when no file id is selected. Every other row is selected when
 * the file id of its first generic media equals selectedFileId.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.List;

public class SoundListAdapter extends BaseListAdapter {

    public static final String HEADER_ITEM_NO = "0";
    /**
     * View type kept apart from the base adapter's types so the "no sound" row can use its own
     * layout.
     */
    private static final int HEADER_VIEW_TYPE = 10;
    private LayoutInflater inflater;
    private String category;

    public String selectedFileId;

    public SoundListAdapter(@NonNull Context context, @NonNull String category) {
        this.context = context;
        this.category = category;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SoundViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    // the "no sound" item with item number "0" gets its own view type
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);

        // Only rows the base adapter reports as items are checked for the "no sound" number;
        // header and footer types pass through unchanged.
        if (viewType == TYPE_ITEM) {
            viewType = HEADER_ITEM_NO.equals(((ModelLibraryItem) getItem(position)).getItemNo())
                    ? HEADER_VIEW_TYPE : TYPE_ITEM;
        }

        return viewType;
    }

    public SoundViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewHolder is still null at the check below, so a new holder is always built.
        SoundViewHolder viewHolder = null;
        View v = getFixedView(viewType);
        if (null == v) {
            if (viewType == HEADER_VIEW_TYPE) {
                // Inflated without a parent, so full-width, content-height params are set
                // afterwards for both layouts.
                v = inflater.inflate(R.layout.item_sound_list_header, null);
            } else {
                v = inflater.inflate(R.layout.item_sound_list, null);
            }
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder = (null == viewHolder) ? new SoundViewHolder(v, viewType) : null;
        return viewHolder;
    }

    public void bindViewHolder(SoundViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType >= TYPE_ITEM) {
            ModelLibraryItem item = (ModelLibraryItem) getItem(position);
            if (viewType == HEADER_VIEW_TYPE) {
                // An empty or null selection means "no sound", so only the entry at the top is
                // marked.
                if (TextUtils.isEmpty(selectedFileId)) {
                    holder.titleView.setSelected(true);
                } else {
                    holder.titleView.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(selectedFileId)) {
                    ModelGenericMedia resItem = findGenericMedia(item);
                    // Only the first generic media of an item is compared, so a selected file in a
                    // later media entry leaves the row unmarked.
                    if (resItem != null && selectedFileId.equals(resItem.getFileId())) {
                        holder.titleView.setSelected(true);
                    } else {
                        holder.titleView.setSelected(false);
                    }
                } else {
                    holder.titleView.setSelected(false);
                }
            }
            holder.titleView.setText(null == item.getTitle() ? "" : item.getTitle());
        }
    }

    @Override
    public void setItems(List list) {
        // The entry is added to the given list itself, not to a copy, so calling setItems twice
        // with the same list adds a second entry.
        ModelLibraryItem item = new ModelLibraryItem();
        item.setItemNo(HEADER_ITEM_NO);
        // Only these two category names get a title; any other category leaves the title null,
        // which binding shows as an empty string.
        if ("env.music".equals(category)) {
            item.setTitle(context.getResources().getString(R.string.sound_library_no_env));
        } else if ("effect.music".equals(category)) {
            item.setTitle(context.getResources().getString(R.string.sound_library_no_effect));
        }
        list.add(0, item);
        super.setItems(list);
    }

    /**
     * Returns the first media of the item, or null when the list is null or empty.
     */
    public ModelGenericMedia findGenericMedia(ModelLibraryItem item) {
        ModelGenericMedia resItem = null;
        List<ModelGenericMedia> genericMedias = item.getGenericMedias();
        if (genericMedias != null && genericMedias.size() > 0) {
            resItem = genericMedias.get(0);
            return resItem;
        } else {
            return resItem;
        }
    }

    public String getSelectedFileId() {
        return selectedFileId;
    }

    /**
     * Changes no rows; the caller must notify the adapter so the marks are redrawn.
     */
    public void setSelectedFileId(String selectedFileId) {
        this.selectedFileId = selectedFileId;
    }

    public class SoundViewHolder extends ItemViewHolder {

        private TextView titleView;

        public SoundViewHolder(View view, int viewType) {
            super(view, viewType);

            if (viewType >= TYPE_ITEM) {
                titleView = (TextView) view.findViewById(R.id.tvTitle);
            }
        }
    }
}
