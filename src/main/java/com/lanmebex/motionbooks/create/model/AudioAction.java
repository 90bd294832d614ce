/*
 * Checks whether an action string is exactly "playaudio"; null gives false.
 */
package com.lanmebex.motionbooks.create.model;

public class AudioAction {

    public static boolean isPlayAudio(String value) {
        return "playaudio".equals(value);
    }
}
