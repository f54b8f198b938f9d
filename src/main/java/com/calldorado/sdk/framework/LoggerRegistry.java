/*
 * Process-wide registry that keeps one FileLogger per SDK reporting name in a static map. It
 * remembers the most recently passed LogContext as the current one, which startCurrentLogger and
 * stopCurrentLogger act on. It also forwards reports to one optional listener and reads the
 * pending-export preference.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class LoggerRegistry {

    private static final Map<String, AbstractLogger> loggers = new HashMap<>();

    private static LogContext currentConfig = null;
    private static LogListener listener = null;

    private LoggerRegistry() {

    }

    protected static AbstractLogger getLogger(String sdkReportingName) {
        if (sdkReportingName == null || sdkReportingName.isEmpty()) {
            return null;
        }

        return loggers.get(sdkReportingName);
    }

    protected static AbstractLogger createLogger(LogContext logicalContext) {
        // Assigned before the input checks, so even a rejected or null context becomes current.
        // With a null context the start and stop helpers do nothing.
        currentConfig = logicalContext;

        // handle bad input
        if (logicalContext == null ||
                logicalContext.getSdkReportingName() == null ||
                logicalContext.getSdkReportingName().isEmpty()) {
            return null;
        }

        // do we already know this sdkReportingName?
        String sdkReportingName = logicalContext.getSdkReportingName();
        // A name already registered keeps its first logger, so a later context with the same name
        // but a different key or versions does not replace it.
        if (!loggers.containsKey(sdkReportingName)) {
            FileLogger fileLogger = new FileLogger(logicalContext);
            loggers.put(sdkReportingName, fileLogger);
        }

        return getLogger(sdkReportingName);
    }

    protected static void report(final int logLevel, final String sdkReportingName,
                                 final String message, final Exception e) {
        // With no listener set, the report is dropped.
        if (listener != null) {
            listener.onLog(logLevel, sdkReportingName, message, e);
        }
    }

    protected static boolean isExportPending(Context context) {
        boolean returnVal = false;
        try {
            if (context != null) {
                // Boolean.valueOf is true only for the text true in any letter case. A missing
                // value, any other text or any thrown exception leaves the result false.
                returnVal = Boolean.valueOf(SdkPreferences.getDefaultString(context,
                        "sharedPreferencePendingExportLogs"));
            }
        } catch (Exception ignored) {
            // Do nothing
        }
        return returnVal;
    }

    protected static void clearLoggers() {
        // Leaves currentConfig in place, so until createLogger runs again the start and stop
        // helpers find no logger and do nothing.
        loggers.clear();
    }

    protected static void startCurrentLogger() {
        if (currentConfig != null) {
            AbstractLogger logger = getLogger(currentConfig.getSdkReportingName());
            if (logger != null) {
                logger.start();
            }
        }
    }

    protected static void stopCurrentLogger() {
        if (currentConfig != null) {
            AbstractLogger logger = getLogger(currentConfig.getSdkReportingName());
            if (logger != null) {
                logger.stop();
            }
        }
    }

    protected static void setListener(LogListener inListener) {
        listener = inListener;
    }

    protected interface LogListener {
        void onLog(final int logLevel, final String sdkReportingName,
                   final String message, final Exception e);
    }
}
