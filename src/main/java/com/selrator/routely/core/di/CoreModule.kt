/*
 * Builds the Koin module for the core layer. Device status, both preference stores, the repository
 * and the theme generator are singletons shared for the app's life. The view model and the three
 * callback handlers are created anew on every request. Dependencies not declared here, such as the
 * recorder, the managers and the string named "APP_ID", must come from other loaded modules, or
 * resolution fails when first requested.
 */
package com.selrator.routely.core.di

import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.callbackhandlers.EventCallbackHandler
import com.selrator.routely.core.callbackhandlers.ExceptionCallbackHandler
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routely.core.repository.datastore.CoreDataStorePreferences
import com.selrator.routely.core.repository.encrypted.CoreEncryptedSharedPreferences
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routely.core.ui.viewmodels.CoreViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun fetchCoreModules() :Module = module {
    // The last argument is looked up by the "APP_ID" qualifier, so a definition with exactly that
    // name must exist.
    single { DeviceStatus(androidContext(), get(), get(), get(named("APP_ID")))}
    single { CoreDataStorePreferences(androidContext()) }
    single { CoreEncryptedSharedPreferences(androidContext()) }
    single { CoreRepository(get(),get()) }
    factory { CoreViewModel(get()) }
    // Wrapping tripsManagerCallback in lazy defers its lookup until the handler first reads it,
    // not when the handler is built.
    factory<EventCallbackHandler>(){
        EventCallbackHandler(
            context = androidContext(),
            baseAnalogueRecorder = get(),
            tripsManagerCallback = lazy { get() } ,
            deepLinkIntentCreator = get()
        )
    }
    factory<ExceptionCallbackHandler>(){
        ExceptionCallbackHandler(
            baseAnalogueRecorder = get()
        )
    }
    // The exceptionCallbackHandler argument comes from the factory above, so each handler gets its
    // own fresh instance.
    factory<ActionOccurredCallbackHandler>(){
        ActionOccurredCallbackHandler(
            baseAnalogueRecorder = get(),
            appRepository = get(),
            globalRepository = get(),
            configurationManager = get(),
            messageManager = get(),
            homeManagerCallback = get(),
            tripsManagerCallback = get(),
            scoreReadyCallback = get(),
            exceptionCallbackHandler = get()
        )
    }
    factory<ThemeGenerator>(){
        ThemeGenerator(androidContext(), get())
    }

}
