package com.selrator.arityhomesdk.internal.analoguerecorder

import com.selrator.arityhomesdk.internal.enums.InformationCardType
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

/**
 * Records Home screen analytics events. Every call passes tag as the first argument to event().
 */
class HomeAnalogueRecorder(
    override val analogue: Analogue,
    override val analogueTraceGenerator: AnalogueTraceGenerator
) : BaseAnalogueRecorder(analogue, analogueTraceGenerator) {
    private val tag = "HomeAnalogueRecorder"

    /**
     * @param hasTrips : [Boolean] : Pass false -> to add the "Displayed No Trips" property to the event parameters; the event is sent either way.
     *
     * Use when -> Home Screen is opened and displayed to user
     * */
    fun analogueEventCreatedScreen(hasTrips: Boolean) {
        val hashMap = hashMapOf<String, Any>()
        // The key is added only when there are no trips, so with trips the event carries an empty
        // property map. The value is the string "True", not a Boolean.
        if (hasTrips.not()) {
            hashMap["Displayed No Trips"] = "True"
        }
        event(
            tag,
            "Home: Created Screen",
            hashMap
        )
    }

    /**
     * @param informationCardType : [InformationCardType] : card type tapped by user
     *
     * Use when -> any type of information card is tapped by user on Home Screen
     * */
    fun analogueEventTappedInformationCard(
        informationCardType: InformationCardType
    ) {
        // The enum constant name is sent, so renaming a constant changes the reported value.
        event(
            tag,
            "Home: Tapped Information Card",
            hashMapOf(
                "Information Card" to informationCardType.name
            )
        )
    }

    /**
     * @param tappedCard : [String] :name of SDK Warning card type tapped by user
     *
     * Use when -> any type of SDK warning card is tapped by user on Home Screen
     *
     * **/
    fun analogueEventTappedSdkWarningCard(tappedCard: String) {
        event(
            tag,
            "Home: Tapped SDK Warning Card",
            hashMapOf(
                "SDK Warning Card" to tappedCard
            )
        )
    }

    /**
     * @param pageTitle : [String] : Title of the migration carousel page shown
     *
     * Use when -> use tapped next on migration welcome carousel
     *
     * **/
    fun analogueEventMigrationCarouselPage(pageTitle: String) {
        // This event name uses the "MIGRATION:" prefix, not "Home:".
        event(
            tag,
            "MIGRATION: Carousel",
            hashMapOf(
                "Page" to pageTitle
            )
        )
    }
    /**
     * @param buttonStatePressed : [String] : Button state for manual recording button tapped
     *
     * Use when -> manual recording button is tapped by user
     *
     * **/

    fun analogueEventManualTripRecording(buttonStatePressed: String){
        // The property key is sent verbatim, including its trailing " : ".
        event(
            tag,
            "Home: Manual Trip Recording Button Tapped",
            hashMapOf(
                "Button state tapped : " to buttonStatePressed
            )
        )
    }

    /**
     * @param eventPropertyKey : [String] : Key text
     * @param success : [Boolean] : SDK call return result
     *
     * Use when -> manual recording SDK function call result update from SDK
     *
     * **/
    fun analogueEventManualTripRecordingSDKSuccess(eventPropertyKey: String, success: Boolean){
        // The key is chosen by the caller, and the value is a Boolean rather than a string like
        // "True" in analogueEventCreatedScreen.
        event(
            tag,
            "Manual Trip Recording SDK Success",
            hashMapOf(
                eventPropertyKey to success
            )
        )
    }
}
