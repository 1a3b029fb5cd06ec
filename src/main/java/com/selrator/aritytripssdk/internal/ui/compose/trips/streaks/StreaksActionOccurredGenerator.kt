package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks

import com.selrator.aritytripssdk.internal.models.StreaksCountModel
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel

/**
 * Tells the app which streak notifications a newly added trip earned: a streak reaching the
 * earned threshold, a best streak beaten, or a best streak a set number of trips away.
 */
class StreaksActionOccurredGenerator(
    private val callbackHandlerLazy: Lazy<ActionOccurredCallbackHandler>
) {
    private var streakEarnedThreshold = 3
    private var awayFromBestThreshold = 2

    fun thresholdsForSendingNotifications(streakEarnedThreshold: Int, awayFromBestThreshold: Int) {
        this.streakEarnedThreshold = streakEarnedThreshold
        this.awayFromBestThreshold = awayFromBestThreshold
    }

    fun generateStreaksNotificationActionCallbacks(
        streaksCountModel: StreaksCountModel,
        newPerfectTripAdded: Boolean,
        newTripWithoutDistractedDrivingAdded: Boolean
    ) {
        val perfectCurrent = streaksCountModel.currentStreakOfPerfectTrips
        val perfectBest = streaksCountModel.bestStreakOfPerfectTrips
        val focusedCurrent = streaksCountModel.currentStreakOfTripsWithoutDistractedDriving
        val focusedBest = streaksCountModel.bestStreakOfTripsWithoutDistractedDriving

        if ((newPerfectTripAdded && perfectCurrent == streakEarnedThreshold) ||
            (newTripWithoutDistractedDrivingAdded && focusedCurrent == streakEarnedThreshold)
        ) {
            send("SEND_STREAK_EARNED_NOTIFICATION")
        }
        // The current streak only equals the best one after the new trip extended it past it.
        if ((newPerfectTripAdded && perfectCurrent == perfectBest && perfectCurrent > streakEarnedThreshold) ||
            (newTripWithoutDistractedDrivingAdded && focusedCurrent == focusedBest && focusedCurrent > streakEarnedThreshold)
        ) {
            send("SEND_MESSAGE_FOR_BEST_STREAK_BEATEN")
        }
        if (newPerfectTripAdded && perfectBest - perfectCurrent == awayFromBestThreshold) {
            send("SEND_BEST_PERFECT_STREAK_NEARLY_BEATEN_NOTIFICATION")
        }
        if (newTripWithoutDistractedDrivingAdded && focusedBest - focusedCurrent == awayFromBestThreshold) {
            send("SEND_BEST_FOCUSED_STREAK_NEARLY_BEATEN_NOTIFICATION")
        }
    }

    // The app handles one attribute key per streaks message.
    private fun send(attributeKey: String) {
        callbackHandlerLazy.value.handleTripsActionOccurred(
            FeatureActionOccurredModel(
                TripsActionOccurredType.STREAKS_UPDATE,
                hashMapOf<String, Any>(attributeKey to true)
            )
        )
    }
}
