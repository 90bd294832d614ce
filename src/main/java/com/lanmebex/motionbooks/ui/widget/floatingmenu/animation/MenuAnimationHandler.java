package com.lanmebex.motionbooks.ui.widget.floatingmenu.animation;

/**
 * MenuAnimationHandler has some base defines and nothing more to do.
 */
public abstract class MenuAnimationHandler {

    /**
     * Direction of a menu animation: the menu is either opening or closing.
     */
    protected enum ActionType {
        OPENING,
        CLOSING
    }
}
