/*
 * All logging methods go through write, which drops anything below WARN unless debug is set and
 * prints the rest through Log.println. While iifbEnabled or qwcbEnabled is set, write also appends
 * a tag-and-text line to one shared buffer that getLogText returns. The instance exists only to
 * carry getLogText; the flags and the buffer are static.
 */
package com.calldorado.android;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's one log facade over android.util.Log. Debug output is written only while debug
 * logging is on (ClientConfig sets it); warnings and errors are always written. With file logging
 * (the iifb/qwcb debug flags) the lines are also kept in memory for the settings debug screen.
 */
public class Logger {

	private static Logger instance;
	private static boolean debug = false;
	private static boolean iifbEnabled = false;
	private static boolean qwcbEnabled = false;
	/**
	 * Nothing here clears it, so it grows by one line per written message while file logging is
	 * on.
	 */
	private static final StringBuilder logText = new StringBuilder();

	private Logger() {
	}

	public static Logger getInstance(Context context) {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static void setIifbEnabled(boolean enabled) {
		iifbEnabled = enabled;
	}

	public static void setQwcbEnabled(boolean enabled) {
		qwcbEnabled = enabled;
	}

	public static boolean isFileLoggingEnabled() {
		return iifbEnabled || qwcbEnabled;
	}

	public String getLogText() {
		// Locks the same buffer that write appends to, so a reader never sees half an appended
		// line.
		synchronized (logText) {
			return logText.toString();
		}
	}

	private static void write(int priority, String tag, String message, Throwable throwable) {
		// Log priorities rise VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, so with debug off,
		// logDetail, debug, log, info and logInfo all return here.
		if (priority < Log.WARN && !debug) {
			return;
		}
		// A throwable adds its stack trace after a newline; a null message prints as null.
		String text = throwable == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(throwable);
		Log.println(priority, String.valueOf(tag), text);
		if (isFileLoggingEnabled()) {
			synchronized (logText) {
				logText.append(tag).append(": ").append(text).append('\n');
			}
		}
	}

	public static void debug(String tag, String message) {
		write(Log.DEBUG, tag, message, null);
	}

	public static void log(String tag, String message) {
		write(Log.DEBUG, tag, message, null);
	}

	public static void logDetail(String tag, String message) {
		write(Log.VERBOSE, tag, message, null);
	}

	public static void info(String tag, String message) {
		write(Log.INFO, tag, message, null);
	}

	public static void logInfo(String tag, String message) {
		write(Log.INFO, tag, message, null);
	}

	public static void warn(String tag, String message) {
		write(Log.WARN, tag, message, null);
	}

	public static void w(String tag, String message) {
		write(Log.WARN, tag, message, null);
	}

	public static void logWarning(String tag, String message) {
		write(Log.WARN, tag, message, null);
	}

	public static void error(String tag, String message) {
		write(Log.ERROR, tag, message, null);
	}

	public static void error(String tag, String message, Throwable throwable) {
		write(Log.ERROR, tag, message, throwable);
	}

	public static void e(String tag, String message) {
		write(Log.ERROR, tag, message, null);
	}

	public static void logException(String tag, String message, Throwable throwable) {
		write(Log.ERROR, tag, message, throwable);
	}
}
