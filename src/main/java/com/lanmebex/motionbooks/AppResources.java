package com.lanmebex.motionbooks;

/**
 * Attribute sets of the older version's custom views (declared in res/values/attrs.xml as
 * Old*; the views read them by index, in declaration order).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Attrs {
        /** 0 title, 1 stroke width, 2 stroke colour, 3 corner radius, 4 text colour, 5 checked text colour, 6 text size. */
        public static final int[] TabViewPager = R.styleable.OldTabViewPager;
        /** 0 border width, 1 border colour, 2 background colour. */
        public static final int[] CircleImageView = R.styleable.OldCircleImageView;
    }
}
