/*
 * Enumerates the onboarding module's screens, each carrying a distinct route string that
 * identifies it.
 */
package com.selrator.arityonboardingsdk.external.enums

/**
 * Defines all the available screens in the onboarding module.
 */
enum class OnboardingScreens(val route: String) {
    /**
     * Declaration order sets each entry's ordinal and the order of values(), so inserting or
     * moving an entry shifts both.
     */
    DEBUG_SCREEN("debug"),
    ACTIVATION_SCREEN("activation"),
    ACTIVATION_TROUBLE_SCREEN("activationTrouble"),
    WELCOME_SCREEN("welcome"),
    TOS_SCREEN("termsOfService"),
    PRIMER_SCREEN("primer"),
    ACTIVITY_RECOGNITION_MOTION_SCREEN("activityRecognitionMotion"),
    LOCATION_SCREEN("location"),
    BACKGROUND_LOCATION_SCREEN("backgroundLocation"),
    NOTIFICATION_SCREEN("notification"),
    PHONE_SCREEN("phone"),
    BATTERY_OPTIMIZATION_SCREEN("batteryOptimization"),
    ORG_ICON_CHANGE_SCREEN("orgIconChange"),
    SDK_OPT_IN_SCREEN("sdkOptIn")
}
