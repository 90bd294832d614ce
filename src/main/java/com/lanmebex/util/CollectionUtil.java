/*
 * Null-safe emptiness checks: a null collection or map counts as empty, as does one with no
 * elements.
 */
package com.lanmebex.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
