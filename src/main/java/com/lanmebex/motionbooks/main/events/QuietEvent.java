/*
 * Has no fields, so an instance carries nothing beyond its own type.
 */
package com.lanmebex.motionbooks.main.events;

public class QuietEvent {

    public QuietEvent() {
    }
}
