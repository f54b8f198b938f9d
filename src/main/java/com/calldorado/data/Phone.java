/*
 * Phone entry made of a type label and a number, convertible to and from a JSON object with "type"
 * and "number" keys.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Phone implements Serializable
{
	private String type;

	/**
	 * type starts null and number starts "", and fromJson keeps these values when a key is
	 * missing.
	 */
	public Phone()
	{
		type = null;
		number = "";
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return "Phone [type=" + type + ", number=" + number + "]";
	}

	public final String getNumber()
	{
		return number;
	}

	public final void setNumber(String number)
	{
		this.number = number;
	}

	private String number;

	public static Phone fromJson(JSONObject json)
	{
		Phone phone = new Phone();
		try
		{
			phone.type = json.getString("type");
		} catch (JSONException e)
		{
		}
		try
		{
			phone.number = json.getString("number");
		} catch (JSONException e)
		{
		}
		return phone;
	}

	/**
	 * With a null type, org.json's put removes the key instead of storing null, so the result then
	 * holds only "number".
	 */
	public static JSONObject toJson(Phone phone)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("type", phone.type);

		} catch (JSONException e)
		{
		}
		try
		{
			jsonObject.put("number", phone.number);

		} catch (JSONException e)
		{
		}
		return jsonObject;
	}

}
