/*
 * Holds per-application SDK settings given at construction: application, SDK version, deployment
 * key, debug and log flags, and referrer, plus an export flag that starts false. Only the version,
 * deployment key and export flag have setters, so the other values stay as the constructor left
 * them.
 */
package com.calldorado.sdk.framework;

import android.app.Application;

import java.io.Serializable;

class AppSession implements Serializable {
    private final static long serialVersionUID = 1L;
    /**
     * Transient, so Java serialization does not write it, and a deserialized copy reads it back as
     * null.
     */
    private transient Application application = null;
    private boolean debugMode = false;
    private boolean exportFlag = false;
    private boolean logEnabled = false;
    private String sdkVersion = null;
    private String deploymentKey = null;
    private String referrer = null;

    protected AppSession(Application inApplication,
                         String inSdkVersion, String inDeploymentKey, boolean inDebugMode,
                         boolean inLogEnabled, String inReferrer) {
        this.application = inApplication;
        this.sdkVersion = inSdkVersion;
        this.deploymentKey = inDeploymentKey;
        this.debugMode = inDebugMode;
        this.logEnabled = inLogEnabled;
        this.referrer = inReferrer;
    }

    void setSdkVersion(final String inSdkVersion) {
        this.sdkVersion = inSdkVersion;
    }

    protected void setDeploymentKey(final String inDeploymentKey) {
        this.deploymentKey = inDeploymentKey;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    void setExportFlag(Boolean inExportFlag) {
        this.exportFlag = inExportFlag;
    }

    protected String getReferrer() {
        return referrer;
    }

    protected String getSdkVersion() {
        return sdkVersion;
    }

    protected Application getApplication() {
        return application;
    }

    protected String getDeploymentKey() {
        return deploymentKey;
    }

    protected Boolean getExportFlag() {
        return exportFlag;
    }

    protected boolean isDebugMode() {
        return debugMode;
    }

    protected boolean isLogEnabled() {
        return logEnabled;
    }
}
