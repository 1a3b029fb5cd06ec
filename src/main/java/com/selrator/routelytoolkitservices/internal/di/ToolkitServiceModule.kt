/*
 * Builds a Koin module holding three lazily created singletons, all needing an Android context
 * from Koin's startup. Services receives the same VolleyWebService instance that also serves as
 * the IWebServiceImplementation.
 */
package com.selrator.routelytoolkitservices.internal.di

import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.internal.TextMessageRemoteDataSource
import com.selrator.routelytoolkitservices.internal.implementations.IWebServiceImplementation
import com.selrator.routelytoolkitservices.internal.implementations.volleyImplementation.VolleyWebService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchToolkitServiceModule() = module {
    // The bind lets lookups by IWebServiceImplementation return this same single instance.
    single<VolleyWebService> {
        VolleyWebService(
            context = androidContext()
        )
    }.bind(IWebServiceImplementation::class)

    single<Services> {
        // get() resolves to the VolleyWebService singleton registered above.
        Services(androidContext(), volleyWebService = get())
    }


    single<TextMessageRemoteDataSource> {
        TextMessageRemoteDataSource()
    }
}
