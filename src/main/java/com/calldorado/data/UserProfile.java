/*
 * Reads the skus array of a server config object into a list and writes that list back under the
 * same key, so a value passes through fromJson and then serialize unchanged.
 */
package com.calldorado.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing info from the server config: the SKUs that count as premium for this app.
 */
public class UserProfile
{
	private final ArrayList<String> skus = new ArrayList<String>();

	public final List<String> getSkus()
	{
		// Returns the live list, not a copy, so changes made through it show up in the next
		// serialize.
		return skus;
	}

	public static UserProfile fromJson(JSONObject json) throws JSONException
	{
		UserProfile userProfile = new UserProfile();
		// A missing skus key, or one that is not an array, leaves the list empty instead of
		// throwing.
		JSONArray array = json.optJSONArray("skus");
		if (array != null)
		{
			for (int i = 0; i < array.length(); i++)
			{
				userProfile.skus.add(array.getString(i));
			}
		}
		return userProfile;
	}

	public static JSONObject serialize(UserProfile userProfile)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("skus", new JSONArray(userProfile.skus));
		} catch (JSONException e)
		{
		}
		return jsonObject;
	}
}
