package com.calldorado.data;

import org.json.JSONObject;

/**
 * The server's list of call screens not to show, kept as the JSON it came in.
 */
public class NoShowConfig
{
	private final JSONObject json;

	public NoShowConfig(JSONObject json)
	{
		this.json = json;
	}

	public static NoShowConfig fromJson(JSONObject json)
	{
		return new NoShowConfig(json);
	}

	public static JSONObject serialize(NoShowConfig value)
	{
		return value.json;
	}
}
