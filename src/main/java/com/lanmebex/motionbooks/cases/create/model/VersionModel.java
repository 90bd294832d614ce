/*
 * Wraps a value with two counters so callers can tell whether it changed since it was last saved.
 * Each edit bumps version, a save copies version into lastSaveVersion, and needSync is true while
 * version is ahead. For example, three edits followed by one save leave both counters at 3, so
 * needSync is false.
 */
package com.lanmebex.motionbooks.cases.create.model;

import java.io.Serializable;

/**
 * 标记版本模型.
 */
public class VersionModel<E> implements Serializable {

    private int version = 0;

    private int lastSaveVersion = 0;

    private E value;

    public VersionModel(E value) {
        this.value = value;
    }

    public E get() {
        return this.value;
    }

    public void set(E value) {
        // Replaces the value without touching either counter.
        this.value = value;
    }

    public void increaceVersion() {
        this.version++;
    }

    public void increaceLastSaveVersion() {
        // Copies version rather than adding one, so a single save covers every edit made before
        // it.
        this.lastSaveVersion = this.version;
    }

    public boolean needSync() {
        return version > lastSaveVersion;
    }

}
