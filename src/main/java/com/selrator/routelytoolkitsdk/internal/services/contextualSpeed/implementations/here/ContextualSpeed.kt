/*
 * Splits a trip's GPS trail into chunks and posts each chunk as comma-separated text to a
 * contextual speed endpoint, adding user credentials as headers when the user is opted in. Each
 * response is parsed with Gson and passed to the per-chunk success callback along with the trip id
 * and chunk index. All response callbacks share one map of chunk outcomes, guarded by
 * synchronizing on it, so the completion callback fires when the last chunk reports, in whatever
 * order responses arrive.
 */
package com.selrator.routelytoolkitsdk.internal.services.contextualSpeed.implementations.here

import com.selrator.routelytoolkitsdk.external.IAritySDKEnrollment
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripGeoPointModel
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitsdk.internal.services.ServiceConstants
import com.selrator.routelytoolkitsdk.internal.services.contextualSpeed.models.ArityContextualSpeedingResponseModel
import com.selrator.routelytoolkitservices.external.Services
import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.enums.ServicesMethodType
import com.selrator.routelytoolkitservices.external.models.ServicesStringRequestModel
import com.google.gson.Gson

internal class ContextualSpeed(val services: Services,
                               val aritySDKEnrollment: IAritySDKEnrollment,
                               val provider: Provider) {
    fun fetchSpeedLimitsForTrail(tripId: String,
                                 tripGpsTrail: List<ArityTripGeoPointModel>,
                                 serviceCallSuccess: (tripId: String, chunkIndex: Int, speedLimitGpsTrail: List<ArityContextualSpeedGeoPointModel>) -> Unit,
                                 allServiceCallsBeenCompletedSuccessfully: () -> Unit,
                                 serviceCallFailure: (exception: Exception) -> Unit) {
        // Each chunk holds up to 1000 points, so 2500 points give three requests of 1000, 1000 and
        // 500 points, indexed 0 to 2. An empty trail gives no chunks, so no request is sent and no
        // callback runs.
        val chunksOfGpsTrail = tripGpsTrail.chunked(1000)
        // The map is keyed by chunk index, so its size counts the distinct chunks that have
        // reported. The Boolean value records success or failure but is never read here.
        val chunksFinished = mutableMapOf<Int, Boolean>()

        // Every chunk marks itself finished (true on success, false on failure);
        // the completion callback runs once all chunks have reported.
        for ((chunkIndex, chunk) in chunksOfGpsTrail.withIndex()) {
            requestChunk(trip = chunk,
                    success = { responseBody ->
                        Gson().fromJson(responseBody, ArityContextualSpeedingResponseModel::class.java).also { response ->
                            serviceCallSuccess(tripId, chunkIndex, response.speedLimitData)

                            // Writing the entry and checking the size under one lock keeps
                            // responses arriving on other threads from racing past the moment the
                            // map reaches the chunk count.
                            synchronized(chunksFinished) {
                                chunksFinished[chunkIndex] = true

                                if (chunksFinished.count() == chunksOfGpsTrail.count())
                                    allServiceCallsBeenCompletedSuccessfully()
                            }
                        }
                    },
                    failure = { statusCode, errorMessage ->
                        serviceCallFailure(Exception("$statusCode:$errorMessage {tripId:$tripId|chunk:${chunkIndex}/${chunksOfGpsTrail.count()}}"))

                        synchronized(chunksFinished) {
                            // A failed chunk still counts as reported. Before this, the failure
                            // callback gets an exception with the status code, error text, trip id
                            // and chunk position, such as chunk:2/3.
                            chunksFinished[chunkIndex] = false

                            if (chunksFinished.count() == chunksOfGpsTrail.count())
                                allServiceCallsBeenCompletedSuccessfully()
                        }
                    })
        }
    }


    /**
     * The caller's success and failure lambdas are handed straight to the services layer, which
     * invokes them with the raw body or with the status and message.
     */
    private fun requestChunk(trip: List<ArityTripGeoPointModel>, success: (response: String) -> Unit, failure: (statusCode: Int, errorMessage: String) -> Unit) {
        val apiUrl = "https://api.contextualspeed.example/v2/route"

        services.trySendStringRequest(ServicesStringRequestModel(
                ServicesMethodType.POST,
                ServicesContentType.TEXT_HTML,
                apiUrl,
                requestHeaders(),
                hashMapOf(),
                createBodyText(trip),
                false,
                success,
                failure))
    }

    /**
     * A user who is not opted in gets empty headers. Any exception also yields empty headers,
     * including a null mobile token hitting the non-null assertion, and the request is still sent.
     */
    private fun requestHeaders(): HashMap<String, String> =
            try {
                if (aritySDKEnrollment.isOptedIn())
                    hashMapOf(
                            "Authorization" to ServiceConstants.Authorization.BEARER(provider.arity().fetchArityUser().mobileToken!!),
                            "userId" to provider.arity().fetchArityUser().userId,
                            "deviceId" to provider.arity().fetchArityUser().deviceId
                    )
                else
                    hashMapOf()
            } catch (exception: Exception) {
                hashMapOf<String, String>()
            }

    /**
     * Writes a header row, then one "time, lat, lon" row per point. dropLast removes the final
     * newline, so two points give three lines with no trailing break.
     */
    private fun createBodyText(gpsTrailList: List<ArityTripGeoPointModel>): String {
        var gpx = "timestamp, latitude, longitude\n"
        gpsTrailList.forEach { gpsPoint ->
            gpx += "${gpsPoint.timeString}, ${gpsPoint.latitude}, ${gpsPoint.longitude}\n"
        }
        return gpx.dropLast(1)
    }
}
