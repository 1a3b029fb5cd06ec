/*
 * Adds credentials from the stored session to each outgoing request: a bearer Authorization header
 * carrying the mobile token, and an orgId header. The session is read again for every request, so
 * a token refreshed in the store is used by the next call.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.data.AuthToken
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenInterceptor constructor(
    private val sessionStore: SessionStore
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // With no session stored, the request goes on unchanged and without credentials.
        sessionStore.fetchSession()?.let { currentSession ->
            AuthToken.BearerToken(currentSession.mobileToken).run {
                return chain.proceed(
                    request.newBuilder()
                        .addHeader("Authorization", this.toString())
                        .addHeader("orgId", currentSession.orgId)
                        .build()
                )
            }
        } ?: run {
            return chain.proceed(request)
        }
    }
}
