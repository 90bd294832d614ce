/*
 * Vertical, centred menu entry with an icon above a title. Both come either from XML attributes
 * when inflated, or from a MenuItem via setMemuItem. setMemuItem also sets the view id to the
 * item's id, so a shared click listener can switch on getId, as the video component's menu does.
 */
package com.lanmebex.motionbooks.create.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.menu.MenuItem;

public class CreateMenuItemView extends LinearLayout {

    private String title;

    private Drawable icon;

    private ImageView iconView;

    private TextView titleView;

    private MenuItem menuItem;

    public CreateMenuItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CreateMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CreateMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CreateMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Index 1 of the CreationToolView styleable is read as the title and index 0 as the
            // icon. The TypedArray must be recycled after reading. The context-only constructor
            // passes null attrs, so nothing is read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreationToolView, defStyleAttr, 0);
            title = typedArray.getString(1);
            icon = typedArray.getDrawable(0);
            typedArray.recycle();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ImageView(getContext());
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(getContext());
        titleView.setTextAppearance(context, R.style.CreateMenuTextStyle);
        titleView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Adds a top margin of create_menu_item_gap between the icon and the title.
        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.create_menu_item_gap), 0, 0);
        addView(titleView, params);
    }

    public MenuItem getMemuItem() {
        return menuItem;
    }

    /**
     * A null item keeps the previous title and icon and reapplies them to the views. The null
     * checks on the child views guard the case where they are not built yet.
     */
    public void setMemuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        if (this.menuItem != null) {
            setId(menuItem.getId());
            title = getResources().getString(menuItem.getTitleRes());
            icon = getResources().getDrawable(menuItem.getIconRes());
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }
}
