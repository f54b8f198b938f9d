/*
 * Read-only holder for one analytics event row: its database id, event name, timestamp, ad unit
 * and version string, built by the statistics store when writing and reading events and printed by
 * toString for logs and byte counting.
 */
package com.calldorado.analytics;

public final class StatModel
{
	private long rowId;
	private String event;
	private long timestamp;
	private String adUnit;
	private String cdoVersion;

	public StatModel(String event, long timestamp, String adUnit, String cdoVersion) {
		// An id of -1 marks an event not yet stored; SQLite assigns the real id when it is
		// inserted.
		this(-1L, event, timestamp, adUnit, cdoVersion);
	}

	public StatModel(long rowId, String event, long timestamp, String adUnit, String adOrigin) {
		this.rowId = rowId;
		this.event = event;
		this.timestamp = timestamp;
		this.adUnit = adUnit;
		this.cdoVersion = adOrigin;
	}

	public final long getRowId() {
		return this.rowId;
	}

	public final String getCdoVersion() {
		return this.cdoVersion;
	}

	public final String getAdUnit() {
		return adUnit;
	}

	public final String getEvent() {
		return event;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public final String toString() {
		return "StatModel{rowId=" + this.rowId + ", event='" + this.event + '\'' + ", timestamp=" + this.timestamp + ", adUnit='" + this.adUnit + '\'' + ", cdoVersion='" + this.cdoVersion + '\'' + '}';
	}
}
