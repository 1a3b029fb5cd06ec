/*
 * Fetches user activity metrics (daily, monthly, org and zip code) for the org and user of the
 * stored session, and turns every failure it detects into
 * UserActivityRepository.UserActivityException. Each query follows the same path: read the
 * session, read the endpoint from configuration, build a call with UserActivityEndpoint, run it
 * through Networking, then convert a successful body with UserActivityConverter. The class keeps
 * no mutable state; per-call data comes from the session store and configuration when the query
 * runs. The Koin module creates one shared instance and lets callers supply any dependency instead
 * of resolving it.
 */
package com.selrator.appex.user.activity.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.user.activity.networking.convert.ConversionException
import com.selrator.appex.user.activity.networking.convert.UserActivityConverter
import com.selrator.appex.user.activity.networking.endpoint.UserActivityEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Loads user activity metrics over the network for the user of the stored session.
 */
internal class UserActivityRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val userActivityEndpoint: UserActivityEndpoint,
    private val converter: UserActivityConverter,
    private val configurationProvider: ConfigurationProvider
) : UserActivityRepository {

    /**
     * Label passed to each error-message helper, so messages from this repository are marked as
     * user activity errors; it is the only field that is not a constructor dependency.
     */
    private val userActivityTag = "UserActivity"

    /**
     * Missing session throws UserActivityException, like every other failure here. The other
     * three queries follow the same steps and error mapping.
     */
    override suspend fun queryDailyMetrics(
        since: String,
        until: String
    ): UserActivityMetricsData {
        // Will throw if it's not available.
        val session = sessionStore.fetchSession() ?: throw UserActivityRepository.UserActivityException(
            "Unable to request a session refresh as there is not currently a" +
                    " session stored on this device. Please reinitialize AritySDK."
        )
        // Looked up on every call rather than held in a field, so the query uses the endpoint
        // value in effect when it runs.
        val endpoint =
            configurationProvider.fetch(Configuration.UserActivity.ENDPOINT)
        // Only builds the call object; nothing goes over the network until networking.call runs it
        // below. Org and user ids come from the session, while since and until are passed through
        // with no format check here.
        val apiCall = userActivityEndpoint.queryDailyMetrics(
            endpoint = endpoint,
            orgId = session.orgId,
            userId = session.userId,
            since = since,
            until = until
        )
        // Suspends until the call finishes; the when below maps each ArityResponse variant either
        // to a result or to a thrown UserActivityException.
        val response = networking.call(apiCall)
        // The when is the return value: only the Success branch can yield data, and every other
        // branch throws.
        return when (response) {
            is ArityResponse.Success -> {
                // A null body and a null conversion result are both reported as an empty body.
                // ConversionException is rewrapped, so callers catch only UserActivityException
                // for these cases; any other exception from the converter passes through this
                // catch unchanged.
                try {
                    val responseBody = response.data
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                    converter.toUserActivityMetrics(responseBody)
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                } catch (conversion: ConversionException) {
                    // Reuses the conversion message and keeps the ConversionException as the
                    // cause, so the empty-body text thrown above reaches the caller unchanged.
                    throw UserActivityRepository
                        .UserActivityException(conversion.message, conversion)
                }
            }
            is ArityResponse.ErrorNoBody -> {
                // Error response with no body: it gets the same empty-body message as a successful
                // response with no data, but no cause is attached.
                throw UserActivityRepository
                    .UserActivityException(httpErrorEmptyBody(userActivityTag))
            }
            is ArityResponse.ErrorNotOk -> {
                // Prefers the status the API reported over the transport code. For example,
                // apiStatus null with code 400 gives 400, while a non-null apiStatus is used
                // whatever the code is.
                val status = (response.apiStatus ?: response.code)
                // Same fallback for the text: the API's status message if present, otherwise the
                // response's own message.
                val statusMessage = (response.apiStatusMessage ?: response.message)
                throw UserActivityRepository
                    .UserActivityException(
                        httpErrorBadRequest(
                            status,
                            statusMessage,
                            userActivityTag
                        )
                    )
            }
        }
    }

    /**
     * Same steps and error mapping as the daily query; only the endpoint builder method differs.
     */
    override suspend fun queryMonthlyMetrics(
        since: String,
        until: String
    ): UserActivityMetricsData {
        // Will throw if it's not available.
        val session = sessionStore.fetchSession() ?: throw UserActivityRepository.UserActivityException(
            "Unable to request a session refresh as there is not currently a" +
                    " session stored on this device. Please reinitialize AritySDK."
        )
        val endpoint =
            configurationProvider.fetch(Configuration.UserActivity.ENDPOINT)
        val apiCall = userActivityEndpoint.queryMonthlyMetrics(
            endpoint = endpoint,
            orgId = session.orgId,
            userId = session.userId,
            since = since,
            until = until
        )
        val response = networking.call(apiCall)
        return when (response) {
            is ArityResponse.Success -> {
                try {
                    val responseBody = response.data
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                    converter.toUserActivityMetrics(responseBody)
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                } catch (conversion: ConversionException) {
                    throw UserActivityRepository
                        .UserActivityException(conversion.message, conversion)
                }
            }
            is ArityResponse.ErrorNoBody -> {
                throw UserActivityRepository
                    .UserActivityException(httpErrorEmptyBody(userActivityTag))
            }
            is ArityResponse.ErrorNotOk -> {
                val status = (response.apiStatus ?: response.code)
                val statusMessage = (response.apiStatusMessage ?: response.message)
                throw UserActivityRepository
                    .UserActivityException(
                        httpErrorBadRequest(
                            status,
                            statusMessage,
                            userActivityTag
                        )
                    )
            }
        }
    }

    /**
     * Org-level variant; the request still carries the session's user id alongside the org id.
     */
    override suspend fun queryOrgMetrics(
        since: String,
        until: String
    ): UserActivityMetricsData {
        // Will throw if it's not available.
        val session = sessionStore.fetchSession() ?: throw UserActivityRepository.UserActivityException(
            "Unable to request a session refresh as there is not currently a" +
                    " session stored on this device. Please reinitialize AritySDK."
        )
        val endpoint =
            configurationProvider.fetch(Configuration.UserActivity.ENDPOINT)
        val apiCall = userActivityEndpoint.queryOrgMetrics(
            endpoint = endpoint,
            orgId = session.orgId,
            userId = session.userId,
            since = since,
            until = until
        )
        val response = networking.call(apiCall)
        return when (response) {
            is ArityResponse.Success -> {
                try {
                    val responseBody = response.data
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                    converter.toUserActivityMetrics(responseBody)
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                } catch (conversion: ConversionException) {
                    throw UserActivityRepository
                        .UserActivityException(conversion.message, conversion)
                }
            }
            is ArityResponse.ErrorNoBody -> {
                throw UserActivityRepository
                    .UserActivityException(httpErrorEmptyBody(userActivityTag))
            }
            is ArityResponse.ErrorNotOk -> {
                val status = (response.apiStatus ?: response.code)
                val statusMessage = (response.apiStatusMessage ?: response.message)
                throw UserActivityRepository
                    .UserActivityException(
                        httpErrorBadRequest(
                            status,
                            statusMessage,
                            userActivityTag
                        )
                    )
            }
        }
    }

    /**
     * Zip-code variant with the same flow; the only difference is how the call below is built.
     */
    override suspend fun queryZipCodeMetrics(
        since: String,
        until: String
    ): UserActivityMetricsData {
        // Will throw if it's not available.
        val session = sessionStore.fetchSession()
            ?: throw UserActivityRepository.UserActivityException(
                "Unable to request a session refresh as there is not currently a" +
                        " session stored on this device. Please reinitialize AritySDK."
            )
        val endpoint =
            configurationProvider.fetch(Configuration.UserActivity.ENDPOINT)
        // Arguments are passed by position here, unlike the named arguments in the other three
        // queries, so this call depends on the parameter order of the endpoint method.
        val apiCall = userActivityEndpoint.queryZipCodeMetrics(
            endpoint,
            session.orgId,
            session.userId,
            since,
            until
        )
        val response = networking.call(apiCall)
        return when (response) {
            is ArityResponse.Success -> {
                try {
                    val responseBody = response.data
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                    converter.toUserActivityMetrics(responseBody)
                        ?: throw ConversionException(httpErrorEmptyBody(userActivityTag))
                } catch (conversion: ConversionException) {
                    throw UserActivityRepository
                        .UserActivityException(conversion.message, conversion)
                }
            }
            is ArityResponse.ErrorNoBody -> {
                throw UserActivityRepository
                    .UserActivityException(httpErrorEmptyBody(userActivityTag))
            }
            is ArityResponse.ErrorNotOk -> {
                val status = (response.apiStatus ?: response.code)
                val statusMessage = (response.apiStatusMessage ?: response.message)
                throw UserActivityRepository
                    .UserActivityException(
                        httpErrorBadRequest(
                            status,
                            statusMessage,
                            userActivityTag
                        )
                    )
            }
        }
    }

}

/**
 * A [Module] providing a single [UserActivityRepositoryImpl] bound as [UserActivityRepository].
 *
 * Any dependency that isn't supplied is fetched from koin's [get] method.
 */
internal fun fetchUserActivityRepoModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    userActivityEndpoint: UserActivityEndpoint? = null,
    converter: UserActivityConverter? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // single creates the instance once, on first request, and reuses it for the life of the Koin
    // container. bind makes it resolvable by the UserActivityRepository interface as well as by
    // the concrete type.
    single<UserActivityRepositoryImpl> {
        // Each supplied argument is captured by the definition lambda and used instead of a
        // lookup. Networking is looked up under the NetworkingWithAuth qualifier, so only a
        // Networking registered with that name satisfies it; the other four dependencies are
        // resolved by type alone.
        UserActivityRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            userActivityEndpoint = userActivityEndpoint ?: get(),
            converter = converter ?: get(),
            configurationProvider = configurationProvider ?: get()
        )
    } bind UserActivityRepository::class
}
