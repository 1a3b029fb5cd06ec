/*
 * Sends analytics events for the More screen through the event and properties calls inherited from
 * BaseAnalogueRecorder. Screen creation pulls the current diagnostics map from
 * DiagnosticsAnalogueUtils and attaches it to the event. Taps on menu items and contact options
 * are turned into readable labels before sending, and each method builds its own property map for
 * each event.
 */
package com.selrator.aritymoresdk.internal.analogueRecorder

import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

internal class MoreAnalogueRecorder (override val analogue: Analogue,
                            override val analogueTraceGenerator: AnalogueTraceGenerator,
                            val configurationManager: ConfigurationManager,
                            val diagnosticsAnalogueUtils: DiagnosticsAnalogueUtils): BaseAnalogueRecorder(analogue, analogueTraceGenerator) {
       /**
        * The diagnostics map is built once and passed to both properties and event, so the stored
        * properties and the event carry identical values.
        */
       internal fun analogueEventCreatedScreen(tag:String) {
        val moreDiagnosticValues = diagnosticsAnalogueUtils.currentDiagnosticsState()
        super.properties(tag, moreDiagnosticValues)
        event(tag,"More: Created Screen", moreDiagnosticValues)
    }
       /**
        * moreItem is expected to be a MoreMenuViewIdType ordinal; for example,
        * MoreMenuViewIdType.FAQ.ordinal is sent as Item = FAQ.
        */
       internal fun analogueEventTappedMoreItem(tag:String, moreItem:Int) {
        val moreItemValue = mapMoreItemCodeToEventPropertyValue(moreItem)
        val properties = hashMapOf<String, Any>()
        properties["Item"] = moreItemValue
        super.event(tag,"More: Tapped Menu Item", properties)
    }
       /**
        * Both the inferred method and the raw value are sent, so the event records exactly what
        * was tapped.
        */
       internal fun analogueEventTappedContactOption(tag:String, contactValue: String) {
        val contactMethod = mapMoreContactValueToContactMethod(contactValue)
        val properties = hashMapOf<String, Any>()
        properties["Contact Method"] = contactMethod
        properties["Contact Value"] = contactValue
        super.event(tag,"More: Tapped Contact Option",properties)
    }

    /**
     * Uses a fixed tag instead of one from the caller, and records the pressed state passed in.
     */
    fun analogueEventManualTripRecording( buttonStatePressed : Boolean){
        event("MoreAnalogueRecorder","More: Tapped Manual Trip Recording Toggle",hashMapOf(
            "More: Manual Trip Recording User Enabled" to buttonStatePressed
        ))
    }


    /**
     * Matches against enum ordinals, so reordering MoreMenuViewIdType changes which label an
     * integer gets; any integer outside the seven listed ordinals, such as -1, yields Unknown.
     */
    private fun mapMoreItemCodeToEventPropertyValue(moreItem: Int): String {
        return when (moreItem) {
            MoreMenuViewIdType.ABOUT.ordinal -> "About"
            MoreMenuViewIdType.ROADSIDE_ASSISTANCE.ordinal -> "Roadside Assistance"
            MoreMenuViewIdType.FAQ.ordinal -> "FAQ"
            MoreMenuViewIdType.CONTACT_US.ordinal -> "Contact Us"
            MoreMenuViewIdType.TERMS_OF_SERVICE.ordinal -> "Terms of Service"
            MoreMenuViewIdType.PRIVACY_POLICY.ordinal -> "Privacy Policy"
            MoreMenuViewIdType.DIAGNOSTICS.ordinal -> "App Diagnostics"
            else -> "Unknown"
        }
    }

    // A contact value holding '@' is treated as an e-mail address, anything else as a phone number
    private fun mapMoreContactValueToContactMethod(contactValue: String): String {
        // An empty string has no '@' and is therefore reported as Phone.
        return if(contactValue.contains('@')) {
            "Email"
        } else {
            "Phone"
        }
    }

}
