/*
 * Sends onboarding analytics events and user properties to an Analogue, then writes a trace line
 * through the inherited trace function after each send. Terms-of-service taps go out under fixed
 * event names with a single ACTION attribute, and simpleEvent uses the given text as the event
 * itself.
 */
package com.selrator.arityonboardingsdk.internal.analogueRecorder

import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class OnboardingAnalogueRecorder(
    override val analogue: Analogue,
    override val analogueTraceGenerator: AnalogueTraceGenerator,
    val configurationManager: ConfigurationManager
) : BaseAnalogueRecorder(analogue, analogueTraceGenerator) {

    /**
     * Fully qualified runtime class name, passed as the first argument to every trace call here.
     */
    private val tag = this.javaClass.name

    internal fun simpleEvent(whatHappened: String) {
        analogue.event(
            event = whatHappened
        )
        trace(tag,"event handled", "event name", whatHappened, "")
    }

    internal fun termsOfServiceTapEvent(tapped: String) {
        val properties:HashMap<String, Any> = hashMapOf()
        // One-entry map: tapped "AGREE" gives {ACTION=AGREE}, and that string form is also what
        // the trace below records.
        properties["ACTION"] = tapped

        analogue.event(
            name = "Onboarding TOS: Tapped Action",
            attributes = properties
        )
        trace(tag,"event handled", "event name", "Onboarding TOS: Tapped Action",
            "$properties")
    }

    internal fun termsOfServiceDialogTapEvent(tapped: String) {
        val properties:HashMap<String, Any> = hashMapOf()
        properties["ACTION"] = tapped

        analogue.event(
            name = "Onboarding TOS Dialog: Tapped Action",
            attributes = properties
        )
        trace(tag,"event handled", "event name", "Onboarding TOS Dialog: Tapped Action",
            "$properties")
    }

    internal fun setUserProperty(property: String, value:Any?) {
        // A null value skips the Analogue call, but the trace below still runs.
        value?.let {
            analogue.userProperty(property, it)
        }
        trace(tag,"user property confirmed", "user property", property)
    }

}
