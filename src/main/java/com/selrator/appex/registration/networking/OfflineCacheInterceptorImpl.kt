/*
 * Lets requests be answered from the HTTP cache when the device has no internet connection. If the
 * cache is enabled, the request is rewritten to accept only cached responses up to a configured
 * staleness. Otherwise, and whenever the device is online, the request passes through unchanged.
 */
package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.extension.hasInternetConnection
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class OfflineCacheInterceptorImpl(
    val context: Context,
    val arityHttpCache: ArityHttpCache?
) : CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The connectivity check happens on every request, so the offline rewrite applies only
        // while the device is actually disconnected.
        if (!context.hasInternetConnection()) {
            return arityHttpCache?.takeIf { it.isEnabled }
                ?.let {
                    // The offline duration becomes whole seconds, narrowed to Int. For example,
                    // one hour yields "only-if-cached, max-stale=3600"; with no usable cached
                    // entry, OkHttp answers with a 504 instead of going to the network.
                    val cacheControl = CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(
                            arityHttpCache.offlineConnectionDuration.toSeconds().toInt(),
                            TimeUnit.SECONDS
                        )
                        .build()

                    request = request.newBuilder()
                        .removeHeader("Cache-Control")
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl.toString())
                        .build()

                    chain.proceed(request)
                } ?: chain.proceed(request)
        }
        return chain.proceed(request)
    }
}
