/*
 * Holds a label's text, set at construction, and an integer id exposed through a getter.
 */
package com.lanmebex.model;

public class Label {

    private int labelId;
    private String labelText;

    public Label(String labelText) {
        this.labelText = labelText;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getLabelText() {
        return labelText;
    }
}
