/*
 * Persists the user's onboarding identity, several timestamps and some flags in encrypted shared
 * preferences, and keeps the selected tab in DataStore. Each key string is written twice, once in
 * the writer and once in the reader, so both must change together or stored data is left behind
 * under the old key. String writers store null as an empty string, so a cleared value reads back
 * as empty. isOnboarded and coreUserModel read storage afresh on every access instead of caching.
 */
package com.selrator.routely.repository

import com.selrator.routely.repository.datastore.AppDataStorePreferences
import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.models.CoreUserModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppRepository(
    val appDataStorePreferences: AppDataStorePreferences,
    val encryptedSharedPreferencesImplementation: EncryptedSharedPreferencesImplementation
) : IAppRepository {

    /**
     * The activation code must be non-blank, while the user and device ids only need to be
     * non-empty. An activation code of "  " fails the check, but a user id of "  " passes.
     */
    override val isOnboarded: Boolean
        get() = activationCode().isNotBlank() && userId().isNotEmpty() && deviceId().isNotEmpty()

    override fun activationCode(activationCode: String?) {
        encryptedSharedPreferencesImplementation.saveString("ACTIVATION_CODE", activationCode ?: "")
    }

    /**
     * Returns the stored value as is, which is an empty string after a null was saved; isOnboarded
     * and coreUserModel both read through this.
     */
    fun activationCode(): String {
        return encryptedSharedPreferencesImplementation.readString("ACTIVATION_CODE")
    }

    override fun userId(userId: String?) {
        encryptedSharedPreferencesImplementation.saveString("USER_ID", userId ?: "")
    }

    fun userId(): String {
        return encryptedSharedPreferencesImplementation.readString("USER_ID")
    }

    override fun deviceId(deviceId: String?) {
        encryptedSharedPreferencesImplementation.saveString("DEVICE_ID", deviceId ?: "")
    }

    /**
     * The reader is private; callers outside this class see the device ID only through
     * coreUserModel.
     */
    private fun deviceId(): String {
        return encryptedSharedPreferencesImplementation.readString("DEVICE_ID")
    }

    override fun orgId(orgId: String?) {
        encryptedSharedPreferencesImplementation.saveString("ORG_ID", orgId ?: "")
    }

    fun orgId(): String {
        return encryptedSharedPreferencesImplementation.readString("ORG_ID")
    }

    override fun appInstallationTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("APP_INSTALLATION_TIMESTAMP", timestamp)
    }

    override fun appInstallationTimestamp(): Long {
       return encryptedSharedPreferencesImplementation.readLong("APP_INSTALLATION_TIMESTAMP")
    }

    override fun activationCodeAcceptedTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("ACTIVATION_CODE_ACCEPTED_TIMESTAMP", timestamp)
    }

    fun activationCodeAcceptedTimestamp(): Long {
        return encryptedSharedPreferencesImplementation.readLong("ACTIVATION_CODE_ACCEPTED_TIMESTAMP")
    }

    override fun lastSeenTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("LAST_SEEN_TIMESTAMP", timestamp)
    }

    override fun lastSeenTimestamp(): Long {
       return encryptedSharedPreferencesImplementation.readLong("LAST_SEEN_TIMESTAMP")
    }

    fun streakPerfectBestNearlyBeatenTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("STREAK_PERFECT_BEST_NEARLY_BEATEN_TIMESTAMP", timestamp)
    }

    fun streakPerfectBestNearlyBeatenTimestamp(): Long {
        return encryptedSharedPreferencesImplementation.readLong("STREAK_PERFECT_BEST_NEARLY_BEATEN_TIMESTAMP")
    }

    fun streakFocusedBestNearlyBeatenTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("STREAK_FOCUSED_BEST_NEARLY_BEATEN_TIMESTAMP", timestamp)
    }

    fun streakFocusedBestNearlyBeatenTimestamp(): Long {
        return encryptedSharedPreferencesImplementation.readLong("STREAK_FOCUSED_BEST_NEARLY_BEATEN_TIMESTAMP")
    }

    fun streakBestBeatenTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("STREAK_BEST_BEATEN_TIMESTAMP", timestamp)
    }

    fun streakBestBeatenTimestamp(): Long {
        return encryptedSharedPreferencesImplementation.readLong("STREAK_BEST_BEATEN_TIMESTAMP")
    }

    /**
     * This writer and updateTripsListNotificationCall write the same TRIPS_LIST_CALL_MADE key, so
     * either one sets the flag.
     */
    fun tripsListNotificationCall(notificationSent: Boolean) {
        encryptedSharedPreferencesImplementation.saveBoolean("TRIPS_LIST_CALL_MADE", notificationSent)
    }

    fun tripsListNotificationCall(): Boolean {
        return encryptedSharedPreferencesImplementation.readBoolean("TRIPS_LIST_CALL_MADE")
    }

    fun updateTripsListNotificationCall(call: Boolean) {
        encryptedSharedPreferencesImplementation.saveBoolean("TRIPS_LIST_CALL_MADE", call)
    }

    /**
     * The writer and reader have different name prefixes but share the
     * CONTINUE_FIRST_X_TRIPS_TAGGING key.
     */
    fun updateContinueFirstXTripsTaggingCall(notificationSent: Boolean) {
        encryptedSharedPreferencesImplementation.saveBoolean("CONTINUE_FIRST_X_TRIPS_TAGGING", notificationSent)
    }

    fun fetchContinueFirstXTripsTaggingCallValue(): Boolean {
        return encryptedSharedPreferencesImplementation.readBoolean("CONTINUE_FIRST_X_TRIPS_TAGGING")
    }

    /**
     * map { it } passes values through unchanged, so collectors see exactly what
     * AppDataStorePreferences emits for the selected tab. The property is bound once, when the
     * repository is constructed.
     */
    val selectedTabFlow: Flow<String> = appDataStorePreferences.selectedTabFlow.map { it }

    suspend fun selectedTab(name: String) {
        appDataStorePreferences.selectedTab(name)
    }

    override fun lastRecordedExitInfoTimestamp(timestamp: Long) {
        encryptedSharedPreferencesImplementation.saveLong("LAST_RECORDED_EXIT_INFO_TIMESTAMP", timestamp)
    }

    override fun lastRecordedExitInfoTimestamp(): Long {
        return encryptedSharedPreferencesImplementation.readLong("LAST_RECORDED_EXIT_INFO_TIMESTAMP")
    }

    /**
     * Unlike the other string writers, this one takes a non-null String, so there is no
     * null-to-empty mapping here.
     */
    override fun migrationAccessCode(accessCode: String) {
        encryptedSharedPreferencesImplementation.saveString("MIGRATION_ACCESS_CODE", accessCode)
    }

    override fun migrationAccessCode(): String {
        return encryptedSharedPreferencesImplementation.readString("MIGRATION_ACCESS_CODE")
    }

    /**
     * Each access builds a new model from four separate reads, so a held instance does not reflect
     * later writes.
     */
    override val coreUserModel: CoreUserModel
        get() = CoreUserModel(
            activationCode = activationCode(),
            userId = userId(),
            deviceId = deviceId(),
            orgId = orgId()
        )
}
