package com.calldorado.data;

import org.json.JSONObject;

/**
 * The settings changes that wait to be sent to the server, kept as the JSON they came in.
 */
public class ChangeList
{
	private final JSONObject json;

	public ChangeList(JSONObject json)
	{
		this.json = json;
	}

	public static ChangeList fromJson(JSONObject json)
	{
		return new ChangeList(json);
	}

	public static JSONObject serialize(ChangeList value)
	{
		return value.json;
	}
}
