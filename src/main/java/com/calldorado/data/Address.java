/*
 * Holds one postal address and turns it into and out of a flat JSON object with the keys street,
 * streetNumber, zip, city and country.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One postal address of a search item.
 */
public class Address implements Serializable
{
	private String street;
	private String streetNumber;
	private String zip;
	private String city;
	private String country;

	public final String getStreet()
	{
		return street;
	}

	public final String getStreetNumber()
	{
		return streetNumber;
	}

	public final String getZip()
	{
		return zip;
	}

	public final String getCity()
	{
		return city;
	}

	public final String getCountry()
	{
		return country;
	}

	/**
	 * Missing keys stay null.
	 */
	public static Address fromJson(JSONObject json)
	{
		Address address = new Address();
		address.street = json.optString("street", null);
		address.streetNumber = json.optString("streetNumber", null);
		address.zip = json.optString("zip", null);
		address.city = json.optString("city", null);
		address.country = json.optString("country", null);
		return address;
	}

	public static JSONObject toJson(Address address)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			// In org.json, putting null removes the key, so null fields are left out of the JSON,
			// and fromJson reads them back as null.
			jsonObject.put("street", address.street);
			jsonObject.put("streetNumber", address.streetNumber);
			jsonObject.put("zip", address.zip);
			jsonObject.put("city", address.city);
			jsonObject.put("country", address.country);
		} catch (Exception e)
		{
		}
		return jsonObject;
	}

	@Override
	public String toString()
	{
		// Street and number are joined by a space; a missing one prints as "null".
		return "Address [street=" + street + " " + streetNumber + ", zip=" + zip + ", city=" + city + ", country=" + country + "]";
	}
}
