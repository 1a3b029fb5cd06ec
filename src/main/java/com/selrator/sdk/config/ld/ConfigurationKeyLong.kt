/*
 * Reads and writes a Long under keyId in the shared configuration, defaulting to 0L; moduleId
 * plays no part.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyLong(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: Long = 0L
) : ConfigurationKey<Long>() {

    override fun fetchConfig(): Long {
        return aritySDKConfiguration.getLong(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Long): Long {
        return aritySDKConfiguration.putLong(keyId, updatedValue)
    }
}
