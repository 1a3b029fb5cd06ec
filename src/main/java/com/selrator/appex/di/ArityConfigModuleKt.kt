/*
 * Registers the given ArityConfig as a Koin singleton, so it can be injected.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchArityConfigModule(arityConfig: ArityConfig) = module {
    single<ArityConfig> { arityConfig } bind ArityConfig::class
}
