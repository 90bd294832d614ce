/*
 * Builds a grid of CreateColorItem swatches from a string-array resource, five per row, and keeps
 * at most one of them selected. Rows are equal-weight horizontal LinearLayouts stacked vertically.
 * Each swatch is stored in a map keyed by its parsed color so setSelectedColor can find it. A
 * click selects the swatch and notifies the listener, while setSelectedColor selects without
 * notifying.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.convert.ColorUtils;

public class CreateColorPanel extends LinearLayout implements View.OnClickListener {

    /**
     * When color strings repeat, the map keeps only the last swatch for that color.
     */
    private ArrayMap<Integer, CreateColorItem> colorItems = new ArrayMap();

    private CreateColorItem selectedItem;
    private OnColorPickListener colorPickListener;

    @ColorInt
    private int selectedColor;

    private LinearLayout currentRow;

    public interface OnColorPickListener {
        void onColorPicked(@ColorInt int color);
    }

    public CreateColorPanel(Context context) {
        super(context);
        initColors(context);
    }

    public CreateColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public CreateColorPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    @RequiresApi(api = 21)
    public CreateColorPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initColors(context);
    }

    /**
     * Each new row first commits the previous one, and the last item commits the final partial
     * row. Example: 12 colors give rows of 5, 5 and 2. The short row keeps a weight sum of 5, so
     * its swatches are as wide as the others. An empty array adds no rows.
     */
    private void initColors(Context context) {
        setOrientation(VERTICAL);

        String[] colors = context.getResources().getStringArray(R.array.create_colors);
        final int count = colors.length;
        for (int i = 0; i < count; i++) {
            // five colors per row
            if (i % 5 == 0) {
                commitRow();
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(HORIZONTAL);
                currentRow.setWeightSum(5);
            }

            int color = ColorUtils.parseColor(colors[i]);
            CreateColorItem item = new CreateColorItem(context);
            item.setColor(color);
            item.setOnClickListener(this);
            item.setSelected(color == selectedColor);
            colorItems.put(color, item);

            // Width 0 with weight 1 out of the row's sum of 5 gives each swatch one fifth of the
            // row.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            currentRow.addView(item, lp);

            if (i == count - 1) {
                commitRow();
            }
        }
    }

    /**
     * Adds the row at an equal share of the height and clears the reference so the row is added
     * only once.
     */
    private void commitRow() {
        if (currentRow != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(currentRow, lp);
            currentRow = null;
        }
    }

    @Override
    public void onClick(View v) {
        CreateColorItem item = (CreateColorItem) v;
        // Clicking the color already selected does nothing and does not call the listener again.
        if (selectedColor != item.getColor()) {
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            selectedItem = item;
            selectedColor = item.getColor();
            selectedItem.setSelected(true);
            if (colorPickListener != null) {
                colorPickListener.onColorPicked(item.getColor());
            }
        }
    }

    /**
     * Does not call the listener. If the color has no swatch, no swatch shows as selected, though
     * selectedColor still holds the color.
     */
    public void setSelectedColor(int color) {
        if (selectedColor != color) {
            selectedColor = color;
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            selectedItem = colorItems.get(color);
            if (selectedItem != null) {
                selectedItem.setSelected(true);
            }
        }
    }

    public void setOnColorPickListener(OnColorPickListener listener) {
        colorPickListener = listener;
    }
}
