package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private const val HEADER_CACHE_CONTROL = "Cache-Control"
private const val HEADER_PRAGMA = "Pragma"

/**
 * Fetch Cache Interceptor Module via Koin Framework
 * @param context An object of [Context]
 * @param arityConfig An object of [ArityConfig] to help pick up configuration
 * @return CacheInterceptor Module stored as an Entity
 */
fun fetchCacheInterceptorModule(
    context: Context? = null,
    arityConfig: ArityConfig? = null
): Module =
    module {
        // Both interceptors bind CacheInterceptor, so callers tell them apart by these qualifiers.
        single(named("CacheInterceptorOnline")) {
            OnlineCacheInterceptorImpl(
                (arityConfig ?: get()).httpCache
            )
        }.bind<CacheInterceptor>()
        // A passed context or config takes precedence. Otherwise androidContext() needs Koin
        // started with an Android context, and ArityConfig must be registered.
        single(named("CacheInterceptorOffline")) {
            OfflineCacheInterceptorImpl(
                context ?: androidContext(),
                (arityConfig ?: get()).httpCache
            )
        }.bind<CacheInterceptor>()
    }
