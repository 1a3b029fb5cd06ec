/*
 * Keeps SDK configuration as a process-wide singleton backed by a private SharedPreferences file,
 * plus an in-memory parsed copy of the latest remote config JSON. The constructor parses the
 * stored response if one exists. When putString is called with the response key, it both stores
 * the string and parses it again. Endpoint, log level and module lookups read the parsed copy,
 * while the typed get and put methods go straight to preferences. Until a response has been
 * stored, schema lookups return their defaults.
 */
package com.selrator.sdk.config

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Name of the preferences file behind every get and put here.
 */
private const val ARITY_CONFIG_PREFERENCES = "arity_configuration"

class AritySDKConfiguration private constructor(context: Context) {
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null until a stored or newly put response has been parsed; while it is null, every schema
     * lookup falls back to its default.
     */
    private var aritySDKConfigSchema: AritySDKConfigSchema? = null

    init {
        sharedPreferences =
            context.getSharedPreferences(ARITY_CONFIG_PREFERENCES, Context.MODE_PRIVATE)
        // An absent key yields the empty string, so parsing is skipped.
        val recentArityConfigResponse =
            sharedPreferences?.getString("recent_arity_sdk_remote_config_response", "") ?: ""
        if (recentArityConfigResponse.isNotEmpty()) {
            aritySDKConfigSchema = parse(recentArityConfigResponse)
        }
    }

    companion object {
        @Volatile
        private var instance: AritySDKConfiguration? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from each creating one. Only the
         * first caller's context is ever used.
         */
        fun getInstance(context: Context): AritySDKConfiguration =
            instance ?: synchronized(this) {
                instance ?: AritySDKConfiguration(context).also {
                    instance = it
                }
            }
    }

    private fun updateAritySDKConfigSchema(updatedValue: String) {
        aritySDKConfigSchema = parse(updatedValue)
    }

    /**
     * Clears preferences only; the parsed schema in memory stays until another response is put.
     */
    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    fun getBoolean(keyId: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(keyId, defaultValue)
    }

    /**
     * Takes the first module whose name equals moduleId, then that module's first endpoint named
     * keyId. A missing schema, module or endpoint returns defaultValue.
     */
    fun getEndPoint(moduleId: String, keyId: String, defaultValue: String = ""): String {
        aritySDKConfigSchema?.let { schema ->
            val endpoint = schema.modules.find { it.name == moduleId }?.endpoints?.find { it.name == keyId }
            return endpoint?.endpoint ?: defaultValue
        }
        return defaultValue
    }

    fun getInt(keyId: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(keyId, defaultValue)
    }

    /**
     * An empty moduleId returns the top-level log level when a schema exists. Otherwise it returns
     * the matching module's level. For example, getLogLevel("x", 2) with no module named x returns
     * 2.
     */
    fun getLogLevel(moduleId: String = "", defaultValue: Int = 0): Int {
        if (moduleId.isEmpty()) {
            aritySDKConfigSchema?.let { return it.logLevel }
        }
        aritySDKConfigSchema?.let { schema ->
            return schema.modules.find { it.name == moduleId }?.logLevel ?: defaultValue
        }
        return defaultValue
    }

    fun getLong(keyId: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(keyId, defaultValue)
    }

    fun getModule(moduleId: String): ModuleSchema? {
        aritySDKConfigSchema?.let { schema ->
            return schema.modules.find { it.name == moduleId }
        }
        return null
    }

    fun getString(keyId: String, defaultValue: String): String {
        return sharedPreferences.getString(keyId, defaultValue) ?: defaultValue
    }

    fun isEnabled(moduleId: String, defaultValue: Boolean = false): Boolean {
        return (getModule(moduleId)?.enabled ?: defaultValue)
    }

    /**
     * Builds a new Moshi each time it is called. Malformed JSON or a missing field throws, and a
     * null result fails the !! check.
     */
    fun parse(jsonString: String): AritySDKConfigSchema {
        val moshi = Moshi.Builder().build()
        val jsonAdapter: JsonAdapter<AritySDKConfigSchema> =
            moshi.adapter(AritySDKConfigSchema::class.java)
        return jsonAdapter.fromJson(jsonString)!!
    }

    /**
     * Each put applies asynchronously and returns the value it was given.
     */
    fun putBoolean(keyId: String, updatedValue: Boolean): Boolean {
        sharedPreferences.edit().putBoolean(keyId, updatedValue).apply()
        return updatedValue
    }

    fun putInt(keyId: String, updatedValue: Int): Int {
        sharedPreferences.edit().putInt(keyId, updatedValue).apply()
        return updatedValue
    }

    fun putLong(keyId: String, updatedValue: Long): Long {
        sharedPreferences.edit().putLong(keyId, updatedValue).apply()
        return updatedValue
    }

    /**
     * Storing under the remote response key also replaces the in-memory schema with the parsed new
     * value, so lookups match what the constructor would load on the next start.
     */
    fun putString(keyId: String, updatedValue: String): String {
        sharedPreferences.edit().putString(keyId, updatedValue).apply()
        if (keyId == "recent_arity_sdk_remote_config_response") {
            updateAritySDKConfigSchema(updatedValue)
        }
        return updatedValue
    }
}
