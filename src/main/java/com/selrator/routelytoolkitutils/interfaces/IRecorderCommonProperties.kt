package com.selrator.routelytoolkitutils.interfaces

/** Records the current app, device and notification state (and the identifiers) as user properties. */
interface IRecorderCommonProperties {

    /** Identifiers are recorded only once onboarding was completed. */
    fun analogueAppDeviceState(wasOnboardingCompleted: Boolean = true)
}
