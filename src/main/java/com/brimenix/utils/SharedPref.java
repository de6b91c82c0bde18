/*
 * Reads and writes one string in a private preferences file. getPhoneNumber returns "" until a
 * number has been saved, and apply updates the in-memory value at once while writing to disk in
 * the background.
 */
package com.brimenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The phone number the start detected, kept across runs.
 */
public class SharedPref {
    private static final String PREF_NAME = "buddy";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        preferences.edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }
}
