/*
 * Implements the mobility score repository over an HTTP endpoint. Each query first reads the
 * stored session to get its org and user ids, then builds a call against the endpoint from
 * configuration and runs it through Networking. The response is then mapped to a result: a
 * converted DailyDriverPulse, null for 204 No Content, or a MobilityScoreException. A
 * ConversionException inside a query is reported to the ExceptionManager and then rethrown as a
 * MobilityScoreException. The three private helpers build and throw the HTTP error exceptions, all
 * tagged with this class's tag.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.ConversionException
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.net.HttpURLConnection

class MobilityScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val endpoint: MobilityScoreEndpoint,
    private val exceptionManager: ExceptionManager,
    private val converter: MobilityScoreConverter,
    private val configurationProvider: ConfigurationProvider,
) : MobilityScoreRepository {

    /**
     * Passed to httpErrorBadRequest and httpErrorEmptyBody so error messages from this repository
     * can be told apart from those of other callers.
     */
    private val mobilityScoreTag: String = "MobilityScoreRepositoryImpl"

    /**
     * Queries a date range: both bounds are turned into day strings and sent as since and until.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    override suspend fun queryMobilityScore(since: Long, until: Long): DailyDriverPulse? {
        return try {
            // The org and user ids come only from the stored session, so a missing session fails
            // here before any request is built or sent.
            val session = sessionStore.fetchSession() ?: throw MobilityScoreRepository.MobilityScoreException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            // Each bound is converted on its own, so since and until keep the order the caller
            // gave them.
            val sinceDateString = converter.toDayString(since)
            val untilDateString = converter.toDayString(until)

            // The endpoint base is read from configuration on every query rather than kept in a
            // field, so a configuration change applies to the next call.
            val call = endpoint.queryMobilityScore(
                endpoint = configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                orgId = session.orgId,
                userId = session.userId,
                since = sinceDateString,
                until = untilDateString
            )
            // The when is the value of the try, so the branch taken gives the method's result: a
            // score from Success, null for 204, or a thrown exception.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    // A Success with a null body is treated as an error, not as "no score"; only
                    // 204 gives null.
                    val data =
                        response.data
                            ?: throw handleErrorEmptyBody()
                    // If the converter yields null, the method throws the same empty-body error as
                    // a missing body, so Success never returns null.
                    converter.convertSchemaToMobilityScore(data)
                        ?: throw handleErrorEmptyBody()
                }

                is ArityResponse.ErrorNoBody -> {
                    // No content: there is no score to return
                    if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        null
                    } else {
                        // Any other no-body status, for example 500, throws with the empty-body
                        // message; the status code is not included.
                        throw handleErrorNoBody()
                    }
                }

                is ArityResponse.ErrorNotOk -> {
                    // For example, a 400 with the message "bad date" gives an exception whose text
                    // comes from httpErrorBadRequest(400, "bad date", tag).
                    throw handleErrorNotOk(response.code, response.message)
                }
            }

        } catch (e: ConversionException) {
            // The conversion failure is reported first and then rethrown with the same message,
            // with the original kept as the cause.
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }

    /**
     * Start-only variant: only the since day string is sent, and responses are handled exactly as
     * in the range query.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    override suspend fun queryMobilityScore(since: Long): DailyDriverPulse? {
        return try {
            val session = sessionStore.fetchSession() ?: throw MobilityScoreRepository.MobilityScoreException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            val dateString = converter.toDayString(since)

            val call = endpoint.queryMobilityScore(
                endpoint = configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                orgId = session.orgId,
                userId = session.userId,
                since = dateString
            )
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val data =
                        response.data
                            ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(data)
                        ?: throw handleErrorEmptyBody()
                }

                is ArityResponse.ErrorNoBody -> {
                    // No content: there is no score to return
                    if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }

                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }

        } catch (e: ConversionException) {
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }

    /**
     * Trip variant: it calls queryMobilityScoreForTrip with the raw trip id, so no day conversion
     * takes place; responses are handled as in the date queries.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    override suspend fun queryMobilityScore(tripId: String): DailyDriverPulse? {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw MobilityScoreRepository.MobilityScoreException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            val call = endpoint.queryMobilityScoreForTrip(
                endpoint = configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                orgId = session.orgId,
                userId = session.userId,
                tripId = tripId
            )
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val data =
                        response.data
                            ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(data)
                        ?: throw handleErrorEmptyBody()
                }

                is ArityResponse.ErrorNoBody -> {
                    // No content: there is no score to return
                    if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }

                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }

        } catch (e: ConversionException) {
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }

    /**
     * Throws the MobilityScoreException itself instead of returning it. The Exception return type
     * lets callers write the call after throw inside when branches.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    private fun handleErrorNotOk(code: Int, message: String?): Exception {
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorBadRequest(code, message, mobilityScoreTag)
        )
    }

    /**
     * Used for no-body responses other than 204; it produces the same message as the empty-body
     * case below.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    private fun handleErrorNoBody(): Exception {
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

    /**
     * Used when a Success has no body or the converter returns null.
     */
    @Throws(MobilityScoreRepository.MobilityScoreException::class)
    private fun handleErrorEmptyBody(): Exception {
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

}
