package com.lanmebex.platform.services.service.common;

/**
 * Progress of an action such as a payment.
 */
public enum ActStatus {
	UNACT,
	ACTING,
	ACTED,
	FAILED
}
