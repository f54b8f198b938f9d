package com.calldorado.sdk.framework;

import android.content.Context;

/**
 * Handles all cell quota related bookkeeping
 */
class CellQuotaManager
{

    //Approximate bytes for every HTTP request
    private final static int BASE_HEADER_BYTES = 28;
    //Approximate bytes for every HTTP request overhead (gzip body for example)
    private final static int OVERHEAD_BYTES = 28;
    //Maximum size of a single chunk of transferred data
    private final static int MAX_CHUNK_BYTES = 1500;
    //Maximum additional overhead in gzip compression
    private final static int EXTRA_BYTES_PER_CHUNK = (5 * 8);
    //Approximate bytes for headers for every call inside a chunk
    private final static int PER_CALL_BYTES = 8;
    static final long DEFAULT_DURATION_SECONDS = 30;
    //Duration of a monthly quota as a whole
    static long QUOTA_PERIOD_MILLIS = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Guards the check-then-add in consumeIfWithinQuota. Without it, two concurrent callers could
     * both pass the remaining-quota check against the same usage and then both add their bytes.
     */
    private static final Object LOCK = new Object();

    /**
     * Checks if the cellular quota still allows the estimated usage.
     * If the consume flag is true, it updates the used quota after the check
     *
     * @param context             - application context
     * @param endpointCount       - HTTP calls count
     * @param sizeReceived        - size for response body
     * @param uploadBandwidth     - Video's upload bandwidth
     * @param downloadBandwidth   - Video's download bandwidth
     * @param includeGzipOverhead - if overhead bytes should be added to the quota check
     * @param chunks              - count of chunks which is a way of splitting data to be sent if too many measurements for exmaple
     * @param measurementCount    - number of HTTP calls inside a chunk
     * @param consume             - if the estimated bytes should be added to the usage
     * @return - true if can be consumed
     */
    protected static boolean checkAndConsumeCellQuota(Context context, int endpointCount,
                                                      int sizeReceived, long uploadBandwidth, long downloadBandwidth,
                                                      boolean includeGzipOverhead, int chunks, int measurementCount, boolean consume)
    {

        // The reset runs before the estimate is checked. A request made just after the 30-day
        // period has passed is therefore measured against an emptied usage, not the old total.
        resetQuotaIfExpired(context, "MonthlyCellQuotaStartTime", "CurrentMonthlyCellUsage");
        long estimateCellBytes = estimateCellUsage(endpointCount, sizeReceived, uploadBandwidth, downloadBandwidth, includeGzipOverhead, chunks, measurementCount);
        return consumeIfWithinQuota(context, estimateCellBytes, consume);
    }

    /**
     * Passes when the remaining quota equals the estimate exactly. With consume false nothing is
     * written, so the call is a pure check. Remaining is negative when recorded usage exceeds the
     * current monthly limit, and then any positive estimate fails.
     */
    private static boolean consumeIfWithinQuota(Context context, long bytes, boolean consume)
    {
        synchronized (LOCK)
        {
            if (getRemainingCellQuota(context) < bytes)
            {
                return false;
            }
            if (consume)
            {
                addUsage(context, bytes, "CurrentMonthlyCellUsage");
            }
            return true;
        }
    }

    protected static long getMonthlyQuota(Context context)
    {
        return CellQuota.getInstance(context).getMonthlyLimit();
    }

    /**
     * How many bytes are left from our cell quota
     *
     * @param context - application context
     * @return bytes monthly quota bytes
     */
    static long getRemainingCellQuota(Context context)
    {
        // Both the limit and the usage are fetched on every call. The result is negative when
        // usage is above the limit.
        return getMonthlyQuota(context) - getUsage(context, "CurrentMonthlyCellUsage");
    }

    /**
     * Resets quota if the current millis pass the month mark
     *
     * @param context   - application context
     * @param startTime - preferences key of the period start time
     * @param key       - preferences key
     * @return true if a reset was performed, false otherwise
     */
    private static boolean resetQuotaIfExpired(Context context, String startTime, String key)
    {
        // Get current usage start time
        long usageTs = getPeriodStartTime(context, startTime);

        // Get current millis
        long millis = System.currentTimeMillis();

        // Check to see if the quota period has passed
        if ((millis - usageTs) >= QUOTA_PERIOD_MILLIS)
        {
            // The start time is written before the usage is cleared. The new period begins at the
            // moment of the reset, not at the old start plus QUOTA_PERIOD_MILLIS, so a device idle
            // for 45 days gets a fresh 30-day period on its next check. On the very first call,
            // getPeriodStartTime stores the current time, so the difference is about zero and no
            // reset happens. Cell and video use separate key pairs, so each expires on its own.
            markPeriodStart(context, startTime);
            resetUsage(context, key);
            return true;
        }

        return false;
    }

