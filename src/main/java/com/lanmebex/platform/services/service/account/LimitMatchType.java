package com.lanmebex.platform.services.service.account;

/**
 * How a limited IP is matched: the whole address, or as a prefix (an address range).
 */
public enum LimitMatchType {
	WHOLE,
	PREFIX
}
