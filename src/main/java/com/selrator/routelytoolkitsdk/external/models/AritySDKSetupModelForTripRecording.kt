/*
 * Trip-recording timing settings: a fetch delay in seconds (default 300), plus trip-age and
 * prediction waits in minutes (default 60).
 */
package com.selrator.routelytoolkitsdk.external.models

data class AritySDKSetupModelForTripRecording(
    val delayBeforeFetchingTripInSeconds: Int = 300,
    val maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes: Int = 60,
    val maxWaitForVehicleModePredictionInMinutes: Int = 60
)
