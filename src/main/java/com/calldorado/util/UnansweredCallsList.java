/*
 * Keeps unanswered calls in default SharedPreferences as one string of items, each with the fields
 * id, number, time, count, isIncoming and isCompleted. Each mutation rewrites the stored string.
 * Items stay sorted by call count, then by time, newest first. getNextCall hands out the head item
 * and drops entries that are a day old or were just handled. Any parse failure clears the whole
 * list.
 */
package com.calldorado.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calldorado.android.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class UnansweredCallsList {
	private static UnansweredCallsList instance;
	private Context context;
	private String linkedList;

	public final static String TAG = "zsm";

	private UnansweredCallsList(Context context) {
		this.context = context;
		linkedList = PreferenceManager.getDefaultSharedPreferences(context).getString("unanswered_calls_linked_list", "");
		Log.d(TAG, "StringLinkedList: " + linkedList);
		// A string holding only one separator has no items; it is normalized to empty so that
		// countItems returns 0.
		if (TextUtils.equals(itemSeparator, linkedList)) {
			linkedList = "";
		}
	}

	/**
	 * Returns a new instance on every call, freshly loaded from preferences; instances share state
	 * only through the stored string.
	 */
	public static UnansweredCallsList getInstance(Context context) {
		if (null != instance) {
			instance = null;
		}
		synchronized(UnansweredCallsList.class) {
			instance = new UnansweredCallsList(context);
		}
		return instance;
	}

	private void saveChanges() {
		Log.d(TAG, "updateChanges");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unanswered_calls_linked_list", linkedList).apply();
		Log.d(TAG, "StringLinkedList: " + linkedList);
	}

	/**
	 * For a known id, the item's time becomes now and its count goes up by one (2 becomes 3). For
	 * a new id, the item is prepended with count 1. Either way the list is then re-sorted and
	 * saved.
	 */
	public final void addItem(String id, String number, long aftercallTime, boolean isIncoming, boolean finishedCall) {
		try {
			Log.d(TAG, "addItem");
			// Matches the id only as a whole id field at the start of an item.
			if (linkedList.startsWith(id + fieldSeparator) || linkedList.contains(itemSeparator + id + fieldSeparator)) {
				Log.d(TAG, "addToAmount " + id);
				int itemIndex = -1;
				for (int i = 0; i < countItems(); i++) {
					if (getField(i, 0).equals(id)) {
						itemIndex = i;
						break;
					}
				}
				if (itemIndex == -1) {
					Logger.info(TAG, "addToAmount: could not find the item");
				} else {
					int amount = Integer.valueOf(getField(itemIndex, 3));

					String oldItemSub = getField(itemIndex, 2) + fieldSeparator + String.valueOf(amount);
					String newItemSub = String.valueOf(System.currentTimeMillis()) + fieldSeparator + String.valueOf(amount + 1);
					linkedList = linkedList.replace(oldItemSub, newItemSub);
				}
			} else {
				Log.d(TAG, "getNewItemString");
				String item = id // id
						+ fieldSeparator
						+ number // number
						+ fieldSeparator
						+ String.valueOf(aftercallTime) // time
						+ fieldSeparator
						+ "1" // number of calls
						+ fieldSeparator
						+ isIncoming // isIncoming
						+ fieldSeparator
						+ finishedCall // isCompleted
						+ itemSeparator;
				linkedList = item + linkedList;
			}

			sortList();
		} catch (Exception e) {
			linkedList = "";
			saveChanges();
			Logger.info(TAG, "addItem: " + e.getMessage());
		}
	}

	/**
	 * With A(count 1, time 500), B(2, 100) and C(1, 900), the order becomes B, C, A. Rejoining
	 * leaves a trailing separator, which split later drops.
	 */
	private void sortList() {
		Log.d(TAG, "sortList");

		String[] items = linkedList.split(itemSeparator);
		Arrays.sort(items, new Comparator<String>() {
			@Override
			public int compare(String e1, String e2) {
				long time1 = Long.parseLong(getFieldValue(e1, 2));
				long time2 = Long.parseLong(getFieldValue(e2, 2));
				int amount1 = Integer.parseInt(getFieldValue(e1, 3));
				int amount2 = Integer.parseInt(getFieldValue(e2, 3));
				if (amount1 < amount2) {
					return 1;
				} else if (amount1 > amount2) {
					return -1;
				} else {
					if (time1 > time2) {
						return -1;
					} else if (time1 < time2) {
						return 1;
					} else { // return 0
						return 0;
					}
				}
			}
		});

		linkedList = "";
		for (String string : items) {
			linkedList = linkedList + string + (String) itemSeparator;
		}
		saveChanges();
	}

	/**
	 * Removes the head item together with its separator; an empty list is left untouched.
	 */
	private void clearFirst() {
		try {
			Log.d(TAG, "clearFirst");
			if (linkedList.isEmpty()) {
				return;
			}
			String[] items = linkedList.split(itemSeparator);
			String firstItem = items[0];
			linkedList = linkedList.contains(firstItem + itemSeparator) ? linkedList.replace(firstItem + itemSeparator, "") : linkedList;
			saveChanges();
		} catch (Exception e) {
			linkedList = "";
			saveChanges();
			Logger.info(TAG, "clearFirst: " + e.getMessage());
		}
	}

	/**
	 * Returns 0 for an empty list, because splitting "" would yield one empty element.
	 */
	private int countItems() {
		Log.d(TAG, "numberOfItems");
		if (linkedList.isEmpty()) {
			return 0;
		}
		int result = 0;
		try {
			result = linkedList.split(itemSeparator).length;
		} catch (Exception e) {
			Logger.info(TAG, "numberOfItems: " + e.getMessage());
		}
		return result;
	}

	private String itemSeparator = "_;@";
	private String fieldSeparator = "_,@";

	/**
	 * Returns the head's six fields as strings when its time is under 24 hours old and its id
	 * differs from justHandledId. Otherwise it removes the head, saves, and checks the next one;
	 * an item 25 hours old is dropped. Returns null once the list is empty.
	 */
	public final String[] getNextCall(String justHandledId) {
		try {
			Log.d(TAG, "getNextCall: " + linkedList);
			while (linkedList.isEmpty() == false) {
				String[] result = {
						getField(0, 0), // id
						getField(0, 1), // number
						getField(0, 2), // time
						getField(0, 3), // amount
						getField(0, 4), // isIncoming
						getField(0, 5) }; // isCompleted

				if (System.currentTimeMillis() - Long.parseLong(result[2]) < TimeUnit.DAYS.toMillis(1) && TextUtils.equals(justHandledId, result[0]) == false) {
					return result;
				} else {
					clearFirst();
				}
			}
		} catch (Exception e) {
			Logger.info(TAG, "getNextCall: " + String.valueOf(e));
			linkedList = "";
			saveChanges();
		}
		return null;
	}

	public final void removeFirst() {
		clearFirst();
	}

	public final void notifyCallCompleted(String id) {
		try {
			Log.d(TAG, "notifyCallCompleted: " + linkedList);
			// This substring test is only a quick check; exact id matches decide which items are
			// removed below.
			if (linkedList.contains(id)) {
				String[] items = linkedList.split(itemSeparator);
				ArrayList<String> tempList = new ArrayList<String>();
				for (int i = 0;i < items.length;i++) {
					// Only items whose id equals the given id are removed.
					if (!getField(i, 0).equals(id)) {
						tempList.add(tempList.size(), items[i]);
					}
				}

				linkedList = "";
				for (String string : tempList) {
					linkedList = linkedList + string + (String) itemSeparator;
				}

				saveChanges();
			}

		} catch (Exception e) {
			linkedList = "";
			saveChanges();
			Logger.info(TAG, "notifyCallCompleted: " + e.getMessage());
		}
	}

	/**
	 * Re-splits the whole string on each call; a position or field out of range throws, and
	 * callers catch that and clear the list.
	 */
	private String getField(int position, int field) {
		String[] items = linkedList.split(itemSeparator);
		String[] fields = items[position].split(fieldSeparator);
		Log.d(TAG, "getFieldForPosition " + items.length + ", " + fields.length);
		return fields[field];
	}

	/**
	 * Static, so it uses the separator literal instead of the instance field; it serves the sort
	 * comparator.
	 */
	private static String getFieldValue(String string, int field) {
		Log.d(TAG, "getFieldValue");
		return string.split(("_,@"))[field];
	}
}
