package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * An OkHttp interceptor that sets the cache rules of the SDK's requests.
 */
interface CacheInterceptor : Interceptor
