/*
 * Holds one scraped contact record parsed from a JSON object. The record carries address parts, a
 * country code, timing and iteration counters, a source-names string, and lists of first, last and
 * full names, phone numbers and URLs. fromJson starts from the no-argument constructor's defaults
 * and overwrites a field only when its key reads cleanly, so every string field is non-null and
 * every list exists even for an empty object. Getters return the stored values and list references
 * directly, and toString renders one debug line.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactScrape implements Serializable
{
	private String name;
	private String street;
	private String streetNo;
	private String state;
	private String zip;
	private String city;
	private String country;
	private String countryCode;
	/**
	 * The three integer fields default to 0 and stay 0 when the JSON value is missing or cannot be
	 * read as an int.
	 */
	private int	   scrapIterations;
	private int	    datasourceTime;
	private int		     scrapTime;
	/**
	 * Kept as the single string read from "source_names"; nothing here splits it.
	 */
	private String    sourceNames;
	
	/**
	 * All five lists are created in the constructor and only appended to afterwards, so callers
	 * never see null here.
	 */
	private ArrayList<String> firstNames;
	private ArrayList<String> lastNames;
	private ArrayList<String> fullNames;
	private ArrayList<String> phoneNumbers;
	private ArrayList<String> urls;

	/**
	 * Builds a record without throwing on absent keys. Each scalar key sits in its own try, so one
	 * bad key resets only that field to "" or 0 and the rest still load. The name field is not
	 * read here and keeps "".
	 */
	public static ContactScrape fromJson(JSONObject json) {
		ContactScrape makemyday = new ContactScrape();
		
		try {
			makemyday.street = json.getString("street");
		} catch (JSONException e) {
			makemyday.street = "";
		}
		try {
			makemyday.streetNo = json.getString("street_no");
		} catch (JSONException e) {
			makemyday.streetNo = "";
		}
		try {
			makemyday.city = json.getString("city");
		} catch (JSONException e) {
			makemyday.city = "";
		}
		try {
			makemyday.zip = json.getString("zip");
		} catch (JSONException e) {
			makemyday.zip = "";
		}
		try {
			makemyday.state = json.getString("state");
		} catch (JSONException e) {
			makemyday.state = "";
		}
		try {
			makemyday.country = json.getString("country");
		} catch (JSONException e) {
			makemyday.country = "";
		}
		try {
			makemyday.sourceNames = json.getString("source_names");
		} catch (JSONException e) {
			makemyday.sourceNames = "";
		}
		try {
			makemyday.scrapTime = json.getInt("scrap_time");
		} catch (JSONException e) {
			makemyday.scrapTime = 0;
		}
		try {
			makemyday.scrapIterations = json.getInt("scrap_iterations");
		} catch (JSONException e) {
			makemyday.scrapIterations = 0;
		}
		try {
			makemyday.datasourceTime = json.getInt("datasource_time");
		} catch (JSONException e) {
			makemyday.datasourceTime = 0;
		}
		try {
			makemyday.countryCode = json.getString("country_code");
		} catch (JSONException e) {
			makemyday.countryCode = "";
		}
		
		// The three name arrays share one try. If "lastname" is missing, the first names are
		// already added but lastNames and fullNames stay empty, because the exception skips the
		// rest of the block. A missing "name" object leaves all three lists empty.
		try {
			JSONObject names = json.getJSONObject("name");
			JSONArray array = names.getJSONArray("firstname");
			for (int i = 0; i < array.length(); i++) {
				makemyday.firstNames.add(array.getString(i));
			}
			array = names.getJSONArray("lastname");
			for (int i = 0; i < array.length(); i++) {
				makemyday.lastNames.add(array.getString(i));
			}
			array = names.getJSONArray("fullname");
			for (int i = 0; i < array.length(); i++) {
				makemyday.fullNames.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		// Phone numbers and URLs each have their own try, so an absent array leaves only that list
		// empty. A non-string element stops its loop, and the elements already added are kept.
		try {
			JSONArray array = json.getJSONArray("phone_numbers");
			for (int i = 0; i < array.length(); i++) {
				makemyday.phoneNumbers.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		try {
			JSONArray array = json.getJSONArray("urls");
			for (int i = 0; i < array.length(); i++) {
				makemyday.urls.add(array.getString(i));
			}
		} catch (JSONException e) {
		}
		
		return makemyday;
		
	}

	/**
	 * Sets every string to "" and every list to a fresh ArrayList, so fromJson and the getters can
	 * rely on non-null fields.
	 */
	public ContactScrape()
	{
		street = "";
		streetNo = "";
		state = "";
		zip = "";
		city = "";
		country = "";
		countryCode = "";
		scrapIterations = 0;
		datasourceTime = 0;
		scrapTime = 0;
		sourceNames = "";
		name = "";
		firstNames = new ArrayList<String>();
		lastNames = new ArrayList<String>();
		phoneNumbers = new ArrayList<String>();
		fullNames = new ArrayList<String>();
		urls = new ArrayList<String>();
	}

	public final String getState()
	{
		return state;
	}

	public final String getCountry()
	{
		return country;
	}

	public final String getZip()
	{
		return zip;
	}

	public final int getDatasourceTime()
	{
		return datasourceTime;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this record.
	 */
	public final ArrayList<String> getFullNames()
	{
		return fullNames;
	}

	public final int getScrapIterations()
	{
		return scrapIterations;
	}

	public final String getStreet()
	{
		return street;
	}

	public final String getCity()
	{
		return city;
	}

	public final int getScrapTime()
	{
		return scrapTime;
	}

	public final String getSourceNames()
	{
		return sourceNames;
	}

	public final String getStreetNo()
	{
		return streetNo;
	}

	/**
	 * Each phone number is followed by " , ". For example, numbers ["1","2"] print as
	 * "phonenumbers=1 , 2 , , urls=" before the URLs are appended.
	 */
	@Override
	public final String toString()
	{

		StringBuilder builder = new StringBuilder();
		builder.append("ContactScraping [name=");
		builder.append(name);
		builder.append(", street=");
		builder.append(street);
		builder.append(", street_no=");
		builder.append(streetNo);
		builder.append(", state=");
		builder.append(state);
		builder.append(", zip=");
		builder.append(zip);
		builder.append(", city=");
		builder.append(city);
		builder.append(", country=");
		builder.append(country);
		builder.append(", country_code=");
		builder.append(countryCode);
		builder.append(", phonenumbers=");
		for (String number : phoneNumbers) {
			builder.append(number);
			builder.append(" , ");
		}
		builder.append(", urls=");
		for (String url : urls) {
			builder.append(url);
		}
		return builder.toString();
	}

	public final ArrayList<String> getPhoneNumbers()
	{
		return phoneNumbers;
	}
}
