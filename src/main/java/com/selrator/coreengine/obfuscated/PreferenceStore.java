package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class PreferenceStore {
    private static final String TAG = "PRI_PREF_H";

    /**
     * The stored type follows obj's runtime class. Double, other types and null fall through to
     * String.valueOf, so null is stored as the text "null". All three methods lock on the class,
     * so they never run concurrently within the process.
     */
    public static synchronized void putValue(Context context, String str, String str2, Object obj) {
        try {
            if (context == null || str2 == null) {
                CoreLogger.logError(TAG, "putToPreference", "Exception context == null || key == null, context:" + context + ", key: " + str2);
                return;
            }
            SharedPreferences.Editor edit = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
            if (obj instanceof Boolean) {
                edit.putBoolean(str2, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                edit.putFloat(str2, ((Float) obj).floatValue());
            } else if (obj instanceof Long) {
                edit.putLong(str2, ((Long) obj).longValue());
            } else if (obj instanceof Integer) {
                edit.putInt(str2, ((Integer) obj).intValue());
            } else if (obj instanceof String) {
                edit.putString(str2, (String) obj);
            } else if (obj instanceof Set) {
                edit.putStringSet(str2, (Set) obj);
            } else {
                edit.putString(str2, String.valueOf(obj));
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A getValue right after sees the new value.
            edit.apply();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "putToPreference", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The default's runtime class picks the getter. When the stored value has another type, the
     * getter throws ClassCastException, which is caught and yields null. A null default reads a
     * String and falls back to "null".
     */
    public static synchronized Object getValue(Context context, String str, String str2, Object obj) {
        if (context == null || str2 == null) {
            CoreLogger.logError(TAG, "getFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + str2);
            return null;
        }
        try {
            if (obj instanceof Boolean) {
                return Boolean.valueOf(context.getSharedPreferences(str, 0).getBoolean(str2, ((Boolean) obj).booleanValue()));
            } else if (obj instanceof Float) {
                return Float.valueOf(context.getSharedPreferences(str, 0).getFloat(str2, ((Float) obj).floatValue()));
            } else if (obj instanceof Long) {
                return Long.valueOf(context.getSharedPreferences(str, 0).getLong(str2, ((Long) obj).longValue()));
            } else if (obj instanceof Integer) {
                return Integer.valueOf(context.getSharedPreferences(str, 0).getInt(str2, ((Integer) obj).intValue()));
            } else if (obj instanceof Set) {
                return context.getSharedPreferences(str, 0).getStringSet(str2, (Set) obj);
            } else {
                return context.getSharedPreferences(str, 0).getString(str2, String.valueOf(obj));
            }
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "getFromPreference", "Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Removal also goes through apply, so it is visible in memory before it reaches disk.
     */
    public static synchronized void removeValue(Context context, String str, String str2) {
        try {
            if (context == null || str2 == null) {
                CoreLogger.logError(TAG, "removeFromPreference", "Exception context == null || key == null, context:" + context + ", key: " + str2);
                return;
            }
            SharedPreferences.Editor edit = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
            edit.remove(str2);
            edit.apply();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "removeFromPreference", "Exception: " + e.getLocalizedMessage());
        }
    }
}
