package com.lanmebex.util;

import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.HashMap;
import java.util.Map;

/**
 * An AndroidJsonBinder that reads the Jackson annotations on the model classes. The static
 * builders hand out one shared instance per inclusion rule.
 */
public class JsonBinder extends AndroidJsonBinder {

	private static Map<Include, JsonBinder> binders = new HashMap<Include, JsonBinder>();

	public JsonBinder(Include include) {
		super(include, true);
	}

	private synchronized static JsonBinder createBinder(Include include) {

		JsonBinder binder = binders.get(include);

		if (binder == null) {
			binder = new JsonBinder(include);
			binders.put(include, binder);
		}

		return binder;
	}

	public static JsonBinder buildNormalBinder() {
		return createBinder(Include.ALWAYS);
	}

	public static JsonBinder buildNonNullBinder() {
		return createBinder(Include.NON_NULL);
	}
}
