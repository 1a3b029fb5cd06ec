package com.selrator.routelytoolkitconfigurationanalogue.external

import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.UpdatableAttributeKey
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.ILaunchDarklyImplementation

/**
 * ConfigurationManager - Wraps the configuration vendor implementation used for setup, fetching and observing of attributes
 * @see ILaunchDarklyImplementation is passed to this class as an argument and is the implementation called by ConfigurationManager
 */
class ConfigurationManager internal constructor(private val launchDarklyImplementation: ILaunchDarklyImplementation) {
    /**
     * Set only after the vendor setup returns without throwing, and never reset, not even by
     * shutdown.
     */
    private var started = false
    private var exceptionCallback: (AnalogueExceptionModel) -> Unit = { _ -> }
    /**
     * Read by start, so calling start before setup throws here; start catches it and reports a
     * Vendor launch failure.
     */
    lateinit var setupModel: SetupModel

    /**
     * The following keys allow the retrieval of specific information from the configuration vendor for applications to
     * utilize specific features of analogue vendors
     * @see fetchAnalyticsKey fetches the key for the analytics vendor
     * @see fetchFeedbackKey fetches the key for the feedback vendor
     * @see fetchMessagingAppKey fetches the key for the messaging service's app ID
     * @see fetchMessagingSecretKey fetches the key for the messaging service's secret key
     */
    fun fetchAnalyticsKey(): String {
        // Each key helper returns an empty string when the vendor has no value or the fetch fails.
        return fetch("external-vendor-analytics-key", "")
    }

    fun fetchFeedbackKey(): String {
        return fetch("external-vendor-feedback-key", "")
    }

    fun fetchAritySdkKey(): String {
        return fetch("arity-sdk-api-key", "")
    }

    fun fetchMessagingAppKey(): String{
        return fetch("external-vendor-messaging-app-key","")
    }

    fun fetchMessagingSecretKey(): String{
        return fetch("external-vendor-messaging-secret-key","")
    }

    fun setExceptionCallback(callback: (AnalogueExceptionModel)-> Unit){
        this.exceptionCallback = callback //exception callback that receives the AnalogueExceptionModel objects
    }

    fun setup(setupModel: SetupModel) {
        this.setupModel = setupModel
    }

    fun start(){
        // Exceptions from the vendor are turned into callbacks, so the caller never sees them
        // thrown.
        try {
            launchImplementation(setupModel)
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Vendor launch failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
    }

    fun refresh(setupModel: SetupModel) {
        try {
            // Goes to the vendor directly; started is neither checked nor changed.
            launchDarklyImplementation.refresh(setupModel)
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Vendor refresh failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
    }

    fun updateSingleAttribute(key: UpdatableAttributeKey, value: Any) {
        try {
            launchDarklyImplementation.updateSingleAttribute(key, value)
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Vendor update failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
    }

    fun shutdown() {
        try {
            launchDarklyImplementation.shutdown()
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Vendor shutdown failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
    }

    /**
     * Retrieves an attribute from the vendor depending on the type
     *
     * @param key Determines which attribute to retrieve from the vendor
     * @param defaultValue Provides a default value to return if the attribute is unable to be retrieved
     * @return Returns the attribute in a specified class (e.g., String)
     */
    fun <T> fetch(key: String, defaultValue: T): T {
        // Not started is only reported; the vendor is still queried.
        if(!started){notStartedException()}
        // The default survives when the vendor throws, so the caller always gets a value of type
        // T.
        var value = defaultValue
        try {
            value = launchDarklyImplementation.fetch(key, defaultValue)
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Fetch key failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            extra.put("Key being retrieved", key)
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
        return value
    }

    /**
     * The @param observer: (String, T) -> Unit is a lambda that can be used as a variable in other methods in order to use one method to handle certain types of information being returned
     * An example of its usage is below:
     *
     * val updateCallback: (String, String) -> Unit = { key, value ->
     *        print("The following type key and value have been updated. Key: ${key} Value: ${value}")
     *      }
     *@see observe
     */
    fun <T> observe(key: String, observer: (String, T) -> Unit, defaultValue: T) {
        // Not started is only reported; the observer is still registered with the vendor.
        if(!started){notStartedException()}
        try {
            launchDarklyImplementation.observe(key, observer, defaultValue)
        } catch (e: Exception) {
            val exceptionMessage = "Configuration Toolkit handled exception: Observe key failure"
            val extra = HashMap<String, Any>()

            extra.put("Exception message", "${e.localizedMessage}")
            extra.put("Key being retrieved", key)
            exceptionCallback.invoke(
                AnalogueExceptionModel(exceptionMessage, extra)
            )
        }
    }

    /**
     * Launches the vendor implementation and starts the setup for the vendor
     */
    internal fun launchImplementation(setupModel : SetupModel){
        // If setup throws, started stays false and start reports the failure.
        launchDarklyImplementation.setup(setupModel)
        started = true
    }
    /**
     * Reports a not started exception through the exception callback if the manager is used before it was started
     */
    private fun notStartedException(){
        val ex = AnalogueExceptionModel("Configuration Toolkit handled exception: Not started")
        exceptionCallback.invoke(ex)
    }

    fun tripTaggingNotificationEnabled(): Boolean {
        // Treated as enabled when the flag is missing or cannot be fetched.
        return fetch("first-x-trips-enabled", true)
    }
}
