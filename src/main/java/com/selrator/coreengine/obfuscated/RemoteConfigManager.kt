/*
 * Decides when to fetch the remote configuration and applies the result to the engine. fetchConfig
 * weighs app upgrade, engine kill state, locale and fetch interval, then submits a GET request
 * through NetworkConnectivityManager. On success the callback takes the response from
 * processServiceResponse and passes it to validateConfigResponse, which persists it and boots the
 * configurations. It may then start the engine. On any failure an error is pushed and
 * bootRemoteConfigurations reapplies the existing configurations. Booting re-checks the kill
 * timeout and geo lock, either of which can shut the engine down. fetchInProgress and appUpgraded
 * are shared between calls.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import kotlinx.serialization.json.Json

internal object RemoteConfigManager {

    // used to avoid sending multiple requests while a call is processing
    private var fetchInProgress: Boolean = false
    /**
     * Written by each fetchConfig call and read by validateConfigResponse when booting. The
     * post-upgrade tasks therefore follow the value seen by the latest fetchConfig.
     */
    private var appUpgraded: Boolean = false

    /**
     * The returned string is whatever the submitRequest callback has assigned to httpResponse by
     * the time this returns. It stays null on each early-failure path. fetchConfig ignores the
     * return value.
     */
    private fun fetchRemoteConfigResponse(context: Context, appUpgraded: Boolean): String? {
        val url = if (CoreEngineManager.isStagingEnv()) {
            "https://api-staging.config.example/mobileconfigservice/v1/config"
        } else {
            "https://api.config.example/mobileconfigservice/v1/config"
        }

        CoreLogger.logError("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "url=$url")
        val headers = ConfigManager.buildTripHeaders(context)
        // When the header map is empty, the flag is cleared so a later fetchConfig can retry.
        // Unlike the other failure paths, no error is pushed and configurations are not booted.
        if (headers.isEmpty()) {
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "fetchRemoteConfigResponse",
                "Error: Unable to create HTTP header."
            )
            fetchInProgress = false
            return null
        }
        CoreLogger.logError("REM_CONFIG_MGR", "fetchRemoteConfigResponse", "headers=$headers")
        var httpResponse: String? = null
        // The request uses the INTERNAL_CONFIG category, any network type and IMMEDIATE priority.
        // build() can give null, which the run block below handles.
        val request = DeRequest.Builder(
            DataCategory.INTERNAL_CONFIG,
            HttpMethod.GET,
            headers,
            buildRequestHeaders(),
            null,
            null,
            false,
            false,
            url
        )
            .setNetworkType(NetworkType.ANY)
            .setPriority(DispatchPriority.IMMEDIATE)
            .build()

        request?.let {
            // The callback first stamps the consolidated API time, whether or not the call
            // succeeded. checkFetchInterval counts from that stamp.
            val isRequestAdded =
                NetworkConnectivityManager.getInstance().submitRequest(context, request) { result, responseContext ->
                    DataStore2.setConsolidatedApiTimeStamp(context, System.currentTimeMillis())
                    // This is the parameter captured when the request was built, not the field,
                    // which a later fetchConfig may overwrite.
                    if (appUpgraded) {
                        ConfigManager.updateAppVersionInfo(context)
                        CoreLogger.logError(
                            "REM_CONFIG_MGR",
                            "fetchRemoteConfigResponse",
                            "Update Remote Config stored app version preferences after an app update."
                        )
                    }

                    // Api is successful
                    if (result.meta.isSuccess()) {
                        // The non-null assertion means the success path expects a responseContext.
                        // A null result from processServiceResponse makes validateConfigResponse
                        // return without persisting or booting.
                        httpResponse = processServiceResponse(result, responseContext!!)
                        validateConfigResponse(httpResponse, responseContext)
                        CoreLogger.logTrace(
                            "REM_CONFIG_MGR",
                            "fetchRemoteConfigResponse",
                            "Remote Config fetched successfully"
                        )
                        printCoreEngineRemoteConfigurations()
                        // The engine is started only when location permissions are held. Without
                        // them the new configuration is applied but the engine is not started.
                        if (TimeUtils.hasLocationPermissions()) {
                            CoreLogger.logError(
                                "REM_CONFIG_MGR",
                                "fetchRemoteConfigResponse",
                                "calling startEngine()"
                            )
                            CoreEngineManager.getInstance().startEngine()
                        }
                    } else {
                        // Failure scenario
                        val errorDetails = StringBuilder()
                        // The error text combines the meta message, HTTP code, HTTP message and
                        // fileName, one per line.
                        with(result) {
                            errorDetails.append("Failed to fetch RemoteConfig").apply {
                                append(" \n Status.Message=" + meta.getMessage())
                                append(" \n HttpCode=" + responseCode)
                                append(" \n HttpMessage=" + responseMessage)
                                append(" \n ServerResponse=" + fileName)
                            }
                        }
                        CoreLogger.logInfo(
                            "REM_CONFIG_MGR",
                            "fetchRemoteConfigResponse",
                            "Error in Config fetch - $errorDetails"
                        )
                        TimeUtils.handleUserFriendlyLogs(
                            "Error in Config fetch - $errorDetails",
                            responseContext
                        )
                        // After the error is pushed, the current configurations are booted so
                        // listeners still receive a configuration.
                        pushConfigFetchError(context)
                        // use the existing configurations and update the Listeners
                        bootRemoteConfigurations(context)
                        printCoreEngineRemoteConfigurations()
                    }
                    // Cleared in both branches, after all handling, so a new fetch cannot begin
                    // while this response is being applied.
                    fetchInProgress = false
                }

            // submitRequest refused the request. The network controller state is logged, then the
            // same error-and-boot fallback runs.
            if (!isRequestAdded) {
                val deviceState = DataStore2.isNetworkControllerState(context)
                CoreLogger.logInfo(
                    "REM_CONFIG_MGR",
                    "fetchRemoteConfigResponse",
                    "Failed to add REMOTE_CONFIG request as context = $context , NW State = $deviceState"
                )
                TimeUtils.handleUserFriendlyLogs(
                    "Failed to add REMOTE_CONFIG request as context = $context , NW State = " +
                            "${DataStore2.isNetworkControllerState(context)}\n",
                    context
                )
                pushConfigFetchError(context)
                fetchInProgress = false
                // use the existing configurations and update the Listeners
                bootRemoteConfigurations(context)
            }
        } ?: run {
            // Reached only when build() returned null.
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "fetchRemoteConfigResponse",
                "Failed to create REMOTE_CONFIG request - Null Request"
            )
            TimeUtils.handleUserFriendlyLogs("Failed to create REMOTE_CONFIG request - Null Request \n", context)
            pushConfigFetchError(context)
            fetchInProgress = false
            // use the existing configurations and update the Listeners
            bootRemoteConfigurations(context)
        }

        return httpResponse
    }

    /**
     * Method to check the ConfigFetchInterval ,if intervalDurn is elapsed then call
     * fetchRemoteConfigResponse() API call to fetch the configuration.
     *
     * Makes api call if condition sets are satisfied.
     */
    fun fetchConfig(context: Context, forceConfigFetch: Boolean) {
        // Fetch decision, traced case by case. With no upgrade, a disabled engine whose kill
        // timeout has not elapsed returns early, even when forceConfigFetch is true. The same
        // holds for an active engine in a disallowed locale whose restart timeout has not elapsed.
        // An active engine in an allowed locale fetches when the interval has elapsed or
        // forceConfigFetch is true. When appUpgraded is true, the upgrade alone satisfies the
        // final reason check.
        appUpgraded = ConfigManager.shouldFetchOnAppUpgrade(context)
        var isReconfigurable = false
        if (!appUpgraded) {
            val coreEngineStatusChecks = EngineStatusUtil.Companion
            if (coreEngineStatusChecks.isEngineDisabled()) {
                if (coreEngineStatusChecks.isEngineKillTimeoutElapsed()) {
                    // Engine is under kill state and RemoteConfig kill time is expired
                    CoreLogger.logError(
                        "REM_CONFIG_MGR",
                        "fetchConfig",
                        "Engine kill timeout hours elapsed, need to fetch remote configuration"
                    )
                    isReconfigurable = true
                } else {
                    // Engine is under kill state and RemoteConfig kill time is not expired
                    CoreLogger.logInfo(
                        "REM_CONFIG_MGR",
                        "fetchConfig",
                        "Not fetching RemoteConfig as Engine is in disabled/killed state"
                    )
                    return
                }
            } else {
                if (coreEngineStatusChecks.isCurrentLocaleAllowed()) {
                    // Engine is in active state, check configFetchInterval is elapsed
                    CoreLogger.logError("REM_CONFIG_MGR", "fetchConfig", "Engine is active and locale is supported")
                    isReconfigurable = checkFetchInterval(context)
                } else {
                    // Engine is in active state, but locale is not supported.
                    if (coreEngineStatusChecks.isEngineRestartTimeoutElapsed()) {
                        CoreLogger.logInfo(
                            "REM_CONFIG_MGR",
                            "fetchConfig",
                            "Geo lock timeout hours elapsed, need to fetch remote configuration"
                        )
                        isReconfigurable = true
                    } else {
                        // Engine is in active state, but locale is not supported and the geo lock timeout
                        // has not elapsed
                        CoreLogger.logInfo(
                            "REM_CONFIG_MGR",
                            "fetchConfig",
                            "Not fetching RemoteConfig as current locale is not supported and goeLockTimeoutHours not elapsed"
                        )
                        return
                    }
                }
            }
        } else {
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "fetchConfig",
                "App has been upgraded, need to fetch remote configuration"
            )
            isReconfigurable = checkFetchInterval(context)
        }
        CoreLogger.logError("REM_CONFIG_MGR", "fetchConfig", "hasAppUpgraded= $appUpgraded")
        // All of these must hold: no fetch running, a customer id and app version stored, and a
        // network available. At least one reason is also needed. Example: engine active, interval
        // not elapsed, forceConfigFetch true, all else met, so a fetch starts.
        if (!fetchInProgress && hasConfigCredentials(context) && TimeUtils.isNetworkAvailable(context) &&
            (isReconfigurable || appUpgraded || (forceConfigFetch))
        ) {
            // Set before the request is built. Every failure path in fetchRemoteConfigResponse and
            // the callback clears it again.
            fetchInProgress = true
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "fetchConfig",
                "need to fetch RemoteConfig forceFetch $forceConfigFetch"
            )
            fetchRemoteConfigResponse(context, appUpgraded)
        } else {
            CoreLogger.logError("REM_CONFIG_MGR", "fetchConfig", "Not fetching RemoteConfig as Conditions not Met")
            TimeUtils.handleUserFriendlyLogs("Not fetching RemoteConfig as Conditions not Met", context)
        }
    }

    /**
     * The same code is broadcast and recorded in heartbeat data with the current wall-clock time.
     */
    fun pushConfigFetchError(context: Context) {
        val errorCode = 30014
        CoreLogger.logInfo("REM_CONFIG_MGR", "pushConfigFetchError", "Config Fetch Error: $errorCode")
        TimeUtils.sendMessageBroadcast("Config Fetch Error: $errorCode", context)
        HeartbeatDataCollector.recordError(context, errorCode, System.currentTimeMillis())
    }

    /**
     * Only validateConfigResponse passes appUpgraded. The failure fallbacks use the default false,
     * so the post-upgrade tasks run only after a successful fetch.
     */
    fun bootRemoteConfigurations(context: Context, appUpgraded: Boolean = false) {
        // if trip is in progress, skip the configuration change and process during next possible config change.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "bootRemoteConfigurations",
                "skipping bootRemoteConfigurations as trip is in progress"
            )
            TimeUtils.handleUserFriendlyLogs(
                "Skipping bootRemoteConfigurations as trip is in progress\n",
                context
            )
            return
        }

        // The engine is re-initialized with a copy of its current configurations before the
        // shutdown checks read them.
        val configurations = Engine.getConfigurations().copy()
        Engine.initializeConfigurations(configurations)
        // The kill timeout is read after re-initialization, so it reflects the configurations just
        // applied.
        checkForEngineKillTimeout(
            Engine.getConfigurations().engineKillTimeoutHours,
            context
        )
        checkForGeoLock(context)

        HeartbeatManager.initHeartbeat(context)
        EventFileManager.syncEventFiles(context,false)

        CoreLogger.logError(
            "REM_CONFIG_MGR",
            "bootRemoteConfigurations",
            "executing post upgrade tasks $appUpgraded"
        )
        // After an upgrade, an AdId upload job is queued and the INFO file is deleted.
        if (appUpgraded) {
            CoreEngineJobScheduler.enqueueJobWithParams(context, UploadType.UPLOAD_ADID)
            FileIo.deleteFile(FileData(FileLocation.INFO))
        }
    }

    /**
     * The interval is elapsed when the current time has reached the last API timestamp plus the
     * interval. Example: 24 hours gives 86,400,000 ms; a stamp at t ms allows a fetch from t +
     * 86,400,000. With 0 hours the check always passes.
     */
    private fun checkFetchInterval(context: Context): Boolean {
        val configFetchIntervalHours = Engine.getConfigurations().configFetchIntervalHours
        val intervalTime = configFetchIntervalHours * 3600000L
        CoreLogger.logError("REM_CONFIG_MGR", "checkInterval", "intervalTime $intervalTime")
        val isCheckSuccess =
            System.currentTimeMillis() >= DataStore2.getConsolidatedApiTimeStamp(context) + intervalTime
        CoreLogger.logError(
            "REM_CONFIG_MGR",
            "checkInterval",
            " ConfigFetchInterval check - $isCheckSuccess"
        )
        return isCheckSuccess
    }

    /**
     * A null or empty response leaves the stored response, timestamp and configurations unchanged.
     */
    fun validateConfigResponse(responseJson: String?, context: Context) {
        if (responseJson == null || responseJson.isEmpty()) {
            CoreLogger.logInfo(
                "REM_CONFIG_MGR",
                "validateConfigResponse",
                "Invalid config response"
            )
            return
        }
        // If the constraints are satisfied, we persist the response, update the timestamp, and boot the configs.
        persistRemoteConfigResponse(responseJson, context)
        // This timestamp is stored in seconds, unlike the consolidated API timestamp, which is in
        // milliseconds.
        DataStore2.setRemoteConfigDataTimestamp(context, System.currentTimeMillis() / 1000)
        bootRemoteConfigurations(context, appUpgraded)
    }

    /**
     * Both snapshots are encoded with defaults included, so every field appears. The defaults come
     * from a fresh instance, the live values from Engine.
     */
    fun printCoreEngineRemoteConfigurations() {
        // print defaultConfigurations
        val defaultConfig = CoreEngineRemoteConfigurations()
        CoreLogger.logError(
            "REM_CONFIG_MGR",
            "printCoreEngineRemoteConfigurations",
            "Default configurations: " +
                    Json { encodeDefaults = true; prettyPrint = false }
                        .encodeToString(CoreEngineRemoteConfigurations.serializer(), defaultConfig)
        )

        val currentConfig = Engine.getConfigurations()
        // print actual configurations going to use
        CoreLogger.logTrace(
            "REM_CONFIG_MGR",
            "printCoreEngineRemoteConfigurations",
            "Remote configurations: " +
                    Json { encodeDefaults = true; prettyPrint = false }
                        .encodeToString(CoreEngineRemoteConfigurations.serializer(), currentConfig)
        )
    }

    private fun buildRequestHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     * Only a file-backed response with a non-empty fileName succeeds, and fileName itself is
     * returned as the response. Every other case publishes an error with code 40002 and returns
     * null.
     */
    fun processServiceResponse(deResponse: DeResponse?, context: Context): String? {
        if (null != deResponse && deResponse.isFromFile && !TextUtils.isEmpty(deResponse.fileName)) {
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "processServiceResponse",
                "API call successful. Response received - " + deResponse.fileName
            )
            TimeUtils.handleUserFriendlyLogs(
                "---- REMOTE CONFIG API call successful. Response received \n \n - " + deResponse.fileName + "\n\n ",
                context
            )
            return deResponse.fileName
        } else {
            val errorToDispatch: CoreEngineError
            // The response was file-backed, but fileName was empty.
            if (null != deResponse && deResponse.isFromFile) {
                errorToDispatch = CoreEngineError(
                    40002,
                    "Server does not reply"
                )
                errorToDispatch.addAdditionalInfo("ServerErrorCode", deResponse.responseCode)
                errorToDispatch.addAdditionalInfo("ServerErrorDescription", deResponse.meta.getMessage())
                CoreLogger.logError(
                    "REM_CONFIG_MGR",
                    "processServiceResponse",
                    "Server does not reply. Result : " + deResponse.meta.getMessage() + ", response code :" + deResponse.responseCode
                )
            } else if (null != deResponse) {
                // A response exists but is not file-backed.
                errorToDispatch = CoreEngineError(
                    40002,
                    "WebService Error"
                )
                errorToDispatch.addAdditionalInfo("ServerErrorCode", deResponse.responseCode)
                errorToDispatch.addAdditionalInfo("ServerErrorDescription", deResponse.meta.getMessage())
                CoreLogger.logError(
                    "REM_CONFIG_MGR",
                    "processServiceResponse",
                    "WebService Error. Result : " + deResponse.meta.getMessage() + ", response code :" + deResponse.responseCode
                )
            } else {
                // No response at all; the server code is recorded as 0.
                errorToDispatch = CoreEngineError(
                    40002,
                    "No Response from WebService"
                )
                errorToDispatch.addAdditionalInfo("ServerErrorCode", 0)
                errorToDispatch.addAdditionalInfo("ServerErrorDescription", "Response is null")
                CoreLogger.logError(
                    "REM_CONFIG_MGR",
                    "processServiceResponse",
                    "Server encountered an unknown error."
                )
            }
            // The error is published before null is returned. The caller then skips persisting and
            // booting.
            ErrorManager.getInstance().publishError(errorToDispatch)
            return null
        }
    }

    /**
     * Both the customer id and the app version must be non-empty, or fetchConfig never sends a
     * request.
     */
    fun hasConfigCredentials(context: Context): Boolean =
        !TextUtils.isEmpty(DataStore2.getCustomerId(context)) &&
                !TextUtils.isEmpty(DataStore2.getAppVersion(context))

    /**
     * Blank input is skipped. Any exception while storing is logged and swallowed, so the boot
     * that follows in validateConfigResponse still runs.
     */
    private fun persistRemoteConfigResponse(responseJson: String, context: Context) {
        try {
            if (responseJson.isNotBlank()) {
                PreferenceStore.putValue(
                    context,
                    "remote_config_current",
                    "recent_remote_config_response",
                    responseJson
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo("REM_CONFIG_MGR", "persistRemoteConfigResponse", "Exception - ${e.localizedMessage}")
        }
    }

    /**
     * Shuts down the engine if the remote config sets an engine kill timeout.
     */
    fun checkForEngineKillTimeout(engineKillTimeoutHours: Int, context: Context) {
        // Any positive value publishes the shutdown error and then shuts the engine down. Zero or
        // a negative value does nothing.
        if (engineKillTimeoutHours > 0) {
            ErrorManager.getInstance().publishError(
                CoreEngineError(
                    99999,
                    "CoreEngine is shutdown from RemoteConfig"
                )
            )
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "checkForEngineKillTimeout",
                "engine is killed or disabled for $engineKillTimeoutHours hours"
            )
            TimeUtils.handleUserFriendlyLogs(
                "Engine is killed or disabled for $engineKillTimeoutHours hours \n",
                context
            )
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }

    /**
     * Method to shutdown engine if the current Locale is not matching with geoLock
     */
    fun checkForGeoLock(context: Context) {
        // When the locale check fails, the error is published first, then the engine is shut down.
        // This runs on every boot that is not skipped during recording.
        if (!EngineStatusUtil.Companion.isCurrentLocaleAllowed()) {
            CoreLogger.logError(
                "REM_CONFIG_MGR",
                "checkForGeoLock",
                "Shutdown engine as device locale is not matching with geoLock criteria"
            )
            TimeUtils.handleUserFriendlyLogs(
                "Shutdown engine as device locale is not matching with geoLock criteria \n",
                context
            )
            ErrorManager.getInstance().publishError(
                CoreEngineError(
                    99998,
                    "User's current locale is not permitted to operate"
                )
            )
            CoreEngineManager.getInstance().shutdownEngine()
        }
    }
}
