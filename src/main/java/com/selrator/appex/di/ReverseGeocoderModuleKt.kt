/*
 * Registers a ReverseGeocoder singleton: a supplied geocoder is used as is, otherwise a
 * DefaultReverseGeocoder is created.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.data.DefaultReverseGeocoder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun reverseGeocoderModule(reverseGeocoder: ReverseGeocoder?) = module {
    single<ReverseGeocoder> {
        // androidContext() is only called when no geocoder was passed, and then the Koin
        // application must have an Android context declared.
        reverseGeocoder ?: DefaultReverseGeocoder().provideContext(androidContext())
    } bind ReverseGeocoder::class
}
