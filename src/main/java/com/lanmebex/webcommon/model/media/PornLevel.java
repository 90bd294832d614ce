/*
 * Holds an integer level and a name, with no accessors.
 */
package com.lanmebex.webcommon.model.media;

public class PornLevel {

    private int level;
    private String name;

    public PornLevel() {
    }
    
}
