/*
 * Reads a module's enabled flag by moduleId rather than keyId, defaulting to true.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationEnabled(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: Boolean = true
) : ConfigurationKey<Boolean>() {

    override fun fetchConfig(): Boolean {
        return aritySDKConfiguration.isEnabled(moduleId, defaultValue)
    }

    /**
     * Returns the given value as is; nothing is written to the configuration.
     */
    override fun saveConfig(updatedValue: Boolean): Boolean {
        return updatedValue
    }
}
