package com.calldorado.android.db.dao;

import com.calldorado.data.ReEngagement;

import java.util.Date;

/**
 * A re-engagement as the server's client data gives it: id, label, description, banner payload,
 * type (the ReEngagement.EngagementType order) and the period it runs.
 */
public class ReEngagementClient {
    final String clientId;
    final String label;
    final String description;
    final byte[] payload;
    final int type;
    final Date startDate;
    final Date endDate;

    public ReEngagementClient(String clientId, String label, String description, byte[] payload, int type,
                              Date startDate, Date endDate) {
        this.clientId = clientId;
        this.label = label;
        this.description = description;
        this.payload = payload;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /** The re-engagement that the after-call screen shows for this client. */
    public ReEngagement toModel() {
        ReEngagement.EngagementType[] types = ReEngagement.EngagementType.values();
        return new ReEngagement(clientId, label, types[Math.max(0, Math.min(type, types.length - 1))], payload, null,
                description, startDate, endDate, null, 0);
    }
}
