package com.selrator.routelytoolkitutils.interfaces

import com.selrator.routelytoolkitutils.models.CoreUserModel

/** Interface containing access to local application data. */
interface IAppRepository {

    /** Whether the local user has completed onboarding. */
    val isOnboarded: Boolean

    /** Get the local user's model information. */
    val coreUserModel: CoreUserModel

    /** Access code used for migration. */
    fun migrationAccessCode(): String
    /**
     * Each getter is paired with a same-named one-argument overload that sets the value.
     */
    fun migrationAccessCode(accessCode: String)

    fun lastSeenTimestamp(): Long
    fun lastSeenTimestamp(timestamp: Long)

    fun appInstallationTimestamp(): Long
    fun appInstallationTimestamp(timestamp: Long)

    fun lastRecordedExitInfoTimestamp(): Long
    fun lastRecordedExitInfoTimestamp(timestamp: Long)

    /**
     * These setters accept null even though CoreUserModel's fields are all non-null.
     */
    fun userId(userId : String?)
    fun activationCode(activationCode : String?)
    fun orgId(orgId : String?)
    fun deviceId(deviceId : String?)

    fun activationCodeAcceptedTimestamp(timestamp: Long)

}
