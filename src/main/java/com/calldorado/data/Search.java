/*
 * Holds the result of a number lookup: a return code, a clid, a use-scrap flag, a phone string and
 * a list of items with their phones. fromJson reads items only when ret is 0 and the phone only
 * when ret is 100. toJson writes ret, clid, use-scrap and items, but not the phone.
 * createFromContact builds a successful search from a device contact and stores it, with the
 * contact name, in the application's client config and call data. Most static helpers look only at
 * the first item and its first phone, and treat a null search as having nothing.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search implements Serializable
{
	private static final String TAG = Search.class.getSimpleName();
	private ArrayList<Item>		items;
	/**
	 * Defaults to -1, and 0 marks a successful search whose items were read.
	 */
	private Integer				ret;
	private String				clid;
	private boolean				useScrap;

	private String phone;

	/**
	 * Returns null for a null search. Items are encoded one by one through Item.toJson, and a
	 * failing put drops only that key.
	 */
	public static JSONObject toJson(Search search)
	{
		if (search == null)
		{
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("ret", search.ret);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			jsonObject.put("clid", search.clid);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			jsonObject.put("use-scrap", search.useScrap);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		JSONArray items = new JSONArray();
		for (Item item : search.items)
		{
			items.put(Item.toJson(item));
		}

		try
		{
			jsonObject.put("items", items);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject;
	}

	public final void setRet(Integer ret)
	{
		this.ret = ret;
	}

	public Search()
	{
		ret = -1;
		clid = "";
		useScrap = false;
		phone = "";
		items = new ArrayList<Item>();
	}

	public final void clearPhone()
	{
		this.phone = "";
	}

	public final boolean isUseScrap()
	{
		return useScrap;
	}

	/**
	 * Replaces the list with one blank item holding a single phone whose number is "". After this,
	 * setFirstPhoneNumber has a phone to write into.
	 */
	public final void resetItems()
	{
		ArrayList<Item> items2 = new ArrayList<Item>();
		Item item = new Item();

		ArrayList<Phone> phoneNumbers = new ArrayList<Phone>();
		Phone phoneNumber = new Phone();
		phoneNumber.setNumber("");
		phoneNumbers.add(phoneNumber);
		item.setPhones(phoneNumbers);

		items2.add(item);
		items = items2;
	}

	/**
	 * Unlike hasAnyItems, this also requires the first item to pass its isValid check.
	 */
	public final boolean hasItems()
	{
		return (items!=null && items.size() > 0 && items.get(0).isValid());
	}

	public final Integer getRet()
	{
		return ret;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Search [ret=");
		builder.append(ret);
		builder.append(", clid=");
		builder.append(clid);
		
		for (Item item : items) {
			builder.append(item.toString());
		}

		builder.append("]");
		builder.append("[use-scrape = ").append(useScrap).append("]");
		return builder.toString();
	}

	public static boolean hasPhoneNumbers(Search search) {
		if (search != null && search.items != null && search.items.size() > 0 && search.items.get(0).getPhoneNumbers()!= null && search.items.get(0).getPhoneNumbers().size() > 0)
			return true;
		return false;
	}

	public static String getFirstItemId(Search search) {
		if (search != null && search.items != null && search.items.size() > 0)
		{
			return search.items.get(0).getId();
		}
		return null;
	}

	public static boolean hasAnyItems(Search search)
	{
		if (search != null && search.items != null && search.items.size() > 0)
			return true;
		return false;
	}

	public final ArrayList<Item> getItems() {
		return items;
	}

	public final void setItems(ArrayList<Item> items)
	{
		this.items = items;
	}

	/**
	 * When "ret" is missing, ret keeps -1, so neither branch below runs and a search with no items
	 * is returned.
	 */
	public static Search fromJson(JSONObject json)
	{
		if (json == null)
		{
			return null;
		}

		Search search = new Search();
		try
		{
			search.ret = json.getInt("ret");
		} catch (JSONException e)
		{
		}
		try
		{
			search.useScrap = json.getBoolean("use-scrap");
		} catch (JSONException e)
		{
		}
		if (search.ret == 0)
		{
			try
			{
				JSONArray listOfItems = json.getJSONArray("items");
				// One try wraps the whole loop. If element 2 of 4 is not an object, items 0 and 1
				// are kept and the rest are dropped.
				for (int i = 0; i < listOfItems.length(); i++)
				{
					Item item = Item.fromJson(listOfItems.getJSONObject(i));
					search.items.add(item);
				}

			} catch (JSONException e)
			{
			}
		} else if (search.ret == 100)
		{
			try
			{
				search.phone = json.getString("phone");
			} catch (JSONException e)
			{
			}

		}
		return search;

	}

	public static Item getFirstItem(Search search)
	{
		if (search != null && search.items != null && search.items.size() > 0)
		{
			return search.items.get(0);
		}
		return null;
	}

	/**
	 * Looks up the contact's item by its id. When the contact or the item is null, the stored
	 * contact search and contact name are cleared and null is returned.
	 */
	public static Search createFromContact(Context context, Contact contact, String number)
	{
		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);
		if (contact != null)
		{
			Search search = new Search();
			search.ret = 0;
			Item item = new Item();
			boolean fbRef = false;
			Logger.error(TAG, "facebookSync " + fbRef);
			item = ContactApi.getInstance().getItem(context, contact.getId());

			if (item != null)
			{
				// An item with no phones gets a single phone of type "unknown" carrying the given
				// number.
				if (item.getPhones() == null || item.getPhones().size() == 0)
				{
					Phone p = new Phone();
					p.setNumber(number);
					p.setType("unknown");
					ArrayList<Phone> phones = new ArrayList<Phone>();
					phones.add(p);
					item.setPhones(phones);
				}
				// The contact's name is copied in only when the item id is exactly the empty
				// string.
				if (item.getId() != null && item.getId().equals("")) {
					item.setName(contact.getName());
				}
				item.setSource("contact");
				Logger.debug(TAG, "createSearchFromContact item: " + item.toString());

				if (search.items != null)
				{
					search.items.add(item);
				}
				Item item1 = Search.getFirstItem(search);
				Logger.debug(TAG, "createSearchFromContact item getIsBusiness(): " + item1.getIsBusiness());
				// The object stored in the client config is the same one returned to the caller.
				calldoradoApplication.getClientConfig().setContactSearch(search);
				Logger.debug(TAG, "createSearchFromContact getContactSearch : " + calldoradoApplication.getClientConfig().getContactSearch().toString());
				calldoradoApplication.getCallData().setContactName(contact.getName());
				return search;

			}
		}
		calldoradoApplication.getClientConfig().setContactSearch((Search) null);
		calldoradoApplication.getCallData().setContactName(null);
		return null;
	}

	public final String getPhone()
	{
		return phone;
	}

	/**
	 * Writes only into the first phone of the first item, and does nothing when there are no items
	 * or no phones.
	 */
	public final void setFirstPhoneNumber(String number)
	{
		if (items != null && items.size() > 0 && items.get(0).getPhones().size() > 0)
			items.get(0).getPhones().get(0).setNumber(number);
	}

	public static String getFirstPhoneNumber(Search search)
	{
		if (search != null && search.items != null && search.items.size() > 0 && search.items.get(0).getPhones() != null &&  search.items.get(0).getPhones().size() > 0)
			return search.items.get(0).getPhones().get(0).getNumber();
		return null;
	}

	/**
	 * The number a search was made for: the first phone of its first item.
	 */
	public static String getSearchNumber(Search search)
	{
		return getFirstPhoneNumber(search);
	}

	/**
	 * The search as stored in the search cache: its JSON text.
	 */
	public static String getCacheData(Search search)
	{
		JSONObject json = toJson(search);
		return json == null ? null : json.toString();
	}

	/**
	 * A search has a result when it succeeded (ret 0) with a valid first item.
	 */
	public static boolean hasResult(Search search)
	{
		// The null check on ret comes first because comparing a null Integer with 0 would throw
		// during unboxing, and setRet can store null.
		return search != null && search.ret != null && search.ret == 0 && search.hasItems();
	}

}
