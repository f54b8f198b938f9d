package core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The state of the current or last call (number, direction, answered, completed, time) and of the
 * manual search, kept in preferences so that every instance made from a context sees the same call.
 * Call states: 0 idle, 1 ringing, 2 off hook.
 */
public class CountryCodeResolver {

	private static final String PREFS = "cdo_call_state";
	private final SharedPreferences prefs;

	public CountryCodeResolver(Context context) {
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Starts a new call: the number and direction are stored, the rest of the call state (the last
	 * search's number included) is reset.
	 */
	public void setCurrentCall(String phoneNumber, boolean incoming) {
		prefs.edit().putString("phoneNumber", phoneNumber).putBoolean("incoming", incoming)
				.putBoolean("answered", false).putBoolean("callCompleted", false).putInt("callState", 0)
				.putString("contactName", null).putString("lastSearchNumber", null)
				.putLong("callTime", System.currentTimeMillis()).apply();
	}

	/**
	 * Records a phone state change. Off hook after ringing marks the call answered; idle after
	 * off hook marks it completed.
	 */
	public void setCallState(int callState) {
		SharedPreferences.Editor editor = prefs.edit().putInt("callState", callState);
		if (callState == 2 && getCallState() == 1) {
			editor.putBoolean("answered", true);
		}
		if (callState == 0 && getCallState() == 2) {
			editor.putBoolean("callCompleted", true);
		}
		editor.apply();
	}

	public int getCallState() {
		return prefs.getInt("callState", 0);
	}

	public String getPhoneNumber() {
		return prefs.getString("phoneNumber", null);
	}

	public boolean isIncoming() {
		return prefs.getBoolean("incoming", false);
	}

	public boolean wasAnswered() {
		return prefs.getBoolean("answered", false);
	}

	public boolean isCallCompleted() {
		return prefs.getBoolean("callCompleted", false);
	}

	public Date getCallTime() {
		return new Date(prefs.getLong("callTime", System.currentTimeMillis()));
	}

	public void setContactName(String contactName) {
		prefs.edit().putString("contactName", contactName).apply();
	}

	public String getContactName() {
		return prefs.getString("contactName", null);
	}

	/**
	 * A manual search is running for this number until its result arrives (search state 1).
	 */
	public void setManualSearchNumber(String number) {
		prefs.edit().putString("searchedNumber", number).putInt("searchState", 1).apply();
	}

	public String getSearchedNumber() {
		return prefs.getString("searchedNumber", "");
	}

	/**
	 * The number whose result is now stored; the search is over (search state 0).
	 */
	public void setLastSearchNumber(String number) {
		prefs.edit().putString("lastSearchNumber", number).putInt("searchState", 0).apply();
	}

	public String getLastSearchNumber() {
		return prefs.getString("lastSearchNumber", null);
	}

	public int getSearchState() {
		return prefs.getInt("searchState", 0);
	}

	public String getCallerImagePath() {
		return prefs.getString("callerImagePath", null);
	}
}
