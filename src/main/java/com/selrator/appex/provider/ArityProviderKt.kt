/*
 * Private names for shared-preference files and their keys, an error message for when no Android
 * application context is available, and cache and keep-alive defaults. These declarations hold
 * only values and contain no logic.
 */
package com.selrator.appex.provider

private const val ARITY_CONFIG_PREFERENCES = "arity_configuration"

private const val SESSION_STORE_PREFERENCES = "com.selrator.appex.preferences"

private const val ARITY_CONFIG_RETRY_INTERVAL_KEY = "config_retry_interval"

private const val PROVIDER_PREFERENCES = "arity_provider_shared_preferences"

private const val PROVIDER_PREFERENCE_OPT_IN = "arity_provider_opted_in"

private const val PROVIDER_PREFERENCE_RUN = "arity_provider_should_be_running"

private const val PROVIDER_PREFERENCE_DATA_SALE_OPT_IN = "arity_provider_data_sale_opted_in"

private const val PROVIDER_PREFERENCE_METADATA = "903262823934330376"

private const val PROVIDER_PREFERENCE_SESSION_ID = "841621170860389608"

private const val PROVIDER_PREFERENCE_SESSION_ADID = "297455476594257178"

private const val PROVIDER_PREFERENCE_SESSION = "316497845621356874"

private const val ARITY_NOT_INITIALIZED_WITH_CONTEXT_MESSAGE =
    "Android's Application Context is not available to the Arity SDK."

private const val DEFAULT_CACHE_ENABLED = false

private const val DEFAULT_KEEP_ALIVE_DURATION = 1
