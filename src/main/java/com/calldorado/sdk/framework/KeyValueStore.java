/*
 * Declares a minimal store that can be cleared and can read or write strings by key.
 */
package com.calldorado.sdk.framework;

interface KeyValueStore
{
    void clear();

    String getString(String key);

    void putString(String key, String item);
}
