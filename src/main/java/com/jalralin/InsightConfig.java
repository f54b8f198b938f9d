package com.jalralin;

/**
 * The settings the host app hands to {@link InsightCore#init}: the project it reports for.
 */
public class InsightConfig {

    private final String projectId;

    public InsightConfig(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }
}
