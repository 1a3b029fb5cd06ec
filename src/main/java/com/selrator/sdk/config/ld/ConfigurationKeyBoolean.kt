/*
 * Reads and writes a Boolean under keyId in the shared configuration, defaulting to true; moduleId
 * is used by neither method.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyBoolean(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: Boolean = true
) : ConfigurationKey<Boolean>() {

    override fun fetchConfig(): Boolean {
        return aritySDKConfiguration.getBoolean(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Boolean): Boolean {
        return aritySDKConfiguration.putBoolean(keyId, updatedValue)
    }
}
