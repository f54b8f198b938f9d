/*
 * Keeps a file-backed log and uploads it as zip archives. write() turns each entry into one
 * pipe-separated line (timestamp, code, message, stack, class name, latitude, longitude, altitude)
 * and pushes it into an in-memory StringRingBuffer. On a warning, an error or a large log it hands
 * the drained lines to a background LogWriteTask, which appends them to the log file. Exports
 * start from start() or stop() and are queued as network tasks only on Wi-Fi and while failures
 * stay under the limit. The upload path, flush() or ExportLogsTask, goes through
 * uploadPendingLogs: smartZipDirectory2 builds a zip, ExportUploader sends it, configure() clears
 * the directory and initialize() recreates it. The lock objects are static, so each one serializes
 * its operation across every instance.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class FileLogger extends AbstractLogger {

	static final boolean DEBUG = false;

	private static final String LOG_TAG = "TULoggerImpl";
	/**
	 * 1 MiB; once the tracked size passes this, logFull is set and LogWriteTask stops appending
	 * lines.
	 */
	private static final long MAX_LOG_SIZE_BYTES = 1048576;
	/**
	 * Half of the maximum (512 KiB); at or above it every write drains the buffer and asks the
	 * write task to trigger an export.
	 */
	private static final long FLUSH_THRESHOLD_BYTES = 524288;
	/**
	 * Each operation has its own lock, so for example configure (lockReset) and write (lockWrite)
	 * can run at the same time.
	 */
	private static final Object lockInit = new Object();
	private static final Object lockReset = new Object();
	private static final Object lockFlush = new Object();
	private static final Object lockUploadPending = new Object();
	private static final Object lockExport = new Object();
	private static final Object lockWrite = new Object();
	private static final Object lockUpload = new Object();
	private final LogContext config;
	/**
	 * Recomputed from disk by updateLogSize during initialize, and otherwise grown by LogWriteTask
	 * by line length plus one for the newline; it counts characters, not encoded bytes.
	 */
	private long currentLogSize;
	private StringRingBuffer logBuffer = null;
	/**
	 * True while an export is queued or running; requestExport and exportLogs skip queuing while
	 * it is set, and flush and ExportLogsTask clear it.
	 */
	private volatile boolean exporting = false;
	private boolean logFull;
	private volatile boolean initialized = false;
	/**
	 * 3,600,000 ms; the wait before ExportTimerTask re-enables export after the failure limit is
	 * hit.
	 */
	private long exportDelayMs = 1 * 60 * 60 * 1000; // 1 hour
	/**
	 * shouldExport allows an export only while consecutiveFailures is below this.
	 */
	private int maxFailures = 3;
	private Timer timer;
	private boolean canExport = true;
	private boolean hasErrorInLogs = false;
	private int consecutiveFailures = 0;

	/**
	 * loadErrorFlag must come first because configure(true, true) reads the error flag to decide
	 * whether to zip the current log. initialize writes the info file if it is missing, which the
	 * device-id check in configure then reads.
	 */
	FileLogger(LogContext config) {
		this.config = config;
		this.logBuffer = new StringRingBuffer();
		loadErrorFlag();
		initialize();
		configure(true, true);
	}

	/**
	 * Set by requestExport just before it builds an ExportTrigger, which copies this field when it
	 * is constructed.
	 */
	private static AbstractLogger currentInstance;

	private void finishUpload(boolean skipCurrentLog) {
		boolean uploaded = uploadPendingLogs(skipCurrentLog);

		// On a failed upload smartZipDirectory2 may already have deleted the info file, and
		// configure was never reached; initialize recreates the file and restores the initialized
		// state.
		initialize();

		if (uploaded) {
			logToSystem(LogLevel.INFO.minCode,
					"TULog",
					"Logs Uploaded Successfully");
			consecutiveFailures = 0;
			setPendingExportLogs(false);
		} else {
			logToSystem(LogLevel.WARNING.minCode,
					"TULog",
					"Logs Upload Failed");
			consecutiveFailures++;
			// The pending flag is persisted so a later start can see that an upload is still owed.
			setPendingExportLogs(true);
		}
	}

	/**
	 * Has two modes. With skipCurrentLog false it builds a fresh zip from the current log, merged
	 * into any existing zip. With true it uploads only the zip already on disk. configure(false,
	 * false) runs only after a successful upload, so a failed upload leaves the zip for the next
	 * attempt.
	 */
	private boolean uploadPendingLogs(boolean skipCurrentLog) {
		synchronized (lockUpload) {
		boolean result;

		try {
			if (!skipCurrentLog) {
				File zip = smartZipDirectory2();

				if (zip == null || zip.length() == 0) {
					// No zip, or an empty one, means nothing to send; the whole directory, zips
					// included, is cleared and the call reports failure.
					configure(false, false);
					return false;
				}
				result = uploadZip(zip);
					if (!result) {
						return false;
					}
				configure(false, false);
			} else {
				File oldZip = findExistingZip();

				if (oldZip == null) {
					return false;
				}
				result = uploadZip(oldZip);
					if (!result) {
						return false;
					}
				configure(false, false);
			}
			return result;
		} catch (Exception ex) {
			logToSystem(LogLevel.WARNING.maxCode,
					LOG_TAG,
					ex.getMessage());
			return false;
		}
		}
	}

	private void updateLogSize() {
		currentLogSize = directorySize(config.getLogDir());
	}

	/**
	 * All nine getters must be non-null. Otherwise initialize stops early and write drops every
	 * entry.
	 */
	private boolean isConfigValid() {
		return (
				config != null &&
						config.getContext() != null &&
						config.getDbVersion() != null &&
						config.getDeploymentKey() != null &&
						config.getInfoFile() != null &&
						config.getLogDir() != null &&
						config.getLogFile() != null &&
						config.getSdkReportingName() != null &&
						config.getSdkVersion() != null
		);
	}

	/**
	 * Overwrites the info file (append is false) with the device JSON. Any exception returns
	 * false, which stops initialize before it sets initialized.
	 */
	private boolean writeInfoFile() {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					config.getInfoFile(), false), "UTF-8"));

			LogDeviceInfo deviceInfo = new LogDeviceInfo(config);

			writer.write(deviceInfo.toJsonString());
			writer.flush();
			writer.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Runs under lockExport, so the exporting check-and-set is serialized with other requestExport
	 * calls.
	 */
	private void requestExport() {
		synchronized (lockExport) {
			if (exporting) {
			return;
		}
		// shouldExport has a side effect: when the failure limit is reached it schedules the
		// re-enable timer.
		boolean maxFailuresAvoided = shouldExport();
		boolean isUserConnected = ConnectionUtils.isWifiConnected(config.getContext());

		if (isUserConnected && maxFailuresAvoided) {
				if (!exporting) {
			exporting = true;
			// This must be set before new ExportTrigger() below, because the trigger copies
			// currentInstance in its field initializer.
			currentInstance = this;
					logToSystem(LogLevel.INFO.minCode, LOG_TAG, "Adding to Queue: Export Logs at time: " + System.currentTimeMillis());
			// The reporting name "TNATAppLogs" selects the app task name; any other name selects
			// the SDK one.
			String taskName = config.getSdkReportingName().equals("TNATAppLogs") ?
					"EXPORT_LOGS_APP" :
					"EXPORT_LOGS_SDK";

			NetworkQueueController.replaceInQueue(new ExportTrigger(), taskName);
		}
		} else {
				String debugMsg = !isUserConnected ? "Connect to Wifi To Upload Error Logs" : "Unable to export at this time";
				setPendingExportLogs(true);
				logToSystem(LogLevel.WARNING.minCode,
				"TULog",
						debugMsg);
			}
		}
	}

	/**
	 * Returns the first file with a "zip" extension, or null; more than one is logged as an error,
	 * but the first is still used.
	 */
	private File findExistingZip() {
		ArrayList<File> logFiles = UtilityFunctions.listFilesWithExtension(config.getLogDir(), "zip");
		if (logFiles.size() >= 2) {
			logToSystem(LogLevel.ERROR.minCode,
					"TULog",
					"Multiple zip files found when only 1 is expected");
			return logFiles.get(0);
		} else if (logFiles.size() == 1) {
			return logFiles.get(0);
		}

		return null;
	}

	/**
	 * Returns null when there are no messages, which also happens when any line fails to parse,
	 * because readMessages then returns an empty array.
	 */
	private JSONObject buildLogJson() {
		JSONObject device = readInfoFile();
		JSONArray messages = readMessages();

		if (messages.length() == 0) {
			return null;
		}

		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("device", device);
			json.put("messages", messages);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return json;
	}

	private void loadErrorFlag() {
		Context context = config.getContext();
		if (context != null) {
			try {
				// Boolean.valueOf(String) is true only for "true", ignoring case; a missing
				// preference (null) yields false.
				hasErrorInLogs = Boolean.valueOf(SdkPreferences.getDefaultString(context, "GetHasErrorInLogs"));
			} catch (Exception ex) {
				hasErrorInLogs = false;
			}
		}
	}

	private int getMaxFailures() {
		return maxFailures;
	}

	/**
	 * Always returns false, so shouldExport returns false. Each blocked call reschedules the
	 * timer, which pushes the reset a full delay past the latest call.
	 */
	private boolean disableExport() {
		canExport = false;
		scheduleExportTimer();
		return canExport;
	}

	private boolean enableExport() {
		canExport = true;
		return canExport;
	}

	/**
	 * Cancelling the previous timer keeps at most one pending reset.
	 */
	private void scheduleExportTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();
		timer.schedule(new ExportTimerTask(), exportDelayMs);
	}

	/**
	 * True only when the stored deviceId differs from the current one. A missing or unreadable
	 * info file gives false. A missing key makes getString throw, which is logged and also gives
	 * false.
	 */
	private boolean isDeviceIdMismatch() {
		try {
			JSONObject data = readInfoFile();
			if (data == null) {
				return false;
			}

			String deviceId = data.getString("deviceId");

			if (deviceId != null && !deviceId.equals(AaidManager.getDeviceId(config.getContext()))) {
				return true;
			}
		} catch (Exception e) {
			logToSystem(LogLevel.WARNING.minCode, LOG_TAG, "There was an issue initializing logger#1.");
		}

		return false;
	}

	/**
	 * Any failed step returns without touching initialized; after configure has cleared it, write
	 * stays disabled until a later call succeeds.
	 */
	private void initialize() {
		synchronized (lockInit) {
			if (!isConfigValid()) {
				logToSystem(LogLevel.WARNING.minCode,
						LOG_TAG,
						"TULogger configuration invalid.  Logger not initialized.");
				return;
			}

			if (!config.getLogDir().exists()) {
				boolean mkdirsSuccess = config.getLogDir().mkdirs();
				if (!mkdirsSuccess) {
					return;
				}
			}

			if (!config.getInfoFile().exists()) {
				if (!writeInfoFile()) {
					return;
				}
			}

			// The size is taken from every file left in the directory, zips included, so a large
			// pending zip can mark the log full.
			updateLogSize();
			checkLogSize();

			initialized = true;
		}
	}

	private void checkLogSize() {
		// Uses a strict comparison; write uses >= for the same limit.
		logFull = (currentLogSize > MAX_LOG_SIZE_BYTES);
	}

	/**
	 * Unlike requestExport, this takes no lock and does not persist the pending flag when export
	 * is refused.
	 */
	final void exportLogs(boolean sendCurrentZip) {
		boolean maxFailuresAvoided = shouldExport();
		boolean isUserConnected = ConnectionUtils.isWifiConnected(config.getContext());

		if (isUserConnected && maxFailuresAvoided) {
		if (!exporting) {
			exporting = true;
			try {
				NetworkQueueController.replaceInQueue(
						new ExportLogsTask(sendCurrentZip),
						config.getSdkReportingName().equals("TNATAppLogs") ?
								"EXPORT_LOGS_APP" :
								"EXPORT_LOGS_SDK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		} else {
			String debugMsg = !isUserConnected ? "Connect to Wifi To Upload Error Logs" : "Unable to export at this time";
			logToSystem(LogLevel.WARNING.minCode,
					"TULog",
					debugMsg);
		}
	}

	/**
	 * Stored as the string "true" or "false".
	 */
	protected final void setPendingExportLogs(boolean pending) {
		Context context = config.getContext();
		if (context != null) {
			try {
				SdkPreferences.putDefaultString(context, "sharedPreferencePendingExportLogs", String.valueOf(pending));
			} catch (Exception ex) {
				Log.e(LOG_TAG, ex.getMessage());
			}
		}
	}

	protected final void setHasErrorInLogs(boolean error) {
		hasErrorInLogs = error;
		Context context = config.getContext();
		if (context != null) {
			try {
				SdkPreferences.putDefaultString(context, "GetHasErrorInLogs", String.valueOf(error));
			} catch (Exception ex) {
				Log.e(LOG_TAG, ex.getMessage());
			}
		}
	}

	/**
	 * With checkForDeviceIdMismatch true it acts only when the stored device id changed. In that
	 * case a non-empty log that holds errors is zipped first, so those errors survive the reset.
	 * It then deletes regular files (skipping names containing ".zip" when keepExistingZip),
	 * reinitializes and clears both persisted flags.
	 */
	@Override
	protected final void configure(boolean checkForDeviceIdMismatch, boolean keepExistingZip) {
		synchronized (lockReset) {
		if (checkForDeviceIdMismatch && !isDeviceIdMismatch()) {
			return; // No need to reset if nothing changed
		}

		if (checkForDeviceIdMismatch && config.getLogFile().length() > 0 && getHasErrorInLogs()) {
			smartZipDirectory2();
		}

		initialized = false;

		File[] files = config.getLogDir().listFiles();
		if (files == null) {
			return;
		}

		// Delete all log files, optionally keeping existing zips
		for (File file : files) {
			if (keepExistingZip && file.getName().contains(".zip")) {
				continue;
			}

			// Directories are skipped by isFile. The first file that cannot be deleted ends the
			// reset with initialized false, so writes are dropped until initialize next succeeds.
			if (file.isFile() && !file.delete()) {
				return;
			}
		}

		initialize();

		setPendingExportLogs(false);
		setHasErrorInLogs(false);
		}
	}

	/**
	 * A file counts as pending only when its name contains both "tlog_" and ".zip".
	 */
	protected final boolean hasPendingZip() {
		File[] files = config.getLogDir().listFiles();
		if (files == null) {
			return false;
		}

		for (File file : files) {
			if (file.getName().contains("tlog_") && file.getName().contains(".zip")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes the log as JSON to the log path plus "_" plus the current millis, then deletes the
	 * log and info files. If a zip already exists, the JSON is added to it and it is renamed to
	 * the JSON path plus ".zip"; otherwise the whole log directory is zipped. Returns the zip only
	 * if that name exists afterwards.
	 */
	protected final File smartZipDirectory2() {
		try {
			String jsonFilePath = config.getLogFile().getAbsolutePath() + "_" + System.currentTimeMillis();
			JSONObject body = buildLogJson();
			File jsonFile = null;

			// No messages means nothing is deleted and the log file stays as it is.
			if (body == null) {
				return null;
			}

			// If the log file is full but there are no messages, no json file is written
			if (logFull && !hasMessages(body)) {
				// No messages to export
			} else {
				BufferedWriter writer = null;
				try {
					jsonFile = new File(jsonFilePath);
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jsonFile), "UTF-8"));
					writer.write(body.toString());
					writer.close();
				} catch (Exception ex) {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (jsonFile != null && jsonFile.isFile() && !jsonFile.delete()) {
						Log.w(LOG_TAG, "Could not delete file");
					}
					ex.printStackTrace();
				}
			}

			// The raw log and info file are removed before zipping, so zipFolder picks up the JSON
			// file instead of them.
			if (!config.getLogFile().delete()) {
				Log.w(LOG_TAG, "Could not delete main config file");
			}
			if (!config.getInfoFile().delete()) {
				Log.w(LOG_TAG, "Could not delete main info file");
			}

			// With a log file at dir/log and millis 1000, the JSON is dir/log_1000 and the zip is
			// dir/log_1000.zip.
			String zipPath = jsonFilePath + ".zip";
			File zipFile = new File(zipPath);
			File oldZipFile = findExistingZip();
			if (oldZipFile != null) {
				// Zip with old zip
				UtilityFunctions.addFileToZip(oldZipFile, jsonFile);
				// If the rename fails, zipFile does not exist and the method returns null,
				// although the merged zip stays under its old name.
				if (!oldZipFile.renameTo(zipFile)) {
					Log.w(LOG_TAG, "Could not rename oldZipFile");
				}
			} else {
				// No old zips
				UtilityFunctions.zipFolder(config.getLogDir(), zipFile);
			}

			// The JSON content now lives inside the zip, so the loose copy is removed.
			if (jsonFile != null && jsonFile.exists() && !jsonFile.delete()) {
				Log.w(LOG_TAG, "Could not delete jsonFile");
			}

			return zipFile.exists() ? zipFile : null;
		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException in smartZipDirectory(): " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception in smartZipDirectory(): " + e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns null on any failure, such as a missing file or bad JSON; lines are joined without
	 * separators before parsing.
	 */
	final JSONObject readInfoFile() {
		BufferedReader reader = null;
		JSONObject data = null;

		try {
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(config.getInfoFile()), "UTF-8")
			);
			StringBuilder sb = new StringBuilder();
			String mLine;

			while ((mLine = reader.readLine()) != null) {
				sb.append(mLine);
			}
			reader.close();
			data = new JSONObject(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}

	/**
	 * Each non-empty line is split on "|" into eight fields. For example
	 * "1000|5|msg|st|Cls|0.0|0.0|0.0" becomes one message with a nested location object. One
	 * malformed line (too few fields or a bad number) discards every message and returns an empty
	 * array.
	 */
	final JSONArray readMessages() {
		JSONArray messages = new JSONArray();
		BufferedReader reader = null;

		// line starts with a value from TUException, so the error text below has something to show
		// if reading fails before the first line.
		String line = String.valueOf(TUException.getHalfSentinelValue());

		try {
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(config.getLogFile()), "UTF-8")
			);

			while ((line = reader.readLine()) != null) {

				if (!line.isEmpty()) {
					// The pipe is escaped because split takes a regex; write replaces "|" in
					// message and stack so the fields stay aligned.
					String[] parts = line.split("\\|");
					HashMap<String, Object> location = new HashMap<>();
					HashMap<String, Object> map = new HashMap<>();

					map.put("timestamp", Long.parseLong(parts[0]));
					map.put("code", Integer.parseInt(parts[1]));
					map.put("message", parts[2]);
					map.put("stackTrace", parts[3]);
					map.put("className", parts[4]);

					location.put("latitude", Double.parseDouble(parts[5]));
					location.put("longitude", Double.parseDouble(parts[6]));
					location.put("altitude", Double.parseDouble(parts[7]));

					map.put("location", new JSONObject(location));
					messages.put(new JSONObject(map));
				}
			}
			reader.close();
		} catch (Exception ex) {
			logToSystem(LogLevel.ERROR.minCode,
					LOG_TAG,
					"Problem reading json line: " + ex.getMessage() + " [" + line + "]");
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			messages = new JSONArray();
		}

		return messages;
	}

	/**
	 * Example: with maxFailures 3 and canExport true, 2 failures return true and 3 return false
	 * and start the timer. Once canExport is false it stays false until resetFailures, even if the
	 * counter drops back to zero.
	 */
	final boolean shouldExport() {
		int test = getConsecutiveFailures();
		return (test < getMaxFailures() && canExport ? enableExport() : disableExport());
	}

	protected final boolean getHasErrorInLogs() {
		return hasErrorInLogs;
	}

	final int getConsecutiveFailures() {
		return consecutiveFailures;
	}

	/**
	 * Called by ExportTimerTask once the delay ends.
	 */
	final void resetFailures() {
		enableExport();
		consecutiveFailures = 0;
	}

	@Override
	protected final void start() {
		// File.length() is 0 for a missing file, so a missing log with no pending zip also resets
		// the directory (keeping zips) instead of exporting.
		if (config.getLogFile().length() <= 0 && !hasPendingZip()) {
			configure(false, true);
			return;
		}

		requestExport();
	}

	@Override
	protected final void stop() {
		synchronized (lockFlush) {
		// Passes true to exportLogs, which means upload only the existing zip, just when the log
		// is empty and a zip is waiting.
		boolean currentLogIsEmpty = config.getLogFile().length() == 0;
		boolean hasPendingZip = hasPendingZip();

		if (currentLogIsEmpty && !hasPendingZip) {
			configure(false, true);
		} else {
			exportLogs(currentLogIsEmpty && hasPendingZip);
		}
		}
	}

	@Override
	protected final void flush() {
		synchronized (lockUploadPending) {
		long length = config.getLogFile().length();
		boolean currentLogIsEmpty = length == 0;
		boolean hasPendingZip = hasPendingZip();

		if (currentLogIsEmpty && !hasPendingZip) {
			exporting = false;
			return;
		}

		boolean maxFailuresAvoided = shouldExport();
		boolean isUserConnected = ConnectionUtils.isWifiConnected(config.getContext());
		if (!isUserConnected || !maxFailuresAvoided) {
			exporting = false;
			setPendingExportLogs(true);

				logToSystem(LogLevel.WARNING.minCode,
						"TULog",
						"Connect to Wifi To Upload Error Logs");
			return;
		}
		exporting = true;

		// An empty log with a pending zip uploads only that zip instead of building an empty one.
		boolean skipCurrentLog = (currentLogIsEmpty && hasPendingZip);

		finishUpload(skipCurrentLog);

		exporting = false;
		}
	}

	/**
	 * False for null input, a missing key, or a value that is not a JSONArray.
	 */
	static boolean hasMessages(JSONObject json) {
		if (json == null || !json.has("messages")) {
			return false;
		}

		try {
			return ((JSONArray) json.get("messages")).length() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Any exception from the uploader counts as a failed upload.
	 */
	private boolean uploadZip(File zipFile) {
		boolean success = false;

		try {
			success = ExportUploader.upload(
					config.getContext(),
					config.getDeploymentKey(),
					config.getSdkReportingName(),
					zipFile,
					true
			);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	/**
	 * Recursive; a directory whose listing fails counts as 0 bytes.
	 */
	private static long directorySize(File dir) {
		long size = 0;
		if (dir.exists()) {
			File[] files = dir.listFiles();

			if (files == null) {
				return 0;
			}

			for (File file : files) {
				size += file.isDirectory() ? directorySize(file) : file.length();
			}
		}
		return size;
	}

	final void setMaxFailures(int failures) {
		maxFailures = failures;
	}

	@Override
	protected final void write(int code, String className, String message, String stackTrace) {
		synchronized (lockWrite) {
		// Entries are dropped, not buffered, while the logger is uninitialized.
		if (!initialized) {
			logToSystem(LogLevel.INFO.minCode,
					LOG_TAG,
					"TULogger not initialized correctly.  Logging disabled.");
				return;
			}

		boolean isError = LogLevel.isError(code);
		boolean sendZIP = isError;
		// Errors always flush and request a zip upload; warnings flush to disk without requesting
		// an export.
		boolean flush = sendZIP || LogLevel.isWarning(code);
		long currentTime = System.currentTimeMillis();
		double latitude = 0.0;
		double longitude = 0.0;
		double altitude = 0.0;
		String logMessage = "", stack;

		if (stackTrace == null) {
			stackTrace = "";
		}

		try {
			// The platform separator is swapped for spaces, then "|", "\r" and "\n" too, so each
			// entry stays one line with exactly eight fields for readMessages.
			String LINE_DIVISION = System.getProperty("line.separator");
			if (LINE_DIVISION == null) LINE_DIVISION = "\n";
			stack = stackTrace;

			if (stack.contains(LINE_DIVISION)) {
				stack = stack.replace(LINE_DIVISION, " ");
			}
		} catch (Exception ex) {
			stack = stackTrace;
			message = message + " + (Error getting sys property-NEW_LINE: " + System.getProperty("line.separator") + ")";
		}
		// String.valueOf turns a null message into "null" before the replacements.
		message = String.valueOf(message).replace("|", " ").replace("\r", " ").replace("\n", " ");
		stack = stack.replace("|", " ").replace("\r", " ").replace("\n", " ");

		if (currentLogSize >= MAX_LOG_SIZE_BYTES) {
			logFull = true;
		}

		// Error logs carry the current location
		if (isError) {
			latitude = GoogleLocationService.getLatitude();
			longitude = GoogleLocationService.getLongitude();
			altitude = GoogleLocationService.getAltitude();

			// If any coordinate equals the sentinel, all three are written as 0.0, the text of
			// String.valueOf(0.0f); non-error entries also carry 0.0 for each.
			if (latitude == TUException.getSentinelValue() ||
					longitude == TUException.getSentinelValue() ||
					altitude == TUException.getSentinelValue()
			) {
				logMessage += currentTime + "|"
						+ code + "|"
						+ message + "|"
						+ stack + "|"
						+ className + "|"
						+ String.valueOf(0.0f) + "|"
						+ String.valueOf(0.0f) + "|"
						+ String.valueOf(0.0f);
			} else {
				logMessage += currentTime + "|"
						+ code + "|"
						+ message + "|"
						+ stack + "|"
						+ className + "|"
						+ String.valueOf(latitude) + "|"
						+ String.valueOf(longitude) + "|"
						+ String.valueOf(altitude);
			}
		} else {
			logMessage += currentTime + "|"
					+ code + "|"
					+ message + "|"
					+ stack + "|"
					+ className + "|"
					+ String.valueOf(latitude) + "|"
					+ String.valueOf(longitude) + "|"
					+ String.valueOf(altitude);
		}

		if (logBuffer == null) {
			logBuffer = new StringRingBuffer();
		}

		logBuffer.push(logMessage);

		// At or above the threshold every write flushes and asks for an export; below it only
		// warnings and errors flush.
		if (currentLogSize >= FLUSH_THRESHOLD_BYTES || flush) {
			try {
				// The drained list is built here, under lockWrite, before the task is handed to
				// the shared executor.
				SdkState.getGenExecutor().execute(
						(new LogWriteTask(
								logBuffer.drain(),
								currentLogSize >= FLUSH_THRESHOLD_BYTES || sendZIP,
								isError))
				);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			logToSystem(code, className, message);
		}
	}


	// #region Custom Classes

	private void logToSystem(int code, String className, String message) {
	}

	/**
	 * Like finishUpload, but it does not update the persisted pending flag. sendCurrentZip is
	 * passed as uploadPendingLogs' skipCurrentLog, so true uploads only the zip already on disk.
	 */
	class ExportLogsTask implements Runnable {
		private boolean sendCurrentZip;

		protected ExportLogsTask(boolean sendCurrentZip) {
			this.sendCurrentZip = sendCurrentZip;
		}

		@Override
		public void run() {
			try {
				exporting = true;

				boolean response = uploadPendingLogs(sendCurrentZip);

				// Recreates the info file and the initialized state if zipping removed them.
				initialize();

				exporting = false;

				if (response) {
					logToSystem(LogLevel.INFO.minCode, "TULog", "Logs Uploaded Successfully");
					consecutiveFailures = 0;
				} else {
					logToSystem(LogLevel.ERROR.minCode, "TULog", "Logs Failed to Upload Successfully");
					consecutiveFailures++;
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		}
	}

	/**
	 * Appends the drained lines to the log file. When logFull is set, the lines are skipped, but
	 * the write still counts as a success, so the error flag and the export trigger still apply.
	 */
	class LogWriteTask implements Runnable {
		private boolean triggerExport, errorFlag;
		private List<String> lines;

		protected LogWriteTask(List<String> lines, boolean triggerExport, boolean errorFlag) {
			this.triggerExport = triggerExport;
			this.errorFlag = errorFlag;
			this.lines = lines;
		}

		@Override
		public void run() {
			try {
				boolean writeSuccess = false;

				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(config.getLogFile(), true), "UTF-8"));

				try {
					if (!logFull) {
						for (int i = 0; i < lines.size(); i++) {
							bufferedWriter.write(lines.get(i) + "\n");
							// Counts characters, so multi-byte UTF-8 text makes the real file
							// larger; updateLogSize corrects the count on the next initialize.
							currentLogSize += lines.get(i).length() + 1;
						}
					}

					bufferedWriter.flush();
					bufferedWriter.close();

					writeSuccess = true;

				} catch (Exception ex) {
					ex.printStackTrace();
					try {
						bufferedWriter.flush();
						bufferedWriter.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (writeSuccess) {
					if (errorFlag) {
						setHasErrorInLogs(true);
					}

					if (triggerExport) {
						// start() either queues an export or, if the log turns out empty with no
						// pending zip, resets the directory.
						start();
					}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * After exportDelayMs it re-enables export, zeroes the failure count, and cancels itself so it
	 * runs once.
	 */
	private class ExportTimerTask extends TimerTask {

		@Override
		public void run() {
			resetFailures();
			cancel();
		}
	}

	/**
	 * Copies currentInstance when constructed; if that was null, run does nothing.
	 */
	static class ExportTrigger implements Runnable {
		private final AbstractLogger target = currentInstance;

		@Override
		public void run() {
			if (target != null) {
				target.flush();
			}
		}
	}
// #endregion
}
