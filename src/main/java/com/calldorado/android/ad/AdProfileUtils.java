package com.calldorado.android.ad;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.ProfileData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers that read stored profile data for ad targeting. Profiles are looked up by the
 * comma-separated labels in the client config.
 */
public final class AdProfileUtils {
    /**
     * Returns the stored profile for the given label. If no profile is found an
     * empty profile will be returned
     *
     * @param context The context of the current app
     * @param p       The label of the profile
     * @return The stored profileData, or an empty one.
     */
    private static ProfileData getProfileOrEmpty(Context context, String p) {
        ProfileData currentProfile = new ProfileData();
        if (CalldoradoApplication.getInstance(context).getProfileStore() != null) {
            currentProfile = CalldoradoApplication.getInstance(context).getProfileStore().getProfile(p);
            if (currentProfile == null) {
                currentProfile = new ProfileData();
            }
        }
        return currentProfile;
    }

    /**
     * Merges profiles and saves them under the key allInOne with labels [p1,p2,p3 etc..] and indexes
     *
     * @param context The context of the current app
     */
    public static void mergeProfiles(Context context) {
        // The profile of the first label is the base. Later labels only fill fields that are still
        // null or empty, so an earlier label always wins. An empty or null label string stores
        // null under "allInOne".
        String labelString = CalldoradoApplication.getInstance(context).getClientConfig().getLabel();
        if (labelString != null && labelString.split(",") != null && !TextUtils.isEmpty(labelString)) {
            ProfileData profileA = getProfileOrEmpty(context, labelString.split(",")[0]);
            for (int i = 1; i < labelString.split(",").length; i++) {
                ProfileData profileB = getProfileOrEmpty(context, labelString.split(",")[i]);
                if (TextUtils.isEmpty(profileA.a)) {
                    profileA.a = profileB.a;
                }
                if (TextUtils.isEmpty(profileA.b)) {
                    profileA.b = profileB.b;
                }
                if (TextUtils.isEmpty(profileA.c)) {
                    profileA.c = profileB.c;
                }
                if (TextUtils.isEmpty(profileA.d)) {
                    profileA.d = profileB.d;
                }
                if (TextUtils.isEmpty(profileA.e)) {
                    profileA.e = profileB.e;
                }
                if (TextUtils.isEmpty(profileA.maritalStatus)) {
                    profileA.maritalStatus = profileB.maritalStatus;
                }
                if (TextUtils.isEmpty(profileA.maritalScore)) {
                    profileA.maritalScore = profileB.maritalScore;
                }
                if (TextUtils.isEmpty(profileA.category)) {
                    profileA.category = profileB.category;
                }
                if (TextUtils.isEmpty(profileA.parentScore)) {
                    profileA.parentScore = profileB.parentScore;
                }
                if (TextUtils.isEmpty(profileA.h)) {
                    profileA.h = profileB.h;
                }
                if (TextUtils.isEmpty(profileA.k)) {
                    profileA.k = profileB.k;
                }
                if (TextUtils.isEmpty(profileA.l)) {
                    profileA.l = profileB.l;
                }
                if (TextUtils.isEmpty(profileA.m)) {
                    profileA.m = profileB.m;
                }
                if (TextUtils.isEmpty(profileA.n)) {
                    profileA.n = profileB.n;
                }
                if (TextUtils.isEmpty(profileA.o)) {
                    profileA.o = profileB.o;
                }
                if (TextUtils.isEmpty(profileA.p)) {
                    profileA.p = profileB.p;
                }
                if (TextUtils.isEmpty(profileA.q)) {
                    profileA.q = profileB.q;
                }
                if (TextUtils.isEmpty(profileA.r)) {
                    profileA.r = profileB.r;
                }
                if (TextUtils.isEmpty(profileA.t)) {
                    profileA.t = profileB.t;
                }
            }
            CalldoradoApplication.getInstance(context).getProfileStore().saveProfile(profileA, "allInOne");
        } else {
            CalldoradoApplication.getInstance(context).getProfileStore().saveProfile(null, "allInOne");
        }
    }

