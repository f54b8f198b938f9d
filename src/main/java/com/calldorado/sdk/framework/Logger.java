package com.calldorado.sdk.framework;

import android.util.Log;

/**
 * The framework's log: each message goes to the platform log under its tag, at the priority that its
 * code's LogLevel range gives (ERROR 100-199, WARNING 200-299, INFO 300-399, DEBUG from 400).
 */
final class Logger {

    private Logger() {
    }

    static void log(int code, String tag, String message, Throwable error) {
        int priority;
        if (LogLevel.isError(code)) {
            priority = Log.ERROR;
        } else if (LogLevel.isWarning(code)) {
            priority = Log.WARN;
        } else if (LogLevel.isInfo(code)) {
            priority = Log.INFO;
        } else {
            priority = Log.DEBUG;
        }
        Log.println(priority, tag, error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }

    static void logWithLevel(int code, String tag, String message, Throwable error) {
        log(code, tag, message, error);
    }

    static void logExceptionWithCode(int code, String tag, String message, Throwable error) {
        log(code, tag, message, error);
    }

    static void logException(String tag, String message, Throwable error) {
        log(LogLevel.ERROR.minCode, tag, message, error);
    }

    static void error(String tag, String message) {
        log(LogLevel.ERROR.minCode, tag, message, null);
    }

    static void error(String tag, String message, Throwable error) {
        log(LogLevel.ERROR.minCode, tag, message, error);
    }

    /** An error; the detail is an exception or a note to add to the message. */
    static void log(String tag, String message, Object detail) {
        logError(tag, message, detail);
    }

    /** The detail is an exception or a note to add to the message. */
    static void logError(String tag, String message, Object detail) {
        if (detail instanceof Throwable) {
            log(LogLevel.ERROR.minCode, tag, message, (Throwable) detail);
        } else {
            log(LogLevel.ERROR.minCode, tag, detail == null || "".equals(detail) ? message : message + " " + detail, null);
        }
    }

    static void warn(String tag, String message) {
        log(LogLevel.WARNING.minCode, tag, message, null);
    }

    static void logWarning(String tag, String message) {
        log(LogLevel.WARNING.minCode, tag, message, null);
    }

    static void info(String tag, String message) {
        log(LogLevel.INFO.minCode, tag, message, null);
    }

    static void logInfo(String tag, String message) {
        log(LogLevel.INFO.minCode, tag, message, null);
    }

    static void logDebug(String tag, String message) {
        log(LogLevel.DEBUG.minCode, tag, message, null);
    }
}
