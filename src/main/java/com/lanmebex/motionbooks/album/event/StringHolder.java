/*
 * Immutable wrapper holding one string given at construction.
 */
package com.lanmebex.motionbooks.album.event;

public class StringHolder {

    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
