/*
 * Reads and writes engine state as key/value pairs, one static getter or setter per key, and holds
 * no state in the class itself. Most methods go through PreferenceFacade, passing a typed default
 * that comes back when the key is missing, and cast the result to that default's type. A key must
 * therefore be written with the same type its getter casts to. A few engine flags and the
 * application path skip the facade and use the default SharedPreferences directly, guarding
 * against a null context. The unuploaded trip list is one comma-joined string that the add and
 * remove methods rewrite whole.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static accessors for persisted engine state. Most keys go through PreferenceFacade. The trip
 * stop reason and the unuploaded trip list are stored under the separate names research_data_pref
 * and raw_data_trip_list_pref.
 */
public abstract class DataStore2 {
    public static boolean isCollisionSupportVerified(Context context) {
        // False until setCollisionSupportVerified stores true; every sensor-availability and
        // support-verified getter in this class shares this false default.
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_COLLISION_SUPPORT_VERIFIED", (Boolean) false)).booleanValue();
    }

    public static boolean isGravitySensorAvailable(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_GRAVITY_SENSOR_AVAILABLE", (Boolean) false)).booleanValue();
    }

    public static boolean isGyroscopeSensorAvailable(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_GYROSCOPE_SENSOR_AVAILABLE", (Boolean) false)).booleanValue();
    }

