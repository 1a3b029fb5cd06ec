/*
 * Decides whether a stored trip event should be shown, using display switches and mph thresholds
 * read from the configuration manager once, when the object is built. The one-argument display
 * uses that cached model, while the two-argument form accepts any model. Both convert the event's
 * numeric type code to a TripEventType and apply that type's rule.
 */
package com.selrator.aritytripssdk.internal.repository.room.events

import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.repository.room.events.models.DisplayEventModel
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlin.math.abs

class EventDisplayer(
    val configurationManager: ConfigurationManager,
) {
    /**
     * Built during construction, so later configuration changes are not seen by the one-argument
     * display.
     */
    private val displayEventModel = getDisplayEventModel()

    fun display(event: EventEntity) = display(event, displayEventModel)

    fun display(
        event: EventEntity,
        displayEventModel: DisplayEventModel,
    ): Boolean {
        val eventType = TripEventTypeLogic.typeFromCode(event.type)
        with(displayEventModel) {
            when (eventType) {
                TripEventType.SUDDEN_BRAKING -> {
                    // Speed change is compared by absolute value, so negative decelerations count,
                    // and the upper bound is exclusive. With thresholds 35, 8 and 17, a 40 mph
                    // event with speedChange -10 is shown, but one with -17 is not.
                    if (showBraking &&
                        event.sampleSpeedInMph >= brakingSampleSpeedThreshold &&
                        abs(event.speedChangeInMph) >= brakingMinSpeedChangeThreshold &&
                        abs(event.speedChangeInMph) < brakingMaxSpeedChangeThreshold
                    ) {
                        return true
                    }
                }
                TripEventType.HIGH_SPEED -> {
                    // This check is strictly greater, so an event exactly at the threshold is
                    // hidden.
                    if (showSpeeding && event.sampleSpeedInMph > speedingSampleSpeedThreshold) {
                        return true
                    }
                }
                TripEventType.PHONE_UNLOCKED -> {
                    if (showPhoneHandling &&
                        event.sampleSpeedInMph >= distractedDrivingSampleSpeedThreshold
                    ) {
                        return true
                    }
                }
                // Every event of this type is shown, with no switch or threshold.
                TripEventType.CONTEXTUAL_SPEED -> return true
                else -> return false
            }
        }
        return false
    }

    private fun getDisplayEventModel(): DisplayEventModel {
        return with(configurationManager) {
            // Arguments are positional and follow the constructor order. Numbers are truncated by
            // toInt, so a configured 35.7 becomes 35.
            DisplayEventModel(
                fetch("trips-braking-events-displayed", true) as Boolean,
                (fetch("trips-braking-events-sample-speed-threshold", 35) as Number).toInt(),
                (fetch("trips-braking-events-min-speed-change-threshold", 8) as Number).toInt(),
                (fetch("trips-braking-events-max-speed-change-threshold", 17) as Number).toInt(),
                fetch("trips-high-speed-events-displayed", true) as Boolean,
                (fetch("trips-speeding-events-sample-speed-threshold", 80) as Number).toInt(),
                fetch("trips-phone-handling-events-displayed", true) as Boolean,
                (
                    fetch(
                        "trips-distracted-driving-events-sample-speed-threshold",
                        10,
                    ) as Number
                ).toInt(),
            )
        }
    }
}
