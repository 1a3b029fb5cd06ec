/*
 * Wraps the global encrypted preferences file. The file is opened once per instance, with a master
 * key built from the given context, and is read and written by key name. String, boolean and int
 * values are supported, and every save goes through apply(), which is asynchronous.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Reads and writes the global values of [GlobalRepository] in the encrypted preferences file
 * [GlobalEncryptedSharedPreferencesConstants.PreferencesFile.NAME]. A value never written reads as
 * "", false or 0.
 */
internal class GlobalEncryptedSharedPreferencesImplementation(context: Context) {

    /**
     * The master key uses the AES256_GCM scheme and protects the keys that encrypt this file.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Deterministic AES256_SIV encryption of key names keeps lookups by name stable, and values
     * are encrypted with AES256_GCM.
     */
    private val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        context, GlobalEncryptedSharedPreferencesConstants.PreferencesFile.NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * apply() queues the disk write and reports no error. The in-memory value is updated at once,
     * so a following read returns it.
     */
    fun saveString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    /**
     * A missing key reads as "", and the elvis operator gives a non-null String back to Kotlin
     * callers.
     */
    fun readString(key: String): String = sharedPreferences.getString(key, "") ?: ""

    fun saveBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun readBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)

    fun saveInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    /**
     * A missing key reads as 0, so a stored 0 and an absent value cannot be told apart.
     */
    fun readInt(key: String): Int = sharedPreferences.getInt(key, 0)
}
