/*
 * Returns a mutable list of two Koin modules: one binds the remote config HTTP endpoint and one
 * comes from fetchRemoteConfigurationModule; callers may append more.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.http.fetchRemoteConfigEndpointModule
import com.selrator.sdk.config.ld.fetchRemoteConfigurationModule
import org.koin.core.module.Module

/**
 * Fetch configuration request modules
 */
fun fetchConfigurationModules(): MutableList<Module> {
    return mutableListOf<Module>(
        fetchRemoteConfigEndpointModule(),
        fetchRemoteConfigurationModule()
    )
}
