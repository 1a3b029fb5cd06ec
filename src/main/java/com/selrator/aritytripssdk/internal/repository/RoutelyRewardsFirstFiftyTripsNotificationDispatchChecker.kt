/*
 * Sends the rewards-stage notification that matches a trip count, at most once for each stored
 * dispatched flag. The count picks a single band. That band's flag is read once from its flow,
 * suspending until the flow emits. Only when the flag is false does the repository's callback
 * handler receive a REWARDS_STAGE event holding one key set to true, after which the flag is
 * stored as true. Only the current count's band is checked, so a count that jumps from 10 to 35
 * never sends the fifteenth-trip event.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import kotlinx.coroutines.flow.first

internal suspend fun routelyRewardsFirstFiftyTripsNotificationDispatchChecker(
    repository: TripsRepository,
    refreshedCount: Int
) {

    // Counts below 15, including zero and negatives, match no branch, so nothing is sent or
    // stored.
    when (refreshedCount) {

        // 15 trips Notification
        in 15..29 -> {
            if (!repository.getFifteenthTripNotificationDispatched.first()) {
                repository.actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(
                        TripsActionOccurredType.REWARDS_STAGE,
                        hashMapOf("FIFTEENTH_TRIPS_NOTIFICATION" to true)
                    )
                )
                // The flag is set only after the callback returns, so if the callback throws, the
                // flag stays false and the next call in this band tries again.
                repository.setFifteenthTripNotificationDispatched(true)
            }
        }

        // 30 trips Notification
        in 30..44 -> {
            if (!repository.getThirtiethTripNotificationDispatched.first()) {
                repository.actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(
                        TripsActionOccurredType.REWARDS_STAGE,
                        hashMapOf("THIRTIETH_TRIPS_NOTIFICATION" to true)
                    )
                )
                repository.setThirtiethTripNotificationDispatched(true)
            }
        }

        // 45 trips Notification
        in 45..49 -> {
            if (!repository.getFortyFifthTripNotificationDispatched.first()) {
                repository.actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(
                        TripsActionOccurredType.REWARDS_STAGE,
                        hashMapOf("FORTY_FIFTH_TRIPS_NOTIFICATION" to true)
                    )
                )
                repository.setFortyFifthTripNotificationDispatched(true)
            }
        }

        // 50 trips Notification
        in 50..Int.MAX_VALUE -> {
            // This open band covers every count from 50 up. Before the event is sent, the exact
            // count, for example 57 rather than 50, is passed to the recorder.
            if (!repository.getFiftiethTripNotificationDispatched.first()) {
                // Send metrics of achieving 50 trips
                repository.tripsAnalogueRecorder.amountOfTripsAchieved(
                    refreshedCount
                )
                repository.actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(
                        TripsActionOccurredType.REWARDS_STAGE,
                        hashMapOf("FIFTIETH_TRIPS_NOTIFICATION" to true)
                    )
                )
                repository.setFiftiethTripNotificationDispatched(true)
            }
        }
    }
}
