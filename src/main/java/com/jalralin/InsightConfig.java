package com.jalralin;

/**
 * The settings the host app hands to {@link InsightCore#init}: the project it reports for and
 * whether the time server keeps an NTP-corrected clock.
 */
public class InsightConfig {

    private final String projectId;
    private final boolean timeServerEnabled;

    public InsightConfig(String projectId, boolean timeServerEnabled) {
        this.projectId = projectId;
        this.timeServerEnabled = timeServerEnabled;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isTimeServerEnabled() {
        return timeServerEnabled;
    }
}
