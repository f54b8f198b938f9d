/*
 * Picks and builds the banner or native ad loader that matches an ad profile's provider name, and
 * offers a static helper for interstitial loaders. For most providers, createAdLoader first
 * confirms that the provider's SDK class can be loaded by name. It then runs checkProviderVersion,
 * which compares the installed SDK version against a fixed expected string. The installed version
 * is read from a bundled properties file, a static VERSION_NAME field or the Flurry agent. A
 * version mismatch is only logged, except for Flurry, where it stops the loader from being made.
 * Any case that cannot be served yields null, which callers treat as no loader.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.adaptor.BaseAdaptor;
import com.calldorado.android.ad.adaptor.DfpBannerLoader;
import com.calldorado.android.ad.adaptor.DfpInterstitialAdaptor;
import com.calldorado.android.ad.adaptor.DfpNativeLoader;
import com.calldorado.android.ad.adaptor.FacebookAdLoader;
import com.calldorado.android.ad.adaptor.FacebookInterstitialAdaptor;
import com.calldorado.android.ad.adaptor.FlurryNativeLoader;
import com.calldorado.android.ad.adaptor.MopubNativeAdaptor;
import com.calldorado.android.ad.adaptor.MoPubBannerAdaptor;
import com.calldorado.android.ad.adaptor.SmaatoAdLoader;
import com.calldorado.android.ad.interfaces.AdCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdBase;
import com.calldorado.data.AdProfileModel;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * tries to figure out what ad profile it is and instantiates the according ad loader that will handle the request
 */
public class AdLoaderFactory {

    private static final String tag = "Q17";
    /**
     * Both fields are handed unchanged to whichever loader createAdLoader builds.
     */
    private Context context;
    private AdProfileModel profileModel;

    public AdLoaderFactory(Context context, AdProfileModel profileModel) {
        this.context = context;
        this.profileModel = profileModel;
    }

    /**
     * Reports whether a class is on the classpath by loading it with Class.forName, which also
     * initializes it. A missing SDK is logged and gives false instead of an exception, so
     * createAdLoader can skip that provider.
     */
    private static boolean classExists(String classPath) {
        try {
            Class.forName(classPath);
            return true;
        } catch (ClassNotFoundException exc) {
            exc.printStackTrace();
            Logger.error(tag, exc.toString());
        }
        return false;
    }

