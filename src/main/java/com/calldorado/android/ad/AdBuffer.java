package com.calldorado.android.ad;

import android.content.Context;

import java.util.PriorityQueue;

/**
 * The results of finished waterfalls, best priority first, waiting for the after-call screen.
 */
public class AdBuffer {

    private static final int BUFFER_TOTAL_SIZE = 2;

    private final PriorityQueue<AdResultSet> results = new PriorityQueue<>();

    public synchronized int size() {
        return results.size();
    }

    public int getBufferTotalSize() {
        return BUFFER_TOTAL_SIZE;
    }

    /** Expired results are dropped first; a null result (empty waterfall) is not kept. */
    public synchronized void addResult(Context context, AdResultSet result) {
        results.removeIf(r -> r.isExpired(context));
        if (result != null) {
            results.add(result);
        }
    }

    public synchronized boolean containsNoFillResults() {
        for (AdResultSet result : results) {
            if (!result.isFillSuccess()) {
                return true;
            }
        }
        return false;
    }

    /** Takes the best unexpired result that has a view, or null. */
    public synchronized AdResultSet poll(Context context) {
        results.removeIf(r -> r.isExpired(context));
        for (AdResultSet result : results) {
            if (result.isFillSuccess() && result.hasView()) {
                results.remove(result);
                return result;
            }
        }
        return null;
    }
}
