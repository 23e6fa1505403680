/*
 * Wraps one private SharedPreferences file of string values. init must run with a context before
 * getInstance, which returns null until then, and each init call replaces the instance. The user
 * getters read fixed keys and give "" when a key is absent.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (the signed-in user among them), in SharedPreferences.
 */
public class SavedPreferences {

    private static SavedPreferences instance;
    private final SharedPreferences preferences;

    private SavedPreferences(Context context) {
        preferences = context.getSharedPreferences("CreateAppPreferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SavedPreferences(context);
    }

    public static SavedPreferences getInstance() {
        return instance;
    }

    /** The stored value, or "" when there is none. */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getUserName() {
        return getStringValue("user_name");
    }

    public String getUserContact() {
        return getStringValue("user_contact");
    }

    public String getUserEmail() {
        return getStringValue("user_email");
    }

    public String getUserAddress() {
        return getStringValue("user_address");
    }
}
