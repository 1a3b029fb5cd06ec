package com.selrator.routelytoolkitconfigurationanalogue.internal

import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.UpdatableAttributeKey
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel

import java.io.IOException

/**
 * Interface for use by our Analogue Manager
 */
internal interface ILaunchDarklyImplementation {

    /**
     * Setup
     */
    fun setup(setupModel: SetupModel)

    /**
     * Update a single model attribute
     */
    fun updateSingleAttribute(
        key: UpdatableAttributeKey,
        value: Any
    )

    /**
     * Fetch
     * @param key config key
     * @param default the fallback value
     * @return the fetched value or the default value
     */
    fun <T> fetch(key: String, default: T): T

    /**
     * Observe a value / flag
     * @param key config key
     * @param default the fallback value
     * @param updateCallback notifier for any updated values
     */
    fun <T> observe(key: String, updateCallback: (String, T) -> Unit, default: T)

    /**
     * Trigger refresh of launch darkly
     */
    fun refresh(setupModel: SetupModel)

    /**
     * Shutdown all Launch Darkly processes / queue
     */
    @Throws(IOException::class)
    fun shutdown()

}
