package com.selrator.sdk.config

import com.selrator.sdk.config.http.RemoteConfigEndpoint
import com.selrator.sdk.config.ld.ConfigurationKey

/**
 * Interface for the configuration provider.
 */
interface ConfigurationProvider {

    /**
     * Returns the configured value for the given key.
     */
    fun <T> fetch(key: ConfigurationKey<T>): T

    /**
     * Sets up the provider for the given remote config endpoint.
     *
     * @param configEndpoint the endpoint consisting of the keys that the SDK wishes to provide.
     * @param onComplete invoked with this provider once setup completes; does nothing by default.
     */
    fun setup(
        configEndpoint: RemoteConfigEndpoint,
        onComplete: (ConfigurationProvider) -> Unit = {}
    )

    /**
     * Has no default body, so every provider must implement it, even one with nothing to release.
     */
    fun shutdown()
}
