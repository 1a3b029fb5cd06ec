/*
 * Builds a Koin module that provides a single Killswitch backed by a configuration provider.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.common.Killswitch
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchKillswitchModule(configurationProvider: ConfigurationProvider? = null) = module {
    single<Killswitch> {
        // A provider passed in wins; otherwise Koin's registered ConfigurationProvider is used, or
        // null if none is registered.
        Killswitch(configurationProvider ?: getOrNull<ConfigurationProvider>())
    } bind Killswitch::class
}
