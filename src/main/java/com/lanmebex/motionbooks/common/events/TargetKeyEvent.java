/*
 * Event payload holding a single string key in a final field.
 */
package com.lanmebex.motionbooks.common.events;

public class TargetKeyEvent {
    private final String key;

    public TargetKeyEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
