/*
 * Implements KeyValueStore over the private preferences file "TUCPPSharedPreferences", and rejects
 * a null context with a RuntimeException. Missing keys read as an empty string. Writes and clear
 * use apply, which updates memory at once and persists asynchronously without reporting failure.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefsStore implements KeyValueStore
{
    private final SharedPreferences prefs;
    static final String PREFS_NAME = "TUCPPSharedPreferences";

    protected SharedPrefsStore(Context context)
    {
        if(context == null)
        {
            throw new RuntimeException("TUCPPSharedPreferences requires valid context to initialize.");
        }
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    @Override
    public String getString(String key)
    {
        return prefs.getString(key, "");
    }

    @Override
    public void putString(String key, String value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void clear()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
