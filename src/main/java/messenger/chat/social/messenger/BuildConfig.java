package messenger.chat.social.messenger;

/**
 * Build constants, written by hand in place of the one the Android Gradle plugin generates. The
 * code reads only FLAVOR; this build is the "mpro" flavour, the one its literal checks name.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "messenger.chat.social.messenger";
    public static final String FLAVOR = "mpro";
}
