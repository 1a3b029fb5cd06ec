/*
 * Maps trip event types to user-facing text and colour strings held in configurationManager, and
 * maps raw engine event codes to those types. Each display method switches on a TripEventType and
 * makes one keyed fetch, passing the English or hex text written in code alongside the key. Any
 * type not matched explicitly lands in the else branch, which uses the distracted-driving keys.
 * typeFromCode is the entry point for engine data, and its result is what callers pass to the
 * display methods. The class keeps no state beyond the injected configurationManager.
 */
package com.selrator.aritytripssdk.internal.utils

import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitsdk.external.enums.RoutelyEngineEventsType
import java.util.Locale

class TripEventTypeLogic(val configurationManager: ConfigurationManager) {

    /**
     * HIGH_SPEED and CONTEXTUAL_SPEED share the speeding key here, so both show the same short
     * label. displayDrawerTitle is where the two are told apart.
     */
    fun displayDescription(eventType: TripEventType): String {
        return when (eventType) {
            TripEventType.SUDDEN_BRAKING -> {
                configurationManager.fetch(
                    "language-common-sudden-braking",
                    "Sudden Braking"
                )
            }
            TripEventType.HIGH_SPEED -> {
                configurationManager.fetch(
                    "language-common-speeding",
                    "Speeding"
                )
            }
            TripEventType.CONTEXTUAL_SPEED -> {
                configurationManager.fetch(
                    "language-common-speeding",
                    "Speeding"
                )
            }
            else -> {
                // Reached by every type not listed above, including PHONE_UNLOCKED and UNKNOWN
                // from typeFromCode, so an unrecognised event is labelled with the phone-use text.
                configurationManager.fetch(
                    "language-common-distracted-driving",
                    "Phone use"
                )
            }
        }
    }

    /**
     * The light and dark colour methods use parallel key sets, colour-light-… and colour-dark-…. A
     * new event type needs a branch in both, or it silently gets the distracted-driving colour
     * from else.
     */
    fun displayLightColourHex(eventType: TripEventType): String {
        return when (eventType) {
            TripEventType.SUDDEN_BRAKING -> {
                configurationManager.fetch(
                    "colour-light-sudden-braking-event-hex",
                    "#FF009099"
                )
            }
            TripEventType.HIGH_SPEED -> {
                configurationManager.fetch(
                    "colour-light-high-speed-event-hex",
                    "#FFF33042"
                )
            }
            TripEventType.CONTEXTUAL_SPEED -> {
                configurationManager.fetch(
                    "colour-light-contextual-speeding-event-hex",
                    "#FFF5374B"
                )
            }
            else -> {
                configurationManager.fetch(
                    "colour-light-distracted-driving-event-hex",
                    "#FF7247E8"
                )
            }
        }
    }

    fun displayDarkColourHex(eventType: TripEventType): String {
        return when (eventType) {
            TripEventType.SUDDEN_BRAKING -> {
                configurationManager.fetch(
                    "colour-dark-sudden-braking-event-hex",
                    "#FF63C3C9"
                )
            }
            TripEventType.HIGH_SPEED -> {
                configurationManager.fetch(
                    "colour-dark-high-speed-event-hex",
                    "#FFFC686A"
                )
            }
            TripEventType.CONTEXTUAL_SPEED -> {
                configurationManager.fetch(
                    "colour-dark-contextual-speeding-event-hex",
                    "#FFFC7375"
                )
            }
            else -> {
                configurationManager.fetch(
                    "colour-dark-distracted-driving-event-hex",
                    "#FFA78BF7"
                )
            }
        }
    }


    /**
     * Unlike the other display methods there is no when here: one fixed key and one in-code string
     * are fetched.
     */
    fun displayNoEventColourHex(eventType: TripEventType): String {
        return configurationManager.fetch(
            "colour-dark-sudden-braking-inactive-event-hex",
            "#FFB9C0C4"
        )
    }

