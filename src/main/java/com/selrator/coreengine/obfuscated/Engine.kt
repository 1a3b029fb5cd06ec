/*
 * Holds the single in-memory copy of the remote engine configuration and loads it lazily from a
 * persisted JSON response. getConfigurations and serializeConfig trigger initializeConfigurations
 * on first use. An empty stored response, or any parse Exception or Error, gives default
 * configurations, and a parse failure also clears the stored response and records error 30007.
 * When given the previous configuration, initialization deletes the whole base file path if the
 * encryption setting changed.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import java.nio.file.Paths

internal object Engine {
    /**
     * Set only by initializeConfigurations, and every branch there assigns it, so once that call
     * returns, readers find it initialized.
     */
    private lateinit var coreEngineRemoteConfigurations: CoreEngineRemoteConfigurations
    /**
     * Gets the remote coreEngine configurations.
     */
    fun getConfigurations(): CoreEngineRemoteConfigurations {
        if (!::coreEngineRemoteConfigurations.isInitialized) {
            initializeConfigurations()
        }
        return coreEngineRemoteConfigurations
    }

    fun serializeConfig(): String {
        if (!::coreEngineRemoteConfigurations.isInitialized) {
            initializeConfigurations()
        }
       return JsonSerializationUtils.encode(coreEngineRemoteConfigurations, CoreEngineRemoteConfigurations.serializer(), true)
    }

    fun initializeConfigurations(previousConfig: CoreEngineRemoteConfigurations? = null): CoreEngineRemoteConfigurations {
        val context = CoreEngineManager.getContext()
        var msg: String

        try {
            val persisted = readPersistedResponse(context!!)
            // An empty string is readPersistedResponse's default, meaning nothing has been stored;
            // defaults are then used without any error being recorded.
            if (persisted.isEmpty()) {
                coreEngineRemoteConfigurations = CoreEngineRemoteConfigurations()
                msg = "persistedRemoteResponse is empty, Initialized default config"
            } else {
                coreEngineRemoteConfigurations = JsonSerializationUtils.decodeJsonString(
                    persisted, CoreEngineRemoteConfigurations.serializer(), true
                )
                msg = "Initialized remote configurations"
            }
        } catch (e: Exception) {
            // Errors are caught as well as exceptions, so even a serialization Error falls back to
            // defaults and clears the stored response, which keeps the next load from failing on
            // the same data.
            coreEngineRemoteConfigurations = CoreEngineRemoteConfigurations()
            CoreLogger.logInfo("REM_CON_DATA_MOD", "initializeRemoteConfigurations", "Exception: ${e.localizedMessage}")
            handleParseError(context!!)
            msg = "Initialized default config"
        } catch (e: Error) {
            coreEngineRemoteConfigurations = CoreEngineRemoteConfigurations()
            CoreLogger.logInfo("REM_CON_DATA_MOD", "initializeRemoteConfigurations", "Error: ${e.localizedMessage}")
            handleParseError(context!!)
            msg = "Initialized default config"
        }
        CoreLogger.logError("REM_CON_DATA_MOD", "initializeRemoteConfigurations", msg)
        // The outcome message is broadcast on every path, whether loading succeeded or fell back
        // to defaults.
        TimeUtils.sendMessageBroadcast(msg, context)

        // Encryption transition: delete filesystem if flag changed
        previousConfig?.let {
            // Runs after the new configuration is in place, so the comparison uses the freshly
            // loaded encryption value.
            deleteOnEncryptionChange(it, coreEngineRemoteConfigurations)
        }

        return coreEngineRemoteConfigurations
    }

    private fun readPersistedResponse(context: Context): String {
        return PreferenceStore.getValue(
            context,
            "remote_config_current",
            "recent_remote_config_response",
            ""
        ) as String
    }

    private fun clearPersistedResponse(context: Context) {
        PreferenceStore.removeValue(
            context,
            "remote_config_current",
            "recent_remote_config_response"
        )
    }

    private fun handleParseError(context: Context) {
        clearPersistedResponse(context)
        val errorMsg = "Config Parsing Error: 30007; Persisted remote config data removed"
        CoreLogger.logInfo("REM_CON_DATA_MOD", "pushConfigParseErrorAndClear", errorMsg)
        TimeUtils.sendMessageBroadcast(errorMsg, context)
        HeartbeatDataCollector.recordError(context, 30007, System.currentTimeMillis())
    }

    private fun deleteOnEncryptionChange(
        previousConfig: CoreEngineRemoteConfigurations,
        newConfig: CoreEngineRemoteConfigurations
    ) {
        if (previousConfig.encryption != newConfig.encryption) {
            // Deletes everything under FilePaths.basePath, not only config data, whenever the
            // encryption value differs in either direction.
            FileUtils.delete(Paths.get(FilePaths.basePath))
            CoreLogger.logError(
                "REM_CON_DATA_MOD", "checkIfEncryptionPropertyChanged",
                "Deleted filesystem due to encryption flag change from: ${previousConfig.encryption} -> ${newConfig.encryption}"
            )
        }
    }
}
