/*
 * Settings read by logging: endpoint, enable switch, sync interval, real-time exception upload.
 */
package com.selrator.appex.logging

internal interface LoggingConfig {
    val endpoint: String
    val isLoggingEnabled: Boolean
    val syncInterval: Long
    val shouldSyncExceptionsInRealTime: Boolean
}
