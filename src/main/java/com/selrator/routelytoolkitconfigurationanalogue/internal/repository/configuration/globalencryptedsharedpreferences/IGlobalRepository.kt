/*
 * Contract for reading and writing persisted migration state: flags, app version, request
 * statuses, carousel display and a retry counter. Each value has a write overload that takes a
 * parameter and a read overload that takes none.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences

interface IGlobalRepository {

    /**
     * Returns true when either migration flag is set.
     */
    fun confirmUserMigrated(): Boolean

    fun routelyAppVersion(state: String)

    fun routelyAppVersion(): String

    fun isMigratedFromClassicToMod(state: Boolean)

    fun isMigratedFromClassicToMod(): Boolean

    fun isMigratedFromModToMod(state: Boolean)

    fun isMigratedFromModToMod(): Boolean

    fun migrationGetRequestSuccessStatus(state: Boolean)

    fun migrationGetRequestSuccessStatus(): Boolean

    fun migrationSetRequestSuccessStatus(state: Boolean)

    fun migrationSetRequestSuccessStatus(): Boolean

    fun migrationWelcomeCarouselDisplayed(isDisplayed: Boolean)

    fun migrationWelcomeCarouselDisplayed(): Boolean

    fun migrationAPIsRetryCount(count: Int)

    fun migrationAPIsRetryCount(): Int

    /**
     * Adds one to the stored retry count.
     */
    fun incrementMigrationAPIsRetryCount()
}
