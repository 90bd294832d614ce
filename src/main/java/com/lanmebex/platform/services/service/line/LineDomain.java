package com.lanmebex.platform.services.service.line;

/**
 * The kind of line (ordered list) a content item is fixed to.
 */
public enum LineDomain {
	FEED,
	CIRCLE,
	TOPIC,
	ALBUM,
	PROFILE
}
