/*
 * Wraps a single int carrying GuideManager.GuideFlag, set once in the constructor and only read
 * afterwards.
 */
package com.lanmebex.motionbooks.main.events;

import com.lanmebex.motionbooks.main.share.GuideManager;

public class ValueEvent {

    @GuideManager.GuideFlag
    private int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
