package com.calldorado.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * <p>
 * Runs ping, upload and download tests and collects traffic counters.
 *
 */
@SuppressLint("NewApi")
class SpeedTester {

	private static final String logTag = "TTQoSFileIO";

	/**
	 * Interface for cancelling ping and speedtests.
	 *
	 */
    interface CancelListener {
		void onCancelled();
	}

	/**
	 * Contains the start download bytes for DL TP
	 * <p>
	 */
	private static long dlStartBytes;

	/**
	 * Contains the start upload bytes for UL TP
	 * <p>
	 */
	private static long ulStartBytes;

	/**
	 * Contains the current download bytes for DL TP
	 * <p>
	 */
	private static long dlCurrentBytes;

	/**
	 * Contains the current upload bytes for UL TP
	 * <p>
	 */
	private static long ulCurrentBytes;

	/**
	 * Contains the last downloaded byte count used for the DL stability check
	 * <p>
	 */
	private static double lastDlSpeed;

	/**
	 * Contains the last uploaded byte count used for the UL stability check
	 * <p>
	 */
	private static double lastUlSpeed;

	/**
	 * Number of consecutive consistent UL speed samples
	 * <p>
	 */
	private static int ulStableCount;

	/**
	 * Number of consecutive consistent DL speed samples
	 * <p>
	 */
	private static int dlStableCount;

	/**
	 * Represents if speed test has been cancelled
	 * <p>
	 */
    private static AtomicBoolean cancelled = new AtomicBoolean(false);

	/**
	 * Instance of Random class for generating random byte array for upload test
	 * <p>
	 */
	private static Random random = new Random();

	/**
	 * Handler that posts the ping timeout task.
	 */
    private static Handler pingHandler = null;

	/**
	 * Flag variable to stop running the ping test if the process is running and some event requires it to stop.
	 */
	private static volatile boolean pingFinished = false;

	/**
	 * Flag variable for tracking if ping operation timed out.
	 */
	private static boolean pingTimedOut = false;

	/**
	 * The ping-process, and a variable so it can be destroyed later if needed.
	 */
	private static Process pingProcess = null;

	/**
	 * Runs on the BackgroundExecutor looper once the ping timeout expires. It only flags a timeout
	 * if the read loop in runPing has not already marked the ping as finished.
	 */
	private static Runnable pingTimeoutTask = new Runnable() {
		@Override
		public void run() {
			try {
				if (!pingFinished) {
					pingTimedOut = true;
					destroyPingProcess();
				}
			} catch (Exception e) {
				Logger.log(LogLevel.ERROR.minCode, logTag, "Exception while destroying ping test.", e);
			}
		}
	};

	/**
	 * Cancel listener.
	 * <p>
	 */
	static CancelListener listener = null;

	/**
     * Determines which level of {@link TrafficStats} counters is supported.
     *
     * @return 1 if per-UID counters are supported, 2 if only device counters are supported, 3 if none are.
     */
    protected static int getTrafficSupport(int currentAppId) {
        // The result doubles as the type argument of getRxBytes and getTxBytes: 1 selects the
        // per-UID counters and 2 the device totals. TrafficStats returns -1 when a counter is
        // unsupported.
        int myUid = currentAppId;
        int statsSupported;

        // Determine if UID level stats are supported of the hosting application.
        if (TrafficStats.getUidRxBytes(myUid) == -1L) {
            statsSupported = 2;

            // Determine if hardware level traffic stats are supported.
            if (TrafficStats.getTotalRxBytes() == -1L) {
                statsSupported = 3;
            }
        } else {
            statsSupported = 1;
        }

        return statsSupported;
    }

	/**
     * Sets the AtomicBoolean cancelled true or false and invokes onCancelled callback
     * of the listener.
     *
     * @param value The value that the cancelled boolean is set to.
     */
    static void setCancelled(boolean value) {
		// pingFinished is set before the cancelled flag, so a running ping read loop stops at its
		// next read. Passing false clears both flags for the next test.
		pingFinished = value;
        cancelled.set(value);

        if (value && listener != null)
            listener.onCancelled();
    }

	/**
	 * Runs the ping process with given parameters, stops running when the pingFinished boolean is true.
	 *
	 * @param pingURL       The host to ping
	 * @param pingArguments The shell command arguments to be used in the ping
	 * @param timeout       Time in milliseconds after which the ping process is destroyed
	 * @return The ping output, or null if the ping was cancelled or failed
	 */
    static String runPing(String pingURL, String[] pingArguments, long timeout) {
		// These flags are static, so every run resets them first. Without this, a previous cancel
		// or timeout would end this ping at once.
		pingFinished = false;
		pingTimedOut = false;

		StringBuilder command = new StringBuilder();
		command.append("/system/bin/ping");
		for (String argument : pingArguments) {
			command.append(argument);
		}

		command.append(" " + pingURL);

		BufferedReader br = null;
		try {
			// The timeout is posted before exec, so a process that never produces output is still
			// destroyed after timeout ms.
			pingHandler = new Handler(BackgroundExecutor.getLooper());
			pingHandler.postDelayed(pingTimeoutTask, timeout);

			pingProcess = Runtime.getRuntime().exec(command.toString());
			br = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));

			final char buffer[] = new char[4096];
			final StringBuffer output = new StringBuffer();

