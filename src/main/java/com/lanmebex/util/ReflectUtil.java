/*
 * Builds a toString text by reflection, so model classes need not list their fields by hand.
 */
package com.lanmebex.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil {

	/**
	 * Lists the object's instance fields, its superclasses' included, as "Class[name=value, ...]"
	 * for toString().
	 */
	public static String fieldsToString(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('[');
		boolean first = true;
		// The concrete class's fields come first, then each superclass's, stopping before Object.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(field.getName()).append('=');
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					// A field that refers back to the object prints as (this). Calling toString on
					// it instead would recurse.
					sb.append(value == object ? "(this)" : String.valueOf(value));
				} catch (Exception e) {
					// A field that cannot be read shows ? and the remaining fields are still
					// listed.
					sb.append('?');
				}
			}
		}
		return sb.append(']').toString();
	}
}
