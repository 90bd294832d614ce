package com.lanmebex.platform.services.service.content.function.album;

/**
 * An album's state; the same states the list item carries as ModelStatus codes.
 */
public enum AlbumStatus {
	DRAFT,
	SERIALIZING,
	FINISHED,
	OFFLINE
}
