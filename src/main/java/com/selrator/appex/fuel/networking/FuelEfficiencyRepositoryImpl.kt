package com.selrator.appex.fuel.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.constants.HTTP_RESPONSE_CODE_NO_CONTENT
import com.selrator.appex.fuel.networking.convert.ConversionException
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

internal class FuelEfficiencyRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val fuelEfficiencyEndpoint: FuelEfficiencyEndpoint,
    private val exceptionManager: ExceptionManager,
    private val converter: FuelEfficiencyConverter,
    private val configurationProvider: ConfigurationProvider
) : FuelEfficiencyRepository {
    /**
     * Passed as callerTAG to every error message built in this class.
     */
    private val fuelEfficiencyTag = "FuelEfficiencyRepositoryImpl"

    /**
     * Used when a success response carries no data.
     */
    private fun handleErrorEmptyBody(): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    private fun handleErrorNoBody(): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    /**
     * Carries the HTTP code and the server message into the exception text.
     */
    private fun handleErrorNotOk(code: Int, message: String?): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorBadRequest(
                requestCode = code,
                message = message, name = fuelEfficiencyTag
            )
        )
    }

    /**
     * Use this call to retrieve fuel efficiency information since a given time. This function is a
     * suspend function that will need to be run inside a Coroutine.
     *
     * This function will return a [FuelEfficiencyScoreInfo] object or null. It is important to note that if the function throws a
     * [FuelEfficiencyRepository.FuelEfficiencyException] the function did not complete. When a
     * [FuelEfficiencyRepository.FuelEfficiencyException] is thrown after a conversion error, the error
     * is also reported by using the [ExceptionManager]
     *
     * @param since This is a timestamp, that is in milliseconds.
     *
     * @return Returns an instance of [FuelEfficiencyScoreInfo] or null
     * @throws [FuelEfficiencyRepository.FuelEfficiencyException] when there is an error from the network or the conversion.
     */
    override suspend fun queryFuelEfficiencyInfo(since: Long): FuelEfficiencyScoreInfo? {
        // Only ConversionException is caught here; FuelEfficiencyExceptions from the session check
        // or HTTP handling pass through without being reported to the ExceptionManager.
        return try {
            // With no stored session this throws before any network call is made.
            val session = sessionStore.fetchSession()
                ?: throw FuelEfficiencyRepository.FuelEfficiencyException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            // The request carries only the string from toDayString, not the raw millis, so two
            // since values that map to the same string produce the same request.
            val day = converter.toDayString(time = since)

            val result = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiency(
                    endpoint = configurationProvider.fetch(Configuration.FuelEfficiency.ENDPOINT),
                    orgId = session.orgId, userId = session.userId,
                    since = day
                )
            )

            // The when is exhaustive over the three response types and is the value of the try.
            when (result) {
                is ArityResponse.Success -> result.data
                    ?.let(converter::convertToFuelEfficiencyScoreInfo) ?: throw handleErrorEmptyBody()
                is ArityResponse.ErrorNoBody -> {
                    // A 204 is the only no-body code that yields null; any other code without a
                    // body throws.
                    if (result.code == HTTP_RESPONSE_CODE_NO_CONTENT) null else throw handleErrorNoBody()
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(result.code, result.message)
            }
        } catch (exception: ConversionException) {
            // Conversion failures are reported first and then rethrown wrapped, with the
            // ConversionException as the cause.
            exceptionManager.notifyExceptionOccurred(exception)
            throw FuelEfficiencyRepository.FuelEfficiencyException(
                message = exception.message,
                e = exception
            )
        }
    }

    /**
     * Use this call to retrieve fuel efficiency information related to a specific TripId. This function is a
     * suspend function that will need to be run inside a Coroutine.
     *
     * This function will return a [FuelEfficiencyScoreDetail] object or null. It is important to note that if the function throws a
     * [FuelEfficiencyRepository.FuelEfficiencyException] the function did not complete. When a
     * [FuelEfficiencyRepository.FuelEfficiencyException] is thrown after a conversion error, the error
     * is also reported by using the [ExceptionManager]
     *
     * @param tripId This is the unique identifier of the trip.
     *
     * @return Returns an instance of [FuelEfficiencyScoreDetail] or null
     * @throws [FuelEfficiencyRepository.FuelEfficiencyException] when there is an error from the network or the conversion.
     */
    override suspend fun queryFuelEfficiencyInfoForTrip(tripId: String?): FuelEfficiencyScoreDetail? {
        // tripId may be null and is passed to the endpoint unchecked.
        return try {
            val session = sessionStore.fetchSession()
                ?: throw FuelEfficiencyRepository.FuelEfficiencyException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            val result = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiencyForTrip(
                    endpoint = configurationProvider.fetch(Configuration.FuelEfficiency.ENDPOINT),
                    orgId = session.orgId, userId = session.userId,
                    tripId = tripId
                )
            )

            // Same mapping as queryFuelEfficiencyInfo: success with data converts, success without
            // data throws, 204 gives null, other codes throw.
            when (result) {
                is ArityResponse.Success -> result.data
                    ?.let(converter::convertToFuelEfficiencyScoreDetail) ?: throw handleErrorEmptyBody()
                is ArityResponse.ErrorNoBody -> {
                    if (result.code == HTTP_RESPONSE_CODE_NO_CONTENT) null else throw handleErrorNoBody()
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(result.code, result.message)
            }
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            // Only the message is carried over; the cause becomes the default Throwable, not the
            // ConversionException.
            throw FuelEfficiencyRepository.FuelEfficiencyException(
                message = exception.message
            )
        }
    }
}
