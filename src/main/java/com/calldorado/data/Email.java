/*
 * Holds one e-mail address string and turns it into and out of JSON under the key "email"; a
 * missing key gives a null address.
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An e-mail address of a search result.
 */
public class Email implements Serializable {
    private String email;

    public Email() {
    }

    public Email(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public static Email fromJson(JSONObject json) {
        return new Email(json.optString("email", null));
    }

    public static JSONObject toJson(Email email) {
        JSONObject json = new JSONObject();
        try {
            // Putting a null address removes the key, so the JSON comes out empty.
            json.put("email", email.email);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
