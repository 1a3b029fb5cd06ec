/*
 * Static helpers that read, write and remove entries in the app's default SharedPreferences,
 * picking the typed accessor from the runtime type of the value or default. All three synchronize
 * on the class. Bad arguments and exceptions are logged rather than thrown, so callers must handle
 * a null result from reads.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public abstract class PreferenceFacade {
    /*
     *
     *  This function returns value from the preference.
     *  Keep in mind that it returns null in case of exception
     *
     * */
    public static synchronized Object getFromPreference(Context context, String key, Object defaultValue) {
        try {
            if (context == null || key == null) {
                CoreLogger.logError("PREF_H", "getFromPreference", "Exception context == null || key == null"
                        + ", context:" + context + ", key: " + key);
                return null;
            }
            // The default's type picks the getter in the order Boolean, Float, Long, Integer, Set,
            // else String. A Double or String default therefore reads as String, and a null
            // default becomes the text "null". Reading a key stored with another type throws
            // ClassCastException, which ends in the null return below.
            return defaultValue instanceof Boolean ?
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,
                            (Boolean) defaultValue) :
                    defaultValue instanceof Float ?
                            PreferenceManager.getDefaultSharedPreferences(context).getFloat(key,
                                    (Float) defaultValue) :
                            defaultValue instanceof Long ?
                                    PreferenceManager.getDefaultSharedPreferences(context).getLong(key,
                                            (Long) defaultValue) :
                                    defaultValue instanceof Integer ?
                                            PreferenceManager.getDefaultSharedPreferences(context).getInt(key,
                                                    (Integer) defaultValue) :
                                            defaultValue instanceof Set ?
                                                    PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key,
                                                            (Set) defaultValue) :
                                                    PreferenceManager.getDefaultSharedPreferences(context).getString(key,
                                                            String.valueOf(defaultValue));
        } catch (Exception exception) {
            CoreLogger.logError("PREF_H", "getFromPreference", "Exception: "
                    + exception.getLocalizedMessage());
        }
        // Reached only after a caught exception.
        return null;
    }

    /*
     *
     *  This function puts value inside the preference.
     *
     * */
    public static synchronized void putToPreference(Context context, String key, Object value) {
        try {
            // A null value is refused rather than treated as removal; removeFromPreference is the
            // way to delete.
            if (context == null || key == null || value == null) {
                CoreLogger.logError("PREF_H", "putToPreference", "Exception context == null || key == null || value == null || value == ''"
                        + ", context:" + context + ", key: " + key + ", value: " + value);
                return;
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Set) {
                // The set is cast unchecked, so its elements are assumed to be strings.
                edit.putStringSet(key, (Set<String>) value);
            } else {
                // Other types are stored as text, e.g. a Double 1.5 becomes "1.5" and must later
                // be read with a String default.
                edit.putString(key, String.valueOf(value));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so disk write errors never reach this catch.
            edit.apply();
        } catch (Exception exception) {
            CoreLogger.logError("PREF_H", "putToPreference", "Exception: "
                    + exception.getLocalizedMessage());
        }
    }

    /*
     *
     *  This function removes value from preference->preferences
     *
     * */
    public static synchronized void removeFromPreference(Context context, String key) {
        try {
            if (context == null || key == null) {
                CoreLogger.logError("PREF_H", "removeFromPreference", "Exception context == null || key == null"
                        + ", context:" + context + ", key: " + key);
                return;
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.remove(key);
            // Removing an absent key leaves the preferences unchanged.
            edit.apply();
        } catch (Exception exception) {
            CoreLogger.logError("PREF_H", "removeFromPreference", "Exception on Removing key - "
                    + key + " and message - " + exception.getLocalizedMessage());
        }
    }
}
