/*
 * Reads and writes an Int under keyId in the shared configuration, defaulting to 0; moduleId is
 * not consulted.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyInt(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: Int = 0
) : ConfigurationKey<Int>() {

    override fun fetchConfig(): Int {
        return aritySDKConfiguration.getInt(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Int): Int {
        return aritySDKConfiguration.putInt(keyId, updatedValue)
    }
}
