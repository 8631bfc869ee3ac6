/*
 * Wraps the private "ratelvideo" preferences file: each getSPInstance call builds a new wrapper
 * over the same file, setSharedPreferences writes a whole map in one batch and
 * getSharedPreferences reads every stored value back.
 */
package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's one preferences file; every value is stored as a string.
 */
public class SharedPreferencesTools {
    private static final String NAME = "ratelvideo";
    private final SharedPreferences preferences;

    private SharedPreferencesTools(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesTools getSPInstance(Context context) {
        return new SharedPreferencesTools(context);
    }

    public void setSharedPreferences(Map<String, String> map) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply puts the whole batch into memory at once and saves it to disk in the background,
        // so a later read already sees it.
        editor.apply();
    }

    public Map<String, ?> getSharedPreferences() {
        return preferences.getAll();
    }
}
