/* Stand-in for the Flurry SDK 8.2.0 (not served on Maven Central): ads report no fill, analytics only keeps its settings. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static FlurryAgentListener listener;
    private static String apiKey;

    private FlurryAgent() {
    }

    public static String getReleaseVersion() {
        return "Flurry_Android_8.2.0";
    }

    public static boolean isSessionActive() {
        return apiKey != null;
    }

    public static void onStartSession(Context context) {
        if (apiKey != null && listener != null) {
            listener.onSessionStarted();
        }
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This setting and the ones below are dropped in this stub, while Flurry applies each to
         * its sessions and logging.
         */
        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String key) {
            FlurryAgent.listener = listener;
            FlurryAgent.apiKey = key;
        }
    }
}
