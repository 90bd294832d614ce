package com.lanmebex.platform.services.service.common;

/**
 * The site (product) a record belongs to.
 */
public enum Site {
	MOTIONBOOKS
}