    /**
     * Gets the last known location if location use is enabled
     *
     * @param context The context of the current app
     * @return Current location of the user or null if we dont have a location
     */
    public static Location getLocation(Context context) {
        Location l = null;
        // Nothing is read unless location is enabled in the settings. The location is refreshed
        // first so the last known fix is as current as possible.
        if (CalldoradoApplication.getInstance(context).getClientConfig().getSettings().isLocationEnabled()) {
            LocationHelper.refreshLocation(context.getApplicationContext());
            if (LocationHelper.getLastLocation() != null) {
                // Only latitude and longitude are copied into a new Location with an empty
                // provider and a fixed 100 m accuracy. Time, altitude and the real accuracy are
                // dropped.
                l = new Location("");
                l.setLatitude(LocationHelper.getLastLocation().getLatitude());
                l.setLongitude(LocationHelper.getLastLocation().getLongitude());
                l.setAccuracy(100f);
            }
        }

        return l;
    }

    /**
     * Checks if the current user has a parental indicator
     *
     * @param context the context of the current application
     * @return true or false
     */
    public static boolean hasParentIndicator(Context context) {
        String labelString = CalldoradoApplication.getInstance(context).getClientConfig().getLabel();
        if (labelString != null && labelString.split(",") != null && !TextUtils.isEmpty(labelString)) {
            // Labels are checked in order, and the first one that qualifies returns true.
            for (int i = 0; i < labelString.split(",").length; i++) {
                String label = labelString.split(",")[i];
                ProfileData currentProfile = getProfileOrEmpty(context, label);
                // For "p3" only the numeric score counts, and it must be above 70. A score of 70
                // or less, or one that is not a number, moves on to the next label without looking
                // at the category.
                if (label.equals("p3") && !TextUtils.isEmpty(currentProfile.parentScore)) {
                    try {
                        int age = Integer.parseInt(currentProfile.parentScore);
                        if (age > 70) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(currentProfile.category)) {
                    if (currentProfile.category.equals("parent")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Gets the current marital status of the user
     *
     * @param context the context of the current application
     * @return The marital status in String format or null if none
     */
    public static String getMaritalStatus(Context context) {
        String labelString = CalldoradoApplication.getInstance(context).getClientConfig().getLabel();
        if (labelString != null && labelString.split(",") != null && !TextUtils.isEmpty(labelString)) {
            // Labels are checked in order, and the first decisive answer is returned.
            for (int i = 0; i < labelString.split(",").length; i++) {
                String label = labelString.split(",")[i];
                ProfileData currentProfile = getProfileOrEmpty(context, label);
                // A "p3" score above 70 means married and one below 30 means single. Scores from
                // 30 to 70, or text that is not a number, fall through to the next label. The
                // stored status is read only when the "p3" score is empty.
                if (label.equals("p3") && !TextUtils.isEmpty(currentProfile.maritalScore)) {
                    try {
                        int maritalStatus = Integer.parseInt(currentProfile.maritalScore);
                        if (maritalStatus > 70) {
                            return "married";
                        } else if (maritalStatus < 30) {
                            return "single";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(currentProfile.maritalStatus)) {
                    if (currentProfile.maritalStatus.equals("married")) {
                        return "married";
                    } else if (currentProfile.maritalStatus.equals("single")) {
                        return "single";
                    }
                }

            }
        }

        return null;
    }

    /**
     * Method that converts birthday into the actual age of an user
     *
     * @param birthday Calendar object containing the profile birthday of user
     * @return int representing the age of the user or -1 for missing birthday
     */
    public static int getAgeInYears(Calendar birthday) {
        if (birthday != null) {
            Calendar today = Calendar.getInstance();
            // The year difference is reduced by one while this year's birthday is still ahead. A
            // difference of 30 with the birthday month later than the current month, or the same
            // month and a later day, gives 29. MONTH is zero-based on both sides, so the
            // comparison still holds.
            int diff = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (birthday.get(Calendar.MONTH) > today.get(Calendar.MONTH)
                    || (birthday.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    birthday.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                diff--;
            }
            return diff;
        } else {
            return -1;
        }
    }

    /**
     * @param date String containing the date in format yyyy-MM-dd.
     * @return Calendar object containing the provided date. Returns null if unable to parse.
     */
    public static Calendar parseBirthDate(String date) {
        if (date != null) {
            try {
                // A new formatter is made per call, which keeps this method free of shared mutable
                // state. The parse uses the US locale and the default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d = simpleDateFormat.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                return cal;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
