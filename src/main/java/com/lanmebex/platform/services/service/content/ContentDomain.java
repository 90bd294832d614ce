package com.lanmebex.platform.services.service.content;

/**
 * The kind of content that owns a record.
 */
public enum ContentDomain {
	ARTICLE,
	EPISODE,
	ALBUM,
	ACTIVITY,
	VOTE,
	COMMENT,
	CIRCLE,
	TOPIC,
	PROFILE
}
