/*
 * Builds ad request builders for two ad networks from the stored user profile and ad container
 * data. createAdRequest picks the builder by network code and fills in location, gender, birthday
 * and keywords from the "allInOne" profile. For network 0 it also adds a consent extra and a
 * targeting bundle, which buildTargetingBundle makes by URL-encoding the key/value pairs that
 * getCustomTargeting2 reads from the ad container. parseAdSizes separately turns a comma-separated
 * size list into AdSize values.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.data.ProfileData;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class AdRequestFactory {
    private static final String TAG = "Be";

    /**
     * Reads the container's targeting list as alternating key and value entries, so
     * ["age","30","city","Oslo"] gives {age=30, city=Oslo}; a null list gives an empty table.
     */
    private static Hashtable<String, String> getCustomTargeting2(Context context) {
        // Load values to submit to DFP using the custom targeting mechanism
        Hashtable<String, String> params = new Hashtable<String, String>();
        List<String> adarttargetingseries = CalldoradoApplication.getInstance(context).getAdContainer().getTargetingPairs();
        if (adarttargetingseries != null) {
            Iterator<String> iterator = adarttargetingseries.iterator();
            while (iterator.hasNext()) {
                // With an odd count, the second next() for the last key throws
                // NoSuchElementException, which is reported, and the loop ends because nothing
                // remains. Hashtable rejects null keys and values, so a null entry throws here and
                // is reported instead of stored, while both entries of the pair are already
                // consumed and later pairs stay aligned.
                try {
                    // The list holds alternating keys and values
                    params.put(iterator.next(), iterator.next());
                } catch (Exception e) {
                    AnalyticsBroadcaster.broadcastWaterfallException(context, "DFPLoader", "getCustomTargeting()",
                            e.toString());
                    e.printStackTrace();
                }
            }
        }

        return params;
    }

    /**
     * Copies the targeting pairs into a Bundle as UTF-8 URL-encoded strings, so "new york" is
     * stored as "new+york". Because the Hashtable holds no nulls, every value can be encoded
     * without a null check. A key whose value fails to encode is reported and left out.
     */
    private static Bundle buildTargetingBundle(Context context) {
        Bundle bundle = new Bundle();
        Hashtable<String, String> customTargetingData = getCustomTargeting2(context);
        // Add the custom targeting data to the request
        for (String key : customTargetingData.keySet()) {
            try {
                String target = URLEncoder.encode(customTargetingData.get(key), "UTF-8");
                bundle.putString(key, target);
                Logger.debug(TAG, key + "=" + target);
            } catch (UnsupportedEncodingException e) {
                AnalyticsBroadcaster.broadcastWaterfallException(
                        context,
                        "DFPLoader",
                        "setTargetingInfo()",
                        e.toString());
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Splits the spec on commas and maps each entry in order into a slot of the same index. "W:H"
     * becomes a custom AdSize, and names other than MEDIUM_RECTANGLE or SMART_BANNER fall back to
     * BANNER, so "320:50,MEDIUM_RECTANGLE,FOO" gives 320x50, MEDIUM_RECTANGLE and BANNER.
     */
    public static AdSize[] parseAdSizes(String adSizesString) {
        String[] adSizesStringArray = adSizesString.split(",");
        AdSize[] adSizes = new AdSize[adSizesStringArray.length];
        int i = 0;
        for (String adSizeString : adSizesStringArray) {
            Logger.debug(TAG, adSizeString);
            AdSize adSize;

            if (!adSizeString.contains(":")) {
                switch (adSizeString) {
                    case "MEDIUM_RECTANGLE":
                        adSize = AdSize.MEDIUM_RECTANGLE;
                        break;
                    case "SMART_BANNER":
                        adSize = AdSize.SMART_BANNER;
                        break;
                    default:
                        adSize = AdSize.BANNER;
                        break;
                }
            } else {
                // Only the first two parts are read, so "300:250:x" yields 300x250. A non-numeric
                // part makes Integer.parseInt throw NumberFormatException out of this method, and
                // "300:" splits to one part, so reading index 1 throws
                // ArrayIndexOutOfBoundsException.
                String[] adSizeStringArray = adSizeString.split(":");
                int width = Integer.parseInt(adSizeStringArray[0]);
                int height = Integer.parseInt(adSizeStringArray[1]);

                adSize = new AdSize(width, height);
            }

            adSizes[i] = adSize;
            i++;
        }

        return adSizes;
    }

    /**
     * Returns an unbuilt builder, not a request: a PublisherAdRequest.Builder for code 0, an
     * AdRequest.Builder for 1, and null for any other code. Callers must cast by the code they
     * passed and call build themselves.
     */
    public static Object createAdRequest(Context context, int adNetwork) {
        if (adNetwork == 0) {
            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            // Only for EEA users without personalized-ads consent does the request carry "npa" =
            // "1" in the AdMob adapter extras, and that request is reported as a stats event.
            if (CalldoradoApplication.getInstance(context).isEea() && !CalldoradoApplication.getInstance(context).getClientConfig().hasPersonalizedAdsConsent()) {
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                StatsReceiver.reportEventWithDetail(context, "ad_dfp_npa_requested", "adservice");
            }

            Location location = AdProfileUtils.getLocation(context);
            if (location != null) {
                builder.setLocation(location);
            }

            ProfileData userGender = null;
            ProfileData profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                userGender = profileData;
            }

            String gender = null;
            if (userGender != null) {
                gender = userGender.gender;
            }

            // Gender is set only for a non-empty profile value. The match is case-sensitive, so
            // "male" and "female" map to their codes and any other text, such as "Male", is sent
            // as GENDER_UNKNOWN.
            if (!TextUtils.isEmpty(gender)) {
                int dfpGenderCode = PublisherAdRequest.GENDER_UNKNOWN;
                if (gender.equals("male")) {
                    dfpGenderCode = PublisherAdRequest.GENDER_MALE;
                } else if (gender.equals("female")) {
                    dfpGenderCode = PublisherAdRequest.GENDER_FEMALE;
                }
                builder.setGender(dfpGenderCode);
            }
            ProfileData userBirthdate = null;
            // The profile is fetched again for each attribute; a missing profile just leaves that
            // attribute unset.
            profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                userBirthdate = profileData;
            }

            Calendar birthdate = null;
            if (userBirthdate != null) {
                birthdate = AdProfileUtils.parseBirthDate(userBirthdate.birthday);
            }

            if (birthdate != null) {
                Date dfpBirthdate = birthdate.getTime();
                builder.setBirthday(dfpBirthdate);
            }
            String keywordsString = null;
            profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                keywordsString = profileData.keywords;
            }

            // Keywords are comma-separated, so "sports,news" adds two keywords.
            if (!TextUtils.isEmpty(keywordsString)) {
                String[] keywordsArray = keywordsString.split(",");
                for (String keyword : keywordsArray) {
                    builder.addKeyword(keyword);
                }
            }

            /**
             * Add the main extra
             */
            AdMobExtras bundle = new AdMobExtras(buildTargetingBundle(context));
            // Only the network 0 builder carries the targeting pairs, as AdMob network extras;
            // each key and value is then logged.
            builder.addNetworkExtras(bundle);
            for (String key : bundle.getExtras().keySet()) {
                Logger.debug(TAG, "Request extras bundle key: " + key + ", val: " + bundle.getExtras().getString(key));
            }
            return builder;
        } else if (adNetwork == 1) {
            // Network 1 gets the same location, gender, birthday and keywords as network 0, but
            // neither the consent extra nor the targeting extras.
            AdRequest.Builder requestBuilder = new AdRequest.Builder();

            Location location = AdProfileUtils.getLocation(context);
            if (location != null) {
                requestBuilder.setLocation(location);
            }

            ProfileData userGender = null;
            ProfileData profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                userGender = profileData;
            }

            String gender = null;
            if (userGender != null) {
                gender = userGender.gender;
            }

            if (!TextUtils.isEmpty(gender)) {
                int dfpGenderCode = AdRequest.GENDER_UNKNOWN;
                if (gender.equals("male")) {
                    dfpGenderCode = AdRequest.GENDER_MALE;
                } else if (gender.equals("female")) {
                    dfpGenderCode = AdRequest.GENDER_FEMALE;
                }
                requestBuilder.setGender(dfpGenderCode);
            }

            ProfileData userBirthdate = null;
            profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                userBirthdate = profileData;
            }

            Calendar birthdate = null;
            if (userBirthdate != null) {
                birthdate = AdProfileUtils.parseBirthDate(userBirthdate.birthday);
            }

            if (birthdate != null) {
                Date dfpBirthdate = birthdate.getTime();
                requestBuilder.setBirthday(dfpBirthdate);
            }

            String keywordsString = null;
            profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (profileData != null) {
                keywordsString = profileData.keywords;
            }

            if (!TextUtils.isEmpty(keywordsString)) {
                String[] keywordsArray = keywordsString.split(",");
                for (String keyword : keywordsArray) {
                    requestBuilder.addKeyword(keyword);
                }
            }

            return requestBuilder;
        }
        Logger.warn(TAG, "No requester found!");
        return null;
    }
}
