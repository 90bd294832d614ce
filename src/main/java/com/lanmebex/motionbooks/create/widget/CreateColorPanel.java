/*
 * Builds a grid of color swatches from a string array resource, five per row, and tracks a single
 * selected swatch. Each parsed color maps to its swatch, so setSelectedColor can highlight one by
 * value without notifying anyone. A tap on a different color moves the highlight and then reports
 * it to the registered listener. selectedColor and selectedItem are updated together on each
 * change of selection.
 */
package com.lanmebex.motionbooks.create.widget;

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
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;

/**
 * 用于显示可供选择的画笔颜色列表
 */
public class CreateColorPanel extends LinearLayout implements View.OnClickListener {

    private LinearLayout currentRow;
    private OnColorPickListener listener;
    private ArrayMap<Integer, CreateColorItem> itemsByColor = new ArrayMap<>();//示例缓存
    private CreateColorItem selectedItem;//用于记录之前已经选中的项
    @ColorInt
    private int selectedColor;

    public CreateColorPanel (Context context) {
        super(context);
        init(context);
    }

    public CreateColorPanel (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreateColorPanel (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public CreateColorPanel (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init (Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        String[] colors = context.getResources().getStringArray(R.array.create_colors);//android 五颜六色的数组方式
        int index = 0;
        int count = colors.length;
        int color;

        LinearLayout.LayoutParams lp;
        for (String hexColor : colors) {
            // Each fifth color starts a new row, after committing the row being filled.
            if ((index) % 5 == 0) {//每行5个
                commitRow();
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                // Weight sum 5 keeps each swatch one fifth wide even in a short last row: 12
                // colors give rows of 5, 5 and 2, and the last two sit at the left.
                currentRow.setWeightSum(5);
            }

            color = DraftMediaUtils.parseColor(hexColor);
            CreateColorItem colorItem = new CreateColorItem(context);
            colorItem.setColor(color);
            colorItem.setOnClickListener(this);

            // selectedColor is still its default 0 here, so only a color that parses to 0 starts
            // selected, and selectedItem is not set for it.
            colorItem.setSelected(color == selectedColor);//判断默认颜色

            // A repeated color replaces the earlier swatch in the map, so lookups by that color
            // reach only the last one.
            itemsByColor.put(color, colorItem);

            //将颜色取样图添加到布局中
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            currentRow.addView(colorItem, lp);

            ++index;
            // The last row is committed once the final color is placed, since no later color
            // starts another row.
            if (index == count) {
                commitRow();
            }
        }
    }

    private void commitRow() {
        if (currentRow != null) {
            // Rows share the height equally through weight 1 with zero height.
            LayoutParams rlp  = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            rlp.weight = 1;
            rlp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            addView(currentRow, rlp);
            currentRow = null;
        }
    }

    /**
     * 响应点击选择该颜色的响应，这里负责记录上次之前被选中的项，当选中该项后，并将选中项的变化告知注册的观测器
     * @param v 触发点击时间的视图
     */
    @Override
    public void onClick (View v) {
        CreateColorItem colorItem = (CreateColorItem) v;
        // Compares with selectedColor, the color currently selected.
        if (selectedColor == colorItem.getColor()) {
            // Tapping the already-selected color neither changes state nor notifies the listener.
            return;
        }

        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        selectedItem = colorItem;
        selectedColor = colorItem.getColor();
        selectedItem.setSelected(true);

        //通知观察者，已经选择颜色变化
        if (listener != null) {
            listener.onColorPick(selectedItem.getColor());
        }
    }

    public void setSelectedColor(int color) {
        if (selectedColor != color) {
            this.selectedColor = color;

            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
            // A color not in the panel leaves no swatch highlighted, though selectedColor still
            // records it.
            selectedItem = this.itemsByColor.get(color);
            if (selectedItem != null) {
                selectedItem.setSelected(true);
            }
        }
    }

    /**
     * 设置颜色项选中后的监听
     * @param listener 颜色被选中的监听
     */
    public void setOnColorPickListener(OnColorPickListener listener) {
        this.listener = listener;
    }

    /**
     * 颜色项选中后的监听
     */
    public interface OnColorPickListener {
        void onColorPick(@ColorInt int color);
    }

}
