package com.selrator.routelytoolkitutils.interfaces

// Starts the onboarding feature module and receives its outcome.
interface IOnboardingFeatureModuleStarter {
    /**
     * The answer arrives through the callback, not as a return value.
     */
    suspend fun needToStart(complete : (needToStart : Boolean) -> Unit)
    /**
     * Only the hub target is required.
     */
    fun onboardingHasCompleted(
        hubScreenDeeplinkTarget: String,
        tripId: String?,
        lat: Double?,
        lon: Double?,
        crashEventEndTime: Long?,
        notificationStartTime: Long?,
        emergencyContacts: ArrayList<String>?

    )

    fun onboardingHasNotCompleted()
    fun sendNamedUserToAirship()
}
