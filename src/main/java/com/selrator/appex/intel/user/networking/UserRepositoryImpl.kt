/*
 * Runs the three user requests against the backend for the stored session. Each method reads the
 * session, resolves an endpoint URL from configuration and builds a call through the endpoint. It
 * then runs that call through networking and maps the response case to a result or a
 * UserException. The two queries differ only in configuration key and endpoint method; the
 * converter turns the request into wire form and the response body back into UserCommutes. A
 * ConversionException that reaches a method's outer catch is reported to the exception manager and
 * rethrown wrapped.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.ConversionException
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

/**
 * The implementation of [UserRepository]
 *
 * @property sessionStore The session store.
 * @property networking The Networking implementation
 * @property userEndpoint The endpoint definition for user information
 * @property converter The class responsible for converting data from the networking layer
 * objects to a domain layer object
 * @property exceptionManager Notified of conversion failures
 * @property logger The Arity logger
 * @property configurationProvider Provides the endpoint configuration
 */
class UserRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val userEndpoint: UserEndpoint,
    private val converter: UserConverter,
    private val exceptionManager: ExceptionManager,
    private val logger: ArityLogging?,
    private val configurationProvider: ConfigurationProvider

) : UserRepository {

    /**
     * Label passed to every httpErrorEmptyBody and httpErrorBadRequest call in this class.
     */
    private val userTag = "user"


    /**
     * Returns predictive-mobility commutes for the stored session's org and user, or throws
     * UserException for any missing session, error response or failed conversion.
     */
    override suspend fun queryPredictiveMobility(request: CommuteRequest): UserCommutes {
        return try {
            // A missing session fails before configuration or networking is touched; this
            // exception is not a ConversionException, so it skips the outer catch and reaches the
            // caller unchanged.
            val session = sessionStore.fetchSession() ?: throw UserRepository.UserException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            val url = configurationProvider.fetch(Configuration.PredictiveMobility.ENDPOINT)
            // The request is converted here, outside the inner try, so a conversion failure at
            // this step goes to the outer catch and is reported rather than logged.
            val call = userEndpoint.queryPredictiveMobility(
                url,
                session.orgId,
                session.userId,
                converter.convert(request),
            )
            // The when's value is the value of the try and so the method's result; only the
            // Success branch yields commutes, and every other branch throws.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    try {
                        val commutes = response.data
                        // A null body skips conversion, leaves events null and ends in the
                        // empty-body error on the next line, the same message as an ErrorNoBody
                        // response.
                        val events = if (commutes != null) converter.convert(commutes) else null
                        events ?: throw UserRepository.UserException(httpErrorEmptyBody(userTag))
                    } catch (e: ConversionException) {
                        // Response conversion failures are only logged, not sent to the exception
                        // manager, and are rethrown with just the message, so the outer catch does
                        // not see them again.
                        logger?.logException("Query User Behavior failed", e)
                        throw UserRepository.UserException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> throw UserRepository.UserException(
                    httpErrorEmptyBody(
                        userTag
                    )
                )
                is ArityResponse.ErrorNotOk -> throw UserRepository.UserException(
                    httpErrorBadRequest(
                        response.code,
                        response.message,
                        userTag
                    )
                )
            }
        } catch (cex: ConversionException) {
            // UserException(ex) keeps only the message of the ConversionException, not the
            // exception itself as a cause.
            exceptionManager.notifyExceptionOccurred(cex)
            throw UserRepository.UserException(cex)
        }
    }

    /**
     * Same flow as queryPredictiveMobility, but uses the commutes endpoint configuration and the
     * endpoint's behaviour query.
     */
    override suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes {
        return try {
            val session = sessionStore.fetchSession() ?: throw UserRepository.UserException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            // The same configuration key that saveUserCommute uses.
            val url = configurationProvider.fetch(Configuration.Commutes.ENDPOINT)
            val call = userEndpoint.queryUserBehavior(
                url,
                session.orgId,
                session.userId,
                converter.convert(request),
            )
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    try {
                        val commutes = response.data
                        val events = if (commutes != null) converter.convert(commutes) else null
                        events ?: throw UserRepository.UserException(httpErrorEmptyBody(userTag))
                    } catch (e: ConversionException) {
                        logger?.logException("Query User Behavior failed", e)
                        throw UserRepository.UserException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> throw UserRepository.UserException(
                    httpErrorEmptyBody(
                        userTag
                    )
                )
                is ArityResponse.ErrorNotOk -> throw UserRepository.UserException(
                    httpErrorBadRequest(
                        response.code,
                        response.message,
                        userTag
                    )
                )
            }
        } catch (cex: ConversionException) {
            exceptionManager.notifyExceptionOccurred(cex)
            throw UserRepository.UserException(cex)
        }
    }

    /**
     * Saves a commute by id and returns the commuteId found in the response body.
     */
    override suspend fun saveUserCommute(commuteId: String): String {
        return try {
            val session = sessionStore.fetchSession() ?: throw UserRepository.UserException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            val request = UserBehaviorSaveRequestSchema(commuteId)
            val call = userEndpoint.saveCommute(
                configurationProvider.fetch(Configuration.Commutes.ENDPOINT),
                session.orgId,
                session.userId,
                request,
            )

            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    // Two null checks give two messages: a null body gives "Response is null",
                    // while a body whose inner data or commuteId is null gives "Response Data
                    // Missing".
                    return response.data?.let { it ->
                        val commutes = it.data?.commuteId
                        commutes
                            ?: throw UserRepository.UserException("Response Data Missing")
                    } ?: throw UserRepository.UserException("Response is null")
                }
                else -> throw UserRepository.UserException(
                    httpErrorBadRequest(
                        response.code,
                        response.message,
                        userTag
                    )
                )
            }
        } catch (cex: ConversionException) {
            // Same reporting and wrapping as in the two queries.
            exceptionManager.notifyExceptionOccurred(cex)
            throw UserRepository.UserException(cex)
        }
    }
}
