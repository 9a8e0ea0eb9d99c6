/*
 * A static wrapper over SharedPreferences, so any class can read and write settings without
 * holding a context once init has run.
 */
package com.ixteza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. init keeps the application context, which LogToastUtils also
 * uses; every getter and setter works on that file.
 */
public class StoreSharedPreference {

    /**
     * Every key the app stores lives in this one private file.
     */
    private static final String PREF_NAME = "ixteza_preference";

    private static Context mContext;
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        // The application context lives as long as the app, so keeping it in a static field holds
        // no activity. The passed context is kept only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getString(String key, String defValue) {
        // A call before init fails on the null mPreferences, and a key stored with another type
        // throws ClassCastException.
        return mPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory value at once and writes the file in the background, so a
        // following get already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }
}
