/*
 * A single shared cache that maps phone numbers to stored result strings in a private preference
 * file. Entries stay until they are overwritten.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Search results kept by number, so that a number searched again is answered without the server.
 */
public class SearchCache {

	private static SearchCache instance;
	private final Context context;
	private final SharedPreferences prefs;

	private SearchCache(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("cdo_search_cache", Context.MODE_PRIVATE);
	}

	public static synchronized SearchCache getInstance(Context context) {
		// Prefers the application context, so that activities passing their own context share one
		// instance.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context replaces the instance, and the new instance points at the same
		// preference file.
		if (instance == null || instance.context != appContext) {
			instance = new SearchCache(appContext);
		}
		return instance;
	}

	public void store(String number, String data) {
		// A null number is ignored, since it cannot serve as a key.
		if (number != null) {
			prefs.edit().putString(number, data).apply();
		}
	}

	public String get(String number) {
		// Returns null both for a null number and for a number with no stored result.
		return number == null ? null : prefs.getString(number, null);
	}
}