    /**
     * Tries to find the correct type of ad to load
     *
     * @return the ad loader for the provider of the profile, or null if none could be created
     */
    public final BaseAdaptor createAdLoader() {
        // Stays null unless one branch below succeeds. Null is returned for a null profile, an
        // unknown provider name, a missing SDK class or a too-old Android release. For Flurry, a
        // version mismatch also returns null.
        BaseAdaptor createdAdLoader = null;
        if (profileModel != null) {
            String adProviderName = "";
            adProviderName = profileModel.getProvider();

            Logger.debug(tag, "adProfileModel = " + profileModel.toString() + ",     provider = " + adProviderName);
            // These provider names are compared ignoring case, so "DFP" and "dfp" both match. The
            // two native names further down use exact equals.
            if ("dfp".equalsIgnoreCase(adProviderName)) {
                String dfpClassName = "com.google.android.gms.ads.doubleclick.PublisherAdView";
                Logger.debug(tag, "AdProfileModel=" + profileModel.toString());
                Logger.debug(tag, "adSize=" + profileModel.getAdSize());
                Logger.debug(tag, "config=" + profileModel.getConfig());

                if (classExists(dfpClassName)) {
                    // Here the version check only decides whether a warning is logged; the DFP
                    // loader is built either way once the class exists.
                    if (!checkProviderVersion(0)) {
                        Log.e("Calldorado", "Different version of google ads detected, unexpected behavior might occur on ad loading");
                    }
                    Logger.info(tag, "Using normal DFP");

                    createdAdLoader = new DfpBannerLoader(context, profileModel);
                }
            } else if ("facebook".equalsIgnoreCase(adProviderName)) {
                // Facebook loaders are only attempted from API level 16 upwards. Older devices log
                // and fall through, so null is returned.
                if (Build.VERSION.SDK_INT >= 16) {
                    String facebookClassName = "com.facebook.ads.Ad";

                    if (classExists(facebookClassName)) {
                        if (!checkProviderVersion(1)) {
                            Log.e("Calldorado", "Different version of facebook ads detected, unexpected behavior might occur on ad loading");
                        }
                        createdAdLoader = new FacebookAdLoader(context, profileModel);
                    }
                } else {
                    Logger.error(tag, "Skipped trying to load banner from Facebook as we know it will fail to load on older device. Trying to load other ad.");
                }
            } else if ("mopub".equalsIgnoreCase(adProviderName)) {
                // Same API level 16 floor as the Facebook branch.
                if (Build.VERSION.SDK_INT >= 16) {
                    String mopubClassName = "com.mopub.mobileads.MoPubView";

                    if (classExists(mopubClassName)) {
                        if (!checkProviderVersion(2)) {
                            Log.e("Calldorado", "Different version of Mopub ads detected, unexpected behavior might occur on ad loading");
                        }

                        createdAdLoader = new MoPubBannerAdaptor(context, profileModel);
                    }
                } else {
                    Logger.error(tag, "Skipped trying to load banner from Mopub as we know it will fail to load on older device. Trying to load other ad.");
                }
            } else if ("smaato".equalsIgnoreCase(adProviderName)) {
                String smaatoClassName = "com.smaato.soma.BannerView";

                if (classExists(smaatoClassName)) {
                    if (!checkProviderVersion(3)) {
                        Log.e("Calldorado", "Different version of Smaato ads detected, unexpected behavior might occur on ad loading");
                    }
                    createdAdLoader = new SmaatoAdLoader(context, profileModel);
                }
            } else if ("flurry".equalsIgnoreCase(adProviderName)) {

                // A level of 16 or lower returns null at once, so Flurry needs API level 17. This
                // early return also skips the final debug log.
                if (Build.VERSION.SDK_INT <= 16) {
                    Logger.error(tag, "Flurry doesn't work on API's below 17 due to the WebView getDefaultAgent issue that was added in API level 17");
                    return null;
                }

                String smaatoClassName = "com.flurry.android.ads.FlurryAdNative";


                // Unlike the other providers, a failed version check here blocks creation: both
                // the class test and checkProviderVersion(4) must pass. Because of short-circuit
                // evaluation, the Flurry version is only read when the class exists.
                if (classExists(smaatoClassName) && checkProviderVersion(4)) {
                    createdAdLoader = new FlurryNativeLoader(context, profileModel);
                }

            } else if ("dfpnative".equals(adProviderName)) {
                createdAdLoader = new DfpNativeLoader(context, profileModel);
            } else if ("mopubnative".equals(adProviderName)) {
                createdAdLoader = new MopubNativeAdaptor(context, profileModel);
            }
        }
        if (createdAdLoader != null) {
            Logger.debug(tag, "Current adloader instanciated=" + createdAdLoader.toString());
        }

        return createdAdLoader;
    }

