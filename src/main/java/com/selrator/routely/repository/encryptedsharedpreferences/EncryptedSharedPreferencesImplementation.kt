/*
 * Wraps one encrypted SharedPreferences file, opened once per instance with a key built from the
 * given context. Callers pass their own key names, and each save method writes asynchronously
 * through apply().
 */
package com.selrator.routely.repository.encryptedsharedpreferences

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Reads and writes the app's values in the encrypted preferences file
 * [EncryptedSharedPreferencesConstants.PreferencesFile.NAME]. A value never written reads as "",
 * 0 or false.
 */
class EncryptedSharedPreferencesImplementation(context: Context) {

    /**
     * The master key uses the AES256_GCM scheme and wraps the keys that encrypt the preference
     * file.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Key names are encrypted with deterministic AES256_SIV, so the same name always finds the
     * same entry. Values use AES256_GCM.
     */
    private val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        context, EncryptedSharedPreferencesConstants.PreferencesFile.NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * apply() returns at once, before the value reaches disk, and reports no failure. A read
     * straight afterwards still sees the new value.
     */
    fun saveString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    /**
     * The elvis operator turns the nullable platform result into a non-null String.
     */
    fun readString(key: String): String = sharedPreferences.getString(key, "") ?: ""

    fun saveLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()

    fun readLong(key: String): Long = sharedPreferences.getLong(key, 0L)

    fun saveBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun readBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)
}
