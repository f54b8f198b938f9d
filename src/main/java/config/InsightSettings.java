package config;

import com.jalralin.InsightConfig;

/**
 * The host app's configuration of the P3 insight SDK (com.jalralin), handed to InsightCore.init.
 */
public final class InsightSettings {

    public static final InsightConfig CONFIG = new InsightConfig("messenger", true);

    private InsightSettings() {
    }
}
