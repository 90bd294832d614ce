package com.lanmebex.ui.decoration;

import android.graphics.drawable.Drawable;

/**
 * The divider of the plain lists: DividerItemDecoration under the name the list screens use.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(int orientation, Drawable divider) {
        super(orientation, divider);
    }
}
