/*
 * Menu entry view that stacks an icon above a centered title in a vertical LinearLayout. Icon and
 * title come either from XML attributes in the CreationToolView styleable at construction, or from
 * a MenuItem passed to setMemuItem. setMemuItem also gives the view the item's id, so a shared
 * click listener can tell entries apart by getId().
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.menu.MenuItem;

public class CreateMenuItemView extends LinearLayout {

    private String title;

    private Drawable icon;

    private TextView titleView;

    private ImageView iconView;

    private MenuItem menuItem;

    public CreateMenuItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CreateMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CreateMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists from Lollipop; defStyleRes goes only to
     * super, not to the attribute lookup.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CreateMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Reads the title at index 1 and the icon at index 0 of the styleable array, then
            // recycles it; without attrs both stay null and the views start empty.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CreationToolView,
                    defStyle, 0);

            title = a.getString(1);
            icon = a.getDrawable(0);
            a.recycle();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new ImageView(getContext());
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(getContext());
        titleView.setTextAppearance(context, R.style.CreateMenuTextStyle);
        titleView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        LayoutParams lap = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits below the icon, separated by the create_menu_item_gap margin.
        lap.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.create_menu_item_gap), 0, 0);
        addView(titleView, lap);
    }

    public MenuItem getMemuItem() {
        return menuItem;
    }

    public void setMemuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        // A null item keeps the previous title and icon, which are then applied again unchanged.
        if (this.menuItem != null) {
            setId(menuItem.getId());
            this.title = getResources().getString(menuItem.getTitleRes());
            this.icon = getResources().getDrawable(menuItem.getIconRes());
        }
        // initView always creates titleView and iconView, so these checks pass once construction
        // has finished.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }
}
