/*
 * Holds one search result: its id, name, source, business and spam flags, and lists of phones,
 * addresses and e-mails. It turns the result into and out of JSON, and Phone, Address and Email
 * convert each list element. fromJson fills a fresh Item, so a missing key keeps the constructor's
 * default. toJson writes each list as an array, with an empty list as []. The static street and
 * zip helpers read only the first address.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One person or business of a search result: its name, phones and addresses.
 */
public class Item implements Serializable
{
	private String id;
	private String name;
	private String source;
	private boolean isBusiness;
	private boolean isSpam;
	private ArrayList<Phone> phones;
	private ArrayList<Address> address;
	/**
	 * E-mails start empty here, and the constructor does the same for phones and addresses, so all
	 * three lists begin non-null.
	 */
	private ArrayList<Email> emails = new ArrayList<Email>();

	public Item()
	{
		id = "";
		phones = new ArrayList<Phone>();
		address = new ArrayList<Address>();
	}

	/**
	 * An item is valid once it holds a name or a phone number.
	 */
	public final boolean isValid()
	{
		// For example, an empty name with one phone is valid, while a null name with no phones is
		// not.
		return (name != null && !name.isEmpty()) || (phones != null && !phones.isEmpty());
	}

	public final String getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final ArrayList<Email> getEmails()
	{
		return emails;
	}

	/**
	 * getPhones, getPhone and getPhoneNumbers return the same list object, so changes through any
	 * of them show in the item.
	 */
	public final ArrayList<Phone> getPhones()
	{
		return phones;
	}

	public final ArrayList<Phone> getPhone()
	{
		return phones;
	}

	public final ArrayList<Phone> getPhoneNumbers()
	{
		return phones;
	}

	public final void setPhones(ArrayList<Phone> phones)
	{
		this.phones = phones;
	}

	public final void setSource(String source)
	{
		this.source = source;
	}

	public final String getSource()
	{
		return source;
	}

	public final boolean getIsBusiness()
	{
		return isBusiness;
	}

	/** The search server marks the number as spam. */
	public final boolean isSpam()
	{
		return isSpam;
	}

	public final boolean isBusiness()
	{
		return isBusiness;
	}

	public final boolean hasAddress()
	{
		return address != null && !address.isEmpty();
	}

	public final ArrayList<Address> getAddress()
	{
		return address;
	}

	/**
	 * Only the first address counts; an item without addresses gives null.
	 */
	public static String getStreet(Item item)
	{
		return item.hasAddress() ? item.address.get(0).getStreet() : null;
	}

	public static String getStreetNumber(Item item)
	{
		return item.hasAddress() ? item.address.get(0).getStreetNumber() : null;
	}

	public static String getZip(Item item)
	{
		return item.hasAddress() ? item.address.get(0).getZip() : null;
	}

	/**
	 * Missing keys keep the defaults of new Item().
	 */
	public static Item fromJson(JSONObject json)
	{
		Item item = new Item();
		item.id = json.optString("id", "");
		item.name = json.optString("name", null);
		item.source = json.optString("source", null);
		item.isBusiness = json.optBoolean("isBusiness", false);
		item.isSpam = json.optBoolean("isSpam", false);
		try
		{
			// A missing "phones" key throws and is caught, leaving the list empty. A bad element
			// stops the loop, and the phones read before it are kept.
			JSONArray phones = json.getJSONArray("phones");
			for (int i = 0; i < phones.length(); i++)
			{
				item.phones.add(Phone.fromJson(phones.getJSONObject(i)));
			}
		} catch (JSONException e)
		{
		}
		// E-mails are read with the opt methods, so a missing array leaves the list empty.
		JSONArray emails = json.optJSONArray("emails");
		for (int i = 0; emails != null && i < emails.length(); i++)
		{
			item.emails.add(Email.fromJson(emails.optJSONObject(i)));
		}
		try
		{
			// Addresses are read like phones: a missing key leaves the list empty, and a bad
			// element ends the reading.
			JSONArray addresses = json.getJSONArray("address");
			for (int i = 0; i < addresses.length(); i++)
			{
				item.address.add(Address.fromJson(addresses.getJSONObject(i)));
			}
		} catch (JSONException e)
		{
		}
		return item;
	}

	public static JSONObject toJson(Item item)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("id", item.id);
			jsonObject.put("name", item.name);
			jsonObject.put("source", item.source);
			jsonObject.put("isBusiness", item.isBusiness);
			jsonObject.put("isSpam", item.isSpam);
			JSONArray phones = new JSONArray();
			// setPhones can store null, so phones are null-checked; e-mails have no setter and are
			// never null.
			if (item.phones != null)
			{
				for (Phone phone : item.phones)
				{
					phones.put(Phone.toJson(phone));
				}
			}
			jsonObject.put("phones", phones);
			JSONArray addresses = new JSONArray();
			if (item.address != null)
			{
				for (Address address : item.address)
				{
					addresses.put(Address.toJson(address));
				}
			}
			jsonObject.put("address", addresses);
			JSONArray emails = new JSONArray();
			for (Email email : item.emails)
			{
				emails.put(Email.toJson(email));
			}
			jsonObject.put("emails", emails);
		} catch (JSONException e)
		{
		}
		return jsonObject;
	}

	@Override
	public String toString()
	{
		// The text leaves out the e-mails and the spam flag.
		return "Item [id=" + id + ", name=" + name + ", source=" + source + ", isBusiness=" + isBusiness + ", phones=" + phones + ", address=" + address + "]";
	}
}
