/*
 * Reads a log level keyed by moduleId alone, defaulting to 0; keyId is not used.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyLogLevel(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: Int = 0
) : ConfigurationKey<Int>() {

    override fun fetchConfig(): Int {
        return aritySDKConfiguration.getLogLevel(moduleId, defaultValue)
    }

    /**
     * Echoes the value back without persisting it.
     */
    override fun saveConfig(updatedValue: Int): Int {
        return updatedValue
    }
}
