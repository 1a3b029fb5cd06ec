/*
 * Fetches a user's score over the network and turns the reply into a Score, null or a
 * ScoreException. Each query first reads the stored session, then builds a request from the
 * configured score endpoint and the session's org and user ids, sends it through Networking, and
 * maps the response. A converted body becomes the result, a does-not-exist status becomes null,
 * and every other branch throws. The two public methods follow this same path and differ only in
 * the endpoint request they build and the tag placed in error messages.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.constants.HTTP_RESPONSE_CODE_DOES_NOT_EXIST
import com.selrator.appex.score.networking.convert.ConversionException
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.ScoreRepository.ScoreException
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

internal class ScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val scoreEndpoint: ScoreEndpoint,
    private val converter: ScoreConverter,
    private val configurationProvider: ConfigurationProvider
) : ScoreRepository {

    /**
     * Tags are passed to httpErrorEmptyBody and httpErrorBadRequest to mark which of the two
     * queries an error message came from.
     */
    private val scoreTag = "Score"
    private val simpleScoreTag = "SimpleScore"

    @Throws(ScoreException::class)
    override suspend fun queryScore(): Score? {
        // Without a session there is no org or user id to put in the request, so the query throws
        // before any network call.
        val session = sessionStore.fetchSession()
            ?: throw ScoreRepository.ScoreException(
                "Unable to request a session refresh as there is not currently a " +
                    "session stored on this device. Please reinitialize AritySDK."
            )
        return when (
            val response = networking.call(
                scoreEndpoint.queryScore(
                    configurationProvider.fetch(Configuration.Scoring.SCORE_ENDPOINT),
                    session.orgId,
                    session.userId
                )
            )
        ) {
            is ArityResponse.Success<*> -> {
                // Any ConversionException raised in this block, including the two thrown here for
                // a missing body or a null conversion result, is rewrapped as a ScoreException
                // with the same message and the original as its cause.
                try {
                    // A Success whose data is null and data that the converter maps to null are
                    // both reported as an empty body tagged Score.
                    when (val data = response.data as ScoreSchema?) {
                        null -> throw ConversionException(httpErrorEmptyBody(scoreTag))
                        else -> converter.toScore(data) ?: throw ConversionException(httpErrorEmptyBody(scoreTag))
                    }
                } catch (e: ConversionException) {
                    throw ScoreRepository.ScoreException(e.message!!, e)
                }
            }

            is ArityResponse.ErrorNoBody -> {
                throw ScoreRepository.ScoreException(httpErrorEmptyBody(scoreTag))
            }
            is ArityResponse.ErrorNotOk -> {
                // Only the does-not-exist status counts as having no score and returns null; any
                // other non-OK code is put, with its message, into a bad-request ScoreException.
                when (response.code) {
                    HTTP_RESPONSE_CODE_DOES_NOT_EXIST -> null
                    else -> {
                        throw ScoreRepository.ScoreException(
                            httpErrorBadRequest(response.code, response.message, scoreTag)
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as queryScore, but it builds the endpoint's simple-score request, still using the
     * SCORE_ENDPOINT configuration value, and tags its errors with simpleScoreTag.
     */
    @Throws(ScoreRepository.ScoreException::class)
    override suspend fun querySimpleScore(): Score? {
        val session = sessionStore.fetchSession()
            ?: throw ScoreRepository.ScoreException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )
        // The when is the return value and covers Success, ErrorNoBody and ErrorNotOk: Success
        // yields a Score, ErrorNotOk may yield null, and every other branch throws.
        return when (
            val response = networking.call(scoreEndpoint.querySimpleScore(configurationProvider.fetch(Configuration.Scoring.SCORE_ENDPOINT), session.orgId, session.userId))
        ) {
            is ArityResponse.Success<*> -> {
                try {
                    when (val data = response.data as ScoreSchema?) {
                        null -> throw ConversionException(httpErrorEmptyBody(simpleScoreTag))
                        else -> converter.toScore(data)
                            ?: throw ConversionException(httpErrorEmptyBody(simpleScoreTag))
                    }
                } catch (e: ConversionException) {
                    throw ScoreRepository.ScoreException(e.message!!, e)
                }
            }

            is ArityResponse.ErrorNoBody -> {
                throw ScoreRepository.ScoreException(httpErrorEmptyBody(simpleScoreTag))
            }
            is ArityResponse.ErrorNotOk -> {
                when (response.code) {
                    // A does-not-exist response gives null rather than an exception, matching
                    // queryScore.
                    HTTP_RESPONSE_CODE_DOES_NOT_EXIST -> null
                    else -> {
                        throw ScoreRepository.ScoreException(
                            httpErrorBadRequest(response.code, response.message, simpleScoreTag)
                        )
                    }
                }
            }
        }
    }
}
