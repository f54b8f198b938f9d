/*
 * Exports a database by archiving it to a temporary zip, copying that to a timestamped zip,
 * uploading the copy and reporting the outcome as a Bundle of three boolean flags.
 * startExportThread wraps its arguments in ExportParams and runs ExportDbRunnable on a new thread.
 * The runnable calls exportAndCompress, clears the database when the clear flag is set, then calls
 * finishExport, which resets the in-progress flag on success and broadcasts the result with
 * fromStart. runExport gives the same export synchronously, without clearing or broadcasting.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;

final class DbExporter {
    private static final String LOG_TAG = "TUExportDB";
    /**
     * Same text as the key literal written into result bundles by exportAndCompress.
     */
    private static final String EXPORT_RESULT_FLAG = "Export_Result_Flag";
    private static final String CONNECTIVITY_ISSUE_FLAG = "CONNECTIVITY_ISSUE_Flag";
    private static final String DB_CLEAR_REQUEST_FLAG = "DB_CLEAR_REQUEST_Flag";

    /**
     * Returns at once, starting one new thread per call. If creating or starting the thread throws
     * InternalError or OutOfMemoryError, the error is logged as a warning and swallowed, so no
     * export runs and no broadcast is sent for that call.
     */
    protected static void startExportThread(final Context context, final String name, final SQLiteDatabase database, final String uploadUrl, final boolean fromStart) {
        try {
            new Thread(new ExportDbRunnable(new ExportParams(context, name, database, uploadUrl, fromStart))).start();
        } catch (InternalError ex) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "InternalError while starting exportDB thread.", null);
        } catch (OutOfMemoryError e2) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "OOM while starting exportDB thread.", null);
        }
    }

    /**
     * Listeners get the export result and fromStart under keys from BroadcastConstants, sent
     * through the BroadcastHelper for this context.
     */
    private static void sendExportBroadcast(Context context, boolean result, boolean fromStart) {
        Intent intent = new Intent();
        intent.setAction(BroadcastConstants.getExportAction());
        intent.putExtra(BroadcastConstants.getExtraExportResult(), result);
        intent.putExtra(BroadcastConstants.getExtraFromStart(), fromStart);
        BroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Outcomes: a missing temp zip or a failed copy sets all three flags false; a successful
     * upload gives result true, connectivity false and clear true; a failed upload gives result
     * false, connectivity true and clear true; an exception gives result false, connectivity true
     * and clear equal to whether the upload had already succeeded.
     */
    private static Bundle exportAndCompress(Context context, String database, String uploadUrl, boolean skipArchiveExport) {
        Bundle bundle = new Bundle();
        boolean uploaded = false;
        try {
            // Read before archiving and used in seconds for the upload file name; for database
            // "stats" at 1700000000123 ms the copy is named stats_1700000000.zip.
            long currentTimeMillis = System.currentTimeMillis();
            // With skipArchiveExport true, whatever TEMPZIP.zip already exists in the files
            // directory is exported.
            if (!skipArchiveExport) {
                UtilityFunctions.archiveDatabase(context, database);
            }
            // Only this fixed path is checked, so the export proceeds only if TEMPZIP.zip exists
            // as a regular file in the app's files directory.
            final File file = new File(context.getFilesDir() + "/TEMPZIP.zip");
            if (!file.exists() || !file.isFile()) {
                UtilityFunctions.deleteArchiveFiles(context, null);
                bundle.putBoolean("Export_Result_Flag", false);
                bundle.putBoolean("CONNECTIVITY_ISSUE_Flag", false);
                bundle.putBoolean("DB_CLEAR_REQUEST_Flag", false);
                return bundle;
            }
            final File file2 = new File(context.getFilesDir() + "/" + database + "_" + currentTimeMillis / 1000L + ".zip");
            // The copy must succeed and be non-empty; otherwise the archive files are deleted and
            // no clear is requested, so the database keeps its rows.
            if (!UtilityFunctions.copyFile(file, file2) || !file2.exists() || file2.length() == 0L) {
                UtilityFunctions.deleteArchiveFiles(context, null);
                bundle.putBoolean("Export_Result_Flag", false);
                bundle.putBoolean("CONNECTIVITY_ISSUE_Flag", false);
                bundle.putBoolean("DB_CLEAR_REQUEST_Flag", false);
                return bundle;
            }
            // The timestamped copy is what gets uploaded, not TEMPZIP.zip.
            uploaded = ExportUploader.upload(context, uploadUrl, database, file2, false);
            if (uploaded) {
                bundle.putBoolean("CONNECTIVITY_ISSUE_Flag", false);
                if (!UtilityFunctions.deleteArchiveFiles(context, null)) {
                    LoggerRegistry.report(LogLevel.WARNING.maxCode, LOG_TAG, "Could not delete dbFile 2)", null);
                }
            } else {
                bundle.putBoolean("CONNECTIVITY_ISSUE_Flag", true);
                if (!UtilityFunctions.deleteArchiveFiles(context, file.getAbsolutePath())) {
                    LoggerRegistry.report(LogLevel.WARNING.maxCode, LOG_TAG, "Could not delete temp files 3", null);
                }
            }
            bundle.putBoolean("Export_Result_Flag", uploaded);
            // A clear is requested after any upload attempt that completed without throwing, even
            // a failed one.
            bundle.putBoolean("DB_CLEAR_REQUEST_Flag", true);
            return bundle;
        } catch (Exception ex) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, LOG_TAG, "Exception during Exporting files: " + ex.getMessage(), ex);
            try {
                if (!UtilityFunctions.deleteArchiveFiles(context, null)) {
                    LoggerRegistry.report(LogLevel.WARNING.maxCode, LOG_TAG, "Could not delete temp files 4", null);
                }
            } catch (Exception ex2) {
                LoggerRegistry.report(LogLevel.ERROR.maxCode, LOG_TAG, "Could not delete temp files 5.", ex2);
            }
            bundle.putBoolean("Export_Result_Flag", false);
            bundle.putBoolean("CONNECTIVITY_ISSUE_Flag", true);
            // uploaded stays false unless the exception came after a successful upload, such as
            // during cleanup, so the clear is requested only once the data has been sent.
            bundle.putBoolean("DB_CLEAR_REQUEST_Flag", uploaded);
            return bundle;
        }
    }

    /**
     * Runs on the caller's thread and returns the flag bundle directly; the database is not
     * cleared and no broadcast is sent.
     */
    protected static Bundle runExport(Context context, String name, String uploadUrl, boolean skipArchExport) {
        return exportAndCompress(context, name, uploadUrl, skipArchExport);
    }

    /**
     * The broadcast goes out for both outcomes, but only success resets the in-progress flag. The
     * Boolean arguments come from Bundle.getBoolean, so they are never null here.
     */
    private static void finishExport(final Context context, final Boolean success, final Boolean fromStart) {
        try {
            if (success) {
                DbManager.setExportInProgress(false);
            }
            sendExportBroadcast(context, success, fromStart);
        } catch (Exception ex) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, LOG_TAG, "Warning: " + ex.getMessage(), ex);
        }
    }

    static class ExportDbRunnable implements Runnable {
        private ExportParams params;

        protected ExportDbRunnable(ExportParams params) {
            this.params = params;
        }

        @Override
        public void run() {
            try {
                // Always archives afresh, because skipArchiveExport is false on this path.
                Bundle resultBundle = DbExporter.exportAndCompress(params.context, params.dbName, params.uploadUrl, false);
                // The caller's fromStart is stored in the bundle so that it travels with the
                // result to finishExport.
                resultBundle.putBoolean("FROM_START", params.fromStart);
                // The clear runs before the broadcast, so listeners are notified after the rows
                // are gone. A failed clear is only logged and does not stop the broadcast.
                if (resultBundle.getBoolean("DB_CLEAR_REQUEST_Flag", false)) {
                    try {
                        // Clears the open database handle from the request, not the file named by
                        // dbName.
                        DbManager.clearDatabase(this.params.database, true);
                    } catch (Exception ex) {
                        LoggerRegistry.report(LogLevel.ERROR.maxCode, LOG_TAG, "Cannot clear DB after manual export attempt", ex);
                    }
                }
                Bundle bundle = resultBundle;
                ExportParams params = this.params;
                final ExportResult res = new ExportResult(bundle, params);
                final Bundle mBundle = res.resultBundle;
                ExportParams exportParams = res.params;
                final Boolean exportResult = mBundle.getBoolean("Export_Result_Flag", false);
                final Boolean fromStart = mBundle.getBoolean("FROM_START", false);
                finishExport(exportParams.context, exportResult, fromStart);
            } catch (Exception exc) {
                // Any exception here ends the run without sending a broadcast.
                LoggerRegistry.report(LogLevel.ERROR.maxCode, LOG_TAG, "Exception during manual export(ExportDBRunnable).", exc);
            }
        }
    }

}
