/*
 * Wraps a value with an edit counter and the counter value last marked saved; needSync reports
 * unsaved edits.
 */
package com.lanmebex.motionbooks.create.model;

import java.io.Serializable;

public class VersionModel<E> implements Serializable {

    private int version = 0;
    private int lastSaveVersion = 0;
    private E value;

    public VersionModel(E value) {
        this.value = value;
    }

    public E get() {
        return value;
    }

    public void set(E value) {
        this.value = value;
    }

    public void increaceVersion() {
        this.version += 1;
    }

    public void increaceLastSaveVersion() {
        // Copies version rather than adding one: after two increaceVersion calls this sets
        // lastSaveVersion to 2 and needSync turns false.
        this.lastSaveVersion = version;
    }

    public boolean needSync() {
        return this.version > this.lastSaveVersion;
    }
}
