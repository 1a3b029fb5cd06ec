/*
 * Gives each remote composable screen a fixed integer code, numbered consecutively from 50001.
 */
package com.selrator.aritysafetysdk.external.enums

enum class SafetyRemoteComposableType(val code: Int) {
    SOMETHING_WENT_WRONG(50001),
    CRASH_DETECTION_ONBOARDING(50002),
    ADD_EMERGENCY_CONTACT_SCREEN(50003),
    CONTACT_US(50004),
    CRASH_DETECTION_SETUP_CARD(50005)
}
