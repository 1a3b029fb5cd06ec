/*
 * Keeps one user profile as a Gson JSON string under a single key in an EncryptedSharedPreferences
 * file. Keys are encrypted with AES256-SIV and values with AES256-GCM, under an Android Keystore
 * master key. Construction builds the master key and opens the file, so it does keystore and disk
 * work and can throw if either fails. Every read decodes the JSON afresh, and update reads,
 * transforms and saves through the same two methods.
 */
package com.selrator.routely.core.repository.encrypted

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.selrator.routely.core.models.RewardsUserDetails
import com.selrator.routely.core.repository.encrypted.EncryptedPreferencesConstants.Companion.ENCRYPTED_FILE_NAME
import com.selrator.routely.core.repository.encrypted.EncryptedPreferencesConstants.Companion.USER_DETAILS_KEY
import com.google.gson.Gson

class CoreEncryptedSharedPreferences(context: Context) {

    private val gson = Gson()


    private val keyGenParameterSpec = MasterKey.KeyScheme.AES256_GCM

    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(keyGenParameterSpec)
        .build()

    private val encryptedSharedPrefsFile: String = ENCRYPTED_FILE_NAME

    private val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        context, encryptedSharedPrefsFile,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Saves or updates the complete user details object
     */
    fun saveUserDetails(userDetails: RewardsUserDetails) {
        val json = gson.toJson(userDetails)
        Log.d("REGISTRATION_PAGE_PREFERENCES", "Saving user details")
        // apply() updates the in-memory map at once and writes to disk in the background, so the
        // read below sees the new value before it is persisted.
        sharedPreferences.edit()
            .putString(USER_DETAILS_KEY, json)
            .apply()

        // Verification step
        val stored = sharedPreferences.getString(USER_DETAILS_KEY, null)
        Log.d("UserPrefs", "Verification - stored value present: ${stored != null}")
    }

    /**
     * Retrieves the user details object or null if not found
     */
    fun getUserDetails(): RewardsUserDetails? {
        val json = sharedPreferences.getString(USER_DETAILS_KEY, null)
        return if (json != null) {
            // A stored string that is malformed or no longer fits RewardsUserDetails yields null
            // instead of an exception, so callers treat it like missing data.
            try {
                gson.fromJson(json, RewardsUserDetails::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }


    /**
     * Replaces the stored user details with the result of [update], if details exist
     */
    fun updateUserDetails(update: (RewardsUserDetails.() -> RewardsUserDetails)) {
        val currentDetails = getUserDetails()
        // With no stored record, update is never invoked and nothing is saved.
        if (currentDetails != null) {
            val updatedDetails = update(currentDetails)
            saveUserDetails(updatedDetails)
        }
    }

    /**
     * Removes the user details from SharedPreferences
     */
    fun clearUserDetails() {
        sharedPreferences.edit()
            .remove(USER_DETAILS_KEY)
            .apply()
    }

}
