package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address of the server that the SDK's searches go to (the config key "serverAdresse").
 */
public class ServerAddressConfig
{
	private final String url;

	public ServerAddressConfig(String url)
	{
		this.url = url;
	}

	public final String getUrl()
	{
		return url;
	}

	public static ServerAddressConfig fromJson(JSONObject json) throws JSONException
	{
		return new ServerAddressConfig(json.getString("url"));
	}

	public static JSONObject serialize(ServerAddressConfig config)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("url", config.url);
		} catch (JSONException e)
		{
		}
		return json;
	}
}
