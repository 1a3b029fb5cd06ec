/*
 * Builds a Koin module that registers the home feature's storage, repository, recorder, manager,
 * callback handler and screen model generators as singletons, each filling its constructor
 * arguments by type through get().
 */
package com.selrator.arityhomesdk.internal.di

import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.internal.analoguerecorder.HomeAnalogueRecorder
import com.selrator.arityhomesdk.internal.repository.HomeRepository
import com.selrator.arityhomesdk.internal.repository.datastore.HomeDataStorePreferences
import com.selrator.arityhomesdk.internal.ui.compose.debug.DebugScreenViewCreatorModelGenerator
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreenCallbackHandler
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreenViewCreatorInformationCardModelGenerator
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreenViewCreatorModelGenerator
import com.selrator.arityhomesdk.internal.utils.InformationCardTypeLogic
import com.selrator.routely.core.callbackhandlers.IHomeManagerCallback
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Order of declarations does not matter, since dependencies are looked up only when an instance is
 * first created, and a missing definition fails at that request.
 */
fun fetchHomeModule(): Module = module {
    // androidContext() throws unless a context was supplied when Koin was started.
    single { HomeDataStorePreferences(androidContext()) }
    single { HomeRepository(get()) }
    single { HomeAnalogueRecorder(get(), get()) }
    // The bind below makes this same HomeManager instance also resolvable as IHomeManagerCallback,
    // so both lookups share one object and its state.
    single {
        HomeManager(get(), get())
    } bind IHomeManagerCallback::class
    single {
        HomeScreenCallbackHandler(get(), get())
    }
    single { DebugScreenViewCreatorModelGenerator(get()) }
    single { InformationCardTypeLogic(get()) }
    single { HomeScreenViewCreatorInformationCardModelGenerator(get()) }
    single { HomeScreenViewCreatorModelGenerator(get()) }
}