			// Read the ping output until the process ends or the ping is cancelled
			while (true) {
				// read returns -1 only at end of stream, and it also ends early when the timeout
				// task or a cancel destroys the process.
				int nbRead = br.read(buffer);
				if (nbRead <= 0) {
					// Here the stream ended because the process was destroyed, not because the
					// ping finished normally, so the method returns null.
					if (pingFinished)
						break;

					pingFinished = true;
					pingHandler.removeCallbacks(pingTimeoutTask);
					return output.toString();
				}
				output.append(new String(buffer, 0, nbRead));

				// Output that was partly read when the process was killed is thrown away. The
				// caller gets null, not a truncated result.
				if (pingFinished)
				{
					return null;
				}
			}

		} catch (Exception e) {
			Logger.log(LogLevel.INFO.minCode, logTag, "Exception in ping test.", e);
		} finally {
			try {
				if (pingProcess != null)
					pingProcess.destroy();
			} catch (Exception e) {
				Logger.log(LogLevel.WARNING.minCode, logTag, "Ex while destroying ping process.", e);
			}
			try {
				if (br != null)
					br.close();
			} catch (Exception e) {
				Logger.log(LogLevel.WARNING.minCode, logTag, "Ex while closing BufferedReader.", e);
			}
		}
		return null;
	}

	/**
	 * Gets RX bytes by some identifier.
	 *
	 * @param type  0=None, 1=TrafficStats.getUidRxBytes(myUid), 2=TrafficStats.getTotalRxBytes()
	 * @param myUid AppID for the hosting application that is getting the speed test results.
	 * @return Bytes downloaded as long.
	 */
    protected static long getRxBytes(int type, int myUid) {
        // The sentinel is returned for type 0 and for any unknown type, including 3. Callers
        // compare against TUException.getSentinelValue() to detect this.
        long downloadBytes = TUException.getSentinelValue();

        switch (type) {
            case 0:
                // Cannot track traffic stats, device is not supported
                break;
            case 1:
                downloadBytes = TrafficStats.getUidRxBytes(myUid);
                break;
            case 2:
                // Hardware results are a failsafe for UID values.
                downloadBytes = TrafficStats.getTotalRxBytes();
                break;
        }

        return downloadBytes;
    }

	/**
	 * Kills the current ping process.
	 *
	 */
    static void destroyPingProcess() {
		if(pingProcess != null) {
			try {
				pingProcess.destroy();
			} catch (Exception e) {
				Logger.log(LogLevel.WARNING.minCode, logTag, "Ex while destroying ping process.", e);
			}
			pingFinished = true;
		}
	}

	/**
	 * Gets the value of pingTimedOut.
	 *
	 */
    static boolean isPingTimedOut() {
		return pingTimedOut;
	}

	static boolean isCancelled() {
		return cancelled.get();
	}

    /**
     * Gets TX bytes by some identifier.
     *
     * @param type  0=None, 1=TrafficStats.getUidTxBytes(myUid), 2=TrafficStats.getTotalTxBytes()
     * @param myUid AppID for the hosting application that is getting the speed test results.
     * @return Bytes uploaded as long.
     */
    private static long getTxBytes(int type, int myUid) {
        long uploadBytes = TUException.getSentinelValue();

        switch (type) {
            case 0:
                // Cannot track traffic stats, device is not supported
                break;
            case 1:
                uploadBytes = TrafficStats.getUidTxBytes(myUid);
                break;
            case 2:
                // Hardware results are a failsafe for UID values.
                uploadBytes = TrafficStats.getTotalTxBytes();
                break;
        }

        return uploadBytes;
    }

	/**
     * Broadcasts the results of a speed test.
     *
     * @param passOrFail Determines if the field passed or not.
     */
    static void broadcastResult(Boolean passOrFail) {
        QoSConfig.setEnabled(true);

        Intent intent = new Intent();
        intent.setAction(BundleKeys.resultAction());
        intent.putExtra(BundleKeys.resultExtraKey(), passOrFail);
        intent.putExtra(BundleKeys.timestampExtraKey(), System.currentTimeMillis());

		BroadcastHelper.getInstance(BundleKeys.appContext()).sendBroadcast(intent);
    }

	/**
	 * Runs an upload test that writes 1024 byte chunks until the data is sent, the test times out or is cancelled.
	 *
	 * @param length       Total number of bytes to upload
	 * @param urlString    The URL from API call
	 * @param myContext    The Context
	 * @param timeout      Upload time in milliseconds
	 * @param saveEndpoint True to return early once the sampled speed is stable
	 */
    static Bundle runUploadTest(final int length, String urlString, Context myContext, int timeout, boolean saveEndpoint) {
		DataOutputStream outputStream = null;
		Bundle speedResults = new Bundle();
		// Status codes used below: 0 not finished, 1 result present, 3 timed out, 4 cancelled or
		// I/O failure, 5 counters unusable or zero throughput, 6 zero elapsed time, 7 the server
		// did not answer 200.
		speedResults.putInt(BundleKeys.uploadStatusKey(), 0);
		speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
		speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
		speedResults.putString(BundleKeys.uploadHostKey(), "");
		speedResults.putString(BundleKeys.uploadIpKey(), "");

		QoSConfig.setEnabled(true);

		try {
			int myUid = UtilityFunctions.getHostAppUid(myContext);
			// A UID of 0 switches to device totals even when per-UID counters exist, so the byte
			// counts then include traffic from every app.
			int networkTrafficStats = getTrafficSupport(myUid);

			// A UID of 0 falls back to device level counters.
			if (myUid == 0)
				networkTrafficStats = 2;

			// Determine supported traffic stats state.
			if (networkTrafficStats == 3) {
				speedResults.putInt(BundleKeys.uploadStatusKey(), 5);
				return speedResults;
			}

			ulCurrentBytes = 0L;
			URL url = new URL(urlString);
			speedResults.putString(BundleKeys.uploadHostKey(), url.getHost());

			// Recognize source server IP from any type of network (v4 or v6)
			try {
				InetAddress addr = InetAddress.getByName(url.getHost());
				speedResults.putString(BundleKeys.uploadIpKey(), addr.getHostAddress());
			} catch (Exception e) {
				Logger.log(LogLevel.INFO.minCode, logTag, "Network resolution failed:1", e);
			}

			URLConnection urlConnection = url.openConnection();
			HttpURLConnection client;
			if (urlConnection instanceof HttpsURLConnection) {
				// Passing null key and trust managers to SSLContext.init selects the platform
				// defaults.
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
				client = (HttpsURLConnection) urlConnection;
			} else {
				client = (HttpURLConnection) urlConnection;
			}

			client.setDoOutput(true);
			client.setRequestMethod("PUT");
			client.setRequestProperty("Content-Type", "text/plain");
			// Fixed-length streaming means the request body must be exactly length bytes. The loop
			// below writes whole 1024-byte chunks, so length is expected to be a positive multiple
			// of 1024.
			client.setRequestProperty("Content-Length", String.valueOf(length));
			client.setFixedLengthStreamingMode(length);
			client.setConnectTimeout(QoSConfig.getUploadTimeoutMs());
			client.setReadTimeout(QoSConfig.getDownloadTimeoutMs());

			// Precondition: buff holds length/1024 chunks and each loop pass writes one. For
			// example, 1,048,576 bytes gives 1024 chunks.
			final byte[][] buff = new byte[length / 1024][1024];
			for (int i = 0; i < buff.length; i++) {
				byte[] bytes = new byte[1024];
				random.nextBytes(bytes);
				buff[i] = bytes;
			}

			// Throughput is taken from the TrafficStats delta rather than from the bytes written.
			// That way protocol and TLS overhead are included.
			long txStartBytes = getTxBytes(networkTrafficStats, myUid);

			// If getting the transmit TrafficStats failed, TP can't be calculated.
			if (txStartBytes == TUException.getSentinelValue()) {
				speedResults.putInt(BundleKeys.uploadStatusKey(), 5);
				return speedResults;
			}

			// The deadline starts before getOutputStream, so connection setup counts against
			// timeout. The download test starts its deadline only after the stream opens.
			long startTimeB = System.currentTimeMillis();
			ulStartBytes = txStartBytes;

			// Set the timeout time for TP (in milliseconds).
			long checkTimeMs = startTimeB + timeout;

			if (ConnectionUtils.isExtendedTimeoutNeeded(BundleKeys.appContext()))
				checkTimeMs += BundleKeys.extendedTimeoutMs();

			outputStream = new DataOutputStream(client.getOutputStream());

			long startTimeNs = System.nanoTime();
			int sizeLeft = length;
			long lastSampleMs = startTimeB;
			int chunkIndex = 0;
			long currentTimems;
			// The deadline and cancel flag are checked only after each chunk write, so a write
			// that blocks can overrun the deadline.
			while (sizeLeft > 0) {
				currentTimems = System.currentTimeMillis();
				outputStream.write(buff[chunkIndex], 0, 1024);
				chunkIndex++;
				sizeLeft -= 1024;

				// Keep writing while the test has neither timed out nor been cancelled.
				if (System.currentTimeMillis() < checkTimeMs && !SpeedTester.isCancelled()) {

					// Sample the speed once the sampling distance has passed.
					if (saveEndpoint && ((currentTimems - lastSampleMs) >= QoSConfig.getDistanceThresholdM())) {

						// A sample's byte delta runs from ulStartBytes, which is moved forward
						// after every sample. Its time span, however, always starts at
						// startTimeNs.
						long endTimeNs = System.nanoTime();
						Bundle uploadSpeedBundle = computeUploadSpeed(startTimeNs, endTimeNs, networkTrafficStats, myUid, speedResults,
								length);

						// ulCurrentBytes is left unchanged if computeUploadSpeed got a sentinel,
						// so ulStartBytes keeps its last good counter value.
						ulStartBytes = ulCurrentBytes;

						// An early stable result is returned only after at least
						// getSampleIntervalMs() ms since the start, and only when
						// computeUploadSpeed returned non-null.
						if (((currentTimems - startTimeB) >= QoSConfig.getSampleIntervalMs()) && (uploadSpeedBundle != null)) {
							uploadSpeedBundle.putInt(BundleKeys.uploadStatusKey(), 1);
							return uploadSpeedBundle;
						}

						lastSampleMs = System.currentTimeMillis();
					}
					continue;
				}

				if (SpeedTester.isCancelled()) {
					outputStream.flush();
					outputStream.close();
					speedResults.putBoolean(BundleKeys.cancelledKey(), true);
					speedResults.putInt(BundleKeys.uploadStatusKey(), 4);
					return speedResults;
				}

				speedResults.putInt(BundleKeys.uploadStatusKey(), 3);
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				outputStream.flush();
				outputStream.close();
				Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP was canceled due to TIMEOUT", null);
				return speedResults;
			}

			long endTimeNs = System.nanoTime();
			outputStream.flush();
			outputStream.close();

			// This is read after close, so bytes still buffered in the stream are counted.
			ulCurrentBytes = getTxBytes(networkTrafficStats, myUid);

			// If getting the transmit TrafficStats failed, TP can't be calculated.
			if (ulCurrentBytes == TUException.getSentinelValue()) {
				speedResults.putInt(BundleKeys.uploadStatusKey(), 5);
				return speedResults;
			}

			// getResponseCode waits for the server's reply after the body is sent. That wait falls
			// outside the timed span, which ended before the flush.
			if (client.getResponseCode() != 200) {
				speedResults.putInt(BundleKeys.uploadStatusKey(), 7);
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				client.getErrorStream().close();
				return speedResults;
			}

			// Determine connection time
			double ulSeconds = (double) (endTimeNs - startTimeNs) / 1E09;

			// A zero span would make the division below infinite, so it is reported as status 6
			// instead.
			if (ulSeconds <= 0.0) {
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				speedResults.putInt(BundleKeys.uploadStatusKey(), 6);
				client.getInputStream().close();
				return speedResults;
			}

			// Determine calculated speeds.
			long transferBytes = ulCurrentBytes - txStartBytes;

			// The result is in thousands of bits per second. For example, 2,500,000 bytes over 2 s
			// gives 2500000 / 1000 / 2 * 8 = 10000.
			double bytesToMegabits = (transferBytes / 1000.0 / ulSeconds * 8.0);

			if (bytesToMegabits <= 0.0) {
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				speedResults.putInt(BundleKeys.uploadStatusKey(), 5);
			} else {
				// Return results.
				speedResults.putInt(BundleKeys.uploadStatusKey(), 1);
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), bytesToMegabits);
				// The reported byte count is the requested length, not the counter delta used for
				// the throughput.
				speedResults.putDouble(BundleKeys.uploadBytesKey(), length);
			}

			client.getInputStream().close();
			return speedResults;
		} catch (SocketTimeoutException e) {
			speedResults.putInt(BundleKeys.uploadStatusKey(), 4);
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#1", e);
		} catch (MalformedURLException e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#2", e);
		} catch (UnknownHostException e) {
			speedResults.putInt(BundleKeys.uploadStatusKey(), 4);
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#3", e);
		} catch (IOException e) {
			speedResults.putInt(BundleKeys.uploadStatusKey(), 4);
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#4", e);
		} catch (Exception e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#5", e);
		} finally {

			QoSConfig.setEnabled(false);

			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				Logger.log(LogLevel.INFO.minCode, logTag, "UL TP Error#7", e);
			}
		}
		return speedResults;
	}

	/**
	 * Runs an upload test that writes chunks of the given write buffer size.
	 *
	 * @param length          Total number of bytes to upload
	 * @param urlString       The URL from API call
	 * @param myContext       The Context
	 * @param timeout         Maximum upload time
	 * @param saveEndpoint    True to return early once the sampled speed is stable
	 * @param writeBufferSize Byte size of each written chunk
	 */
	static Bundle runUploadTestWithChunk(final int length, String urlString, Context myContext, int timeout, boolean saveEndpoint,
			int writeBufferSize) {
		FilterOutputStream outputStream = null;
		Bundle speedResults = new Bundle();
		speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
		speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
		speedResults.putString(BundleKeys.uploadHostKey(), "");
		speedResults.putString(BundleKeys.uploadIpKey(), "");
		QoSConfig.setEnabled(true);

		try {
			int myUid = UtilityFunctions.getHostAppUid(myContext);
			int networkTrafficStats = getTrafficSupport(myUid);

			// A UID of 0 falls back to device level counters.
			if (myUid == 0)
				networkTrafficStats = 2;

			// Determine supported traffic stats state.
			if (networkTrafficStats == 3) {
				// This variant never sets an upload status except on cancel. Callers can detect
				// failure only from the sentinel throughput and byte values.
				return speedResults;
			}

			ulCurrentBytes = 0L;
			URL url = new URL(urlString);
			speedResults.putString(BundleKeys.uploadHostKey(), url.getHost());

			// Recognize source server IP from any type of network (v4 or v6)
			try {
				InetAddress addr = InetAddress.getByName(url.getHost());
				speedResults.putString(BundleKeys.uploadIpKey(), addr.getHostAddress());
			} catch (Exception e) {
				Logger.log(LogLevel.INFO.minCode, logTag, "Network resolution failed:1", e);
			}
			URLConnection urlConnection = url.openConnection();
			HttpURLConnection client;
			if (urlConnection instanceof HttpsURLConnection) {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
				client = (HttpsURLConnection) urlConnection;
			} else {
				client = (HttpURLConnection) urlConnection;
			}

			client.setDoOutput(true);
			client.setRequestMethod("PUT");
			client.setRequestProperty("Content-Type", "text/plain");
			client.setRequestProperty("Content-Length", String.valueOf(length));
			client.setFixedLengthStreamingMode(length);
			client.setConnectTimeout(QoSConfig.getUploadTimeoutMs());
			client.setReadTimeout(QoSConfig.getDownloadTimeoutMs());

			// Integer division drops any remainder. For example, length 10,000 with
			// writeBufferSize 4096 gives 2 chunks, while sizeLeft still starts at 10,000.
			final int ran = length / writeBufferSize;
			final byte[][] buff = new byte[ran][writeBufferSize];
			for (int i = 0; i < buff.length; i++) {
				byte[] bytes = new byte[writeBufferSize];
				random.nextBytes(bytes);
				buff[i] = bytes;
			}

			long txStartBytes = getTxBytes(networkTrafficStats, myUid);

			// If getting the transmit TrafficStats failed, TP can't be calculated.
			if (txStartBytes == TUException.getSentinelValue()) {
				return speedResults;
			}

			long startTimeB = System.currentTimeMillis();
			ulStartBytes = txStartBytes;

			// Set the timeout time for TP (in milliseconds).
			long checkTimeMs = startTimeB + timeout;

			if (ConnectionUtils.isExtendedTimeoutNeeded(BundleKeys.appContext()))
				checkTimeMs += BundleKeys.extendedTimeoutMs();

			outputStream = new DataOutputStream(client.getOutputStream());

			long startTimeNs = System.nanoTime();
			int sizeLeft = length;
			long lastSampleMs = startTimeB;
			int chunkIndex = 0;
			long currentTimems;

			while (sizeLeft > 0) {
				currentTimems = System.currentTimeMillis();

				outputStream.write(buff[chunkIndex], 0, writeBufferSize);
				chunkIndex++;
				sizeLeft -= writeBufferSize;

				// Keep writing while the test has neither timed out nor been cancelled.
				if (System.currentTimeMillis() < checkTimeMs && !SpeedTester.isCancelled()) {

					// Sample the speed once the sampling distance has passed.
					if (saveEndpoint && ((currentTimems - lastSampleMs) >= QoSConfig.getDistanceThresholdM())) {

						long endTimeNs = System.nanoTime();
						Bundle uploadSpeedBundle = computeUploadSpeed(startTimeNs, endTimeNs, networkTrafficStats, myUid, speedResults,
								length);

						ulStartBytes = ulCurrentBytes;

						if (((currentTimems - startTimeB) >= QoSConfig.getSampleIntervalMs()) && (uploadSpeedBundle != null)) {
							return uploadSpeedBundle;
						}

						lastSampleMs = System.currentTimeMillis();
					}
					continue;
				}

				if (SpeedTester.isCancelled()) {
					outputStream.flush();
					outputStream.close();
					speedResults.putBoolean(BundleKeys.cancelledKey(), true);
					speedResults.putInt(BundleKeys.uploadStatusKey(), 4);
					return speedResults;
				}

				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				outputStream.flush();
				outputStream.close();
				Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP was canceled due to TIMEOUT", null);
				return speedResults;
			}

			long endTimeNs = System.nanoTime();
			outputStream.flush();
			outputStream.close();

			ulCurrentBytes = getTxBytes(networkTrafficStats, myUid);

			// If getting the transmit TrafficStats failed, TP can't be calculated.
			if (ulCurrentBytes == TUException.getSentinelValue()) {
				return speedResults;
			}

			if (client.getResponseCode() != 200) {
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
				client.getErrorStream().close();
				return speedResults;
			}

			// Determine connection time
			double ulSeconds = (double) (endTimeNs - startTimeNs) / 1E09;

			// Determine calculated speeds.
			long transferBytes = ulCurrentBytes - txStartBytes;

			// Same unit as runUploadTest: thousands of bits per second from the counter delta over
			// the elapsed seconds.
			double bytesToMegabits = (transferBytes / 1000.0 / ulSeconds * 8.0);

			if (bytesToMegabits <= 0.0) {
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			} else {
				// Return results.
				speedResults.putDouble(BundleKeys.uploadThroughputKey(), bytesToMegabits);
				speedResults.putDouble(BundleKeys.uploadBytesKey(), length);
			}

			client.getInputStream().close();
			return speedResults;
		} catch (SocketTimeoutException e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#1", e);
		} catch (MalformedURLException e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#2", e);
		} catch (UnknownHostException e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#3", e);
		} catch (Exception e) {
			speedResults.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#4", e);
		} finally {

			QoSConfig.setEnabled(false);

			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				Logger.log(LogLevel.INFO.maxCode, logTag, "UL TP Error#7", e);
			}

		}
		return speedResults;
	}

	/**
	 * This returns null while the speed is not yet stable. It returns the updated bundle once
	 * enough consecutive samples agree, or when the counter read fails or the delta is not
	 * positive.
	 */
	private static Bundle computeUploadSpeed(long strtTimNs, long endTimeNs, int networkTrafficStats, int myUid, Bundle networkCapabilities,
			int length) {
		double compUploadSpeed;
		long transferBytes;

		// Stores the counter in the static field, so the caller can advance ulStartBytes to it
		// after each sample.
		ulCurrentBytes = getTxBytes(networkTrafficStats, myUid);
		if (ulCurrentBytes == TUException.getSentinelValue())
			return networkCapabilities;

		// Calculate speeds
		double timeSeconds = (double) (endTimeNs - strtTimNs) / 1E09;
		// The delta covers only the bytes since the previous sample, while timeSeconds covers the
		// time since the test start.
		transferBytes = ulCurrentBytes - ulStartBytes;
		double bytesToMegabits = (transferBytes / 1000.0 / timeSeconds * 8.0);

		if (bytesToMegabits <= 0.0) {
			networkCapabilities.putDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
			networkCapabilities.putDouble(BundleKeys.uploadBytesKey(), TUException.getSentinelValue());
			ulStableCount = 0;
			Logger.log(LogLevel.WARNING.maxCode, logTag, "UL TP Error#8", null);
			return networkCapabilities;
		}

		networkCapabilities.putDouble(BundleKeys.uploadThroughputKey(), bytesToMegabits);
		networkCapabilities.putDouble(BundleKeys.uploadBytesKey(), length);
		// Percentage difference to the previous sample
		compUploadSpeed = Math.abs((double) (transferBytes - lastUlSpeed) * 100.0 / (double) transferBytes);
		// The stability figure is the change from the previous delta as a percentage of this one.
		// For example, 1,000,000 bytes after 950,000 gives 5. lastUlSpeed is static and only reset
		// here, so the first sample of a run compares against the last value from the previous
		// run.
		lastUlSpeed = transferBytes;
		if (compUploadSpeed <= QoSConfig.getPingCount()) { // Stability Check counter
			ulStableCount++;

			// Once the counter reaches getMaxServers() it is not reset, so every later stable
			// sample also returns a result.
			if (ulStableCount >= QoSConfig.getMaxServers()) {
				return networkCapabilities;
			}
		} else {
			ulStableCount = 0;
			return null;
		}

		// Not enough stable samples yet
		return null;

	}

	/**
	 * @param myContext    : the context of current activity
	 * @param urlString    : url address of the test server
	 * @param timeoutMs    : download time to measure speed
	 * @param saveEndpoint : true to return early once the sampled speed is stable
	 */
	public static Bundle runDownloadTest(final Context myContext, final String urlString, final long timeoutMs, boolean saveEndpoint) {
		Bundle speedResults = new Bundle();
		speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
		speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		speedResults.putString(BundleKeys.downloadHostKey(), "");
		speedResults.putString(BundleKeys.downloadIpKey(), "");
		int theUid = UtilityFunctions.getHostAppUid(myContext);
		int networkTrafficStats = getTrafficSupport(theUid);

		// A UID of 0 falls back to device level counters.
		if (theUid == 0)
			networkTrafficStats = 2;

		// Determine supported traffic stats state.
		if (networkTrafficStats == 3) {
			speedResults.putInt(BundleKeys.downloadStatusKey(), 5);
			return speedResults;
		}

		int trials = 0;

		BufferedInputStream inBuffer = null;
		// dlStartBytes and dlCurrentBytes are static and shared with runDownloadTestWithBuffer, so
		// two download tests must not run at the same time.
		dlCurrentBytes = 0L;

		try {

			URL url = new URL(urlString);

			speedResults.putString(BundleKeys.downloadHostKey(), url.getHost());

			// Recognize source server IP from any type of network (v4 or v6)
			try {
				InetAddress addr = InetAddress.getByName(url.getHost());
				speedResults.putString(BundleKeys.downloadIpKey(), addr.getHostAddress());
			} catch (Exception e) {
				Logger.log(LogLevel.INFO.minCode, logTag, "Network resolution failed:2", e);
			}

			URLConnection urlConnection = url.openConnection();
			if (urlConnection instanceof HttpsURLConnection) {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
			}
			urlConnection.setConnectTimeout(QoSConfig.getServerTimeoutMs());
			urlConnection.setReadTimeout(QoSConfig.getPingTimeoutMs());

			// trials counts stream bytes in an int. It is a lower bound for the counter delta in
			// computeDownloadSpeed.
			byte[] b = new byte[1024];
			int inputLength;
			long startTime, checkTime, startTimeNano, stopTime, trafficStart;

			trafficStart = getRxBytes(networkTrafficStats, theUid);

			// If getting the receive TrafficStats failed, TP can't be calculated.
			if (trafficStart == TUException.getSentinelValue()) {
				speedResults.putInt(BundleKeys.downloadStatusKey(), 5);
				return speedResults;
			}

			checkTime = timeoutMs;

			if (ConnectionUtils.isExtendedTimeoutNeeded(BundleKeys.appContext()))
				checkTime += BundleKeys.extendedTimeoutMs();

			InputStream inputStream = urlConnection.getInputStream();
			// The 8192-byte buffer lets the 1024-byte reads below be served from memory.
			inBuffer = new BufferedInputStream(inputStream, 8192);

			startTime = System.currentTimeMillis();
			// The deadline is timeoutMs plus any extension, counted from after getInputStream.
			// Connection setup and the response wait are therefore not included.
			checkTime += System.currentTimeMillis();
			dlStartBytes = trafficStart;

			startTimeNano = System.nanoTime();
			long lastSampleMs = startTime;
			long currTimeMs;
			// The deadline is checked only after a read returns, so a read stalled up to the read
			// timeout can overrun it.
			while ((inputLength = inBuffer.read(b)) != -1) {
				trials += inputLength;
				currTimeMs = System.currentTimeMillis();
				if (currTimeMs < checkTime && !SpeedTester.isCancelled()) {
					if (saveEndpoint && (currTimeMs - lastSampleMs >= QoSConfig.getDistanceThresholdM())) {

						// Sampling forces saveEndpoint true so the stability check runs. trials
						// still counts from the test start, while dlStartBytes moves forward after
						// each sample.
						Bundle sampleResults = computeDownloadSpeed(startTimeNano, System.nanoTime(), networkTrafficStats, theUid, trials,
								speedResults, true);

						// If the sample hit a sentinel, dlCurrentBytes is unchanged, so the start
						// stays at the last good counter value.
						dlStartBytes = dlCurrentBytes;
						if ((currTimeMs - startTime >= QoSConfig.getSampleIntervalMs()) && (sampleResults != null)) {
							sampleResults.putInt(BundleKeys.downloadStatusKey(), 1);
							return sampleResults;
						}

						lastSampleMs = System.currentTimeMillis();
					}
					continue;
				}

				if (SpeedTester.isCancelled()) {
					speedResults.putBoolean(BundleKeys.cancelledKey(), true);
					speedResults.putInt(BundleKeys.downloadStatusKey(), 4);
					return speedResults;
				}

				speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
				speedResults.putInt(BundleKeys.downloadStatusKey(), 3);
				return speedResults;
			}
			stopTime = System.nanoTime();
			inputStream.close();

			// With saveEndpoint true, this final computation goes through the stability check and
			// can return null instead of a bundle.
			return computeDownloadSpeed(startTimeNano, stopTime, networkTrafficStats, theUid, trials, speedResults, saveEndpoint);

		} catch (IOException e) {
			Logger.log(LogLevel.INFO.maxCode, logTag, "DL TP IOException: " + e.getMessage(), e);
			speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
			speedResults.putInt(BundleKeys.downloadStatusKey(), 4);
		} catch (Exception e) {
			Logger.log(LogLevel.INFO.maxCode, logTag, "DL TP Exception: " + e.getMessage(), e);
			speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		} finally {
			if (inBuffer != null) {
				try {
					inBuffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return speedResults;
	}

	public static Bundle runDownloadTestWithBuffer(final Context myContext, final String urlString, final long timeoutMs, boolean saveEndpoint,
			final int dlBufferSize, final int dlMaxBufferSize) {
		Bundle speedResults = new Bundle();
		speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
		speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		speedResults.putString(BundleKeys.downloadHostKey(), "");
		speedResults.putString(BundleKeys.downloadIpKey(), "");
		int theUid = UtilityFunctions.getHostAppUid(myContext);
		int networkTrafficStats = getTrafficSupport(theUid);

		// A UID of 0 falls back to device level counters.
		if (theUid == 0)
			networkTrafficStats = 2;

		// Determine supported traffic stats state.
		if (networkTrafficStats == 3) {
			return speedResults;
		}

		int trials = 0;

		BufferedInputStream inBuffer = null;
		dlCurrentBytes = 0L;

		try {

			URL url = new URL(urlString);

			speedResults.putString(BundleKeys.downloadHostKey(), url.getHost());

			// Recognize source server IP from any type of network (v4 or v6)
			try {
				InetAddress addr = InetAddress.getByName(url.getHost());
				speedResults.putString(BundleKeys.downloadIpKey(), addr.getHostAddress());
			} catch (Exception e) {
				Logger.log(LogLevel.INFO.minCode, logTag, "Network resolution failed:2", e);
			}

			URLConnection urlConnection = url.openConnection();
			if (urlConnection instanceof HttpsURLConnection) {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
			}
			urlConnection.setConnectTimeout(QoSConfig.getServerTimeoutMs());
			urlConnection.setReadTimeout(QoSConfig.getPingTimeoutMs());

			// dlBufferSize sets the size of each read. dlMaxBufferSize sets the
			// BufferedInputStream size below. Both must be positive or construction throws, which
			// is caught as a generic failure.
			byte[] b = new byte[dlBufferSize];
			int inputLength;
			long startTime, checkTime, startTimeNano, stopTime, trafficStart;

			trafficStart = getRxBytes(networkTrafficStats, theUid);

			// If getting the receive TrafficStats failed, TP can't be calculated.
			if (trafficStart == TUException.getSentinelValue()) {
				return speedResults;
			}

			checkTime = timeoutMs;

			if (ConnectionUtils.isExtendedTimeoutNeeded(BundleKeys.appContext()))
				checkTime += BundleKeys.extendedTimeoutMs();

			InputStream inputStream = urlConnection.getInputStream();
			inBuffer = new BufferedInputStream(inputStream, dlMaxBufferSize);

			startTime = System.currentTimeMillis();
			checkTime += System.currentTimeMillis();
			dlStartBytes = trafficStart;

			startTimeNano = System.nanoTime();
			long lastSampleMs = startTime;
			long currTimeMs;
			while ((inputLength = inBuffer.read(b)) != -1) {
				trials += inputLength;
				currTimeMs = System.currentTimeMillis();
				if (currTimeMs < checkTime && !SpeedTester.isCancelled()) {
					if (saveEndpoint && (currTimeMs - lastSampleMs >= QoSConfig.getDistanceThresholdM())) {

						Bundle sampleResults = computeDownloadSpeed(startTimeNano, System.nanoTime(), networkTrafficStats, theUid, trials,
								speedResults, true);

						dlStartBytes = dlCurrentBytes;
						if ((currTimeMs - startTime >= QoSConfig.getSampleIntervalMs()) && (sampleResults != null)) {
							return sampleResults;
						}

						lastSampleMs = System.currentTimeMillis();
					}
					continue;
				}

				if (SpeedTester.isCancelled()) {
					speedResults.putBoolean(BundleKeys.cancelledKey(), true);
					speedResults.putInt(BundleKeys.downloadStatusKey(), 4);
					return speedResults;
				}

				speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
				speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
				return speedResults;
			}
			stopTime = System.nanoTime();
			inputStream.close();

			return computeDownloadSpeed(startTimeNano, stopTime, networkTrafficStats, theUid, trials, speedResults, saveEndpoint);

		} catch (IOException e) {
			Logger.log(LogLevel.INFO.maxCode, logTag, "DL TP IOException: " + e.getMessage(), e);
			speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		} catch (Exception e) {
			Logger.log(LogLevel.INFO.maxCode, logTag, "DL TP Exception: " + e.getMessage(), e);
			speedResults.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
			speedResults.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		} finally {
			if (inBuffer != null) {
				try {
					inBuffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return speedResults;
	}

	/**
	 * This returns null only when saveEndpoint is true and stability has not been reached. Every
	 * other path returns the bundle with a status set.
	 */
	private static Bundle computeDownloadSpeed(long strtTimNs, long endTimeNs, int networkTrafficStats, int theUid, int trials, Bundle networkCapabilities,
											   boolean saveEndpoint) {
		// Elapsed time is built from nanoTime values. For example, 1,500,000,000 ns becomes 1500
		// ms here and 1.5 s below.
		double timeTaken = endTimeNs - strtTimNs;
		// Convert ns -> ms
		timeTaken /= 1E06;

		// Get the final bytes used.
		dlCurrentBytes = getRxBytes(networkTrafficStats, theUid);

		// If getting the receive TrafficStats failed, TP can't be calculated.
		if (dlCurrentBytes == TUException.getSentinelValue()) {
			networkCapabilities.putInt(BundleKeys.downloadStatusKey(), 5);
			return networkCapabilities;
		}

		// Determine bytes downloaded. Never count less than what was read from the stream.
		double bytesDownloadedNew = (double) (dlCurrentBytes - dlStartBytes);
		// If counters lag behind the stream, the bytes actually read are used instead. For
		// example, a counter delta of 0 with 65,536 bytes read counts as 65,536.
		if (bytesDownloadedNew < trials)
			bytesDownloadedNew = trials;

		// If no bytes were read and the counters show no growth, the result is status 5 and the
		// stable count resets.
		if (bytesDownloadedNew > 0.0) {
			// Convert ms -> s
			double timeSeconds = timeTaken / 1000.0;
			if (timeSeconds == 0.0) {
				networkCapabilities.putInt(BundleKeys.downloadStatusKey(), 6);
				networkCapabilities.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
				networkCapabilities.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
				return networkCapabilities;
			}

			// The result is in thousands of bits per second. For example, 5,000,000 bytes in 4 s
			// gives 5000000 / 1000 / 4 * 8 = 10000.
			networkCapabilities.putDouble(BundleKeys.downloadThroughputKey(), bytesDownloadedNew / 1000.0 / timeSeconds * 8.0);
			networkCapabilities.putDouble(BundleKeys.downloadBytesKey(), bytesDownloadedNew);
			networkCapabilities.putInt(BundleKeys.downloadStatusKey(), 1);

			//When saving endpoint false, we shouldn't get into stable count
			if (saveEndpoint) {
				double compDLSpeed = Math.abs((bytesDownloadedNew - lastDlSpeed) * 100.0 / bytesDownloadedNew);
				lastDlSpeed = bytesDownloadedNew;
				// This uses the same percentage rule as the upload check against the static
				// lastDlSpeed. The first run sees 100 because lastDlSpeed starts at 0.
				if (compDLSpeed <= QoSConfig.getPingCount()) { // Stability Check counter
					dlStableCount++;
					if (dlStableCount >= QoSConfig.getMaxServers()) {
						return networkCapabilities;
					}
					return null;
				}
				dlStableCount = 0;
				return null;
			}
			return networkCapabilities;
		}

		networkCapabilities.putInt(BundleKeys.downloadStatusKey(), 5);
		networkCapabilities.putDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
		networkCapabilities.putDouble(BundleKeys.downloadBytesKey(), TUException.getSentinelValue());
		dlStableCount = 0;
		return networkCapabilities;
	}

	/**
     * A helper method to put all the traffic counters to a {@link Bundle}.
     *
     * @param resultData  The {@link Bundle} to put the traffic counts to.
     * @param networkType Current network connection type.
     */
    static void putTrafficCounters(Bundle resultData, NetworkType networkType) {
        long deviceRX = TUException.getSentinelValue();
        long deviceRP = TUException.getSentinelValue();
        long deviceTX = TUException.getSentinelValue();
        long deviceTP = TUException.getSentinelValue();

        try {

            // Wi-Fi uses device totals, which also include mobile traffic. Network types other
            // than these four leave all values at the sentinel.
            if (networkType == NetworkType.WIFI ||
                    networkType == NetworkType.WIFI_ROAMING) {
                deviceRX = TrafficStats.getTotalRxBytes();
                deviceRP = TrafficStats.getTotalRxPackets();
                deviceTX = TrafficStats.getTotalTxBytes();
                deviceTP = TrafficStats.getTotalTxPackets();
            } else if ((networkType == NetworkType.MOBILE ||
                    networkType == NetworkType.MOBILE_ROAMING)) {
                deviceRX = TrafficStats.getMobileRxBytes();
                deviceRP = TrafficStats.getMobileRxPackets();
                deviceTX = TrafficStats.getMobileTxBytes();
                deviceTP = TrafficStats.getMobileTxPackets();
            }

        } catch (Exception e) {
            // Any failure resets all four values together, so the bundle never mixes real counters
            // with sentinels from a partial read.
            deviceRX = TUException.getSentinelValue();
            deviceRP = TUException.getSentinelValue();
            deviceTX = TUException.getSentinelValue();
            deviceTP = TUException.getSentinelValue();
        }

        resultData.putLong(BundleKeys.txBytesKey(), deviceTX); // Device TX bytes
        resultData.putLong(BundleKeys.rxBytesKey(), deviceRX); // Device RX bytes
        resultData.putLong(BundleKeys.txPacketsKey(), deviceTP); // Device TX packets
        resultData.putLong(BundleKeys.rxPacketsKey(), deviceRP); // Device RX packets
    }

    /**
     * Helper method for putting basic network information to a {@link Bundle}.
     *
     * @param networkBundle The {@link Bundle} to hold the network descriptors.
     */
    static void putNetworkInfo(Bundle networkBundle, Context myContext) {
        int[] nT = ConnectionUtils.getNetworkTypes(myContext);
        int nS = ConnectionUtils.getCellularState(myContext);
        int pS = ProcessInfo.getForegroundState();
        int[] cT = ConnectionUtils.getCellIdentifiers(myContext);
		int deviceUIstate = CellInfo2.getUiState(myContext);
		int deviceDSstate = CellInfo2.getDataState(myContext);
		int deviceNRstate = CellInfo2.getNrState(myContext);
		int cState = ConnectionUtils.getConnectionState(myContext);

        networkBundle.putIntArray(BundleKeys.networkTypeKey(), nT);
        networkBundle.putInt(BundleKeys.cellularStateKey(), nS);
        networkBundle.putInt(BundleKeys.processStateKey(), pS);
        networkBundle.putIntArray(BundleKeys.cellIdentifiersKey(), cT);
		networkBundle.putInt("uI_extra", deviceUIstate);
		networkBundle.putInt("dS_extra", deviceDSstate);
		networkBundle.putInt("nR_extra", deviceNRstate);
		networkBundle.putInt("cState_extra", cState);
    }

    /**
     * @param lR The {@link CancelListener listener} to add.
     */
    static void setListener(CancelListener lR) {
        listener = lR;
    }
}
