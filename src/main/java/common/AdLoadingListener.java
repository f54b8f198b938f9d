package common;

import com.calldorado.android.ad.AdResultSet;

/**
 * Told the collated result of a zone's waterfall (null when no ad could be loaded).
 */
public interface AdLoadingListener {
    void onAdLoadingFinished(AdResultSet adResultSet);
}
