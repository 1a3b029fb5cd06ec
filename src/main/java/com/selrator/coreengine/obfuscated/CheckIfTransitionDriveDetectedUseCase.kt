/*
 * Decides whether an activity-transition result contains a vehicle entry that follows an exit
 * transition. convertValue casts its input and scans the events in order. shouldStartProcessing
 * persists across calls on the same instance. Any exit event sets it, and a reported vehicle entry
 * clears it. So a vehicle entry counts only after an exit has been seen, in this result or an
 * earlier one.
 */
package com.selrator.coreengine.obfuscated

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity

class CheckIfTransitionDriveDetectedUseCase : Converter<Any?, Any>() {
    private var shouldStartProcessing = false

    override fun convertValue(params: Any?): Any {
        // Any input that is not an ActivityTransitionResult, null included, makes this cast throw.
        return containsDrivingEvent(params as ActivityTransitionResult)
    }

    protected fun containsDrivingEvent(activityTransitionResult: ActivityTransitionResult): Boolean {
        // Scanning stops at the first match, so an exit that comes later in the same list never
        // sets the flag.
        for (restEvent in activityTransitionResult.transitionEvents) {
            if (isDrivingEvent(restEvent)) {
                return true
            }
        }
        return false
    }

    private fun isDrivingEvent(restEvent: ActivityTransitionEvent): Boolean {
        val activityType = restEvent.activityType
        val transitionType = restEvent.transitionType


        CoreLogger.logError(
            tag,
            "PDD",
            "Processing event ActivityType = $activityType, TransitionType = $transitionType"
        )

        // An exit of any activity type sets the flag, not only a vehicle exit.
        if (transitionType == ActivityTransition.ACTIVITY_TRANSITION_EXIT) {
            shouldStartProcessing = true
        }

        // Example: on a fresh instance, a result holding only [ENTER IN_VEHICLE] gives false. The
        // results [EXIT WALKING] and then [ENTER IN_VEHICLE] give false and then true.
        if (shouldStartProcessing && transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER && activityType == DetectedActivity.IN_VEHICLE) {
            CoreLogger.logError(
                tag,
                "PDD",
                "Driving activity detected: transitionType=$transitionType"
            )
            // Clearing the flag means the next vehicle entry needs a fresh exit before it counts
            // again.
            shouldStartProcessing = false
            return true
        }
        CoreLogger.logError(
            tag,
            "PDD",
            "Transition Activity not PROCESSING " + "as mShouldStartProcessing = " + shouldStartProcessing + " , ActivityType = " + activityType +
                    " , TransitionType = " + transitionType
        )
        return false
    }

    protected val tag: String
        get() = "CheckIfTransitionDriveDetectedUseCase"
}
