/*
 * Shows color strings as CreateColorItem swatches and marks the one equal to the selected color
 * string. Tapping a swatch selects it, rebinds every row and then tells the optional listener.
 * Swatch sizes, border color and row height are read from resources once, in the constructor.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.widget.CreateColorItem;

public class ColorPickerAdapter extends BaseListAdapter {

    private ColorSelectListener listener;

    private String selectedColor;

    private int itemSize;
    private int itemInnerSize;
    private int borderColor;
    private int layoutHeight;

    public ColorPickerAdapter(@NonNull Context context) {
        this.context = context;

        // Outer swatch size, inner size and border color are shared by every row, so they are
        // looked up once rather than on each create.
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.create_text_edit_color_item_size);
        itemInnerSize = context.getResources().getDimensionPixelSize(R.dimen.create_text_edit_color_item_inner_size);
        borderColor = context.getResources().getColor(R.color.color_8);
        layoutHeight = context.getResources().getDimensionPixelSize(R.dimen.create_color_layout_height);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ColorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with no layout: full width and a fixed height from resources.
        CreateColorItem item = new CreateColorItem(context);
        item.setSize(itemSize);
        item.setInnerSize(itemInnerSize);
        item.setBorderColor(borderColor);
        item.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        return new ColorViewHolder(item, viewType);
    }

    public void bindViewHolder(ColorViewHolder holder, int position) {
        String color = (String) getItem(position);
        // Items are raw color strings; DraftMediaUtils.parseColor turns each one into the value
        // drawn.
        holder.colorItem.setColor(DraftMediaUtils.parseColor(color));
        // Matches by string equality, so the same color written another way is not marked; a null
        // selection marks no row.
        if (selectedColor != null && selectedColor.equals(color)) {
            holder.colorItem.setSelected(true);
        } else {
            holder.colorItem.setSelected(false);
        }
    }

    /**
     * Redraws every row, because the previous selection's position is not kept.
     */
    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    public class ColorViewHolder extends ItemViewHolder
            implements View.OnClickListener {

        public CreateColorItem colorItem;

        public ColorViewHolder(CreateColorItem view, int viewType) {
            super(view, viewType);
            colorItem = view;

            colorItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter is updated before the listener is called, so the listener already sees
            // the new selection.
            String color = (String) getItem(getAdapterPosition());
            setSelectedColor(color);
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public interface ColorSelectListener {

        void onColorSelected(String color);
    }
}
