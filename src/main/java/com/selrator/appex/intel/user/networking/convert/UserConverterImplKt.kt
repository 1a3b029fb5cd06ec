/*
 * Defines the weekday codes shared by both day converters, plus a Koin module that provides one
 * UserConverterImpl bound as UserConverter.
 */
@file:JvmName("UserConverterImplKt")

package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/*
 * Weekday number, starting with 0 = Sunday.
 */
internal const val CODE_SUNDAY = 0
internal const val CODE_MONDAY = 1
internal const val CODE_TUESDAY = 2
internal const val CODE_WEDNESDAY = 3
internal const val CODE_THURSDAY = 4
internal const val CODE_FRIDAY = 5
internal const val CODE_SATURDAY = 6

/**
 * With no reverseGeocoder passed, get() takes one from the Koin graph when the single is first
 * created, so that graph must provide a ReverseGeocoder.
 */
fun fetchUserConverterModule(reverseGeocoder: ReverseGeocoder? = null): Module {
    return module {
        single { UserConverterImpl(reverseGeocoder ?: get()) } bind UserConverter::class
    }
}