    /**
     * Reads the "version" entry of a properties resource found through the class loader. Null is
     * returned if the resource is absent, because Properties.load throws NullPointerException on
     * the null stream. Null is also returned if the key is missing, because toString is then
     * called on null, and on an I/O error.
     */
    private String readPlayServicesVersion() {
        InputStream inputStream = null;
        String result = null;
        try {
            Properties properties = new Properties();
            String propFileName = "play-services-ads-lite.properties";
            inputStream = getClass().getClassLoader().getResourceAsStream(propFileName);
            properties.load(inputStream);

            result = properties.get("version").toString();
            Logger.debug(tag, "Reading properties file. Version is: " + result);

        } catch (IOException e) {
            Logger.debug(tag, "Property file read exception: ");
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not parsing succeeded; it is null when
            // the resource was not found.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Method to check ad provider version.
     *
     * @return True if its the correct version used
     */
    private boolean checkProviderVersion(int i) {
        // Starts true, and each case can only turn it false. The final log fires for every false
        // result.
        boolean result = true;
        String versionToCompareWith = null;

        String classpath = null;


        switch (i) {
            case 0:
                // DFP
                versionToCompareWith = "17.1.1";

                String playServicesVersion = readPlayServicesVersion();
                // A null reading, such as from a missing properties file, counts as a mismatch.
                // Unlike a different version, it logs nothing in this case; only the general
                // message at the end is logged.
                if (playServicesVersion != null && versionToCompareWith.equalsIgnoreCase(playServicesVersion)) {
                    result = true;
                } else if (playServicesVersion == null) {
                    result = false;
                } else {
                    result = false;
                    Logger.error(tag, "DFP google version for Calldorado does not match. Used version is:" + playServicesVersion + " Calldorado needs:" + versionToCompareWith);
                }
                break;
            case 1:
                versionToCompareWith = "5.1.0";
                classpath = "com.facebook.ads.BuildConfig";

                // readVersionField returns null when the BuildConfig class or its field is
                // missing. equalsIgnoreCase(null) is false, so that also counts as a mismatch.
                String version_name = readVersionField(classpath);
                if (!versionToCompareWith.equalsIgnoreCase(version_name)) {
                    result = false;
                    Logger.error(tag, "Facebook version for Calldorado does not match. Used version is:" + version_name + " Calldorado needs:" + versionToCompareWith);
                }
                Logger.info(tag, "Current facebook version detected is=" + version_name);
                break;
            case 2:
                versionToCompareWith = "5.4.1";
                classpath = "com.mopub.mobileads.banner.BuildConfig";
                String version_name2 = readVersionField(classpath);

                if (!versionToCompareWith.equalsIgnoreCase(version_name2)) {
                    result = false;
                    Logger.error(tag, "Mopub version for Calldorado does not match. Used version is:" + version_name2 + " Calldorado needs:" + versionToCompareWith);
                }

                break;
            case 3:
                versionToCompareWith = "9.1.3";
                classpath = "com.smaato.soma.BuildConfig";
                String version_smaato = readVersionField(classpath);

                if (!versionToCompareWith.equalsIgnoreCase(version_smaato)) {
                    result = false;
                    Logger.error(tag, "Smaato version for Calldorado does not match. Used version is:" + version_smaato + " Calldorado needs:" + versionToCompareWith);
                }
                break;
            case 4:

                versionToCompareWith = "8.2.0";

                // The release string is split on underscores and only its last piece is compared.
                // For example, a_b_8.2.0 gives the chunks a, b and 8.2.0, and 8.2.0 matches. A
                // string with no underscore is compared whole.
                String flurryVersion = FlurryAgent.getReleaseVersion();
                Logger.info(tag, "Flurry version=" + flurryVersion);
                if (flurryVersion != null) {
                    String[] flurrySplitted = flurryVersion.split("_");
                    // split drops trailing empty strings, so the array is empty only when the
                    // string is made solely of underscores. That case also counts as a mismatch.
                    if (flurrySplitted.length > 0) {
                        String flurryVersionToCheck = flurrySplitted[flurrySplitted.length - 1];
                        Logger.info(tag, "flurrySplitted chunks=" + flurrySplitted.length + ", last chunk is=" + flurryVersionToCheck);
                        if (!versionToCompareWith.equalsIgnoreCase(flurryVersionToCheck)) {
                            result = false;
                            Logger.error(tag, "Flurry version for Calldorado does not match. Used version is:" + flurryVersionToCheck + " Calldorado needs:" + versionToCompareWith);
                        }
                    } else {
                        result = false;
                    }

                } else {
                    result = false;
                }



                break;
            default:
                result = false;
                break;
        }
        if (!result) {
            Logger.error(tag, "The ad providers(" + i + ") version does not match the version used in CDO, this can lead to unexpected behaviour");
        }
        return result;
    }

    /**
     * Builds an interstitial loader for "dfp" or "facebook" (case ignored) and returns null for
     * any other provider. Unlike createAdLoader, it checks no class, API level or version.
     * profileModel must be non-null, because getProvider is called on it directly. The callback is
     * handed to the adaptor for its results.
     */
    public static InterstitialAdBase createInterstitialLoader(Context context, AdProfileModel profileModel, AdCallback callback) {
        InterstitialAdBase interstitialAdBase = null;
        String adProviderName = profileModel.getProvider();

        if ("dfp".equalsIgnoreCase(adProviderName)) {
            interstitialAdBase = new DfpInterstitialAdaptor(context, profileModel, callback);
        } else if ("facebook".equalsIgnoreCase(adProviderName)) {
            interstitialAdBase = new FacebookInterstitialAdaptor(context, profileModel, callback);
        }
        return interstitialAdBase;
    }

    /**
     * Loads the named class through this class's own class loader and returns its public static
     * VERSION_NAME as text; get(null) works because the field is static. A missing class or field,
     * or blocked access, is logged and yields null. A null field value becomes the text "null".
     */
    private String readVersionField(String classPath) {
        ClassLoader cl = AdLoaderFactory.class.getClassLoader();
        Class version = null;
        try {
            version = cl.loadClass(classPath);
            Field f = version.getField("VERSION_NAME");
            return String.valueOf(f.get(null));
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            Logger.error(tag, e1.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Logger.error(tag, e.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.error(tag, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.error(tag, e.toString());
        }

        return null;
    }
}
