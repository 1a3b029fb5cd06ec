/*
 * Pairs each crash detection setup screen constant with its own route string.
 */
package com.selrator.aritysafetysdk.internal.ui.navigation.routes

/**
 * Every route value here is different, so a route string matches at most one constant; new entries
 * should keep their values unique.
 */
internal enum class CrashDetectionSetupRoutes (val route: String) {
    EDUCATION_SCREEN("educationScreen"),
    SETUP_PROFILE_SCREEN("setupProfileScreen"),
    SETUP_EMERGENCY_CONTACTS_OPTIONS_SCREEN("setupEmergencyContactsOptionsScreen"),
    SETUP_EMERGENCY_CONTACTS_MANUALLY_SCREEN("setupEmergencyContactsManuallyScreen"),
    SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN("setupEmergencyContactsManuallyViaSafetyScreen"),
    DISPLAY_EMERGENCY_CONTACTS_SCREEN("displayEmergencyContactsScreen"),
    TERMS_OF_SERVICE_SCREEN("termsOfServiceScreen"),
    UPDATE_PERMISSIONS_SCREEN("updatePermissionsScreen")
}
