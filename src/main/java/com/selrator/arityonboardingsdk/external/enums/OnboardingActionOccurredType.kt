package com.selrator.arityonboardingsdk.external.enums

/**
 * Defines all the onboarding action types.
 */
enum class OnboardingActionOccurredType (val code : Int){
    /** Something was tapped */
    SOMETHING_WAS_TAPPED (20000)
}
