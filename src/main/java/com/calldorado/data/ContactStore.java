package com.calldorado.data;

import org.json.JSONObject;

/**
 * The package info the server config sends for this app, kept as the JSON it came in.
 */
public class ContactStore
{
	private final JSONObject json;

	public ContactStore(JSONObject json)
	{
		this.json = json;
	}

	public static ContactStore fromJson(JSONObject json)
	{
		return new ContactStore(json);
	}

	public static JSONObject serialize(ContactStore value)
	{
		return value.json;
	}
}
