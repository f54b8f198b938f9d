package com.calldorado.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calldorado.android.Logger;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.ArrayList;

/**
 * Reads the device's contacts: the contact that owns a phone number, and a contact's phones as a
 * search item. Needs READ_CONTACTS; without it nothing is found.
 */
public class ContactApi {

	private static final String TAG = ContactApi.class.getSimpleName();
	private static ContactApi instance;

	public static synchronized ContactApi getInstance() {
		if (instance == null) {
			instance = new ContactApi();
		}
		return instance;
	}

	/**
	 * Null when the number is empty, belongs to no contact or the contacts can't be read.
	 */
	public Contact getContact(Context context, String number) {
		if (number == null || number.isEmpty()) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		try (Cursor cursor = context.getContentResolver().query(uri,
				new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return new Contact(cursor.getString(0), cursor.getString(1));
			}
		} catch (RuntimeException e) {
			Logger.warn(TAG, "Contact lookup failed: " + e.getMessage());
		}
		return null;
	}

	/**
	 * The contact's phones as an item with an empty id, so that the caller names it. Null when the
	 * contact can't be read.
	 */
	public Item getItem(Context context, String contactId) {
		if (contactId == null) {
			return null;
		}
		Item item = new Item();
		ArrayList<Phone> phones = new ArrayList<Phone>();
		try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
			while (cursor != null && cursor.moveToNext()) {
				Phone phone = new Phone();
				phone.setNumber(cursor.getString(0));
				phone.setType(String.valueOf(cursor.getInt(1)));
				phones.add(phone);
			}
		} catch (RuntimeException e) {
			Logger.warn(TAG, "Phone lookup failed: " + e.getMessage());
			return null;
		}
		item.setPhones(phones);
		return item;
	}
}
