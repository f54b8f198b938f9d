/*
 * Immutable description of one logging target: the deployment key, reporting name and three
 * version strings. It also holds a log directory and info and log file paths, all derived from the
 * app files directory and the reporting name. Equality and hashing use toString, so two contexts
 * with the same five strings are equal whatever their Context.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.io.File;

class LogContext {

    private static final String LOG_DIR_NAME = "TLogs";
    private static final String LOG_FILE_EXTENSION = ".tlog";
    private static final String INFO_FILE_EXTENSION = ".tdinfo";

    private final Context context;
    private final String deploymentKey;
    private final String sdkReportingName;
    private final String sdkVersion;
    private final String dbVersion;
    private final String gpsVersion;
    private final File logDir;
    private final File infoFile;
    private final File logFile;

    protected LogContext(final Context inContext, final String inDeploymentKey,
                         final String inSdkReportingName, final String inSdkVersion,
                         final String inDbVersion, final String inGpsVersion) {
        context = inContext;
        deploymentKey = inDeploymentKey;
        sdkReportingName = inSdkReportingName;
        sdkVersion = inSdkVersion;
        dbVersion = inDbVersion;
        gpsVersion = inGpsVersion;
        // Must run after context and sdkReportingName are assigned, because resolveLogDir reads
        // both. It must also run before the two file fields are set, since they are placed inside
        // the returned directory.
        logDir = resolveLogDir();
        infoFile = new File(logDir, sdkReportingName + INFO_FILE_EXTENSION);
        logFile = new File(logDir, sdkReportingName + LOG_FILE_EXTENSION);
    }

    private File resolveLogDir() {
        // For the reporting name core this gives <filesDir>/TLogs/core/, which holds core.tdinfo
        // and core.tlog. Building a File only forms the path; it creates nothing on disk.
        String path = context.getFilesDir().getAbsolutePath() + "/"
                + LOG_DIR_NAME + "/"
                + sdkReportingName + "/";
        return new File(path);
    }

    protected final Context getContext() {
        return context;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LogContext)) {
            return false;
        }

        LogContext other = (LogContext) obj;
        return toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    protected final String getDeploymentKey() {
        return deploymentKey;
    }

    final String getSdkReportingName() {
        return sdkReportingName;
    }

    final String getSdkVersion() {
        return sdkVersion;
    }

    final String getDbVersion() {
        return dbVersion;
    }

    final String getGpsVersion() {
        return gpsVersion;
    }

    final File getLogDir() {
        return logDir;
    }

    File getInfoFile() {
        return infoFile;
    }

    final File getLogFile() {
        return logFile;
    }

    @Override
    public String toString() {
        // This string is the identity key for equals and hashCode, so adding or removing a field
        // here changes which contexts count as equal.
        return "TULC: "
                + "[deploymentKey=" + deploymentKey
                + ", sdkReportingName=" + sdkReportingName
                + ", sdkVer=" + sdkVersion
                + ", dbVer=" + dbVersion
                + ", gps_version=" + gpsVersion
                + "]";
    }
}
