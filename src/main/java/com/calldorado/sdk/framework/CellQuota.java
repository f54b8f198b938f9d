package com.calldorado.sdk.framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * The framework's limits and servers: the monthly cellular data limit that CellQuotaManager counts
 * against, the log limit, the location filters, and the registration, deployment-key and
 * configuration servers. The servers are on this machine: the system property "sdk.key.server" (a
 * base URL ending in "/") points at them, else http://localhost:8094/.
 */
final class CellQuota {

    private static final long MONTHLY_LIMIT = 100L * 1024L * 1024L;
    private static final int LOG_LIMIT = 1000;
    private static CellQuota instance;
    private final Context context;

    private CellQuota(Context context) {
        this.context = context;
    }

    static synchronized CellQuota getInstance(Context context) {
        if (instance == null) {
            instance = new CellQuota(context.getApplicationContext());
        }
        return instance;
    }

    private static String serverUrl() {
        return System.getProperty("sdk.key.server", "http://localhost:8094/");
    }

    String getRegistrationUrl() {
        return serverUrl() + "register";
    }

    String getDeploymentKeyCheckUrl() {
        return serverUrl() + "dk";
    }

    String getServerUrl() {
        return serverUrl() + "dsc";
    }

    int getLogLimit() {
        return LOG_LIMIT;
    }

    long getMonthlyLimit() {
        return MONTHLY_LIMIT;
    }

    long getRemainingQuota() {
        return CellQuotaManager.getRemainingCellQuota(context);
    }

    /** Whether cellular data is left this month. */
    boolean isAllowed() {
        return getRemainingQuota() > 0;
    }

    ArrayList<Double[]> getLocationFilter() {
        return AutomationConfig.getLocationFilter();
    }

    ArrayList<Double[]> getSecondaryLocationFilter() {
        return AutomationConfig.getVideoTestLocationFilter();
    }
}
