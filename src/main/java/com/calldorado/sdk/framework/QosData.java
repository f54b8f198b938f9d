/*
 * Holds one QoS test result as a fixed set of final fields, filled once by the constructor.
 * InsertDataHelper.insertQosData turns it into a database row by reflection: each non-static
 * field's name becomes a column name, and its value is stored by type. int and long fields go in
 * as integers, double fields as reals, boolean fields as 1 or 0, and String fields as text or
 * NULL. Renaming, adding, removing or retyping a field therefore changes the columns and the
 * column types that the insert writes, so the table has to agree with these names.
 */
package com.calldorado.sdk.framework;

/**
 * One QoS test result as ActiveMeasurements reads it from the result bundle: times, the server
 * response (tcp) and ICMP figures, the radio state at start and end, and the throughput figures.
 * InsertDataHelper.insertQosData stores it.
 */
final class QosData {
    final int measurementTimeZone;
    /**
     * Stored as 1 when true and 0 when false, as is heuristicsFlag.
     */
    final boolean throughputTest;
    final long startTime;
    final long endTime;
    final boolean heuristicsFlag;
    final long totalReducedTcpData;
    final long avgQueueDelay;
    final long avgTransferTime;
    final long retransmissionTime;
    final long avgDsDelay;
    final long avgPsDelay;
    final int eventType;
    /**
     * Fields whose names start with "icmp", from here through icmpAvgTtl, are left out of the row
     * when ICMP tests are disabled. errorPercent, declared among them, does not share that prefix,
     * so its column is written in both cases.
     */
    final double icmpSent;
    final double icmpReceived;
    final double errorPercent;
    final double icmpMaxDiff;
    final double icmpMinDiff;
    final double icmpAverageDiff;
    final int icmpPasses;
    final long icmpMaxPing;
    final double icmpErrorDispersion;
    final long icmpMinPing;
    final long icmpAveragePing;
    final double icmpAvgTtl;
    /**
     * The tcp figures carry no icmp prefix, so they are stored whether or not ICMP tests run.
     */
    final int tcpSent;
    final int tcpSuccess;
    final double tcpTransferDelay;
    final double tcpSetupDelay;
    /**
     * A null String field is stored as SQL NULL, so these text columns may be empty in a stored
     * row.
     */
    final String interfaces;
    final String towers;
    final String broadcastBars;
    final int bars;
    /**
     * Start and end readings are separate fields and so separate columns: barsStart/barsEnd,
     * asuStart/asuEnd and networkTypeStart/networkTypeEnd.
     */
    final int barsStart;
    final int barsEnd;
    final int networkType;
    final int networkSubtype;
    final int simState;
    final int phoneType;
    final int roaming;
    final int serviceState;
    final int dataActivity;
    final int dataState;
    final int callState;
    final int signalLevel;
    final int asuLevel;
    final int cellId;
    final String operator;
    final String description;
    /**
     * Although it is declared among the radio fields, this field, like icmpDestinationUnreachable,
     * matches the icmp prefix and is dropped along with the other ICMP figures when ICMP tests are
     * off.
     */
    final int icmpTimeExceeded;
    final int asuStart;
    final int asuEnd;
    final int icmpDestinationUnreachable;
    final int networkTypeStart;
    final int networkTypeEnd;
    /**
     * These doubles are written through Number.doubleValue, so the throughput and round-trip
     * figures keep their fractions in the row.
     */
    final double avgRxBps;
    final double avgTxBps;
    final double maxDlThroughput;
    final double maxUlThroughput;
    final double minRtt;
    final double avgRtt;
    final int enabledNetworkModes;
    final int activeNetworkMode;
    final int connectedBand;
    final int rxBytes;
    final String bws;
    final String bwe;
    final String wts;
    final int testState;
    final int testResult;
    final int uiState;
    final int dsState;
    final int nrState;
    final int connectionState;

