/*
 * Reads logging settings from an optional configuration provider on every property access, so
 * values follow later configuration changes, with defaults when the provider or value is absent.
 */
package com.selrator.appex.logging

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.LOGGING_SYNC_INTERVAL

internal class LoggingConfigImpl(
    val configurationManager: ConfigurationProvider?,
    override val shouldSyncExceptionsInRealTime: Boolean = false
) :
    LoggingConfig {

    override val endpoint: String
        get() = configurationManager?.fetch(Configuration.Logging.ENDPOINT)
            ?: "drivingbehavior/v3/mobileAnalyticsDataUpload"

    /**
     * Logging stays off unless a provider supplies true.
     */
    override val isLoggingEnabled: Boolean
        get() = configurationManager?.fetch(Configuration.Logging.ENABLED) ?: false

    /**
     * The configured value is in minutes and is converted to milliseconds, e.g. 15 becomes
     * 900,000.
     */
    override val syncInterval: Long
        // Sync interval is represented in minutes, defaulting to 60
        get() = (configurationManager?.fetch(Configuration.Logging.SYNC_INTERVAL) ?: LOGGING_SYNC_INTERVAL) * 60000L
}
