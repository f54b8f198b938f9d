package messenger.chat.social.messenger.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import messenger.chat.social.messenger.R;

/**
 * The app lists that the screens show, the preference names and the chat time format.
 */
public class AppConstants {
    public static final String prefsName = "appsPrefs";
    public static final String socialBannerKey = "socialBanner";
    public static final String storeBannerKey = "storeBanner";
    public static final String FIRST_LAUNCH_KEY = "firstLaunch";

    /** Free apps grid (FreeApps): title, icon and url by index. */
    public static final String[] titles = {"Facebook", "Instagram", "Twitter", "YouTube", "LinkedIn", "Telegram", "WhatsApp"};
    public static final int[] icons = {R.drawable.app_facebook, R.drawable.app_instagram, R.drawable.app_twitter,
            R.drawable.app_youtube, R.drawable.app_linkedin, R.drawable.app_telegram, R.drawable.app_whatsapp};
    public static final String[] urls = {"https://m.facebook.com", "https://www.instagram.com", "https://mobile.twitter.com",
            "https://m.youtube.com", "https://www.linkedin.com", "https://web.telegram.org", "https://web.whatsapp.com"};

    /** Side panel of the in-app browser. */
    public static final String[] appNames = titles;
    public static final String[] appUrls = urls;
    public static final int[] appIcons = icons;

    /** Free apps strip of the feed: name, package and icon by index (at least seven). */
    public static final String[] freeAppNames = titles;
    public static final String[] freeAppPackages = {"com.facebook.lite", "com.instagram.android", "com.twitter.android",
            "com.google.android.youtube", "com.linkedin.android", "org.telegram.messenger", "com.whatsapp"};
    public static final int[] freeAppIcons = icons;

    /** Messenger packages whose installs and removals the apps table follows. */
    public static final String[] packageNames = {"com.facebook.orca", "com.facebook.mlite", "com.whatsapp", "org.telegram.messenger",
            "com.viber.voip", "jp.naver.line.android", "com.skype.raider", "com.snapchat.android", "com.instagram.android",
            "com.google.android.apps.messaging", "com.android.mms"};
    /** Messengers seeded into the feed on first launch when installed. */
    public static final String[] DEFAULT_MESSENGER_PACKAGES = {"com.facebook.orca", "com.whatsapp", "org.telegram.messenger",
            "com.viber.voip", "com.skype.raider", "com.snapchat.android"};

    /**
     * The time of a chat message: the server's time when known, else the sender's.
     */
    public static String formatTimestamp(Long serverTime, long localTime) {
        long time = serverTime != null ? serverTime : localTime;
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(time));
    }
}
