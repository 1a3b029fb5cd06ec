/*
 * Records through BaseAnalogueRecorder that the upgrade broadcast receiver ran, tagging the event
 * with this class's simple name.
 */
package com.selrator.routely.analogue.analogueRecorder.events

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class UpgradeBroadcastAnalogueRecorder(private val baseAnalogueRecorder: BaseAnalogueRecorder) {

    private val tag = javaClass.simpleName

    /**
     * - Record that the broadcast receiver was called
     */
    fun addBroadcastReceiverInfoToAmplitude() {
        // The property value is the string True rather than a boolean, and the event name keeps
        // its leading space.
        baseAnalogueRecorder.event(
            tag,
            " Upgrade Broadcast Receiver",
            eventProperties = hashMapOf("Receiver Called" to "True"),
        )
    }
}
