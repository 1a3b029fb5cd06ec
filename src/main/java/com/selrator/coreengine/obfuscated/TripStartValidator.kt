/*
 * Decides whether a manual trip may start, returning the first failing check as a CoreEngineError,
 * or null when all pass. The checks run in a fixed order: a disabled manual trip API gives 13001,
 * then any engine mode other than IDLE gives 10004 for SHUTDOWN or 13002 otherwise, and then
 * missing location permissions give 70001.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager

internal object TripStartValidator {

    @JvmStatic
    fun checkTripStart(): CoreEngineError? {
        val mode = CoreEngineManager.getInstance().engineMode

        var result = isManualTripApiEnabled()
            .takeIf { !it }
            ?.let { manualTripDisabledError() }

        if (result == null) {
            // Reached only when the manual trip API is enabled, and engineMode must then be
            // non-null because !! throws otherwise; engineStateError never returns null, so any
            // non-IDLE mode sets result.
            isEngineActive(mode!!).takeIf { it }
                ?.let { engineStateError(mode) }
                ?.let { result = it }
        }

        // For example, mode IDLE without permissions gives 70001, while mode SHUTDOWN without
        // permissions still gives 10004.
        if (result == null && !TimeUtils.hasLocationPermissions()) {
            result = locationPermissionError()
        }
        return result
    }

    private fun isManualTripApiEnabled() =
        Engine.getConfigurations().isManualTripApiEnabled()

    private fun locationPermissionError() =
        CoreEngineError(
            70001,
            "Location permission is needed 'always' to operate"
        )

    private fun manualTripDisabledError() = CoreEngineError(
        13001,
        "Manual trip api is disabled"
    )

    private fun engineStateError(mode: CoreEngineMode): CoreEngineError? {
        var coreEngineError: CoreEngineError? = null
        when (mode) {
            CoreEngineMode.SHUTDOWN -> coreEngineError = CoreEngineError(
                10004,
                "Engine is in shutdown mode."
            )

            else -> coreEngineError = CoreEngineError(
                13002,
                "A trip is already in progress"
            )
        }
        return coreEngineError
    }

    private fun isEngineActive(mode: CoreEngineMode) = (mode != CoreEngineMode.IDLE)
}
