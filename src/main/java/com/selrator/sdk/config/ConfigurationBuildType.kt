package com.selrator.sdk.config

/**
 * Use this properties to expose the build types.
 */
enum class ConfigurationBuildType {
    /**
     * Declaration order fixes the ordinal values, so inserting an entry shifts the ones after it.
     */
    DEBUG,
    STAGING,
    RELEASE
}
