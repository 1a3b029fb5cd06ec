/*
 * Wraps one EncryptedSharedPreferences file, opened at construction with a Keystore master key,
 * that encrypts key names with AES256-SIV and values with AES256-GCM. The generic set and get pick
 * the typed SharedPreferences call from the runtime type of the value or the default. secretSeed
 * is a Long view over one key through them. set and saveBoolean write with apply, while remove and
 * clearAll write with commit.
 */
package com.selrator.aritytripssdk.internal.repository.encrypted

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class TripsEncryptedPreferences(context: Context) {
    private val keyGenParameterSpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
    private val mainKeyAlias: String = MasterKeys.getOrCreate(keyGenParameterSpec)
    private val sharedPrefsFile: String = EncryptedPreferencesConstants.ENCRYPTED_FILE_NAME
    private val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        sharedPrefsFile, mainKeyAlias, context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Reads 1 until a seed is stored; the Long default routes the read through getLong.
     */
    var secretSeed: Long
        get() = get(Keys.Seed.SECRET_SEED, 1L)
        set(value) = set(Keys.Seed.SECRET_SEED, value)

    fun <T> set(key: String, value: T) {
        with(sharedPreferences.edit()) {
            // Int has no branch here, so an Int is stored through toString as a string, e.g. 7 as
            // "7", which the Int branch of get parses back.
            when (value) {
                is Float -> putFloat(key, value).apply()
                is Boolean -> putBoolean(key, value).apply()
                is Long -> putLong(key, value).apply()
                is String -> putString(key, value).apply()
                else -> putString(key, value.toString()).apply()
            }
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    fun remove(key: String): Boolean {
        return sharedPreferences.edit().remove(key).commit()
    }

    fun clearAll(): Boolean {
        return sharedPreferences.edit().clear().commit()
    }

    /**
     * The runtime type of default picks the getter, so it must match the stored type (an Int
     * default also reads an Int that set stored as a string), or SharedPreferences throws
     * ClassCastException. For any other type, the value is read as a
     * string with default.toString() as the fallback.
     */
    operator fun <T> get(key: String, default: T): T {
        with(sharedPreferences) {
            // T is erased, so these casts do nothing at runtime; a wrong T fails where the caller
            // uses the result.
            @Suppress("UNCHECKED_CAST")
            return when (default) {
                is Float -> this.getFloat(key, default) as T
                is Int -> when (val stored = this.all[key]) {
                    is String -> stored.toInt() as T
                    else -> this.getInt(key, default) as T
                }
                is Boolean -> this.getBoolean(key, default) as T
                is Long -> this.getLong(key, default) as T
                is String -> this.getString(key, default) as T
                else -> this.getString(key, default.toString()) as T
            }
        }
    }

    /**
     * Returns false both for a missing key and for a stored false.
     */
    fun readBoolean(key: String) = sharedPreferences.getBoolean(key, false)

    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit()
            .putBoolean(key, value).apply()
    }

    private object Keys {
        object Seed {
            const val SECRET_SEED = "SECRET_SEED"
        }
    }
}
