/*
 * Validity of a record: valid, invalid, or removed.
 */
package com.lanmebex.platform.services.service.common;

public enum ValidStatus {
	VALID,
	INVALID,
	REMOVED
}
