/*
 * Static read, write and remove helpers for named SharedPreferences files. The typed getter or
 * putter is chosen from the runtime class of the value or default. Each method logs and returns
 * early on a null context or key, and logs and swallows any exception.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class PreferenceStore {
    private static final String TAG = "PRI_PREF_H";

    /**
     * The stored type follows value's runtime class. Double, other types and null fall through to
     * String.valueOf, so null is stored as the text "null". All three methods lock on the class,
     * so they never run concurrently within the process.
     */
    public static synchronized void putValue(Context context, String fileName, String key, Object value) {
        try {
            if (context == null || key == null) {
                CoreLogger.logError(TAG, "putToPreference", "Exception context == null || key == null, context:" + context + ", key: " + key);
                return;
            }
            // The editor's apply updates the in-memory preferences at once and writes the file in
            // the background.
            SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Set) {
                edit.putStringSet(key, (Set) value);
            } else {
                edit.putString(key, String.valueOf(value));
            }
            edit.apply();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "putToPreference", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The default's runtime class picks the getter, and the result comes back boxed. A null
     * context, a null key or any exception returns null rather than the default.
     */
    public static synchronized Object getValue(Context context, String fileName, String key, Object defaultValue) {
        if (context == null || key == null) {
            CoreLogger.logError(TAG, "getFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + key);
            return null;
        }
        // A key stored under a different type makes the typed getter throw ClassCastException,
        // which the catch below turns into null.
        try {
            if (defaultValue instanceof Boolean) {
                // Mode 0 is Context.MODE_PRIVATE, the same mode the write and remove methods use.
                return Boolean.valueOf(context.getSharedPreferences(fileName, 0).getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            } else if (defaultValue instanceof Float) {
                return Float.valueOf(context.getSharedPreferences(fileName, 0).getFloat(key, ((Float) defaultValue).floatValue()));
            } else if (defaultValue instanceof Long) {
                return Long.valueOf(context.getSharedPreferences(fileName, 0).getLong(key, ((Long) defaultValue).longValue()));
            } else if (defaultValue instanceof Integer) {
                return Integer.valueOf(context.getSharedPreferences(fileName, 0).getInt(key, ((Integer) defaultValue).intValue()));
            } else if (defaultValue instanceof Set) {
                return context.getSharedPreferences(fileName, 0).getStringSet(key, (Set) defaultValue);
            } else {
                // String, Double and null defaults land here. A null default becomes the text
                // "null", so a missing key returns "null", not null. A Double default returns the
                // stored text as a String, matching how putValue saves Doubles.
                return context.getSharedPreferences(fileName, 0).getString(key, String.valueOf(defaultValue));
            }
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "getFromPreference", "Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Removing an absent key is harmless. The change is applied in the background, as in putValue.
     */
    public static synchronized void removeValue(Context context, String fileName, String key) {
        try {
            if (context == null || key == null) {
                CoreLogger.logError(TAG, "removeFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + key);
                return;
            }
            SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            edit.remove(key);
            edit.apply();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "removeFromPreference", "Exception: " + e.getLocalizedMessage());
        }
    }
}
