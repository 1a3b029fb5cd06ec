/*
 * Reads remote-config event entries from Engine's lazily loaded configuration and turns them into
 * typed values, falling back to null, a caller default or 0 when lookup or decoding fails.
 * getEventByName is the single lookup that getEventConfigByName, getEventConfigOrDefault and
 * getRawWindowSecForEvent build on, and decode failures are reported through pushConfigApplyError
 * as error 30008. shouldFetchOnAppUpgrade and updateAppVersionInfo share four preference keys: the
 * first compares the current app, SDK and OS versions against what the second last stored.
 * buildTripHeaders assembles request headers from stored identity values, some of them
 * conditionally decrypted.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.HashMap
import kotlinx.serialization.KSerializer

abstract class ConfigManager {

    companion object {

        @JvmStatic
        fun getEventByName(eventName: String): RemoteConfigEvent? {
            // Engine.getConfigurations initializes the configuration on first use, so this lookup
            // can trigger reading the persisted response; a missing key yields null and only a log
            // entry.
            val event = Engine.getConfigurations().eventsByKey[eventName]
            if (event == null) {
                CoreLogger.logInfo("ConfigManager", "getEventByName", "No event found for key $eventName")
            }
            return event
        }

        internal fun shouldFetchOnAppUpgrade(context: Context): Boolean {
            try {
                // All four checks must match for the app to count as up to date: the three version
                // strings compare case-insensitively and the OS level must equal the stored Int.
                // On a first run the stored defaults are an empty string and 0, so any non-empty
                // current app version makes this return true.
                if (DataStore2.getAppVersion(context).equals(
                        PreferenceFacade.getFromPreference(
                            context, "RemoteConfigAppVersion", ""
                        ) as String, true
                    ) && DataStore2.getSdkVersion(context).equals(
                        PreferenceFacade.getFromPreference(
                            context, "RemoteConfigSdkVersion", ""
                        ) as String, true
                    ) && DataStore2.getSdkVersionCode(context).equals(
                        PreferenceFacade.getFromPreference(
                            context, "RemoteConfigSdkVersionCode", ""
                        ) as String, true
                    ) && Build.VERSION.SDK_INT == PreferenceFacade.getFromPreference(
                        context, "RemoteConfigOSVersion", 0
                    ) as Int?
                ) {
                    CoreLogger.logError(
                        "ConfigManager",
                        "shouldFetchOnAppUpgrade",
                        "App is up to date"
                    )
                    return false
                }
                CoreLogger.logError(
                    "ConfigManager",
                    "shouldFetchOnAppUpgrade",
                    "App has upgraded"
                )
                // Any single mismatch lands here, for example an OS update alone while the app and
                // SDK versions are unchanged.
                return true
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "ConfigManager",
                    "shouldFetchOnAppUpgrade",
                    "Exception: ${e.localizedMessage}"
                )
            }
            // Reached only through the catch, for example when a stored value fails its cast, so
            // an error counts as no upgrade.
            return false
        }

        internal fun updateAppVersionInfo(context: Context) {
            try {
                // Writes the same four keys that shouldFetchOnAppUpgrade reads; if one write
                // throws, the keys after it keep their old values and the exception is only
                // logged.
                PreferenceFacade.putToPreference(
                    context,
                    "RemoteConfigAppVersion",
                    DataStore2.getAppVersion(context)
                )
                PreferenceFacade.putToPreference(
                    context,
                    "RemoteConfigSdkVersion",
                    DataStore2.getSdkVersion(context)
                )
                PreferenceFacade.putToPreference(
                    context,
                    "RemoteConfigSdkVersionCode",
                    DataStore2.getSdkVersionCode(context)
                )
                PreferenceFacade.putToPreference(
                    context,
                    "RemoteConfigOSVersion", Build.VERSION.SDK_INT
                )
                CoreLogger.logError(
                    "ConfigManager",
                    "updateAppVersionForRC",
                    "Current app info is saved"
                )
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "ConfigManager",
                    "updateAppVersionForRC",
                    "Failed with Exception: ${e.localizedMessage}"
                )
            }
        }

        /**
         * @param eventName name of the event
         * @param serializer serializer to deserialize the object to class T
         *
         * @return on all the failure cases, it will return null
         * */
        @JvmStatic
        fun <T> getEventConfigByName(eventName: String, serializer: KSerializer<T>): T? {
            // A missing event or a null eventConfig skips this block and returns null without
            // reporting anything; only a failed decode counts as an apply error.
            getEventByName(eventName)?.eventConfig?.let {
                try {
                    return JsonSerializationUtils.decodeJsonElement(it, serializer)
                } catch (e: Exception) {
                    CoreLogger.logInfo(
                        "ConfigManager",
                        "getEventConfigByName",
                        "Unable to parse event config for: eventName: $eventName. Returning null. " +
                                "Exception: ${e.localizedMessage}"
                    )
                    // Records error 30008 for this event, then falls through to the null return.
                    pushConfigApplyError(eventName)
                }
            }
            return null
        }

        /**
         * Logs, broadcasts and records error 30008 with the current time in the heartbeat data;
         * the recording step expects CoreEngineManager to hold a context.
         */
        internal fun pushConfigApplyError(eventName: String) {
            val context = CoreEngineManager.getContext()
            val errorMsg = "Config Apply Error: 30008 for event $eventName; use default value"
            CoreLogger.logInfo("ConfigManager", "pushConfigApplyError", errorMsg)
            TimeUtils.sendMessageBroadcast(errorMsg, context)
            HeartbeatDataCollector.recordError(context!!, 30008, System.currentTimeMillis())
        }

        @JvmStatic
        fun <T : Any> getEventConfigOrDefault(
            eventName: String,
            serializer: KSerializer<T>,
            default: T
        ): T {
            // Callers get default both when the event is absent and when its config fails to
            // decode, so the two cases look the same here.
            return getEventConfigByName(eventName, serializer)
                ?: default
        }

        fun buildTripHeaders(context: Context): HashMap<String, Any?> {
            val rawToken = DataStore2.getScopeToken(context)
            val scopeToken = DEEncryptionManager.decryptIfEnabled(rawToken)
            // The emptiness check runs on the value after conditional decryption, not on the raw
            // stored token.
            if (scopeToken.isEmpty()) {
                CoreLogger.logError("ConfigManager", "getTripHeader: Error: cannot get ScopeToken", "")
                // Without a scope token no headers are returned at all, not even the device or
                // version fields.
                return HashMap()
            }

            val headers = HashMap<String, Any?>()
            headers["Authorization"] = "Bearer $scopeToken"
            // Device and user ids go through the same conditional decryption as the token, while
            // the customer id is used as stored.
            headers["deviceId"] = DEEncryptionManager.decryptIfEnabled(DataStore2.getDeviceId(context))
            headers["userId"] = DEEncryptionManager.decryptIfEnabled(DataStore2.getUserId(context))
            headers["orgId"] = DataStore2.getCustomerId(context)
            headers["locale"] = TimeUtils.getDeviceLocale(context, null)
            headers["deviceName"] = Build.MODEL
            headers["coreEngineVersion"] = "4.8.1"
            headers["requestSource"] = "CoreEngine"
            headers["osVersion"] = TimeUtils.getOsVersion()
            headers["os"] = "Android"
            headers["appVersion"] = TimeUtils.getAppVersionName(context)

            return headers
        }

        /**
         * This api will return the raw window seconds for the event name
         * provided. Max raw window seconds allowed value is 120
         */
        fun getRawWindowSecForEvent(eventName: String): Int {
            return try {
                // A missing event gives 0. Values above 120 are clamped, so 150 becomes 120 while
                // 45 passes through unchanged; values below 0 are not adjusted.
                var eventWindowSeconds = getEventByName(eventName)?.rawWindowSeconds ?: 0
                if (eventWindowSeconds > 120) {
                    CoreLogger.logError(
                        "ConfigManager",
                        "getRawWindowSecForEvent",
                        " $eventName, max raw window seconds allowed is 120"
                    )
                    eventWindowSeconds = 120
                } else
                    CoreLogger.logError(
                        "ConfigManager",
                        "getRawWindowSecForEvent",
                        "$eventName, raw window seconds: $eventWindowSeconds"
                    )
                eventWindowSeconds
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "ConfigManager",
                    "getRawWindowSecForEvent",
                    "Exception: ${e.localizedMessage}"
                )
                // Any exception yields 0, the same value as a missing event.
                0
            }
        }

        /**
         * This api will return the max of the raw window seconds for the events enabled.
         * Max raw window seconds allowed value is 120
         */
        fun getMaxRawWindowSeconds(): Int {
            return try {
                // maxBy throws NoSuchElementException when the events list is empty, and the catch
                // turns that into 0. With window values 30 and 200, the maximum of 200 is clamped
                // to 120.
                val maxValue =
                    Engine.getConfigurations().events.maxBy { it.rawWindowSeconds }.rawWindowSeconds

                if (maxValue > 120) {
                    CoreLogger.logError(
                        "ConfigManager",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds allowed is 120"
                    )
                    120
                } else {
                    CoreLogger.logError(
                        "ConfigManager",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds= $maxValue"
                    )
                    maxValue
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "ConfigManager",
                    "getMaxRawWindowSeconds",
                    "Exception: ${e.localizedMessage}"
                )
                0
            }
        }
    }
}
