package com.lanmebex.util.alert;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports faults that the caller handles itself (a bad JSON string and the like): they are logged,
 * never thrown.
 */
public class GAlerter {

	private static final Logger LOGGER = Logger.getLogger("GAlerter");

	public static void lab(String message) {
		LOGGER.log(Level.WARNING, message);
	}

	public static void lab(String message, Throwable t) {
		LOGGER.log(Level.WARNING, message, t);
	}
}
