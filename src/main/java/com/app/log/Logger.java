package com.app.log;

import android.util.Log;

/**
 * Application Logger Class
 */
public class Logger {
	
	/**
	 * Current log level, default to {@link Log#DEBUG}
	 */
	public static int logLevel = Log.DEBUG;
	
	/**
	 * Log a debug message tagged with the object's class name. This method will not log the message if the logging
	 * level is not at {@link Log#DEBUG} or higher.
	 * @param object The object to log the message for
	 * @param message The message to log
	 */
	public static void debugTagged(Object object, String message) {
		// Debug output needs a level of Log.DEBUG (3) or above, so any lower level silences debug
		// while errors still log.
		if (logLevel >= Log.DEBUG) {
			// The tag is the object's simple class name, so a null object throws a
			// NullPointerException here.
			Log.d(object.getClass().getSimpleName(), message);
		}
	}
	
	/**
	 * Log a debug message with the specified tag. This method will not log the message if the logging level is not
	 * at {@link Log#DEBUG} or higher.
	 * @param tag The tag for this message
	 * @param message The message to log
	 */
	public static void debug(String tag, String message) {
		if (logLevel >= Log.DEBUG) {
			Log.d(tag, message);
		}
	}
	
	/**
	 * Log an error message with the specified tag and exception, unless the logging level is negative
	 * @param tag The tag for this message
	 * @param message The message to log
	 * @param throwable An exception to include with the error message
	 */
	public static void error(String tag, String message, Throwable throwable) {
		// Errors are suppressed only by a negative level, so 0 still logs them.
		if (logLevel >= 0) {
			Log.e(tag, message, throwable);
		}
	}
}
