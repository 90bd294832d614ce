package com.lanmebex.motionbooks;

/**
 * Attribute sets of the older version's progress and index views (declared in
 * res/values/attrs.xml as Old*; the views read them by index, in declaration order).
 */
public final class ResIds {

    private ResIds() {
    }

    public static final class Styleable {
        /** 0 ring colour, 1 progress colour, 2 ring width, 3 text colour, 4 text size, 5 max, 6 text visible. */
        public static final int[] RoundProgressBar = R.styleable.OldRoundProgressBar;
        /** 0 colour, 1 text size. */
        public static final int[] PictureChooseIndexView = R.styleable.OldPictureChooseIndexView;
    }
}
