/*
 * Resolves an endpoint string from both moduleId and keyId, with an empty-string default.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyEndPoint(
    override val moduleId: String,
    override val keyId: String,
    override val defaultValue: String = ""
) : ConfigurationKey<String>() {

    override fun fetchConfig(): String {
        return aritySDKConfiguration.getEndPoint(moduleId, keyId, defaultValue)
    }

    /**
     * Returns the given value unchanged without writing it.
     */
    override fun saveConfig(updatedValue: String): String {
        return updatedValue
    }
}
