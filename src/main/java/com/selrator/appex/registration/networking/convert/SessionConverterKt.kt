/*
 * Provides a Koin module with one shared SessionConverterImpl, bound as SessionConverter.
 */
package com.selrator.appex.registration.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchSessionConverterModule() = module {
    single { SessionConverterImpl() } bind SessionConverter::class
}
