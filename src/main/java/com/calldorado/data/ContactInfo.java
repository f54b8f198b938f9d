package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A name the user gave an unknown number, sent to the server as a contact update.
 */
public class ContactInfo {
    private String name;
    private String number;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public static JSONObject toJson(ContactInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", info.name);
            json.put("number", info.number);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