    /**
     * Braking and phone use reuse the displayDescription keys. HIGH_SPEED and CONTEXTUAL_SPEED get
     * separate title keys, so the drawer can show the two speeding kinds differently.
     */
    fun displayDrawerTitle(eventType: TripEventType): String {
        return when (eventType) {
            TripEventType.SUDDEN_BRAKING -> {
                configurationManager.fetch(
                    "language-common-sudden-braking",
                    "Sudden Braking"
                )
            }
            TripEventType.HIGH_SPEED -> {
                configurationManager.fetch(
                    "trips-high-speed-title",
                    "Speeding"
                )
            }
            TripEventType.CONTEXTUAL_SPEED -> {
                configurationManager.fetch(
                    "trips-contextual-speeding-title",
                    "Driving over the limit"
                )
            }
            else -> {
                configurationManager.fetch(
                    "language-common-distracted-driving",
                    "Phone use"
                )
            }
        }
    }

    /**
     * Only the CONTEXTUAL_SPEED branch fills a number into its text. The other branches return the
     * fetched string unchanged, including any placeholder it contains.
     */
    fun displayDrawerBody(eventType: TripEventType): String {
        return when (eventType) {
            TripEventType.SUDDEN_BRAKING -> {
                configurationManager.fetch(
                    "trips-event-information-sudden-braking-body",
                    "When your speed is greatly reduced in a short amount of time, we'll show a sudden braking event. Things happen out there but try to stay alert and maintain a safe following distance."
                )
            }
            TripEventType.HIGH_SPEED -> {
                configurationManager.fetch(
                    "trips-event-information-high-speed-body",
                    "Studies show the safest speeds are below %s mph and high speeds are more likely to lead to an accident."
                )
            }
            TripEventType.CONTEXTUAL_SPEED -> {
                // The threshold is fetched with a Double, 10.0, passed alongside the key, so the
                // value is handled as a number rather than text.
                val speedInMph = configurationManager.fetch(
                    "trips-contextual-speeding-over-the-limit-threshold-in-mph",
                    10.0
                )
                // Locale.US keeps ASCII digits and a plain format whatever the device locale.
                // "%.0f" rounds to a whole number, so 10.0 becomes "10" and 12.6 becomes "13".
                val speedInMphString = String.format(Locale.US, "%.0f", speedInMph)
                // Both placeholder spellings are replaced, so a configured string using either
                // "%s" or "%lld" works. With 10.0, the in-code text becomes "driving 10 mph or
                // more over". Plain replace is used rather than String.format, so other percent
                // signs in the text pass through untouched.
                configurationManager.fetch(
                    "trips-event-information-contextual-speed-body",
                    "This means you are driving %lld mph or more over the posted speed limit. We know even safe drivers speed from time to time but try to stay safe and follow the speed limit.",
                ).replace("%s", speedInMphString).replace("%lld", speedInMphString)
            }
            else -> {
                configurationManager.fetch(
                    "trips-event-information-distracted-driving-body",
                    "Using your phone behind the wheel is a distraction. For your safety and the safety of others, wait until you reach your destination before interacting with your phone or making a call."
                )
            }
        }
    }

    companion object {
        /**
         * Checks run top to bottom and the first equal code wins. A code matching none of them
         * becomes UNKNOWN rather than throwing.
         */
        fun typeFromCode(code: Int): TripEventType {
            return when {
                code == RoutelyEngineEventsType.BRAKING.code -> TripEventType.SUDDEN_BRAKING
                // The following check compares against a literal rather than a
                // RoutelyEngineEventsType constant, so that value has to be kept in step with the
                // engine by hand.
                code == RoutelyEngineEventsType.HIGH_SPEEDING.code -> TripEventType.HIGH_SPEED
                // Engine event code for contextual speeding
                code == 85185 -> TripEventType.CONTEXTUAL_SPEED
                // PHONE_UNLOCKED has no branch of its own in the display methods; they show it
                // through their else branches.
                code == RoutelyEngineEventsType.PHONE_UNLOCKED.code -> TripEventType.PHONE_UNLOCKED
                else -> TripEventType.UNKNOWN
            }
        }
    }
}
