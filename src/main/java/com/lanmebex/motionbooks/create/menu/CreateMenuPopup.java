/*
 * Builds a popup bubble of menu item views with a pointer arrow, and hands item clicks to a
 * caller-supplied listener after closing itself. Items are laid out in lines of up to four along
 * the given orientation, and the lines are stacked across it inside a bubble background. The arrow
 * goes above the bubble for a horizontal menu and to its right otherwise. The whole layout is
 * built once in the constructor and set as the content view.
 */
package com.lanmebex.motionbooks.create.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.common.base.Preconditions;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.CreateMenuItemView;

public class CreateMenuPopup extends PopupWindow implements View.OnClickListener
{

	private Context context;

	private View.OnClickListener clickListener;

	private LinearLayout         container;

	public CreateMenuPopup(@NonNull Context context, MenuItem[] menuItems, int orientation, View.OnClickListener clickListener)
	{
		super();
		this.context = Preconditions.checkNotNull(context, "context can not be null");
		this.clickListener = clickListener;

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent window background means only the bubble drawables show around the content.
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setFocusable(true);
		// Together with focusable, this lets a touch outside the popup dismiss it.
		this.setOutsideTouchable(true);

		LinearLayout ll = new LinearLayout(context);
		// The outer layout runs across the item lines, so horizontal lines are stacked vertically
		// and vertical lines sit side by side.
		ll.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		int width = context.getResources().getDimensionPixelOffset(R.dimen.create_menu_item_width);
		int height = context.getResources().getDimensionPixelOffset(R.dimen.create_menu_item_height);
		int length = menuItems.length;
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(orientation);
		for (int i = 0; i < length; i++)
		{
			// Each inner line holds at most four items
			if (inner.getChildCount() == 4)
			{
				// The check runs before each add, so a full line is only pushed when a fifth item
				// arrives. For example, six items give one line of four and one line of two.
				ll.addView(inner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				inner = new LinearLayout(context);
				inner.setOrientation(orientation);
			}
			MenuItem item = menuItems[i];
			CreateMenuItemView mi = new CreateMenuItemView(context);
			mi.setMemuItem(item);
			mi.setOnClickListener(this);
			inner.addView(mi, new LinearLayout.LayoutParams(width, height));
		}
		// The last line is always added, even when it is empty because menuItems has no entries.
		ll.addView(inner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		container = new LinearLayout(context);

		ImageView arrow = new ImageView(context);
		arrow.setScaleType(ImageView.ScaleType.CENTER);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		arrowParams.gravity = Gravity.CENTER;
		int dimension = context.getResources().getDimensionPixelOffset(R.dimen.create_bubble_border_width);
		if (orientation == LinearLayout.HORIZONTAL)
		{
			arrow.setImageResource(R.drawable.bubble_arrow);
			// The negative bottom margin lets the arrow overlap the bubble's top border by the
			// border width, so the two look joined.
			arrowParams.setMargins(0, 0, 0, -dimension);
			ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bubble));
			container.setOrientation(LinearLayout.VERTICAL);
			container.addView(arrow, arrowParams);
			container.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			arrow.setImageResource(R.drawable.bubble_arrow_right);
			// Gives the same overlap on the bubble's right border, with the arrow placed after the
			// bubble.
			arrowParams.setMargins(-dimension, 0, 0, 0);
			ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bubble_right));
			container.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(arrow, arrowParams);
		}
		this.setContentView(container);
	}

	@Override
	public void onClick(View v)
	{
		// Dismisses before forwarding, so the listener receives the clicked item view with the
		// popup already closed.
		this.dismiss();
		if (clickListener != null)
		{
			clickListener.onClick(v);
		}
	}
}
