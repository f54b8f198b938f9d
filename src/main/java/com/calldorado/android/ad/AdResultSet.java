/*
 * Holds the outcome of one ad load: the adaptor that produced it, whether it filled, a priority,
 * its creation time, the ad profile and the trigger that started the load. Results sort by
 * ascending priority through compareTo. They expire once the profile's timeout for their trigger
 * has passed since the timestamp. toString and describe render them for logs and debug views.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.ad.adaptor.BaseAdaptor;
import com.calldorado.data.AdProfileModel;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Implements the raw Comparable, so compareTo casts its argument and throws ClassCastException for
 * any other type.
 */
public class AdResultSet implements Serializable, Comparable {
	private BaseAdaptor adaptor;
	private boolean fillResultSuccess;
	private int priority;
	/**
	 * Milliseconds since the epoch, since isExpired compares it with System.currentTimeMillis.
	 */
	private long timestamp;
	private AdProfileModel profileModel;
	private LoadTrigger loadedFrom;
	/**
	 * Set only through setNofillCause; describe shows it when non-null, and toString leaves it
	 * out.
	 */
	private String nofillCause;


	public AdResultSet(BaseAdaptor adaptor, boolean fillResultSuccess, long timestamp, int priority, AdProfileModel profileModel, LoadTrigger loadedFrom) {
		this.adaptor = adaptor;
		this.profileModel = profileModel;
		this.fillResultSuccess = fillResultSuccess;
		this.timestamp = timestamp;
		this.priority = priority;
		this.loadedFrom = loadedFrom;
	}

	/**
	 * False when there is no adaptor or the adaptor has no view; AdLoadingService uses this to
	 * flag fills with an empty view.
	 */
	public boolean hasView() {
		return adaptor != null && adaptor.getAdView() != null;
	}

	public AdProfileModel getProfileModel() {
		return profileModel;
	}

	public LoadTrigger getLoadedFrom() {
		return loadedFrom;
	}

	@Override
	public int compareTo(Object o) {
		// Ascending by priority: priority 1 against 3 gives -2, so the lower number sorts first.
		return this.priority - ((AdResultSet) o).priority;
	}

	/**
	 * onStartCommand in AdLoadingService maps start actions to all of these except END_CALL.
	 */
	public enum LoadTrigger implements Serializable {
		INIT_SDK, REBOOT, UPGRADE, CALL, TIMER, SEARCH, RECOVERED, END_CALL;
	}


	public int getPriority() {
		return priority;
	}

	public void setNofillCause(String nofillCause) {
		this.nofillCause = nofillCause;
	}

	public BaseAdaptor getAdaptor() {
		return adaptor;
	}

	/**
	 * Empty string when there is no profile.
	 */
	public String getAdKey() {
		if (profileModel != null) {
			return profileModel.getAdKey();
		}
		return "";
	}

	public boolean isFillSuccess() {
		return fillResultSuccess;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AdResultSet{");
		sb.append("adLoader=").append(adaptor);
		sb.append(", fillResultSuccess=").append(fillResultSuccess);
		sb.append(", hasView=").append(adaptor != null && adaptor.getAdView() != null);
		sb.append(", priority=").append(priority);
		sb.append(", timeStamp=").append(timestamp);
		sb.append(", profileModel=").append(profileModel);
		sb.append(", loadedFrom=").append(loadedFrom);
		sb.append('}');
		return sb.toString();
	}

	public boolean isExpired(Context context) {
		// Without a profile there is no timeout to apply, so the result never expires.
		if (profileModel == null) {
			return false;
		}

		long expireTimeOut = profileModel.getAdTimeout(context, loadedFrom);

		long currentTime = System.currentTimeMillis();
		// Example: timestamp 10000 and timeout 30000 expire once the clock reaches 40000, since
		// the bound is inclusive.
		return timestamp + expireTimeOut <= currentTime;
	}

	/**
	 * Expects adaptor, profileModel and loadedFrom to be set, since all three are dereferenced.
	 * The time is formatted as hours, minutes, seconds and milliseconds, and the timeout is shown
	 * in whole seconds, for example 45500 ms as 45sec.
	 */
	public String describe(Context context) {
		Timestamp timestampDate = new Timestamp(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:S");


		String nofillCauseS = nofillCause != null ? ",\n     nofill cause=" + nofillCause : "";

		StringBuilder sb = new StringBuilder("AdResultSet{");
		// The class does not override hashCode, so this is the identity hash, which tells
		// instances apart in the output.
		sb.append("\n    hashCode=").append(hashCode());
		sb.append(",\n     provider=").append(adaptor.getProviderName());
		sb.append(",\n     fillResultSuccess=").append(fillResultSuccess)
				.append(nofillCauseS);
		sb.append(",\n     hasView=").append(adaptor != null && adaptor.getAdView() != null);
		sb.append(",\n     priority=").append(priority);
		sb.append(",\n     click zone=").append(profileModel.getClickZone());
		sb.append(",\n     loaded from=").append(loadedFrom.toString());
		sb.append(",\n     ad key=").append(profileModel.getAdKey());
		sb.append(",\n     timestamp=").append(sdf.format(timestampDate));
		sb.append(",\n     ad timeout=").append(profileModel.getAdTimeout(context, loadedFrom) / 1000).append("sec.");
		sb.append("\n}");
		return sb.toString();
	}
}
