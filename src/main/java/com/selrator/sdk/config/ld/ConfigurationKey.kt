/*
 * Base for typed configuration entries; fetch and save bind the shared AritySDKConfiguration from
 * a Context on first call, then defer to the subclass's fetchConfig or saveConfig.
 */
package com.selrator.sdk.config.ld

import android.content.Context
import com.selrator.sdk.config.AritySDKConfiguration

abstract class ConfigurationKey<T> {
    abstract val moduleId: String
    abstract val keyId: String
    abstract val defaultValue: T

    lateinit var aritySDKConfiguration: AritySDKConfiguration

    private fun initConfig(context: Context) {
        // Only the first call binds an instance; Contexts passed on later calls are ignored.
        if (!this::aritySDKConfiguration.isInitialized) {
            aritySDKConfiguration = AritySDKConfiguration.getInstance(context)
        }
    }

    internal fun clearPreferences(){
        // Does nothing until fetch or save has bound the configuration.
        if (this::aritySDKConfiguration.isInitialized) {
            aritySDKConfiguration.clear()
        }
    }

    internal fun fetch(context: Context): T {
        initConfig(context)
        return fetchConfig()
    }

    internal fun save(context: Context, updatedValue: T) {
        initConfig(context)
        saveConfig(updatedValue)
    }

    abstract fun fetchConfig(): T

    abstract fun saveConfig(updatedValue: T): T
}
