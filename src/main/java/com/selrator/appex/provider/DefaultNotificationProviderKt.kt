package com.selrator.appex.provider

import android.content.Context

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module that provides one shared DefaultNotificationProvider, built from the given context
 * or, when it is null, from Koin's Android context.
 */
fun defaultNotificationProviderModule(context: Context? = null) = module {
    single<DefaultNotificationProvider> {
        // Koin's androidContext() throws if no Android context was registered, so pass context
        // explicitly in that case.
        DefaultNotificationProvider(context?: androidContext())
    } bind DefaultNotificationProvider::class
}
