/*
 * Reads and writes a set of boolean flags, two counters and a country string in one private
 * SharedPreferences file named "messenger". Each getter opens the preferences again and each
 * setter takes a fresh editor, so no values are cached in an instance, and every instance sees
 * writes made by the others. Keys never stored read as false for flags, 0 for counters and null
 * for the country.
 */
package messenger.chat.social.messenger;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Held per object rather than statically, so getInstance hands back the same helper only when
     * called on the same AppPreferences.
     */
    private AppPreferences instance;

    protected Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    public AppPreferences getInstance() {
        if (instance == null) instance = new AppPreferences(context);
        return instance;
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app; the platform caches preferences by name, so
        // calling this once per read costs little.
        return context.getSharedPreferences("messenger", Context.MODE_PRIVATE);
    }
    
    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
    
    public boolean isAdsRemoved() {
        return getPreferences().getBoolean("adsRemoved", false);
    }
    
    public  boolean isFabric() {
        return getPreferences().getBoolean("fabric", false);
    }
    
    public boolean isFirebaseAnalytics() {
        return getPreferences().getBoolean("firebaseAnalytics", false);
    }
    
    public boolean isFirebaseMessaging() {
        return getPreferences().getBoolean("firebaseMessaging", false);
    }

    public void disablePreferenceBasedAds() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("preferenceBasedAds", false);
        // apply changes the in-memory values at once and writes to disk in the background, without
        // reporting success.
        editor.apply();
    }

    public void enablePreferenceBasedAds() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("preferenceBasedAds", true);
        editor.apply();
    }
    
    public void enableFabric() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("fabric", true);
        editor.apply();
    }
    
    public  void disableFabric() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("fabric", false);
        editor.apply();
    }
    
    public boolean isGdprDialogChecked() {
        return getPreferences().getBoolean("gdprDialogChecked", false);
    }
    
    public void setGdprDialogChecked() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("gdprDialogChecked", true);
        editor.apply();
    }
    
    public void enableFirebaseAnalytics() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("firebaseAnalytics", true);
        editor.apply();
    }
    
    public void disableFirebaseAnalytics() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("firebaseAnalytics", false);
        editor.apply();
    }
    
    public void enableFirebaseMessaging() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("firebaseMessaging", true);
        editor.apply();
    }
    
    public void disableFirebaseMessaging() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("firebaseMessaging", false);
        editor.apply();
    }

    public boolean isPreferenceBasedAds() {
        return getPreferences().getBoolean("preferenceBasedAds", false);
    }

    public void removeAds() {
        // This chained write is the only place that sets adsRemoved, and nothing here sets it back
        // to false.
        getEditor().putBoolean("adsRemoved", true).apply();
    }

    public int getMainAppSessionCount() {
        return getPreferences().getInt("mainAppSessionCount", 0);
    }

    public int getMainAppSessionCountSplashOnly() {
        return getPreferences().getInt("mainAppSessionCountSplashOnly", 0);
    }

    public void incrementMainAppSessionCount() {
        SharedPreferences.Editor editor = getEditor();
        // Reading and writing are separate steps: a stored 4 becomes 5, and an absent key counts
        // as 0, so the first call stores 1.
        editor.putInt("mainAppSessionCount", getMainAppSessionCount() + 1);
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // calls used by the flag setters.
        editor.commit();
    }

    public void incrementMainAppSessionCountSplashOnly() {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("mainAppSessionCountSplashOnly", getMainAppSessionCountSplashOnly() + 1);
        editor.commit();
    }

    public String getCurrentCountry() {
        // Gives null when the key was never stored; no method here writes it.
        return getPreferences().getString("currentCountry", null);
    }
    
    public boolean isNewsTutorialShown() {
        return getPreferences().getBoolean("newsTutorialShown", false);
    }
    
    public void setNewsTutorialShown() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("newsTutorialShown", true);
        editor.apply();
    }
}
