/*
 * Adds top spacing only, and it grows with position: the first item gets the medium-large
 * dimension, the second the extra-large one, and every later item the extra-extra-large one. The
 * three pixel sizes are read once from resources in the constructor.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.motionbooks.R;

public class HeaderSpaceDecoration extends RecyclerView.ItemDecoration {

    private int firstItemSpace;
    private int secondItemSpace;
    private int otherItemSpace;
    private int extraSpace;

    public HeaderSpaceDecoration(Context context) {
        firstItemSpace = context.getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        secondItemSpace = context.getResources().getDimensionPixelOffset(R.dimen.space_xlarge);
        otherItemSpace = context.getResources().getDimensionPixelOffset(R.dimen.space_xxlarge);
    }

    /**
     * Left, right and bottom insets are always zero; only the top depends on position.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition == 0) {
            outRect.set(0, firstItemSpace, 0, 0);
        } else if (itemPosition == 1) {
            outRect.set(0, secondItemSpace, 0, 0);
        } else {
            outRect.set(0, otherItemSpace, 0, 0);
        }
    }
}