    public static boolean isNetworkDemErrorState(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "NetworkDEMErrorState", (Boolean) false)).booleanValue();
    }

    public static boolean isPhoneMovementSupportVerified(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", (Boolean) false)).booleanValue();
    }

    public static void setConsolidatedApiTimeStamp(Context context, long value) {
        PreferenceFacade.putToPreference(context, "ConsolidatedAPITimeStamp", value);
    }

    public static String getAppVersion(Context context) {
        // An empty string means no version was stored, as with most string getters here.
        return (String) PreferenceFacade.getFromPreference(context, "AppVersion", "");
    }

    /**
     * Resolves the storage base path, falling back to FilePaths.basePath on a null context, a
     * missing or empty stored value, or any exception.
     */
    public static String getApplicationPath(Context context) {
        // Captured before any lookup so that every fallback returns the path as it was on entry.
        String defaultPath = FilePaths.basePath;
        try {
            if (context == null) {
                CoreLogger.logError("DataStore2", "getApplicationPath()", "context null, returning BASE_PATH");
                return defaultPath;
            }
            // Reads the default SharedPreferences directly rather than going through
            // PreferenceFacade.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String storedPath = defaultSharedPreferences.getString("ApplicationPath", "");
            if (TextUtils.isEmpty(storedPath)) {
                return defaultPath;
            }
            // Side effect: a non-empty stored path replaces the static FilePaths.basePath, so
            // later users of FilePaths see it without calling this method again. Example: a stored
            // "/data/x" becomes both the return value and FilePaths.basePath.
            FilePaths.basePath = storedPath;
            return storedPath;
        } catch (Exception e) {
            CoreLogger.logInfo("DataStore2", "getApplicationPath()", "Exception: " + e.getLocalizedMessage());
            return defaultPath;
        }
    }

    /**
     * Written through PreferenceFacade, while isEngineShutdownByUser reads the same key from the
     * default SharedPreferences directly.
     */
    public static void setEngineShutdownByUser(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "EngineShutdownByUser", value);
    }

    public static void setEngineStartedByUser(Context context, boolean value) {
        // A null context makes this a silent no-op; exceptions from the preference store are
        // logged and dropped.
        if (context != null) {
            try {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putBoolean("EngineStartedByUser", value);
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so a later read in this process sees the new value immediately.
                edit.apply();
            } catch (Exception e) {
                CoreLogger.logInfo("DataStore2", "setEngineStartedByUser()", "Exception: " + e.getLocalizedMessage());
            }
        }
    }

    public static String getDeviceId(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "DeviceId", "");
    }

    public static void setGyroscopeSensorAvailable(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "IS_GYROSCOPE_SENSOR_AVAILABLE", value);
    }

    public static void setDeviceId(Context context, String id) {
        PreferenceFacade.putToPreference(context, "DeviceId", id);
    }

    public static void setTripStopReason(Context context, String reason) {
        PreferenceStore.putValue(context, "research_data_pref", "trip_stop_reason", reason);
    }

    public static void setLatestUnProcessTrip(Context context, String tripId) {
        PreferenceFacade.putToPreference(context, "LatestUnProcessTrip", tripId);
    }

    public static void setLegacyDecryptorToolPk(Context context, String legacyToolPk) {
        PreferenceFacade.putToPreference(context, "legacy_decryptor_tool_pk", legacyToolPk);
    }

    public static Set getPhoneStatePermission(Context context) {
        // A fresh empty HashSet is passed as the default on each call, and the raw,
        // unparameterized Set is returned, so callers cast its elements themselves.
        return (Set) PreferenceFacade.getFromPreference(context, "PhoneStatePermission", new HashSet());
    }

    public static void setTripId(Context context, String id) {
        PreferenceFacade.putToPreference(context, "TripId", id);
    }

    public static void setReferenceData(Context context, String data) {
        PreferenceFacade.putToPreference(context, "ReferenceData", data);
    }

    public static String getEncryptedReferenceData(Context context) {
        // Reads the ReferenceData key that setReferenceData writes; the value is returned as
        // stored, with no decoding here.
        return (String) PreferenceFacade.getFromPreference(context, "ReferenceData", "");
    }

    public static long getConsolidatedApiTimeStamp(Context context) {
        // 0 means no timestamp has been stored yet.
        return ((Long) PreferenceFacade.getFromPreference(context, "ConsolidatedAPITimeStamp", (Long) 0L)).longValue();
    }

    public static String getSdkVersion(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "sdk_version", "");
    }

    public static void setScopeToken(Context context, String token) {
        PreferenceFacade.putToPreference(context, "ScopeToken", token);
    }

    public static void setUserId(Context context, String id) {
        PreferenceFacade.putToPreference(context, "UserId", id);
    }

    public static String getScopeToken(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "ScopeToken", "");
    }

    public static String getUnuploadedRawDataTripList(Context context) {
        // Comma-joined trip ids such as "t1,t2", or empty when none are pending;
        // addUnuploadedRawDataTripList and removeUnuploadedRawDataTripList keep this format.
        return (String) PreferenceStore.getValue(context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", "");
    }

    public static String getUserId(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "UserId", "");
    }

    /**
     * Returns false for a null context; unlike hasEngineStartedByUser, exceptions from the lookup
     * are not caught here.
     */
    public static boolean isEngineShutdownByUser(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("EngineShutdownByUser", false);
        }
        return false;
    }

    public static boolean hasEngineStartedByUser(Context context) {
        boolean startedByUser = false;
        // A null context and any exception during the lookup both yield false.
        if (context != null) {
            try {
                startedByUser = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("EngineStartedByUser", false);
                return startedByUser;
            } catch (Exception e) {
                CoreLogger.logInfo("DataStore2", "hasEngineStartedByUser()", "Exception: " + e.getLocalizedMessage());
                return startedByUser;
            }
        }
        return false;
    }

    public static boolean isTimeZoneChanged(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "time_zone_changed", (Boolean) false)).booleanValue();
    }

    public static boolean isAccelerometerSensorAvailable(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", (Boolean) false)).booleanValue();
    }

    public static boolean isBarometerSensorAvailable(Context context) {
        return ((Boolean) PreferenceFacade.getFromPreference(context, "IS_BAROMETER_SENSOR_AVAILABLE", (Boolean) false)).booleanValue();
    }

    public static void setAccelerometerSensorAvailable(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", value);
    }

    /**
     * When the list holds more than one id, rebuilds it without every occurrence of tripID.
     * Example: "a,b,c" minus "b" becomes "a,c", and "a,b,b" minus "b" becomes "a".
     */
    public static void removeUnuploadedRawDataTripList(Context context, String tripID) {
        try {
            String unuploadedRawDataTripList = getUnuploadedRawDataTripList(context);
            if (unuploadedRawDataTripList.contains(",")) {
                StringBuilder sb = new StringBuilder();
                for (String id : unuploadedRawDataTripList.split(",")) {
                    if (!id.equals(tripID)) {
                        // A separator goes in only before the second and later kept ids, so the
                        // result never starts with a comma even when the first id is dropped:
                        // "b,c" minus "b" gives "c".
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(id);
                    }
                }
                unuploadedRawDataTripList = sb.toString();
            } else {
                unuploadedRawDataTripList = "";
            }
            // The whole string is written back; any exception during the read or write is logged
            // here instead of reaching the caller.
            PreferenceStore.putValue(context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", unuploadedRawDataTripList);
        } catch (Exception e) {
            CoreLogger.logInfo("DS_", "clearUnuploadedRawDataTripList", "Exception: " + e.getMessage());
        }
    }

    public static String getCustomerId(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "CustomerId", "");
    }

    public static void setCustomerId(Context context, String id) {
        PreferenceFacade.putToPreference(context, "CustomerId", id);
    }

    public static void setDecryptorToolPk(Context context, String toolPk) {
        PreferenceFacade.putToPreference(context, "decryptor_tool_pk", toolPk);
    }

    public static void setNetworkDemErrorState(Context context, boolean demErrorState) {
        PreferenceFacade.putToPreference(context, "NetworkDEMErrorState", demErrorState);
    }

    public static String getLegacyDecryptorToolPk(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "legacy_decryptor_tool_pk", "");
    }

    public static void setPhoneMovementSupportVerified(Context context, boolean isPhoneMovmentSupportedDevice) {
        PreferenceFacade.putToPreference(context, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", isPhoneMovmentSupportedDevice);
    }

    public static boolean isNetworkControllerState(Context context) {
        // Defaults to true; it is the only boolean getter in this class whose missing value reads
        // as true.
        return ((Boolean) PreferenceFacade.getFromPreference(context, "NetworkControllerState", (Boolean) true)).booleanValue();
    }

    public static void setLegacyVectorValue(Context context, String vector) {
        PreferenceFacade.putToPreference(context, "legacy_vector_value", vector);
    }

    public static int getRawDataSequenceNumber(Context context) {
        // Defaults to 1 when nothing has been stored, so the sequence reads as starting at 1 until
        // setRawDataSequenceNumber writes another value.
        return ((Integer) PreferenceFacade.getFromPreference(context, "rawdata_sequence_number", (Integer) 1)).intValue();
    }

    public static String getTripId(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "TripId", "");
    }

    public static void setSdkVersion(Context context, String sdkVersion) {
        PreferenceFacade.putToPreference(context, "sdk_version", sdkVersion);
    }

    public static void setSdkVersionCode(Context context, String sdkVersionCode) {
        PreferenceFacade.putToPreference(context, "sdk_version_code", sdkVersionCode);
    }

    public static String getSdkVersionCode(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "sdk_version_code", "");
    }

    public static String getDeviceLocale(Context context) {
        // The default is computed on each call from the current default Locale's country code, for
        // example "US", so an unstored locale follows changes to the default Locale.
        return (String) PreferenceFacade.getFromPreference(context, "deviceLocale", Locale.getDefault().getCountry());
    }

    /**
     * Appends tripId to the comma-joined list without checking for duplicates: "a,b" plus "c"
     * gives "a,b,c", an empty list plus "c" gives "c", and adding "b" to "a,b" gives "a,b,b".
     */
    public static void addUnuploadedRawDataTripList(Context context, String tripId) {
        // Unlike the remove method, this one has no try/catch, so an exception from the read or
        // write reaches the caller.
        String unuploadedRawDataTripList = getUnuploadedRawDataTripList(context);
        StringBuilder sb = new StringBuilder();
        if (!unuploadedRawDataTripList.isEmpty()) {
            sb.append(unuploadedRawDataTripList).append(",").append(tripId);
        } else {
            sb.append(tripId);
        }
        CoreLogger.logError("DS_", "addUnuploadedRawDataTripList : sb.toString() : " + ((Object) sb), "");
        PreferenceStore.putValue(context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", sb.toString());
    }

    public static void setAppVersion(Context context, String appVersion) {
        PreferenceFacade.putToPreference(context, "AppVersion", appVersion);
    }

    public static void setGravitySensorAvailable(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "IS_GRAVITY_SENSOR_AVAILABLE", value);
    }

    public static long getLastHeartbeatPayloadCreationTimestamp(Context context) {
        // 0 means no heartbeat payload creation time has been stored.
        return ((Long) PreferenceFacade.getFromPreference(context, "last_heartbeat_payload_creation_timestamp", (Long) 0L)).longValue();
    }

    public static long getRemoteConfigDataTimestamp(Context context) {
        // Defaults to -1 rather than 0, so a missing timestamp can be told apart from a stored
        // zero.
        return ((Long) PreferenceFacade.getFromPreference(context, "remote_config_data_timestamp", (Long) (-1L))).longValue();
    }

    public static void setNetworkControllerState(Context context, boolean NWState) {
        PreferenceFacade.putToPreference(context, "NetworkControllerState", NWState);
    }

    public static String getLegacyVectorValue(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "legacy_vector_value", "");
    }

    public static void setTimeZoneChanged(Context context, boolean isTimeZoneChanged) {
        PreferenceFacade.putToPreference(context, "time_zone_changed", isTimeZoneChanged);
    }

    public static void setDeviceLocale(Context context, String deviceLocale) {
        PreferenceFacade.putToPreference(context, "deviceLocale", deviceLocale);
    }

    public static String getDecryptorToolPk(Context context) {
        return (String) PreferenceFacade.getFromPreference(context, "decryptor_tool_pk", "");
    }

    public static void setBarometerSensorAvailable(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "IS_BAROMETER_SENSOR_AVAILABLE", value);
    }

    public static void setLastHeartbeatPayloadCreationTimestamp(Context context, long timeInMs) {
        PreferenceFacade.putToPreference(context, "last_heartbeat_payload_creation_timestamp", timeInMs);
    }

    public static String getAesKey(Context context) {
        // Returned as stored; an empty string means nothing was stored under aes_key.
        return (String) PreferenceFacade.getFromPreference(context, "aes_key", "");
    }

    public static void setRawDataSequenceNumber(Context context, int sequenceNumber) {
        PreferenceFacade.putToPreference(context, "rawdata_sequence_number", sequenceNumber);
    }

    public static void setCollisionSupportVerified(Context context, boolean value) {
        PreferenceFacade.putToPreference(context, "IS_COLLISION_SUPPORT_VERIFIED", value);
    }

    public static void setAesKey(Context context, String key) {
        PreferenceFacade.putToPreference(context, "aes_key", key);
    }

    public static void setRemoteConfigDataTimestamp(Context context, long timeInMs) {
        PreferenceFacade.putToPreference(context, "remote_config_data_timestamp", timeInMs);
    }
}
