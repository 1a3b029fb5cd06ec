/*
 * Top-level configuration constants; JvmName makes Java see them on ConfigurationKt rather than
 * ConfigurationKtKt.
 */
@file:JvmName("ConfigurationKt")

package com.selrator.sdk.config

const val REMOTE_CONFIG_ARITY_SDK_PREF_KEY = "recent_arity_sdk_remote_config_response"
const val LOGGING_SYNC_INTERVAL = 60
const val DEFAULT_CONFIG_FETCH_INTERVAL = 0L
const val HOURS_TO_MILLIS = 3_600_000L
const val KEY_LOG_LEVEL = "logLevel"
const val KEY_ENABLED = "enabled"
/**
 * 24 × 3,600,000 gives 86,400,000 ms, one day.
 */
const val DEFAULT_CONFIG_RETRY_INTERVAL_MILLIS = 24L * HOURS_TO_MILLIS
const val DEFAULT_LOG_LEVEL = 0
