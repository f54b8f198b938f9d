/*
 * Holds on/off flags for call-related features, where most have a second flag for callers in
 * contacts, plus location, tutorial and notification flags. It converts the call flags to and from
 * a JSON array of objects with "name" and "active" keys. fromJsonArray builds a fresh instance by
 * matching each entry's name, and toJsonArray writes the nine call flags back out. The location,
 * tutorial and notification flags are not part of that JSON and are set only through the
 * twelve-argument constructor.
 */
package com.calldorado.data;

import java.io.Serializable;

import com.calldorado.android.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is primitive booleans, so default Java serialization carries all twelve flags.
 */
public class Setting implements Serializable {

    /**
     * Every flag starts false, so the no-argument constructor yields a fully disabled instance and
     * any flag the JSON leaves out stays off.
     */
    private boolean wic = false;
    private boolean wicInContact = false;
    private boolean redial = false;
    private boolean redialInContact = false;
    private boolean missedCall = false;
    private boolean missedCallInContact = false;
    private boolean completedCall = false;
    private boolean completedCallInContact = false;
    private boolean unknownCaller = false;

    /**
     * These three flags are never read or written by fromJsonArray or toJsonArray, so they are
     * false on any instance built from JSON.
     */
    private boolean locationEnabled = false;
    private boolean tutorialsEnabled = false;
    private boolean notificationsEnabled = false;

    public Setting() {
    }

    /**
     * Checks only the nine call flags, ignoring location, tutorials and notifications; a fresh
     * Setting() returns true, and one with only locationEnabled set still returns true.
     */
    public boolean isAllDisabled() {
        return !this.wic && !this.wicInContact && !this.redial && !this.redialInContact && !this.missedCall && !this.missedCallInContact && !this.completedCall && !this.completedCallInContact && !this.unknownCaller;
    }

    public boolean isCompletedCall() {
        return completedCall;
    }

    public boolean isCompletedCallInContact() {
        // Logs on every read, including the read that toJsonArray makes.
        Logger.e("test", "completedCallInContacts = " + completedCallInContact);
        return completedCallInContact;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public boolean isMissedCallInContact() {
        return missedCallInContact;
    }

    public boolean isRedial() {
        return redial;
    }

    public boolean isRedialInContact() {
        return redialInContact;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isTutorialsEnabled() {
        return tutorialsEnabled;
    }

    public boolean isUnknownCaller() {
        return unknownCaller;
    }

    public boolean isWic() {
        return wic;
    }

    public boolean isWicInContact() {
        return wicInContact;
    }

    @Override
    public String toString() {
        // The redial pair is labelled noAnswer and noAnswerInContacts here, matching the
        // constructor parameter names rather than the field names.
        return "Setting{" +
                "wic=" + wic +
                ", wicInContacts=" + wicInContact +
                ", noAnswer=" + redial +
                ", noAnswerInContacts=" + redialInContact +
                ", missedCall=" + missedCall +
                ", missedCallInContacts=" + missedCallInContact +
                ", completedCall=" + completedCall +
                ", completedCallInContacts=" + completedCallInContact +
                ", unknownCaller=" + unknownCaller +
                ", locationEnabled=" + locationEnabled +
                ", tutorialsEnabled=" + tutorialsEnabled +
                ", notificationsEnabled=" + notificationsEnabled +
                '}';
    }

    public static Setting fromJsonArray(JSONArray array) {
        Setting s = new Setting();

        try {
            // Entries with an unrecognised name are skipped. If a name appears twice, the later
            // entry wins because each match simply overwrites the field.
            for (int i = 0; i < array.length(); i++) {
                // Any JSONException, such as a non-object element or a missing "name" or "active"
                // key, ends the loop in the empty catch below. Flags set by earlier entries are
                // kept, so [{"name":"wic","active":true}, 5] gives wic true and every other flag
                // false.
                JSONObject obj = array.getJSONObject(i);

                // Names are compared ignoring case, so "WIC" and "Wic" both set wic.
                if (obj.getString("name").equalsIgnoreCase("wic")) {
                    s.wic = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("wic-in-contact")) {
                    s.wicInContact = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("redial")) {
                    s.redial = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("redial-in-contact")) {
                    s.redialInContact = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("missed-call")) {
                    s.missedCall = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("missed-call-in-contact")) {
                    s.missedCallInContact = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("completed-call")) {
                    s.completedCall = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("completed-call-in-contact")) {
                    s.completedCallInContact = obj.getBoolean("active");
                } else if (obj.getString("name").equalsIgnoreCase("unknown-caller")) {
                    s.unknownCaller = obj.getBoolean("active");
                }
            }
        } catch (JSONException e) {

        }

        // A complete result and a partial one look the same to the caller, since parse errors are
        // not reported.
        return s;
    }

    /**
     * Arguments are positional, and noAnswer and noAnswerInContacts map to the redial and
     * redialInContact fields.
     */
    public Setting(boolean wic, boolean wicInContacts, boolean noAnswer, boolean noAnswerInContacts, boolean missedCall,
                   boolean missedCallInContacts, boolean completedCall, boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled,
                   boolean tutorialsEnabled, boolean notificationsEnabled) {
        this.wic = wic;
        this.wicInContact = wicInContacts;
        this.redial = noAnswer;
        this.redialInContact = noAnswerInContacts;
        this.missedCall = missedCall;
        this.missedCallInContact = missedCallInContacts;
        this.completedCall = completedCall;
        this.completedCallInContact = completedCallInContacts;
        this.unknownCaller = unknownCaller;
        this.locationEnabled = locationEnabled;
        this.tutorialsEnabled = tutorialsEnabled;
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * Emits one object per call flag, nine in total, in a fixed order that differs from the field
     * order. A reader that matches by name, as fromJsonArray does, is unaffected by the order. A
     * round trip through fromJsonArray keeps the call flags but resets location, tutorials and
     * notifications to false.
     */
    public static JSONArray toJsonArray(Setting settings) {
        JSONArray array = new JSONArray();
        JSONObject obj;
        // The put calls are the only source of JSONException here. If one throws, the partly built
        // array is dropped and control falls through to the null return.
        try {
            obj = new JSONObject();
            obj.put("name", "wic");
            obj.put("active", settings.isWic());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "wic-in-contact");
            obj.put("active", settings.isWicInContact());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "completed-call");
            obj.put("active", settings.isCompletedCall());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "completed-call-in-contact");
            obj.put("active", settings.isCompletedCallInContact());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "missed-call");
            obj.put("active", settings.isMissedCall());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "missed-call-in-contact");
            obj.put("active", settings.isMissedCallInContact());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "redial");
            obj.put("active", settings.isRedial());
            array.put(obj);


            obj = new JSONObject();
            obj.put("name", "redial-in-contact");
            obj.put("active", settings.isRedialInContact());
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "unknown-caller");
            obj.put("active", settings.isUnknownCaller());
            array.put(obj);

            return array;
        } catch (JSONException e) {
        }
        // Callers must handle null as well as a complete nine-entry array.
        return null;
    }
}
