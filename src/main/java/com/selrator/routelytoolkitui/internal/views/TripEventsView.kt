/*
 * Draws a trip's distracted, speeding and braking rows by passing every field of a
 * TripEventsModel, unchanged, to one TripEventsInset. It merges the caller's tap handler and the
 * model's own handler into the single callback the inset accepts. Whether rows respond to taps is
 * decided by the model's eventClickable flag, not here.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.models.TripEventsModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.TripEventsInset

/**
 * The three event rows of a trip (distracted, speeding, braking). A tap on a row hands its event
 * code to onEventClicked and to the model's callback.
 */
class TripEventsView : ViewCreatorBaseView() {

    /**
     * onEventClicked defaults to a no-op, so callers that only need the model's callback can leave
     * it out.
     */
    @Composable
    fun Create(model: TripEventsModel, onEventClicked: (Int) -> Unit = {}) {
        // The merged callback calls onEventClicked first and then model.eventCallback, both with
        // the same event code. If the first handler throws, the second is never reached.
        TripEventsInset().Create(
            distractedEventLabel = model.distractedEventLabel,
            distractedEventIconResId = model.distractedEventIconResId,
            distractedEventCount = model.distractedEventCount,
            distractedEventColour = model.distractedEventColour,
            distractedEventCode = model.distractedEventCode,
            speedingEventLabel = model.speedingEventLabel,
            speedingEventIconResId = model.speedingEventIconResId,
            speedingEventTotalDistance = model.speedingEventTotalDistance,
            speedingEventDistanceUnit = model.speedingEventDistanceUnit,
            speedingEventColour = model.speedingEventColour,
            speedingEventCode = model.speedingEventCode,
            brakingEventLabel = model.brakingEventLabel,
            brakingEventIconResId = model.brakingEventIconResId,
            brakingEventCount = model.brakingEventCount,
            brakingEventColour = model.brakingEventColour,
            brakingEventCode = model.brakingEventCode,
            noEventColour = model.noEventColour,
            clickable = model.eventClickable,
            callback = { eventCode ->
                onEventClicked(eventCode)
                model.eventCallback(eventCode)
            }
        )
    }
}
