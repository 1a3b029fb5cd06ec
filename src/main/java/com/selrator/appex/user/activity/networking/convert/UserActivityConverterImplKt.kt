/*
 * Registers one shared converter instance in Koin, resolvable by the converter interface.
 */
package com.selrator.appex.user.activity.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

internal val fetchUserActivityConverterModule = module {
    single { UserActivityConverterImpl() } bind UserActivityConverter::class
}
