/*
 * Builds a Koin module holding two singleton NetworkingImpl instances, one over an unauthenticated
 * Retrofit and one over an authenticated one, each also bound to Networking. Non-null arguments
 * take precedence; any left null are resolved from the Koin graph when that singleton is first
 * created.
 */
@file:JvmName("NetworkingImplKt")

package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

internal fun fetchNetworkingModule(
    authorizedApiFactory: Retrofit? = null,
    unauthorizedApiFactory: Retrofit? = null,
    exceptionManager: ExceptionManager? = null,
): Module = module {
    single(named("NetworkNoAuth")) {
        // Resolution runs inside the definition, so a null argument is looked up from the
        // container, and the Retrofit is found by the FactoryNoAuth qualifier.
        val exceptionManagerInstance: ExceptionManager = exceptionManager ?: get()
        val unauthorizedApiFactoryInstance: Retrofit =
            unauthorizedApiFactory ?: get(named("FactoryNoAuth"))

        NetworkingImpl(unauthorizedApiFactoryInstance, exceptionManagerInstance)
    } bind Networking::class

    single(named("NetworkingWithAuth")) {
        val exceptionManagerInstance: ExceptionManager = exceptionManager ?: get()
        val authorizedApiFactoryInstance: Retrofit =
            authorizedApiFactory ?: get(named("FactoryWithAuth"))
        NetworkingImpl(authorizedApiFactoryInstance, exceptionManagerInstance)
    } bind Networking::class
}

const val INTERCEPTOR_USER_AGENT = "UserAgentInterceptor"
const val INTERCEPTOR_HTTP_LOGGING = "HttpLoggingInterceptor"
