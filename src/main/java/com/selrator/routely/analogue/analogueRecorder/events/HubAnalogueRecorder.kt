/*
 * Sends navigation analytics for the main hub screen through BaseAnalogueRecorder: a
 * screen-created event, and a tab-tap event whose property names the tapped tab.
 */
package com.selrator.routely.analogue.analogueRecorder.events

import androidx.annotation.VisibleForTesting
import com.selrator.routely.R
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class HubAnalogueRecorder(private val baseAnalogueRecorder: BaseAnalogueRecorder) {

    /**
     * The class's simple name is passed as the tag on the tab event only; the screen event is sent
     * without it.
     */
    private val tag = javaClass.simpleName

    @VisibleForTesting
    internal fun analogueEventCreatedScreen() {
        baseAnalogueRecorder.event("Main Hub: Created Screen")
    }

    /**
     * - Record which tab was tapped
     */
    fun analogueEventTappedTab(tabId: Int) {
        val eventProperties = hashMapOf<String, Any>(
            "Tab" to mapTabIdToEventPropertyValue(tabId),
        )
        baseAnalogueRecorder.event(tag, "Navigation: Tapped Tab", eventProperties = eventProperties)
    }

    /**
     * - Find the tab name according to the selected tab view ID,
     * to be used towards Amplitude logging.
     */
    private fun mapTabIdToEventPropertyValue(tabId: Int): String {
        // Ids are compared with generated view resource ids, and any other id is reported as
        // Unknown.
        return when (tabId) {
            R.id.hubActivity_homeTab -> "Home"
            R.id.hubActivity_tripsTab -> "Trips"
            R.id.hubActivity_scoreTab -> "Score"
            R.id.hubActivity_safetyTab -> "Safety"
            R.id.hubActivity_moreTab -> "More"
            else -> "Unknown"
        }
    }
}
