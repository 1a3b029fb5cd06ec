package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * An OkHttp interceptor that adds the session's token to the SDK's requests.
 */
interface SessionInterceptor : Interceptor
