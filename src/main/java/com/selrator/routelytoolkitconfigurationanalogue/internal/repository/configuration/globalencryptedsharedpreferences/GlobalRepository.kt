/*
 * Typed getters and setters for migration state, each backed by a key from
 * GlobalEncryptedSharedPreferencesConstants.Migration. Every call is passed to one
 * GlobalEncryptedSharedPreferencesImplementation built from the given Context, so all reads and
 * writes share that store. Overloads come in pairs: the one with a parameter writes, and the one
 * without a parameter reads the same key. What a read returns for a key that was never written is
 * decided by the implementation class.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences

import android.content.Context
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.IS_MIGRATED_FROM_CLASSIC_TO_MOD
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.IS_MIGRATED_FROM_MOD_TO_MOD
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.MIGRATION_APIS_RETRY_COUNT
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.MIGRATION_GET_REQUEST_SUCCESS_STATUS
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.MIGRATION_SET_REQUEST_SUCCESS_STATUS
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.MIGRATION_WELCOME_CAROUSEL_DISPLAYED
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalEncryptedSharedPreferencesConstants.Migration.ROUTELY_APP_VERSION

/**
 * The class holds no values of its own. Every result comes from the preferences store, so two
 * instances built on the same Context see each other's writes.
 */
internal class GlobalRepository(private val context: Context) : IGlobalRepository {

    /**
     * Created once per repository, when the repository is constructed.
     */
    private val globalEncryptedSharedPreferencesImplementation: GlobalEncryptedSharedPreferencesImplementation =
        GlobalEncryptedSharedPreferencesImplementation(context)

    /**
     * Uses a short-circuit OR. If the classic-to-mod flag reads true, the mod-to-mod key is never
     * read. Either flag alone is enough to return true.
     */
    override fun confirmUserMigrated(): Boolean {
        return isMigratedFromClassicToMod() || isMigratedFromModToMod()
    }

    /**
     * Stored as a String under ROUTELY_APP_VERSION. The parameter name state is kept as it is,
     * even though the value is a version.
     */
    override fun routelyAppVersion(state: String) {
        globalEncryptedSharedPreferencesImplementation.saveString(
            ROUTELY_APP_VERSION,
            state
        )
    }

    override fun routelyAppVersion(): String {
        return globalEncryptedSharedPreferencesImplementation.readString(
            ROUTELY_APP_VERSION
        )
    }

    override fun isMigratedFromClassicToMod(state: Boolean) {
        globalEncryptedSharedPreferencesImplementation.saveBoolean(
            IS_MIGRATED_FROM_CLASSIC_TO_MOD,
            state
        )
    }

    override fun isMigratedFromClassicToMod(): Boolean {
        return globalEncryptedSharedPreferencesImplementation.readBoolean(
            IS_MIGRATED_FROM_CLASSIC_TO_MOD
        )
    }

    override fun isMigratedFromModToMod(state: Boolean) {
        globalEncryptedSharedPreferencesImplementation.saveBoolean(
            IS_MIGRATED_FROM_MOD_TO_MOD,
            state
        )
    }

    override fun isMigratedFromModToMod(): Boolean {
        return globalEncryptedSharedPreferencesImplementation.readBoolean(
            IS_MIGRATED_FROM_MOD_TO_MOD
        )
    }

    /**
     * The GET and SET request statuses use separate keys, so setting one leaves the other
     * unchanged.
     */
    override fun migrationGetRequestSuccessStatus(state: Boolean) {
        globalEncryptedSharedPreferencesImplementation.saveBoolean(
            MIGRATION_GET_REQUEST_SUCCESS_STATUS,
            state
        )
    }

    override fun migrationGetRequestSuccessStatus(): Boolean {
        return globalEncryptedSharedPreferencesImplementation.readBoolean(
            MIGRATION_GET_REQUEST_SUCCESS_STATUS
        )
    }

    override fun migrationSetRequestSuccessStatus(state: Boolean) {
        globalEncryptedSharedPreferencesImplementation.saveBoolean(
            MIGRATION_SET_REQUEST_SUCCESS_STATUS,
            state
        )
    }

    override fun migrationSetRequestSuccessStatus(): Boolean {
        return globalEncryptedSharedPreferencesImplementation.readBoolean(
            MIGRATION_SET_REQUEST_SUCCESS_STATUS
        )
    }

    override fun migrationWelcomeCarouselDisplayed(isDisplayed: Boolean) {
        globalEncryptedSharedPreferencesImplementation.saveBoolean(
            MIGRATION_WELCOME_CAROUSEL_DISPLAYED,
            isDisplayed
        )
    }

    override fun migrationWelcomeCarouselDisplayed(): Boolean {
        return globalEncryptedSharedPreferencesImplementation.readBoolean(
            MIGRATION_WELCOME_CAROUSEL_DISPLAYED
        )
    }

    /**
     * Overwrites the counter with the given value. Passing 0 resets it.
     */
    override fun migrationAPIsRetryCount(count: Int) {
        globalEncryptedSharedPreferencesImplementation.saveInt(
            MIGRATION_APIS_RETRY_COUNT,
            count
        )
    }

    override fun migrationAPIsRetryCount(): Int {
        return globalEncryptedSharedPreferencesImplementation.readInt(
            MIGRATION_APIS_RETRY_COUNT
        )
    }

    /**
     * Does a read followed by a write in two separate store calls. For example, a stored count of
     * 2 is read and then 3 is written. Nothing here bounds the count or checks it for overflow.
     */
    override fun incrementMigrationAPIsRetryCount() =
        migrationAPIsRetryCount(migrationAPIsRetryCount() + 1)
}
