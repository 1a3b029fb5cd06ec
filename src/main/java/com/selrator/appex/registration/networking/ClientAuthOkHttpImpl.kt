package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * A implementation specific to keeping Client OK HTTP Builder, obtaining the client leaves it up to us to interpret
 * whatever the client constructed/builder intercepted/auth check done whatever else is done with client to be slickly wrapped. This
 * obfuscates all the details as to what is put into the client and why and leaves it up to us to return [OkHttpClient]
 * @param clientBuilder An builder object for OKHttpClient
 * @param interceptors A list of various Interceptors that needs to be put in OKHttpClient
 */
class ClientAuthOkHttpImpl(
    clientBuilder: OkHttpClient.Builder,
    interceptors: List<Interceptor>
) :
    BaseObservableImpl<ClientAuthOkHttp.Listener>(),
    ClientAuthOkHttp {

    /**
     * This is a var because init reassigns it after each addInterceptor call.
     */
    var clientBuilder: OkHttpClient.Builder = clientBuilder
    /**
     * Constructs [OkHttpClient] Lazily and keeps it in memory to be constructed only the first time
     */
    private val clientDelegate = lazy {
        // This runs on the first getClient, after init has added every interceptor. Changes made
        // to clientBuilder after that do not reach the client.
        this.clientBuilder.build()
    }

    init {
        // Interceptors are added in list order, which is the order OkHttp runs them.
        interceptors.forEach {
            this.clientBuilder = this.clientBuilder.addInterceptor(it)
        }
    }

    /**
     * Convenient way to clean cache
     */
    override fun clearCache() {
        // This builds the client if it has not been built yet. With no cache configured on the
        // builder, nothing is evicted.
        getClient().cache?.evictAll()
    }

    /**
     * Fetch a OKHttp Client existing in memory without having to re-construct it
     */
    override fun getClient(): OkHttpClient {
        return clientDelegate.value
    }
}
