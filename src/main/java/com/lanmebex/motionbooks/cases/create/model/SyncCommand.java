/*
 * Marker type for every command the sync service queues; it only adds Serializable, so a command
 * can travel as an Intent extra.
 */
package com.lanmebex.motionbooks.cases.create.model;

import java.io.Serializable;

public interface SyncCommand extends Serializable {

}
