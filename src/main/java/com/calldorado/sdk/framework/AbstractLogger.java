/*
 * Base class for SDK loggers. The level helpers debug, info, warning and error turn their level
 * into a LogLevel minimum code and all lead into the abstract write. A subclass implements write
 * together with the configure, start, stop and flush lifecycle hooks. Plain messages reach write
 * with an empty fourth argument, while throwable messages carry the formatted stack trace in that
 * slot.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.util.Log;

abstract class AbstractLogger {

    // Intra-framework logging
    protected final void log(final int logLevel, final String sdkReportingName,
                             final String message) {
        write(logLevel, sdkReportingName, message, "");
    }

    /**
     * A null throwable falls back to log, so write still gets a non-null fourth argument.
     * Otherwise Log.getStackTraceString renders the full trace into that argument.
     */
    protected final void logThrowable(final int logLevel,
                                      final String sdkReportingName, final String message, final Throwable inThrowable) {
        if (inThrowable == null) {
            log(logLevel, sdkReportingName, message);
        } else {
            String stackTrace = Log.getStackTraceString(inThrowable);
            write(logLevel, sdkReportingName, message, stackTrace);
        }
    }

    protected int getLogLimit(Context context) {
        return CellQuota.getInstance(context).getLogLimit();
    }

    /**
     * Calls write directly at ERROR level, so the caller supplies both the text in the second slot
     * and an already formatted stack trace.
     */
    protected final void error(String sdkReportingName, String time,
                               String stackTrace) {
        write(LogLevel.ERROR.minCode, sdkReportingName, time, stackTrace);
    }

    protected final void debug(final String sdkReportingName,
                         final String message) {
        log(LogLevel.DEBUG.minCode, sdkReportingName, message);
    }

    protected final void info(final String sdkReportingName,
                        final String message) {
        log(LogLevel.INFO.minCode, sdkReportingName, message);
    }

    protected final void error(final String sdkReportingName,
                         final String message, final Throwable inThrowable) {
        logThrowable(LogLevel.ERROR.minCode, sdkReportingName, message, inThrowable);
    }

    protected final void warning(final String sdkReportingName,
                           final String message) {
        log(LogLevel.WARNING.minCode, sdkReportingName, message);
    }

    protected abstract void write(int minCode, String sdkReportingName, String time,
                                  String stackTrace);

    protected abstract void configure(boolean userConsent, boolean enabled);

    protected abstract void start();

    protected abstract void stop();

    protected abstract void flush();
}
