/*
 * Runs one muted video playback test of a URL with a MediaPlayer and reports a single result code
 * to a ResultListener. start() creates the player, registers this object for every player callback
 * and prepares asynchronously. onPrepared then starts playback and posts a stall detector that
 * polls the position once a second. onInfo and onBufferingUpdate record buffering, underruns and
 * first-frame times as playback goes on. onCompletion is reached at the natural end, from onError
 * or from stopWithResult. It releases the player, derives timings and byte counts, reads codec
 * metadata for supported connection types, checks the result and notifies the listener. Metric
 * fields start at TUException sentinel values, and counters are reset to zero just before their
 * first increment.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class VideoMeasurement implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener
{
    private static final String LOG_TAG = "TTQoSVideoMeasurement";

    /**
     * Codes sent to the listener. Literal 9 is also sent when start fails or playback never
     * begins, and a code of 10 skips metadata extraction in onCompletion.
     */
    private final static int RESULT_OK = 0;
    private final static int RESULT_ERROR_NETWORK = 1;
    private final static int RESULT_ERROR_STATE = 2;
    private final static int RESULT_ERROR_TIMEOUT = 3;
    private final static int RESULT_ERROR_UNSUPPORTED = 4;
    private final static int RESULT_ERROR_OTHER = 5;

    /**
     * Output values of mapPlayerError, which convert the player's "what" code for
     * describePlayback.
     */
    private final static int ERROR_TYPE_UNKNOWN = 0;
    private final static int ERROR_TYPE_MEDIA = 1;
    private final static int ERROR_TYPE_IO = 2;

    private MediaPlayer mediaPlayer;
    private Handler handler = null;
    private final ResultListener resultListener;
    private final Context context;
    private final String url;

    /**
     * The position seen on the stall detector's previous tick. A tick with the same nonzero
     * position counts as a stall.
     */
    private int lastPositionMs = 0;

    /**
     * Wall-clock time when the current buffering run began. After the run it is turned into
     * seconds for a BufferUnderrun.
     */
    private long bufferStartEpoch = TUException.getSentinelValue();
    private boolean stalled = false;

    /**
     * Set by onError. start() then skips prepareAsync if an error already arrived during setup.
     */
    private boolean errored = false;
    /**
     * True from onPrepared until onCompletion. It gates the stall detector, the stop() call in
     * stopWithResult and a second run of onPrepared.
     */
    private boolean playing = false;
    private boolean buffering = false;
    private int maxBufferPercent = 0;
    private int networkType;
    private int networkTypeCode;
    private int resultCode = RESULT_OK;

    /**
     * These are all replaced with sentinels in the constructor. Later code compares them against
     * TUException.getSentinelValue() to tell "never measured" from a real value.
     */
    private int startupMs;
    private int totalTimeMs;
    private long prepareStartTime;
    private int prepareMs;
    private long playbackStartElapsed;
    private long playbackStartEpoch;
    private int firstFrameMs;
    private int stallCount;
    private int bufferingCount;
    private int bufferUnderrunCount;
    private long bufferStartElapsed = 0;
    private double playbackRatio;
    private int startupDelayMs;
    /**
     * Snapshots from SpeedTester.getRxBytes. networkBitrate is taken before the data source is set
     * and bufferingBitrate at the latest buffering rise, and their difference becomes
     * bytesDownloaded.
     */
    private long networkBitrate = 0;
    private long bufferingBitrate = 0;
    private long bytesDownloaded;
    private int playbackDurationMs;
    private long bufferCompleteElapsed;
    private long errorEpoch;
    private int errorType;
    private int errorExtra;

    /**
     * Created on the first finished buffering run, so an empty test leaves it null and
     * describeUnderruns prints "[]".
     */
    private List<BufferUnderrun> bufferUnderruns = null;
    private String hostName = "";
    private String hostAddress = "";
    private double videoBitrateKbps;
    private String mimeType;
    private int videoHeight;
    private int videoWidth;
    private String codecName;
    private String codecProfile;
    private String codecLevel;

    private int duration;

    /**
     * Runs on the handler once a second while playing and counts entries into a stall, not stalled
     * seconds. For example, positions 1000, 1000, 1000, 2000, 2000 give a stall on the second
     * tick, a recovery on the fourth and a new stall on the fifth, so stallCount is 2.
     */
    private Runnable stallDetector = new Runnable()
    {

        @Override
        public void run()
        {
            // Returns without re-posting, so the polling loop ends once playback stops or the
            // player is gone.
            if (mediaPlayer == null || !playing)
                return;
            try
            {
                int currentPosition = mediaPlayer.getCurrentPosition();

                // A position of zero is never a stall, so the time before the first frame is not
                // counted.
                if (lastPositionMs == currentPosition && currentPosition != 0)
                {
                    if (!stalled)
                    {
                        stalled = true;
                        if (stallCount == TUException.getSentinelValue())
                            stallCount = 0;

                        stallCount++;
                    }
                }
                else
                {
                    if (stalled)
                    {
                        stalled = false;
                    }
                }

                lastPositionMs = currentPosition;

                // Re-schedule the timer
                handler.postDelayed(this, 1000);
            }
            catch (Exception ex)
            {
                // Any failure from the player stops the polling loop for the rest of the test.
                handler.removeCallbacks(this);
                LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "Ex in stall detector.", ex);
            }
        }
    };
    private final String connectionInfo;
    private final int testIndex;

    /**
     * Only stores its inputs and sets sentinels, and nothing plays until start() is called. The
     * string fields hold the text form of a sentinel, so the final check that the MIME type
     * contains "video" fails unless a real type was read.
     */
    VideoMeasurement(Context context, String path, String connectionInfo, int testIndex, ResultListener listener)
    {
        startupMs = TUException.getHalfSentinelValue();
        totalTimeMs = TUException.getHalfSentinelValue();
        prepareStartTime = TUException.getHalfSentinelValue();
        prepareMs = TUException.getSentinelValue();
        playbackStartElapsed = TUException.getHalfSentinelValue();
        playbackStartEpoch = TUException.getHalfSentinelValue();
        firstFrameMs = TUException.getSentinelValue();
        stallCount = TUException.getSentinelValue();
        bufferingCount = TUException.getSentinelValue();
        bufferUnderrunCount = TUException.getSentinelValue();
        playbackRatio = TUException.getSentinelValue();
        startupDelayMs = TUException.getHalfSentinelValue();
        bytesDownloaded = TUException.getSentinelValue();
        playbackDurationMs = TUException.getSentinelValue();
        bufferCompleteElapsed = TUException.getSentinelValue();
        errorEpoch = TUException.getHalfSentinelValue();
        errorType = TUException.getHalfSentinelValue();
        errorExtra = TUException.getHalfSentinelValue();
        videoBitrateKbps = TUException.getSentinelValue();
        mimeType = String.valueOf(TUException.getSentinelValue());
        videoHeight = TUException.getHalfSentinelValue();
        videoWidth = TUException.getHalfSentinelValue();
        codecName = String.valueOf(TUException.getSentinelValue());
        codecProfile = String.valueOf(TUException.getHalfSentinelValue());
        codecLevel = String.valueOf(TUException.getHalfSentinelValue());
        duration = TUException.getHalfSentinelValue();
        this.url = path;
        this.resultListener = listener;
        this.context = context;
        this.connectionInfo = connectionInfo;
        this.testIndex = testIndex;
    }

    /**
     * Host resolving helper method.
     *
     * @param url - video file url for host resolving
     */
    private void resolveHost(String url)
    {
        try
        {
            URL urlObj = new URL(url);

            String hostName = urlObj.getHost();

            // Resolve hostname
            InetAddress address = InetAddress.getByName(hostName);
            this.hostAddress = address.getHostAddress();
            this.hostName = address.getHostName();
        }
        catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "Cannot get host for video test.", e);
        }
    }

    // Stops the test early and reports the given result
    void stopWithResult(int result)
    {
        resultCode = result;

        if (mediaPlayer!=null)
        {
            // stop() is called only while playing, because MediaPlayer throws
            // IllegalStateException when stopped from a state such as preparing.
            if (playing)
            {
                mediaPlayer.stop();
            }
            LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "Video test shut down - " + result, null);
            onCompletion(mediaPlayer);
        }
    }

    // Sets up the player and starts preparing the video
    void start()
    {
        try
        {
            // networkTypeCode is derived from networkType and forced to 2 when networkType is 0.
            // Both are then passed to every getRxBytes call.
            networkType = UtilityFunctions.getHostAppUid(context);
            networkTypeCode = SpeedTester.getTrafficSupport(networkType);

            if (networkType == 0)
                networkTypeCode = 2;

            mediaPlayer = new MediaPlayer();
            // Both channels are muted so the test plays silently.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);

            // Baseline byte count, taken before loading starts so that the later difference covers
            // the video transfer.
            networkBitrate = SpeedTester.getRxBytes(networkTypeCode, networkType);

            // One start point for prepareMs, measured in onPrepared, and totalTimeMs, measured in
            // onCompletion.
            prepareStartTime = SystemClock.elapsedRealtime();

            mediaPlayer.setDataSource(url);

            if (!errored)
                mediaPlayer.prepareAsync();
        }
        catch (IOException e)
        {
            // Setup failures report 9 straight to the listener and skip onCompletion, so no
            // metrics are derived.
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "VideoTest Init Error - Network not available", e);

            resultListener.onResult(9);
        }
        catch (IllegalStateException e)
        {
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "VideoTest Init Error - IllegalState", e);
            resultListener.onResult(9);
        }
        catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.ERROR.minCode, LOG_TAG, "VideoTest Init Error", e);
            resultListener.onResult(9);
        }

    }

    int getStartupMs()
    {
        return startupMs;
    }

    int getTotalTimeMs()
    {
        return totalTimeMs;
    }

    int getPrepareMs()
    {
        return prepareMs;
    }

    int getFirstFrameMs()
    {
        return firstFrameMs;
    }

    int getBufferingCount()
    {
        return bufferingCount;
    }

    int getBufferUnderrunCount()
    {
        return bufferUnderrunCount;
    }

    int getStartupDelayMs()
    {
        return startupDelayMs;
    }

    int getPlaybackDurationMs()
    {
        return playbackDurationMs;
    }

    long getPlaybackStartEpoch()
    {
        return playbackStartEpoch;
    }

    long getBytesDownloaded()
    {
        return bytesDownloaded;
    }

    /**
     * Fields in order: bitrate in kbps, MIME, width, height, codec name, profile, level, duration,
     * connection info, test index. Unread fields print their sentinel text.
     */
    String describeVideo()
    {
        return String.format(Locale.ENGLISH, "[%f,%s,%d,%d,%s,%s,%s,%d,%s,%d]", videoBitrateKbps, mimeType, videoWidth, videoHeight, codecName, codecProfile, codecLevel, duration, connectionInfo, testIndex);
    }

    String describeHost()
    {
        return String.format(Locale.ENGLISH, "[%s,%s]", hostName, hostAddress);
    }

    /**
     * Only the latest player error is kept, so this always prints one triple.
     */
    String describePlayback()
    {
        return String.format(Locale.ENGLISH, "[[%d,%d,%d]]", errorEpoch, errorType, errorExtra);
    }

    int getStallCount()
    {
        return stallCount;
    }

    /**
     * Joins each underrun's "[time,duration]" with commas inside outer brackets, for example
     * "[[t1,2500],[t2,800]]".
     */
    String describeUnderruns()
    {
        if (bufferUnderruns == null || bufferUnderruns.isEmpty())
            return "[]";

        StringBuilder returnValue = new StringBuilder();
        returnValue.append("[");

        for (int i = 0; i < bufferUnderruns.size() - 1; i++)
        {
            returnValue.append(bufferUnderruns.get(i).toString()).append(",");
        }
        returnValue.append(bufferUnderruns.get(bufferUnderruns.size() - 1)).append("]");

        return returnValue.toString();
    }

    double getPlaybackRatio()
    {
        return playbackRatio;
    }

    /**
     * Acts only when the percent rises above the highest seen, so repeats are ignored. For
     * example, updates 10, 10, 25 give bufferingCount 2.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        if (percent > maxBufferPercent)
        {
            LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "BUFFERING UPDATE: " + percent, null);

            maxBufferPercent = percent;
            bufferingBitrate = SpeedTester.getRxBytes(networkTypeCode, networkType);

            if (bufferingCount == TUException.getSentinelValue())
                bufferingCount = 0;

            bufferingCount++;

            // Full buffering sets the end point that playbackDurationMs is measured to.
            if (percent == 100)
                bufferCompleteElapsed = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Reached at the natural end, from onError, or from stopWithResult. The listener is notified
     * on every call, even when mp is null and no metrics are derived.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {

        if (mp != null)
        {
            LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "ON COMPLETION", null);

            playing = false;
            // Releases the field's player, so the object cannot play again.
            mediaPlayer.release();
            if (handler != null)
                handler.removeCallbacks(stallDetector);

            if (stallCount == TUException.getSentinelValue())
                stallCount = 0;

            // The derived metrics need onPrepared to have set a positive playback start time.
            // Otherwise the else branch reports 9.
            if (playbackStartEpoch > 0)
            {
                // Time from playback start to completion, e.g. a start at 10,000 ms and completion
                // at 40,000 ms give 30,000.
                startupMs = (int) (SystemClock.elapsedRealtime() - playbackStartElapsed);
                // For example, prepareMs 800 plus firstFrameMs 200 gives 1000.
                startupDelayMs = prepareMs + firstFrameMs;

                // For example, a buffer completion at 15,000, a playback start at 10,000 and a
                // startup delay of 1000 give 6000 ms.
                if (bufferCompleteElapsed != TUException.getSentinelValue())
                    playbackDurationMs = (int) (bufferCompleteElapsed - playbackStartElapsed + startupDelayMs);

                // Set only when both snapshots are positive, otherwise bytesDownloaded keeps its
                // sentinel.
                if (bufferingBitrate > 0)
                {
                    if (networkBitrate > 0)
                        bytesDownloaded = bufferingBitrate - networkBitrate;
                }

                if (playbackDurationMs > 0L && bytesDownloaded > 0L)
                {
                    // Bytes per millisecond, e.g. 3,000,000 bytes over 6000 ms gives 500.
                    this.playbackRatio = ((double) bytesDownloaded / (double) playbackDurationMs);
                }

                if (bufferUnderrunCount == TUException.getSentinelValue())
                    bufferUnderrunCount = 0;

                try
                {
                    // A code of 10 skips host resolution and metadata reads entirely.
                    if (resultCode != 10)
                    {
                        ConnectionType connectionType = ConnectionUtils.getConnectionType(context);

                        // Metadata is read only on mobile or Wi-Fi, roaming included. Other
                        // connection types turn the code into UNSUPPORTED unless it is already
                        // TIMEOUT.
                        if (connectionType == ConnectionType.Mobile || connectionType == ConnectionType.MobileRoaming
                                || connectionType == ConnectionType.Wifi || connectionType == ConnectionType.WifiRoaming)
                        {
                            resolveHost(url);

                            // Extract
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            // Opens the URL again just to read metadata, with an empty header map.
                            mediaMetadataRetriever.setDataSource(url, Collections.<String, String>emptyMap());

                            String bitrate = mediaMetadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                            if (bitrate != null)
                            {
                                // The metadata is in bits per second, e.g. "2500000" becomes
                                // 2500.0 kbps.
                                double convertedBitrate = Double.parseDouble(bitrate);
                                // convert bits per second to kilobits per second
                                videoBitrateKbps = convertedBitrate / 1000D;
                            }

                            mediaMetadataRetriever.release();

                            MediaExtractor mediaExtractor = new MediaExtractor();
                            mediaExtractor.setDataSource(url);

                            // Only track 0 is inspected, so a file with audio first reports that
                            // track's format.
                            if (mediaExtractor.getTrackCount() > 0)
                            {
                                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);

                                if (mediaFormat.containsKey(MediaFormat.KEY_MIME))
                                {
                                    mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
                                }

                                // Stays at the sentinel below API 21, where the codec type is not
                                // looked up before the level name is resolved.
                                int codecType = TUException.getHalfSentinelValue();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                {
                                    codecType = CodecInfo.getCodecType(mimeType);

                                    if (mediaFormat.containsKey(MediaFormat.KEY_PROFILE))
                                    {
                                        codecProfile = CodecInfo.getProfileName(codecType, mediaFormat.getInteger(MediaFormat.KEY_PROFILE));
                                    }
                                }

                                // The level is read only on API 23 and above (above LOLLIPOP_MR1),
                                // and the profile on API 21 and above.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                                {
                                    if (mediaFormat.containsKey(MediaFormat.KEY_LEVEL))
                                    {
                                        codecLevel = CodecInfo.getLevelName(codecType, mediaFormat.getInteger(MediaFormat.KEY_LEVEL));
                                    }
                                }

                                mediaExtractor.release();

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                                {
                                    // A decoder is created only to read its name and is released
                                    // right away. A MIME type with no decoder throws, which the
                                    // catch below logs.
                                    MediaCodec mediaCodec = MediaCodec.createDecoderByType(mimeType);
                                    codecName = mediaCodec.getName();
                                    mediaCodec.release();
                                }
                            }
                        }
                        else
                        {
                            if (resultCode != RESULT_ERROR_TIMEOUT)
                            {
                                resultCode = RESULT_ERROR_UNSUPPORTED;
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // An extraction failure is only logged. Metrics already computed stay; a MIME
                    // type not yet read keeps its sentinel, which the check below reports as a
                    // network error.
                    LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "Connectivity Issue while extracting video info", ex);
                }

                // A RESULT_OK result is kept only if startupMs, duration and playbackDurationMs
                // are positive, errorEpoch is below zero and the MIME type contains "video". Any
                // other case becomes a network error.
                if (resultCode == RESULT_OK && !(startupMs > 0 &&
                        duration > 0 &&
                        errorEpoch < 0 && mimeType.contains("video")
                        && playbackDurationMs > 0))
                {
                    resultCode = RESULT_ERROR_NETWORK;
                }
            }
            else
            {
                // Playback never started, so an otherwise OK result becomes 9.
                if (resultCode == RESULT_OK)
                    resultCode = 9;
            }

            // Measured from the start of preparation, so it includes the prepare time, playback
            // and the metadata reads above.
            totalTimeMs = (int) (SystemClock.elapsedRealtime() - prepareStartTime);
        }

        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "VIDEO RESULT: " + resultCode, null);

        resultListener.onResult(resultCode);
    }

    /**
     * Records the error, then ends the test through onCompletion. Returning true tells MediaPlayer
     * the error is handled, so it does not call onCompletion a second time.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {

        errored = true;

        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "VIDEO ERROR:" + what + ", " + extra, null);
        // Seconds from UtilityFunctions.toSeconds, stored once per error and overwriting any
        // earlier one.
        errorEpoch = UtilityFunctions.toSeconds(System.currentTimeMillis());
        errorType = mapPlayerError(what);
        errorExtra = mapExtraError(extra);

        mediaPlayer.stop();
        onCompletion(mediaPlayer);

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "ON INFO - " + what + " " + extra, null);

        boolean handled = false;

        // Only these three info codes return true, and any other code is logged and left
        // unhandled.
        switch (what)
        {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // A repeated start inside one buffering run is ignored, so each run counts once as
                // an underrun.
                if (mediaPlayer.getCurrentPosition() >= 0)
                {
                    if (!buffering)
                    {
                        buffering = true;
                        bufferStartEpoch = System.currentTimeMillis();
                        bufferStartElapsed = SystemClock.elapsedRealtime();

                        if (bufferUnderrunCount == TUException.getSentinelValue())
                            bufferUnderrunCount = 0;

                        bufferUnderrunCount++;

                        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "START BUFFERING", null);
                    }
                }

                handled = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering ended before the position advanced, so the first frame is measured
                // here. An underrun is added if no matching start was recorded.
                if (playbackStartElapsed > 0
                        && mediaPlayer.getCurrentPosition() <= 0)
                // playback started, video not played so far
                {
                    if (!buffering)
                    {
                        if (bufferUnderrunCount == TUException.getSentinelValue())
                            bufferUnderrunCount = 0;

                        bufferUnderrunCount++;
                    }

                    firstFrameMs = (int) (SystemClock.elapsedRealtime() - playbackStartElapsed);

                    LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "FIRST FRAME UPDATE - PLAYBACK DID NOT START DUE TO BUFFER UNDERRUN: " + firstFrameMs, null);
                }
                // record the finished buffer underrun
                if (buffering)
                {
                    if (bufferUnderruns == null)
                        bufferUnderruns = new ArrayList<>();

                    BufferUnderrun bufferUnderrun = new BufferUnderrun(UtilityFunctions.toSeconds(bufferStartEpoch),
                            (int) (SystemClock.elapsedRealtime() - bufferStartElapsed));

                    // Cleared so the next BUFFERING_START records fresh times.
                    bufferStartElapsed = 0;
                    bufferStartEpoch = TUException.getHalfSentinelValue();
                    bufferUnderruns.add(bufferUnderrun);

                    LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "STARTING PLAYBACK AFTER BUFFER UNDERRUN: " + bufferUnderrun.toString(), null);

                    buffering = false;
                }

                handled = true;
                break;
            // Replaces the approximate first-frame time set in onPrepared with the time of actual
            // rendering.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (playbackStartElapsed > 0)
                {
                    firstFrameMs = (int) (SystemClock.elapsedRealtime() - playbackStartElapsed);
                    LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "FIRST FRAME UPDATED - RENDERING_START", null);
                }

                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * The guard stops a second prepared callback from restarting timers or the stall detector.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {

        if (playing)
            return;

        duration = mediaPlayer.getDuration();

        prepareMs = (int) (SystemClock.elapsedRealtime() - prepareStartTime);

        // The stall detector runs on the looper of the thread delivering this callback.
        handler = new Handler(Looper.myLooper());
        handler.post(stallDetector);

        playbackStartElapsed = SystemClock.elapsedRealtime();
        playbackStartEpoch = UtilityFunctions.toSeconds(System.currentTimeMillis());

        mediaPlayer.start();
        playing = true;
        // Close to zero right after start(). onInfo replaces it once the first frame renders or
        // buffering ends.
        firstFrameMs = (int) (SystemClock.elapsedRealtime() - playbackStartElapsed);

        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "Video Playback STARTED", null);
    }

    /**
     * A zero width or height is stored as the sentinel, so an unknown size is not read as a real
     * size of zero.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
    {
        LoggerRegistry.report(LogLevel.DEBUG.minCode, LOG_TAG, "onVideoSizeChanged " + width + ", " + height, null);
        if (width == 0)
        {
            videoWidth = TUException.getSentinelValue();
        }
        else
        {
            videoWidth = width;
        }

        if (height == 0)
        {
            videoHeight = TUException.getSentinelValue();
        }
        else
        {
            videoHeight = height;
        }
    }

    /**
     * Only the player codes 1, 100 and 200 are mapped. Any other code falls through to
     * ERROR_TYPE_UNKNOWN.
     */
    private int mapPlayerError(int error)
    {
        int errorCode = ERROR_TYPE_UNKNOWN;

        switch (error)
        {
            case 1:
                errorCode = ERROR_TYPE_UNKNOWN;
                break;
            case 100:
                errorCode = ERROR_TYPE_MEDIA;
                break;
            case 200:
                errorCode = ERROR_TYPE_IO;
                break;
        }

        return errorCode;
    }

    /**
     * Maps the player's extra codes to 1 to 5, with Integer.MIN_VALUE as 5. Any other value
     * becomes 0.
     */
    private int mapExtraError(int extra)
    {
        int errorExtra = ERROR_TYPE_UNKNOWN;

        switch (extra)
        {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorExtra = 1;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorExtra = 2;
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorExtra = 3;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorExtra = 4;
                break;
            case Integer.MIN_VALUE:
                errorExtra = 5;
                break;
        }

        return errorExtra;
    }

    /**
     * Gets one code per onCompletion call, or 9 directly from a failed start().
     */
    interface ResultListener
    {
        void onResult(int resultCode);
    }

    /**
     * One finished buffering run: its start time as produced by UtilityFunctions.toSeconds and its
     * length in milliseconds.
     */
    private class BufferUnderrun
    {
        final private long timestampMs;
        final private int stallDurationMs;

        BufferUnderrun(long timestampMs, int stallDurationMs)
        {
            this.timestampMs = timestampMs;
            this.stallDurationMs = stallDurationMs;
        }

        @Override
        public String toString()
        {
            return String.format(Locale.ENGLISH, "[%d,%d]", timestampMs, stallDurationMs);
        }
    }
}
