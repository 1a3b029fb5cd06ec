/*
 * Reads and writes a String under keyId in the shared configuration.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyString(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: String = ""
    ) : ConfigurationKey<String>() {

    override fun fetchConfig(): String {
        // The elvis operator falls back to defaultValue when the lookup yields null, so callers
        // always get a non-null String.
        return aritySDKConfiguration.getString(keyId, defaultValue) ?: defaultValue
    }

    override fun saveConfig(updatedValue: String): String {
        return aritySDKConfiguration.putString(keyId, updatedValue)
    }
}