    /**
     * Takes all 73 fields positionally, in their declaration order. Because many neighbouring
     * parameters share a type (int, long or double), swapping two of them still compiles and
     * silently stores each value under the other's column, so every caller must keep this order
     * exactly.
     */
    QosData(int measurementTimeZone,
            boolean throughputTest,
            long startTime,
            long endTime,
            boolean heuristicsFlag,
            long totalReducedTcpData,
            long avgQueueDelay,
            long avgTransferTime,
            long retransmissionTime,
            long avgDsDelay,
            long avgPsDelay,
            int eventType,
            double icmpSent,
            double icmpReceived,
            double errorPercent,
            double icmpMaxDiff,
            double icmpMinDiff,
            double icmpAverageDiff,
            int icmpPasses,
            long icmpMaxPing,
            double icmpErrorDispersion,
            long icmpMinPing,
            long icmpAveragePing,
            double icmpAvgTtl,
            int tcpSent,
            int tcpSuccess,
            double tcpTransferDelay,
            double tcpSetupDelay,
            String interfaces,
            String towers,
            String broadcastBars,
            int bars,
            int barsStart,
            int barsEnd,
            int networkType,
            int networkSubtype,
            int simState,
            int phoneType,
            int roaming,
            int serviceState,
            int dataActivity,
            int dataState,
            int callState,
            int signalLevel,
            int asuLevel,
            int cellId,
            String operator,
            String description,
            int icmpTimeExceeded,
            int asuStart,
            int asuEnd,
            int icmpDestinationUnreachable,
            int networkTypeStart,
            int networkTypeEnd,
            double avgRxBps,
            double avgTxBps,
            double maxDlThroughput,
            double maxUlThroughput,
            double minRtt,
            double avgRtt,
            int enabledNetworkModes,
            int activeNetworkMode,
            int connectedBand,
            int rxBytes,
            String bws,
            String bwe,
            String wts,
            int testState,
            int testResult,
            int uiState,
            int dsState,
            int nrState,
            int connectionState) {
        // Plain assignments: no value is checked, converted or defaulted here, so ranges and units
        // are whatever the caller passes, and they reach the database unchanged.
        this.measurementTimeZone = measurementTimeZone;
        this.throughputTest = throughputTest;
        this.startTime = startTime;
        this.endTime = endTime;
        this.heuristicsFlag = heuristicsFlag;
        this.totalReducedTcpData = totalReducedTcpData;
        this.avgQueueDelay = avgQueueDelay;
        this.avgTransferTime = avgTransferTime;
        this.retransmissionTime = retransmissionTime;
        this.avgDsDelay = avgDsDelay;
        this.avgPsDelay = avgPsDelay;
        this.eventType = eventType;
        this.icmpSent = icmpSent;
        this.icmpReceived = icmpReceived;
        this.errorPercent = errorPercent;
        this.icmpMaxDiff = icmpMaxDiff;
        this.icmpMinDiff = icmpMinDiff;
        this.icmpAverageDiff = icmpAverageDiff;
        this.icmpPasses = icmpPasses;
        this.icmpMaxPing = icmpMaxPing;
        this.icmpErrorDispersion = icmpErrorDispersion;
        this.icmpMinPing = icmpMinPing;
        this.icmpAveragePing = icmpAveragePing;
        this.icmpAvgTtl = icmpAvgTtl;
        this.tcpSent = tcpSent;
        this.tcpSuccess = tcpSuccess;
        this.tcpTransferDelay = tcpTransferDelay;
        this.tcpSetupDelay = tcpSetupDelay;
        this.interfaces = interfaces;
        this.towers = towers;
        this.broadcastBars = broadcastBars;
        this.bars = bars;
        this.barsStart = barsStart;
        this.barsEnd = barsEnd;
        this.networkType = networkType;
        this.networkSubtype = networkSubtype;
        this.simState = simState;
        this.phoneType = phoneType;
        this.roaming = roaming;
        this.serviceState = serviceState;
        this.dataActivity = dataActivity;
        this.dataState = dataState;
        this.callState = callState;
        this.signalLevel = signalLevel;
        this.asuLevel = asuLevel;
        this.cellId = cellId;
        this.operator = operator;
        this.description = description;
        this.icmpTimeExceeded = icmpTimeExceeded;
        this.asuStart = asuStart;
        this.asuEnd = asuEnd;
        this.icmpDestinationUnreachable = icmpDestinationUnreachable;
        this.networkTypeStart = networkTypeStart;
        this.networkTypeEnd = networkTypeEnd;
        this.avgRxBps = avgRxBps;
        this.avgTxBps = avgTxBps;
        this.maxDlThroughput = maxDlThroughput;
        this.maxUlThroughput = maxUlThroughput;
        this.minRtt = minRtt;
        this.avgRtt = avgRtt;
        this.enabledNetworkModes = enabledNetworkModes;
        this.activeNetworkMode = activeNetworkMode;
        this.connectedBand = connectedBand;
        this.rxBytes = rxBytes;
        this.bws = bws;
        this.bwe = bwe;
        this.wts = wts;
        this.testState = testState;
        this.testResult = testResult;
        this.uiState = uiState;
        this.dsState = dsState;
        this.nrState = nrState;
        this.connectionState = connectionState;
    }
}
