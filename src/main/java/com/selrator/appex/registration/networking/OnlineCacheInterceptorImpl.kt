/*
 * Rewrites the Cache-Control header on every network response while caching is enabled, so
 * responses are treated as fresh for the configured active-connection duration. When the cache is
 * null or disabled, the response is returned untouched.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.ArityHttpCache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class OnlineCacheInterceptorImpl(
    val arityHttpCache: ArityHttpCache?
) : CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        return arityHttpCache?.takeIf { it.isEnabled }
            ?.let {
                // For example, an active duration of 60 seconds produces "max-age=60".
                val cacheControl = CacheControl.Builder()
                    .maxAge(
                        arityHttpCache.activeConnectionDuration.toSeconds().toInt(),
                        TimeUnit.SECONDS
                    )
                    .build()

                chain.proceed(request)
                    .newBuilder()
                    .removeHeader("Cache-Control")
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl.toString())
                    .build()
            } ?: chain.proceed(request)
    }
}
