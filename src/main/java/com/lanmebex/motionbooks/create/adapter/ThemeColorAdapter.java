/*
 * Shows theme options as square color swatches. Each swatch is drawn in the option's optionColor,
 * but it is marked selected by comparing the option's bgColor with selectedBgColor. So the
 * selection is keyed by background color, not by the color shown. The layout size, swatch sizes
 * and border color come from resources once, at construction.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.widget.CreateColorItem;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;

public class ThemeColorAdapter extends BaseListAdapter {

    private String selectedBgColor;

    /**
     * Side of the square cell each swatch sits in, used for both width and height.
     */
    private int layoutSize;
    private int itemSize;
    private int itemInnerSize;
    private int borderColor;

    public ThemeColorAdapter(@NonNull Context context) {
        this.context = context;

        layoutSize = context.getResources().getDimensionPixelSize(R.dimen.create_theme_color_layout_size);
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.create_theme_color_item_size);
        itemInnerSize = context.getResources().getDimensionPixelSize(R.dimen.create_theme_color_item_inner_size);
        borderColor = context.getResources().getColor(R.color.color_8);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ThemeColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ThemeColorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Swatches are built in code with no layout; each cell is layoutSize by layoutSize pixels.
        CreateColorItem item = new CreateColorItem(context);
        item.setSize(itemSize);
        item.setInnerSize(itemInnerSize);
        item.setBorderColor(borderColor);
        item.setLayoutParams(new ViewGroup.LayoutParams(
                layoutSize, layoutSize));
        return new ThemeColorViewHolder(item, viewType);
    }

    public void bindViewHolder(ThemeColorViewHolder holder, int position) {
        ModelMobooThemeOption option = (ModelMobooThemeOption) getItem(position);
        holder.colorItem.setColor(DraftMediaUtils.parseColor(option.getOptionColor()));
        // A null selection marks no swatch, and bgColor strings must match exactly.
        if (selectedBgColor != null && selectedBgColor.equals(option.getBgColor())) {
            holder.colorItem.setSelected(true);
        } else {
            holder.colorItem.setSelected(false);
        }
    }

    /**
     * Changes no rows; the caller must notify the adapter so the marked swatch is redrawn.
     */
    public void setSelectedBgColor(String selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public class ThemeColorViewHolder extends ItemViewHolder {

        public CreateColorItem colorItem;

        public ThemeColorViewHolder(CreateColorItem view, int viewType) {
            super(view, viewType);
            colorItem = view;
        }
    }
}
