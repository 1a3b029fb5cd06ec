/*
 * Sends a single analytics event through BaseAnalogueRecorder, marking that the splash screen was
 * created.
 */
package com.selrator.routely.analogue.analogueRecorder.events

import androidx.annotation.VisibleForTesting
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class SplashAnalogueRecorder(private val baseAnalogueRecorder: BaseAnalogueRecorder) {

    @VisibleForTesting
    internal fun analogueEventCreatedScreen() {
        baseAnalogueRecorder.event(eventName = "Splash: Created Screen")
    }
}
