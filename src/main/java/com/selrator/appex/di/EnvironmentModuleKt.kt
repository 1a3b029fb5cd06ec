/*
 * Registers the runtime environment as a Koin singleton, falling back to PRODUCTION when null is
 * passed.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun environmentModule(environment: RuntimeEnvironment?) = module {
    single { environment ?: RuntimeEnvironment.PRODUCTION } bind RuntimeEnvironment::class
}
