/*
 * Persists onboarding progress and credentials in a single Preferences DataStore file and exposes
 * each stored value as a Flow. Every read property maps the same shared data stream down to one
 * key with a default. Every write is a suspend function that runs one edit on one key. Because the
 * store is bound to the Context through a companion extension property, every instance of this
 * class reads and writes the same store.
 */
package com.selrator.arityonboardingsdk.internal.repository.datastore

import android.content.Context
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds only the Context; all state lives in the DataStore, so separate instances see the same
 * values.
 */
class OnboardingDataStorePreferences(private val context: Context) {

    /**
     * A missing key reads as false (numbers as the device's API level, text as an empty string).
     * It re-emits whenever any key in the file changes, so the same value may repeat.
     */
    val activationCodeAcceptedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.ACTIVATION_CODE_ACCEPTED] ?: false }

    val sdkOptedInFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.SDK_OPTED_IN] ?: false }

    val onboardingCompleteFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.ONBOARDING_COMPLETE] ?: false }

    val termsOfServiceAcceptedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.TOS_ACCEPTED] ?: false }

    val welcomeScreenCompleteFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.WELCOME_COMPLETED] ?: false }

    val orgIconChangeCompleteFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.ORG_ICON_CHANGE_COMPLETE] ?: false }


    val permissionsFlowCompleteFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Progress.PERMISSIONS_FLOW_COMPLETE] ?: false }

    /**
     * The fallback is the running device's level, so the emitted value can change across OS
     * updates until sdkVersion stores one.
     */
    val sdkVersionFlow: Flow<Int> =
        context.dataStore.data.map { it[Keys.Flags.SDK_VERSION] ?: Build.VERSION.SDK_INT }

    /**
     * An empty string means either never set or a null written through userId, so callers cannot
     * tell those cases apart.
     */
    val userIdFlow: Flow<String> =
        context.dataStore.data.map { it[Keys.Credential.ARITY_USER_ID] ?: "" }

    val deviceIdFlow: Flow<String> =
        context.dataStore.data.map { it[Keys.Credential.ARITY_DEVICE_ID] ?: "" }

    val tokenFlow: Flow<String> =
        context.dataStore.data.map { it[Keys.Credential.ARITY_TOKEN] ?: "" }

    val orgIdFlow: Flow<String> =
        context.dataStore.data.map { it[Keys.Credential.ARITY_ORG_ID] ?: "" }

    val activationCodeFlow: Flow<String> =
        context.dataStore.data.map { it[Keys.Credential.ARITY_ACTIVATION_CODE] ?: "" }

    /**
     * The delegate sits in the companion so there is one DataStore per process for this file name,
     * since DataStore does not allow two active instances on the same file.
     */
    companion object {
        // A corrupted file is replaced with empty preferences.
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "ArityOnboardingDataStoreFile",
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            )
        )
    }

    // Keys live in singleton objects, so each is created once.
    private object Keys {
        /**
         * The strings are the names stored on disk. Renaming a string orphans values saved under
         * the old name, while renaming the val has no such effect.
         */
        object Progress {
            val ACTIVATION_CODE_ACCEPTED =
                booleanPreferencesKey("ACTIVATION_CODE_ACCEPTED")
            val SDK_OPTED_IN =
                booleanPreferencesKey("SDK_OPTED_IN")
            val TOS_ACCEPTED =
                booleanPreferencesKey("TOS_ACCEPTED")
            val WELCOME_COMPLETED =
                booleanPreferencesKey("WELCOME_COMPLETED")


            val PERMISSIONS_FLOW_COMPLETE =
                booleanPreferencesKey("PERMISSIONS_FLOW_COMPLETE")

            val ONBOARDING_COMPLETE =
                booleanPreferencesKey("ONBOARDING_COMPLETE")

            val ORG_ICON_CHANGE_COMPLETE =
                booleanPreferencesKey("ORG_ICON_CHANGE_COMPLETE")
        }

        object Flags {
            val SDK_VERSION = intPreferencesKey("SDK_VERSION")
        }

        object Credential {
            val ARITY_USER_ID = stringPreferencesKey("ARITY_USER_ID")
            val ARITY_DEVICE_ID = stringPreferencesKey("ARITY_DEVICE_ID")
            val ARITY_TOKEN = stringPreferencesKey("ARITY_TOKEN")
            val ARITY_ORG_ID = stringPreferencesKey("ARITY_ORG_ID")
            val ARITY_ACTIVATION_CODE = stringPreferencesKey("ARITY_ACTIVATION_CODE")
        }
    }

    /**
     * edit applies the change atomically and suspends until it is persisted. It returns the
     * resulting Preferences, which becomes this function's return value.
     */
    suspend fun activationCodeAccepted(activationCodeAccepted: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.ACTIVATION_CODE_ACCEPTED] = activationCodeAccepted
    }

    suspend fun sdkOptedIn(sdkOptedIn: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.SDK_OPTED_IN] = sdkOptedIn
    }

    /**
     * Stores the given value under ONBOARDING_COMPLETE, the key that onboardingCompleteFlow reads.
     */
    suspend fun onboardingComplete(sdkOptedIn: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.ONBOARDING_COMPLETE] = sdkOptedIn
    }

    suspend fun termsOfServiceAccepted(tosAccepted: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.TOS_ACCEPTED] = tosAccepted
    }

    suspend fun welcomeScreenComplete(welcomeComplete: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.WELCOME_COMPLETED] = welcomeComplete
    }

    suspend fun orgIconChangeComplete(orgIconChangeComplete: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.ORG_ICON_CHANGE_COMPLETE] = orgIconChangeComplete
    }

    suspend fun permissionsFlowComplete(permFlowComplete: Boolean) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Progress.PERMISSIONS_FLOW_COMPLETE] = permFlowComplete
    }


    /**
     * Stores the value as given; after this, sdkVersionFlow no longer falls back to the device
     * level.
     */
    suspend fun sdkVersion(displayVersion: Int) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Flags.SDK_VERSION] = displayVersion
    }

    /**
     * A null argument is stored as an empty string rather than removing the key, so userIdFlow
     * emits an empty string in both cases.
     */
    suspend fun userId(userId: String?) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Credential.ARITY_USER_ID] = userId ?: ""
    }

    suspend fun deviceId(deviceId: String?) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Credential.ARITY_DEVICE_ID] = deviceId ?: ""
    }

    /**
     * Each credential setter is its own edit. Writing token, userId and orgId one after another is
     * therefore not atomic, and a collector may briefly see some updated and others not.
     */
    suspend fun token(token: String?) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Credential.ARITY_TOKEN] = token ?: ""
    }

    suspend fun orgId(orgId: String?) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Credential.ARITY_ORG_ID] = orgId ?: ""
    }

    /**
     * As with the other credential setters, null becomes an empty string, which is also what
     * activationCodeFlow emits when the key is missing.
     */
    suspend fun activationCode(activationCode: String?) = context.dataStore.edit { dataStore ->
        dataStore[Keys.Credential.ARITY_ACTIVATION_CODE] = activationCode ?: ""
    }
}