    /**
     * Sets the current usage start time to the current millis
     *
     * @param context
     */
    private static void markPeriodStart(Context context, String startTime)
    {
        SdkPreferences.putDefaultString(context, startTime, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Resets a cell usage amount
     *
     * @param context - application context
     * @param key     - preferences key
     */
    private static void resetUsage(Context context, String key)
    {
        // Every quota value is kept as a decimal string and read back with Long.parseLong, so zero
        // is stored as "0".
        SdkPreferences.putDefaultString(context, key, "0");
    }

    /**
     * Returns how many bytes are left from the video download cell quota
     *
     * @return - bytes that can be still used up until the monthly limit is reached
     */
    static long getRemainingVideoQuota(Context context, long limit)
    {
        // Negative when recorded video usage is above limit. Larger than limit when
        // releaseVideoUsage has brought usage below zero, since nothing floors it at zero.
        return limit - getUsage(context, "CurrentMonthlyCellUsageVIDEO");
    }

    /**
     * Estimates the cell bytes used by a transfer split into chunks
     *
     * @param bytes - http traffic from upload or download speed test length
     * @return estimate cell bytes used
     */
    private static long estimateTransferBytes(long bytes)
    {
        // Zero returns early. Otherwise maxBytesPerChunk would be 0 and the division below would
        // throw ArithmeticException.
        if (bytes == 0)
            return bytes;
        long maxBytesPerChunk = bytes <= MAX_CHUNK_BYTES ? bytes : MAX_CHUNK_BYTES;
        // The +1 applies even when bytes divides evenly, and any transfer of 1 to 1500 bytes
        // counts as 2 chunks. Example: 4000 bytes gives 4000/1500 + 1 = 3 chunks, 3 + 3 = 6 calls,
        // 6 * (1500 + 40) = 9240 bytes. 1000 bytes gives 2 chunks, 5 calls, 5 * 1040 = 5200 bytes.
        long chunkCount = (bytes / maxBytesPerChunk) + 1;
        long httpCallCount = chunkCount + 3;
        return httpCallCount * (maxBytesPerChunk + EXTRA_BYTES_PER_CHUNK);
    }

    /**
     * Returns when the current monthly quota period has started
     *
     * @return - Timestamp in millis
     */
    static long getPeriodStartTime(Context context, String key)
    {
        // A missing start time stores the current time and returns it, so the first check starts
        // the period rather than resetting it. A stored value that is not a valid long makes
        // Long.parseLong throw NumberFormatException.
        String startTime = SdkPreferences.getDefaultString(context, key);

        long ts = System.currentTimeMillis();

        if (startTime != null)
        {
            ts = Long.parseLong(startTime);
        }
        else
        {
            SdkPreferences.putDefaultString(context, key, String.valueOf(ts));
        }

        return ts;
    }

    /**
     * How many bytes used in this quota period so far.
     * This number will be compared with a configured quota
     * The value is reset after 30 days passed from the first usage
     *
     * @param context application context
     * @return number of bytes used since our monthy quota period started
     */
    private static long getUsage(Context context, String key)
    {

        String cellUsage = null;
        cellUsage = SdkPreferences.getDefaultString(context, key);

        // A missing usage key is written back as "0", so later reads find a value.
        if (cellUsage == null)
        {
            SdkPreferences.putDefaultString(context, key, "0");
            cellUsage = "0";
        }

        return Long.parseLong(cellUsage);

    }

    /**
     * Hook to make sure the quota is reallocated if there were no job done after it was availableQuota
     *
     * @param context
     * @param cellBytesFreed
     */
    static void releaseVideoUsage(Context context, long cellBytesFreed)
    {
        // Get current usage
        long cellUsage = getUsage(context, "CurrentMonthlyCellUsageVIDEO");

        //Reduce usage by freed bytes
        cellUsage -= cellBytesFreed;

        //Update shared preferences with new usage value
        SdkPreferences.putDefaultString(context, "CurrentMonthlyCellUsageVIDEO", String.valueOf(cellUsage));

    }

    /**
     * Checks if the given number of cell bytes are within quota.
     * The usage is updated accordingly.
     *
     * @param context - application context
     * @return - true if the bytes fit in the quota
     */
    static boolean checkAndConsumeCellCall(Context context, int endpointCount, int sizeReceived,
                                           boolean includeGzipOverhead, int chunks, int measurementCount)
    {
        // Same cell reset as checkAndConsumeCellQuota. This estimate has no video part, and the
        // bytes are always consumed when they fit.
        resetQuotaIfExpired(context, "MonthlyCellQuotaStartTime", "CurrentMonthlyCellUsage");

        // Example: 3 endpoints with 500-byte responses charge 3 * (500 + 28) = 1584 bytes before
        // any gzip overhead.
        long estimateCellBytes = estimateBaseBytes(endpointCount, sizeReceived);

        if (includeGzipOverhead)
            estimateCellBytes += estimateOverheadBytes(chunks, measurementCount);

        return consumeIfWithinQuota(context, estimateCellBytes, true);

    }

    /**
     * Checks if the given number of cell bytes are within quota and should be used based on result.
     *
     * @param context - application context
     * @return - true if the bytes fit in the video quota
     */
    private static synchronized boolean consumeVideoQuota(Context context, long estimatedCellBytes, long limit, boolean doUse)
    {
        boolean result;

        //Check if the estimated usage would fit in the max usage or not
        if (getRemainingVideoQuota(context, limit) >= estimatedCellBytes)
            result = true;
        else
            result = false;


        // If doUse was set to true, we can increase usage by estimateVideoUsage
        if (doUse && result)
        {
            // Usage grows only when doUse is set and the estimate fit. An estimate equal to the
            // remaining video quota fits.
            addUsage(context, estimatedCellBytes, "CurrentMonthlyCellUsageVIDEO");
        }

        return result;
    }

    static boolean checkAndConsumeVideoQuota(Context context, long estimatedCellBytes, long limit, boolean doUse)
    {
        // Video uses its own start-time and usage keys, so it expires independently of the cell
        // quota. It is checked against the caller's limit, not getMonthlyQuota.
        resetQuotaIfExpired(context, "MonthlyCellQuotaVidStartTime", "CurrentMonthlyCellUsageVIDEO");

        return consumeVideoQuota(context, estimatedCellBytes, limit, doUse);
    }

    /**
     * The read and the write are separate preference calls. For the cell key they run inside LOCK
     * via consumeIfWithinQuota.
     */
    private static void addUsage(Context context, long usage, String key)
    {
        long cellUsage = getUsage(context, key);

        //Increase usage with estimated quota
        cellUsage += usage;

        SdkPreferences.putDefaultString(context, key, String.valueOf(cellUsage));
    }


    /**
     * Estimates the quota usage of a request
     *
     * @param endpointCount     - http endpoint counts
     * @param sizeReceived      - http traffic from respones
     * @param uploadBandwidth   - Video's upload bandwidth
     * @param downloadBandwidth - Video's download bandwidth
     * @param measurementCount  - number of measurements
     * @param chunks            - chunks each measurement will be split into
     * @return - headers of HTTP requests and overhead of gzipped data
     */
    private static long estimateCellUsage(int endpointCount, int sizeReceived, long uploadBandwidth, long downloadBandwidth,
                                          boolean includeGzipOverhead, int chunks, int measurementCount)
    {
        // Zero upload and download bandwidth contribute nothing. Any non-zero bandwidth adds at
        // least 5 * (bandwidth + 40) bytes through estimateTransferBytes.
        long cellUsage = estimateBaseBytes(endpointCount, sizeReceived) + estimateVideoUsage(uploadBandwidth, downloadBandwidth);

        if (includeGzipOverhead)
            cellUsage += estimateOverheadBytes(chunks, measurementCount);

        return cellUsage;
    }

    private static long estimateVideoUsage(long uploadBandwidth, long downloadBandwidth)
    {
        long videoUsage = estimateTransferBytes(uploadBandwidth) + estimateTransferBytes(downloadBandwidth);
        return videoUsage;
    }

    private static long estimateBaseBytes(int endpointCount, int sizeReceived)
    {
        // endpointCount is widened to long before the multiplication, so the product is computed
        // in long.
        long cellUsage = (long) endpointCount * (sizeReceived + BASE_HEADER_BYTES);

        return cellUsage;
    }

    private static long estimateOverheadBytes(int chunks, int measurementCount)
    {
        // Example: 2 chunks of 10 measurements give 2 * (10 + 28) = 76 plus 2 * (10 + 8) = 36, 112
        // bytes in total.
        long cellUsage = (chunks * (measurementCount + OVERHEAD_BYTES));

        cellUsage += (chunks * (measurementCount + PER_CALL_BYTES));


        return cellUsage;
    }


}
