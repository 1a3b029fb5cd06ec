package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.waitUntil
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.koin.core.component.inject

/**
 * Stops all traffic but the SDK controls call while the killswitch is on. After a 401 from a path
 * that is not excluded, it starts or joins a token refresh and retries once with the new mobile token.
 */
class SessionInterceptorImpl
constructor(
    private val killswitch: Killswitch,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    private val exceptionManager: ExceptionManager
) : SessionInterceptor, KoinKomponent {

    private val logger: ArityLogging? by inject()

    // A 401 from the refresh call itself must not start another refresh. Analytics uploads are
    // also left out of refreshing.
    private fun isExcludedPath(path: String): Boolean {
        return path.contains("refresh") || path.contains("mobileAnalyticsDataUpload")
    }

    // header() replaces the old Authorization value instead of adding a second one. The retry goes
    // to the rest of the chain, so this interceptor does not see it again.
    private fun retryRequestAfterTokenRefresh(
        mainRequest: Request,
        updatedMobileToken: String,
        chain: Interceptor.Chain
    ): Response = chain.proceed(
        mainRequest.newBuilder().let { requestBuilder ->
            requestBuilder.header(
                name = "Authorization",
                value = AuthToken.BearerToken(updatedMobileToken).toString()
            ).method(mainRequest.method, mainRequest.body).build()
        }
    )

    /**
     * Wait for the Mobile Token to be refreshed.
     */
    private fun waitForMobileTokenRefreshToComplete() {
        // A failed wait is logged and reported but not rethrown, so the request still completes
        // with a response.
        try {
            waitUntil(
                maxCycles = 15
            ) {
                !tokenRefreshManager.isUpdating
            }
        } catch (e: Exception) {
            logger?.logException(
                "Mobile Token Refresh Wait has Timed Out",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Checked before proceeding, so no request is sent while the killswitch is on, but for the
        // SDK controls call, whose answer is what turns it on or off. OkHttp lets interceptors throw
        // IOException.
        if (killswitch.enabled() && !request.url.encodedPath.endsWith("arity-sdk-controls")) {
            throw IOException(
                "Killswitch enabled, resulting in web traffic to Examplesoft's services " +
                    "being disabled."
            )
        }
        val response = chain.proceed(request)
        // The token is captured after the first response so that a later change shows a refresh
        // replaced it. A missing session compares as "".
        val currentSession = sessionStore.fetchSession()
        val currentMobileToken = currentSession?.mobileToken ?: ""

        val urDeciderPath = request.url.encodedPath

        val responseCode = response.code
        val isTokenRefreshNeeded = requiresRefresh(responseCode) && !isExcludedPath(
            path = urDeciderPath
        )

        // Only one refresh is started at a time. If one is already running, this request waits for
        // it instead.
        if (isTokenRefreshNeeded &&
            !tokenRefreshManager.isUpdating
        ) {
            tokenRefreshManager.refreshToken(
                trigger = TokenRefreshManager.TokenRefreshTrigger.WEB,
                url = urDeciderPath,
                errorCode = responseCode,
            )
        }

        // This also waits when the response needed no refresh but another request's refresh is
        // still running.
        if (tokenRefreshManager.isUpdating) {
            // Wait for the Mobile Token to be refreshed.
            waitForMobileTokenRefreshToComplete()
        }

        if (isTokenRefreshNeeded) {
            var retryStarted = false
            try {
                sessionStore.fetchSession()?.let {
                    // A changed token means the refresh produced a new one. The 401 response is
                    // closed before the retry so its resources are released. An unchanged token
                    // returns the 401 as is.
                    if (it.mobileToken != currentMobileToken) {
                        response.closeQuietly()
                        retryStarted = true
                        return retryRequestAfterTokenRefresh(
                            mainRequest = request,
                            updatedMobileToken = it.mobileToken,
                            chain = chain
                        )
                    } else {
                        return response
                    }
                } ?: run {
                    return response
                }
            } catch (e: Exception) {
                // Exceptions here are reported. Once the 401 response is closed for the retry, they
                // are also thrown as an IOException, since that response can no longer be returned.
                exceptionManager.notifyExceptionOccurred(e)
                if (retryStarted) {
                    throw e as? IOException ?: IOException(e)
                }
            }
        }

        return response
    }

    // Only 401 counts. Other statuses, such as 403, never trigger a refresh.
    private fun requiresRefresh(errorCode: Int): Boolean {
        return errorCode == HttpURLConnection.HTTP_UNAUTHORIZED
    }
}
