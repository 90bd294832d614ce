/*
 * Event carrying a show/hide flag, typed with PlayEvent's CHANGE_VISIBLE name; the flag is wrapped
 * in a mutable VisibleState holder.
 */
package com.lanmebex.motionbooks.play.command;

public class ChangeVisibleEvent extends PlayEvent {

    /**
     * 可见性
     */
    private VisibleState visible;

    public ChangeVisibleEvent(VisibleState visible) {
        super(CHANGE_VISIBLE);
        this.visible = visible;
    }

    public VisibleState getVisible() {
        return visible;
    }

    public void setVisible(VisibleState visible) {
        this.visible = visible;
    }

    /**
     * Mutable wrapper around the flag, so the value can be changed after the event is built.
     */
    public static class VisibleState {

        private boolean value = false;

        public VisibleState(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
