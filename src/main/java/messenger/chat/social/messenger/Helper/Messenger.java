package messenger.chat.social.messenger.Helper;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import retrofit2.Retrofit;

import messenger.chat.social.messenger.notifications.NotificationScheduler;

/**
 * The static preference getters return null until onCreate has run.
 */
public class Messenger extends Application {
    private static Retrofit retrofitInstance;
    private static Messenger instance;
    static SharedPreferences navDrawerPrefs;
    static SharedPreferences appsPrefs;
    private final f.b.a.a.m adManager;
    private NotificationScheduler scheduler;

    public Messenger() {
        // instance is set in the constructor, so getInstance works even before onCreate.
        adManager = new f.b.a.a.m(this, new PublicKeyProvider(this));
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
     * Nothing in this class assigns retrofitInstance, so each call builds a new instance.
     */
    public static Retrofit getRetrofit() {
        return retrofitInstance == null ? new Retrofit.Builder()
                .baseUrl("https://pub.gamezop.com/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build() : retrofitInstance;
    }

    public f.b.a.a.m getAdManager() {
        return adManager;
    }

    @Override
    public void onCreate()
    {
        com.clevertap.android.sdk.b_2.a(this);
        super.onCreate();
        FirebaseApp.initializeApp(this);
        b.h.a_2.a(this);
        scheduler = new NotificationScheduler(this);
        // 60000 ms is one minute.
        scheduler.schedule(60000, true);
		// Mode 0 is MODE_PRIVATE. These are assigned last, so they are still null while the
		// earlier init steps run.
		navDrawerPrefs = getSharedPreferences("navDrawer", 0);
        appsPrefs = getSharedPreferences(AppConstants.prefsName, 0);
    }
}
