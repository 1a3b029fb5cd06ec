package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.HashMap
import kotlinx.serialization.KSerializer

abstract class ConfigManager {

    companion object {

        @JvmStatic
        internal fun getEventByName(eventName: String): Event? {
            // A missing key gives null and is logged. It does not throw.
            val event = Engine.getConfigurations().eventsByKey[eventName]
            if (event == null) {
                AppLogger.logInfo("RemoteConfigUtil", "getEventByName", "No event found for key $eventName")
            }
            return event
        }

        /**
         * Returns true when the stored app version, SDK version or SDK version code differs
         * (compared ignoring case), or when the stored OS API level differs. Nothing stored yet
         * (empty strings, 0) therefore counts as an upgrade. Any exception gives false. The stored
         * values come from updateAppVersionInfo.
         */
        internal fun shouldFetchOnAppUpgrade(context: Context): Boolean {
            try {
                if (DataStore.getAppVersion(context).equals(
                        PreferenceHelper.getFromPreference(
                            context, "RemoteConfigAppVersion", ""
                        ) as String, true
                    ) && DataStore.getSdkVersion(context).equals(
                        PreferenceHelper.getFromPreference(
                            context, "RemoteConfigSdkVersion", ""
                        ) as String, true
                    ) && DataStore.getSdkVersionCode(context).equals(
                        PreferenceHelper.getFromPreference(
                            context, "RemoteConfigSdkVersionCode", ""
                        ) as String, true
                    ) && Build.VERSION.SDK_INT == PreferenceHelper.getFromPreference(
                        context, "RemoteConfigOSVersion", 0
                    ) as Int?
                ) {
                    AppLogger.logError(
                        "RemoteConfigUtil",
                        "shouldFetchOnAppUpgrade",
                        "App is up to date"
                    )
                    return false
                }
                AppLogger.logError(
                    "RemoteConfigUtil",
                    "shouldFetchOnAppUpgrade",
                    "App has upgraded"
                )
                return true
            } catch (e: Exception) {
                AppLogger.logInfo(
                    "RemoteConfigUtil",
                    "shouldFetchOnAppUpgrade",
                    "Exception: ${e.localizedMessage}"
                )
            }
            return false
        }

        /**
         * Saves the four values that shouldFetchOnAppUpgrade compares. Failures are only logged,
         * so a later check may still report an upgrade.
         */
        internal fun updateAppVersionInfo(context: Context) {
            try {
                PreferenceHelper.putToPreference(
                    context,
                    "RemoteConfigAppVersion",
                    DataStore.getAppVersion(context)
                )
                PreferenceHelper.putToPreference(
                    context,
                    "RemoteConfigSdkVersion",
                    DataStore.getSdkVersion(context)
                )
                PreferenceHelper.putToPreference(
                    context,
                    "RemoteConfigSdkVersionCode",
                    DataStore.getSdkVersionCode(context)
                )
                PreferenceHelper.putToPreference(
                    context,
                    "RemoteConfigOSVersion", Build.VERSION.SDK_INT
                )
                AppLogger.logError(
                    "RemoteConfigUtil",
                    "updateAppVersionForRC",
                    "Current app info is saved"
                )
            } catch (e: Exception) {
                AppLogger.logInfo(
                    "RemoteConfigUtil",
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
        internal fun <T> getEventConfigByName(eventName: String, serializer: KSerializer<T>): T? {
            getEventByName(eventName)?.eventConfig?.let {
                try {
                    return JsonSerializationUtils.decodeJsonElement(it, serializer)
                } catch (e: Exception) {
                    AppLogger.logInfo(
                        "RemoteConfigUtil",
                        "getEventConfigByName",
                        "Unable to parse event config for: eventName: $eventName. Returning null. " +
                                "Exception: ${e.localizedMessage}"
                    )
                    pushConfigApplyError(eventName)
                }
            }
            return null
        }

        internal fun pushConfigApplyError(eventName: String) {
            val context = CoreEngineManager.getContext()
            val errorMsg = "Config Apply Error: 30008 for event $eventName; use default value"
            AppLogger.logInfo("RemoteConfigUtil", "pushConfigApplyError", errorMsg)
            TimeUtils.sendMessageBroadcast(errorMsg, context)
            HeartbeatDataCollector.recordError(context!!, 30008, System.currentTimeMillis())
        }

        /**
         * The default is used for every null case of getEventConfigByName, including a decode
         * failure.
         */
        @JvmStatic
        internal fun <T : Any> getEventConfigOrDefault(
            eventName: String,
            serializer: KSerializer<T>,
            default: T
        ): T {
            return getEventConfigByName(eventName, serializer)
                ?: default
        }

        /**
         * If the decrypted scope token is empty, an empty map is returned rather than partial
         * headers without Authorization.
         */
        fun buildTripHeaders(context: Context): HashMap<String, Any?> {
            val rawToken = DataStore.getScopeToken(context)
            val scopeToken = ReferenceDataUtils.decryptIfEnabled(rawToken)
            if (scopeToken.isEmpty()) {
                AppLogger.logError("RemoteConfigUtil", "getTripHeader: Error: cannot get ScopeToken", "")
                return HashMap()
            }

            val headers = HashMap<String, Any?>()
            headers["Authorization"] = "Bearer $scopeToken"
            headers["deviceId"] = ReferenceDataUtils.decryptIfEnabled(DataStore.getDeviceId(context))
            headers["userId"] = ReferenceDataUtils.decryptIfEnabled(DataStore.getUserId(context))
            headers["orgId"] = DataStore.getCustomerId(context)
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
                var eventWindowSeconds = getEventByName(eventName)?.rawWindowSeconds ?: 0
                if (eventWindowSeconds > 120) {
                    AppLogger.logError(
                        "RemoteConfigUtil",
                        "getRawWindowSecForEvent",
                        " $eventName, max raw window seconds allowed is 120"
                    )
                    eventWindowSeconds = 120
                } else
                    AppLogger.logError(
                        "RemoteConfigUtil",
                        "getRawWindowSecForEvent",
                        "$eventName, raw window seconds: $eventWindowSeconds"
                    )
                eventWindowSeconds
            } catch (e: Exception) {
                AppLogger.logInfo(
                    "RemoteConfigUtil",
                    "getRawWindowSecForEvent",
                    "Exception: ${e.localizedMessage}"
                )
                0
            }
        }

        /**
         * This api will return the max of the raw window seconds for the events enabled.
         * Max raw window seconds allowed value is 120
         */
        fun getMaxRawWindowSeconds(): Int {
            return try {
                // maxBy throws on an empty events list. The catch below turns that into 0. For
                // example, windows of 30 and 200 give 200, which is then clamped to 120.
                val maxValue =
                    Engine.getConfigurations().events.maxBy { it.rawWindowSeconds }.rawWindowSeconds

                if (maxValue > 120) {
                    AppLogger.logError(
                        "RemoteConfigUtil",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds allowed is 120"
                    )
                    120
                } else {
                    AppLogger.logError(
                        "RemoteConfigUtil",
                        "getMaxRawWindowSeconds",
                        "max raw window seconds= $maxValue"
                    )
                    maxValue
                }
            } catch (e: Exception) {
                AppLogger.logInfo(
                    "RemoteConfigUtil",
                    "getMaxRawWindowSeconds",
                    "Exception: ${e.localizedMessage}"
                )
                0
            }
        }
    }
}
