package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import android.content.Context
import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.registration.ArityConfig
import okhttp3.Cache
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.File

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

/**
 * Read as kilobytes in fetchClientCache, and used only when the config gives no cache size.
 */
private const val DEFAULT_CACHE_SIZE: Long = 500
private const val DEFAULT_CACHE_LOC: String = "arity-http-cache"

/**
 * Creates a module providing the [ClientAuthOkHttp].
 *
 * @param [cache] The [Cache] used when the HTTP cache is enabled.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [clientBuilder] The [OkHttpClient.Builder] the client is built from.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [tokenInterceptor] The Interceptor that adds the token.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [sessionInterceptor] The Interceptor that adds the session.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [arityConfig] The configuration that tells whether the HTTP cache is enabled.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [uaInterceptor] The Interceptor that adds the user agent.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [onlineCacheInterceptor] The Interceptor that will manange the cache methods and duration while online.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [offlineCacheInterceptor] The Interceptor that will manange the cache methods and duration while offline.
 * Default Value: [NULL] will create one when needed.
 *
 * @param [loggingInterceptor] The Interceptor that will manange the logging of HTTP requests.
 * Default Value: [NULL] will create one when needed.
 *
 * @return [Module] The module that holds a [ClientAuthOkHttp].
 */
internal fun fetchClientAuthModule(
    cache: Cache? = null,
    clientBuilder: OkHttpClient.Builder? = null,
    tokenInterceptor: Interceptor? = null,
    sessionInterceptor: SessionInterceptor? = null,
    arityConfig: ArityConfig? = null,
    uaInterceptor: Interceptor? = null,
    onlineCacheInterceptor: CacheInterceptor? = null,
    offlineCacheInterceptor: CacheInterceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module {
    // Arguments passed in take precedence; each null one is resolved from Koin, under the
    // qualifier shown where there is one.
    single {
        val theConfig = arityConfig ?: get<ArityConfig>()
        val cacheAdded = theConfig.httpCache?.isEnabled ?: false
        // When the HTTP cache is disabled no Cache is resolved, so a passed cache is ignored and
        // the builder gets none.
        val theCache = if (cacheAdded) cache ?: get<Cache>() else null
        val theTokenInterceptor = tokenInterceptor ?: get<Interceptor>(named("TokenInterceptor"))
        val theSessionInterceptor = sessionInterceptor ?: get<SessionInterceptor>(named("SessionInterceptor"))
        val theUaInterceptor = uaInterceptor ?: get<Interceptor>(named("UserAgentInterceptor"))
        val theLoggingInterceptor = loggingInterceptor ?: get<Interceptor>(named("HttpLoggingInterceptor"))

        // Cache and its interceptors are only wired in when the HTTP cache is enabled
        val builder = if (cacheAdded) {
            // Added as a network interceptor, so it only rewrites responses that came from the
            // network, before the cache stores them. The offline interceptor is an application
            // interceptor and runs ahead of the cache lookup.
            val networkInterceptor = onlineCacheInterceptor ?: get<CacheInterceptor>(named("CacheInterceptorOnline"))
            val theOfflineInterceptor =
                offlineCacheInterceptor ?: get<CacheInterceptor>(named("CacheInterceptorOffline"))
            (clientBuilder
                ?: get<OkHttpClient.Builder>())
                .cache(theCache)
                .addNetworkInterceptor(networkInterceptor)
                .addInterceptor(theOfflineInterceptor)
                .addInterceptor(theLoggingInterceptor)
        } else {
            // On this path the logging interceptor is not added to the builder either.
            clientBuilder ?: get<OkHttpClient.Builder>()
        }

        // The user agent, token and session interceptors are passed separately from the builder,
        // in this order, whichever branch was taken.
        ClientAuthOkHttpImpl(
            builder,
            listOf(
                theUaInterceptor,
                theTokenInterceptor,
                theSessionInterceptor
            )
        )
    } bind ClientAuthOkHttp::class
}

/**
 * The cache lives in "arity-http-cache" under the app cache directory. Its size comes from the
 * config, or is 500 KB when none is set.
 */
internal fun fetchClientCache(
    context: Context? = null,
    config: ArityConfig? = null
) = module {
    single {
        val theContext = context ?: androidContext()
        val config = config ?: get<ArityConfig>()
        Cache(
            directory = File(
                theContext.cacheDir,
                DEFAULT_CACHE_LOC
            ),
            maxSize = (
                config.httpCache?.cacheSize
                    ?: StorageConverter(
                        DEFAULT_CACHE_SIZE,
                        StorageConverter.StorageUnit.KILOBYTES
                    )
                ).toBytes().toLong()
        )
    }
}

internal fun fetchHttpLoggingInterceptor() = module {
    single(named("HttpLoggingInterceptor")) {
        HttpLoggingInterceptor().apply {
            // Level NONE logs nothing until the level is raised.
            level = HttpLoggingInterceptor.Level.NONE
        }
    } bind Interceptor::class
}
