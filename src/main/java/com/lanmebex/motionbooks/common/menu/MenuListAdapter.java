/*
 * Builds and binds the rows of MenuDialogFragment's list. Each row is a single-line centered
 * TextView whose text comes from the adapter's items and whose color comes from the colors list at
 * the same position. The view holder looks the TextView up by the id that createItemView gives it.
 * The row whose text equals a fixed resource string gets a distinct text style.
 */
package com.lanmebex.motionbooks.common.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.analytics.ColorStatusUtils;

import java.util.ArrayList;

/**
 * 菜单项适配器
 */
class MenuListAdapter extends BaseListAdapter {
  private ArrayList<String> colors;
  private int               itemHeight;
  private String            boldText;

  /**
   * The cast holds because createItemView is the only source of holders.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemView((MenuViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemView(parent, viewType);
  }

  /**
   * Row height and the bold-row text are read once here and reused for every row.
   */
  public MenuListAdapter(@NonNull Context context) {
    this.context = context;
    itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.menu_item_height);
    boldText = context.getString(R.string.list_menu_bold_text);
  }

  public void setColors(ArrayList<String> colors) {
    this.colors = colors;
  }

  public class MenuViewHolder extends ItemViewHolder {
    public TextView textView;

    public MenuViewHolder(View itemView, int viewType) {
      super(itemView, viewType);
      switch (viewType) {
        case TYPE_ITEM:
          textView = (TextView) itemView.findViewById(R.id.tvContent);
          break;
      }
    }
  }

  public MenuViewHolder createItemView(ViewGroup parent, int viewType) {
    // When the base adapter supplies no fixed view for this type, a plain TextView is built and
    // given the tvContent id so MenuViewHolder can find it.
    View itemView = getFixedView(viewType);
    if (itemView == null) {
      TextView textView = new TextView(getContext());
      itemView = textView;
      textView.setId(R.id.tvContent);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_3));
      textView.setTextColor(context.getResources().getColor(R.color.color_3));
      textView.setMaxLines(1);
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setGravity(Gravity.CENTER);
      itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }
    return new MenuViewHolder(itemView, viewType);
  }

  public void bindItemView(MenuViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    switch (viewType) {
      case TYPE_ITEM:
        String text = (String) getItem(position);
        // A color is applied only when one exists at this position; otherwise the row keeps
        // whatever text color its view already had.
        if (this.colors != null && position < colors.size()) {
          String color = colors.get(position);
          holder.textView.setTextColor(ColorStatusUtils.parseColorOrDefault(color));
        }
        holder.textView.setText(text);
        // Text equal to the list_menu_bold_text string gets ListMenuKeyTextStyle, and every other
        // row is reset to the normal style, which matters because row views are recycled.
        if (boldText.equals(text)) {
          holder.textView.setTextAppearance(context, R.style.ListMenuKeyTextStyle);
        } else {
          holder.textView.setTextAppearance(context, R.style.ListMenuNormalTextStyle);
        }
        break;
    }
  }
}
