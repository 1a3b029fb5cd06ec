/*
 * Stamps each outgoing request with the User-Agent string and, when a session store is given, with
 * identifiers taken from it, then passes the rebuilt request down the chain.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val userAgent: UserAgent,
    private val sessionStore: SessionStore?
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().newBuilder().also { builder ->
            builder.run {
                // header replaces any existing User-Agent, while the identifiers below use
                // addHeader and are appended.
                header("User-Agent", userAgent.userAgentString)
                sessionStore?.run {
                    addHeader("lifetimeGUID", fetchUniqueDeviceIdentifier())
                    // Session and custom identifiers are sent only when the store has them;
                    // lifetimeGUID is sent whenever a store exists.
                    fetchSessionIdentifier()?.let { sessionGUID ->
                        addHeader("sessionGUID", sessionGUID)
                    }
                    fetchMetaData()?.let { customGUID ->
                        addHeader("customGUID", customGUID)
                    }
                }
            }
        }.build().run {
            chain.proceed(this)
        }
    }
}
