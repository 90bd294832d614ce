/*
 * Wraps one final label string that is fixed at construction.
 */
package com.lanmebex.motionbooks.manage.item;

public class LabelItem {

    private final String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


}
