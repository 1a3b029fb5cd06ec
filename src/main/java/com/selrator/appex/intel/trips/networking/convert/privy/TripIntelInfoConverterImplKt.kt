/*
 * Builds a Koin module holding one TripIntelInfoConverterImpl, also resolvable through the
 * TripIntelInfoConverter interface.
 */
@file:JvmName("TripIntelInfoConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripIntelInfoConverterModule(exceptionManager: ExceptionManager? = null): Module = module {
    single {
        // A passed exceptionManager is used when given; with null, Koin resolves its registered
        // ExceptionManager instead.
        TripIntelInfoConverterImpl(exceptionManager ?: get())
    } bind TripIntelInfoConverter::class
}
