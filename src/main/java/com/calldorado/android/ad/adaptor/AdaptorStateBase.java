/*
 * Holds state shared by ad adaptors: four behaviour flags set together, an optional listener, and
 * a growing list of load errors. setFlags and setListener overwrite earlier values. addError
 * appends entries, so repeated errors of one kind are kept as duplicates.
 */
package com.calldorado.android.ad.adaptor;

import java.util.ArrayList;

public abstract class AdaptorStateBase {

    public interface AdListener2 {
        void onAdLoaded();

        void onAdFailed(String errorCode);
    }

    public enum LoadError
    {
        ERROR_GENERIC,      // General error code
        ERROR_NO_FILL       // No fill event happened from the provider
    }

    // Flags
    protected boolean adEnabled;
    protected boolean clickEnabled;

    protected boolean impressionEnabled;
    protected boolean closeEnabled;

    private ArrayList<LoadError> errors = new ArrayList<>();
    protected AdListener2 listener;

    public final void setFlags(
            boolean adEnabled,
            boolean clickEnabled,
            boolean impressionEnabled,
            boolean closeEnabled)
    {
        this.adEnabled = adEnabled;
        this.clickEnabled = clickEnabled;
        this.impressionEnabled = impressionEnabled;
        this.closeEnabled = closeEnabled;
    }

    public final void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Null is rejected with false and nothing stored; any other value is appended and true is
     * returned.
     */
    public final boolean addError(LoadError loadError) {
        if (loadError != null) {
            errors.add(loadError);
            return true;
        }
        return false;
    }
}
