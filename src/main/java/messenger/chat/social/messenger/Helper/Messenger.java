/*
 * Application subclass that sets up process-wide services and exposes them through static getters.
 * These services are a billing object, two SharedPreferences files, a Retrofit client for the
 * games API and a notification schedule. The constructor sets the instance and the billing object.
 * The preference fields are set only in onCreate, so their getters return null until then.
 */
package messenger.chat.social.messenger.Helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.google.firebase.FirebaseApp;

import org.solovyev.android.checkout.Billing;

import retrofit2.Retrofit;

import messenger.chat.social.messenger.notifications.NotificationScheduler;

public class Messenger extends Application {
    private static Retrofit retrofitInstance;
    private static Messenger instance;
    static SharedPreferences navDrawerPrefs;
    static SharedPreferences appsPrefs;
    private final Billing adManager;
    private NotificationScheduler scheduler;

    public Messenger() {
        // Billing is built here with its configuration from PublicKeyProvider, before the base
        // context is attached.
        adManager = new Billing(this, new PublicKeyProvider(this));
        instance = this;
    }

    public static Messenger getInstance() {
        return instance;
    }

    public static SharedPreferences getAppsPrefs() {
        return appsPrefs;
    }

    public static SharedPreferences getNavDrawerPrefs() {
        return navDrawerPrefs;
    }

    /**
     * The base URL can be overridden with the "messenger.games.base_url" system property, and Gson
     * converts the JSON responses into model objects.
     */
    public static Retrofit getRetrofit() {
        return retrofitInstance == null ? new Retrofit.Builder()
                .baseUrl(System.getProperty("messenger.games.base_url", "https://pub.gamezop.com/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build() : retrofitInstance;
    }

    public Billing getAdManager() {
        return adManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        // Registered before super.onCreate, ahead of any activity starting.
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        FirebaseApp.initializeApp(this);
        scheduler = new NotificationScheduler(this);
        scheduler.schedule(60000, true);
		// These static preferences become non-null here; code that runs earlier during startup
		// sees null.
		navDrawerPrefs = getSharedPreferences("navDrawer", 0);
        appsPrefs = getSharedPreferences(AppConstants.prefsName, 0);
    }
}
