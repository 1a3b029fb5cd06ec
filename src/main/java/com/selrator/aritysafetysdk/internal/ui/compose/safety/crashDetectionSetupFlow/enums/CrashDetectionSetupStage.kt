/*
 * Enumerates eight stages of the crash detection setup flow; declaration order fixes each
 * constant's ordinal.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums

enum class CrashDetectionSetupStage {
    EDUCATION,
    SETUP_PROFILE,
    TERMS_OF_SERVICE,
    UPDATE_PERMISSIONS,
    SETUP_EMERGENCY_CONTACTS_OPTIONS,
    SETUP_EMERGENCY_CONTACTS_MANUALLY,
    SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN,
    DISPLAY_EMERGENCY_CONTACTS
}
