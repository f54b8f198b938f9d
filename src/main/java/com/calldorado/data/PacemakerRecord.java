/*
 * Serializable record of a name, clid, apid, pacemaker flag and timestamp, with getters, a
 * timestamp setter and a conversion to a JSON object.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacemakerRecord implements Serializable
{
	String	name;
	String	clid;
	String	apid;
	boolean	pacemaker;
	/**
	 * Stays 0 until setTimestamp is called.
	 */
	long	timestamp = 0;

	public final String getApid()
	{
		return apid;
	}

	public final String getClid()
	{
		return clid;
	}

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final String getName()
	{
		return name;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Returns null for a null record. Otherwise each field goes under its own key in a separate
	 * try, so a failing put drops only that key. In org.json, putting a null string removes the
	 * key, so a null clid is simply absent from the output.
	 */
	public static JSONObject toJson(PacemakerRecord pacemakerRecord)
	{

		if (pacemakerRecord == null) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", pacemakerRecord.name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObject.put("clid", pacemakerRecord.clid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObject.put("apid", pacemakerRecord.apid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObject.put("pacemaker", pacemakerRecord.pacemaker);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObject.put("timestamp", pacemakerRecord.timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

}
