/*
 * Marker type for sync requests; it adds no methods beyond being Serializable.
 */
package com.lanmebex.motionbooks.create.model;

import java.io.Serializable;

public interface SyncCommand extends Serializable {

}
