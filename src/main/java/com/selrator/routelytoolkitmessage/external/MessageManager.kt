/*
 * Wraps push messaging behind callbacks. The caller sets callbacks, passes a MessageSetupModel to
 * setup, and then calls start. start prepares AirshipLauncher, checks the setup map, and then
 * either takes off UAirship or reports an incomplete setup. Public calls are passed to
 * IMessageHelper. Failures are turned into AnalogueExceptionModel values sent to exceptionCallback
 * rather than thrown. The started flag is set only after takeOff has been called.
 */
package com.selrator.routelytoolkitmessage.external

import com.selrator.routely.core.callbackhandlers.IMessageManagerCallback
import com.selrator.routely.core.models.FeatureEventModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitmessage.external.models.MessageSetupModel
import com.selrator.routelytoolkitmessage.internal.implementations.IMessageHelper
import com.selrator.routelytoolkitmessage.internal.implementations.airship.AirshipLauncher
import com.urbanairship.UAirship

class MessageManager(private var airshipLauncher: AirshipLauncher,
                              private val messageHelper: IMessageHelper):
    IMessageManagerCallback {

    /**
     * Must be set through setup before start. Otherwise, reading it in start throws, and that
     * exception is caught and reported as a vendor launch failure.
     */
    lateinit var messageSetupModel: MessageSetupModel
    private var started = false
    /**
     * Both callbacks default to no-ops, so reports made before a callback is set are dropped.
     */
    internal var eventCallback: (FeatureEventModel) -> Unit = { _ -> }
    internal var exceptionCallback: (AnalogueExceptionModel) -> Unit = { _ -> }

    fun setEventCallback(callback: (FeatureEventModel) -> Unit) {
        eventCallback = callback
    }

    /**
     * Also passed to the helper, so the helper can report its own errors to the same callback.
     */
    fun setExceptionCallback(callback: (AnalogueExceptionModel) -> Unit) {
        exceptionCallback = callback
        messageHelper.setExceptionCallback(callback)
    }

    fun setup(messageSetupModel: MessageSetupModel) {
        this.messageSetupModel = messageSetupModel
    }

    /**
     * The launcher receives both callbacks before the launch check runs. Set the callbacks first,
     * or the launcher keeps the no-op defaults.
     */
    fun start() {
        try {
            airshipLauncher.setup(messageSetupModel, eventCallback, exceptionCallback)
            attemptLaunch(
                setupCompleteLauncher = ::launchAirship,
                setupIncomplete = ::abortLaunch
            )
        } catch (ex: Exception) {
            exceptionCallback(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Vendor launch failure", populateExceptionAttributes(ex)))
        }
    }

    /**
     * An unstarted state is only reported, and the helper is still called. If the helper throws,
     * the method returns "UNKNOWN" instead of a token.
     */
    fun pushToken(): String {
        if (!started) {
            // notStartedException does not return early, so execution continues into the try
            // block. The same applies to the other public methods.
            notStartedException()
        }
        return try {
            messageHelper.pushToken()
        } catch (ex: Exception) {
            exceptionCallback(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Retrieving push token", populateExceptionAttributes(ex)))
            "UNKNOWN"
        }
    }

    override fun uploadCustomEvent(customEvent: String) {
        if (!started) {
            notStartedException()
        }
        try {
            messageHelper.uploadCustomEvent(customEvent)
        } catch (ex: Exception) {
            exceptionCallback(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading custom event", populateExceptionAttributes(ex)))
        }
    }

    override fun uploadScreenView(screenName: String) {
        if (!started) {
            notStartedException()
        }
        try {
            messageHelper.uploadScreenView(screenName)
        } catch (ex: Exception) {
            exceptionCallback(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading screen view", populateExceptionAttributes(ex)))
        }
    }

    fun setNamedUser(userId: String) {
        if (!started) {
            notStartedException()
        }
        try {
            messageHelper.setNamedUser(userId)
        } catch (ex: Exception) {
            exceptionCallback(
                AnalogueExceptionModel(
                    "Message Toolkit handled exception: Uploading User Id", populateExceptionAttributes(ex)))
        }
    }

    /**
     * Uses a fallback text when the exception has no localized message, so the map always holds
     * one entry.
     */
    private fun populateExceptionAttributes(ex: Exception): HashMap<String, Any> {
        return hashMapOf("Exception message" to
                (ex.localizedMessage ?: "Message Toolkit handled exception: No additional information"))
    }

    /**
     * Runs exactly one of the two functions, chosen by checkSetupComplete.
     */
    internal fun attemptLaunch(setupCompleteLauncher: () -> Unit, setupIncomplete: () -> Unit) {
        val setupComplete = checkSetupComplete()
        if (setupComplete) {
            setupCompleteLauncher()
        } else {
            setupIncomplete()
        }
    }

    /**
     * All four checks must pass. For example, APP_KEY set to "" fails, and MESSAGE_ICON set to 0
     * fails. IS_PRODUCTION is only checked for its type, so a value of false still passes.
     */
    internal fun checkSetupComplete(): Boolean {
        val hasAppKey = messageSetupModel.setupMap.containsKey("APP_KEY") &&
                messageSetupModel.setupMap["APP_KEY"] is String &&
                (messageSetupModel.setupMap["APP_KEY"] as String).isNotEmpty()
        val hasSecretKey = messageSetupModel.setupMap.containsKey("SECRET_KEY") &&
                messageSetupModel.setupMap["SECRET_KEY"] is String &&
                (messageSetupModel.setupMap["SECRET_KEY"] as String).isNotEmpty()
        val isProduction = messageSetupModel.setupMap.containsKey("IS_PRODUCTION") &&
                messageSetupModel.setupMap["IS_PRODUCTION"] is Boolean
        val hasMessageIcon = messageSetupModel.setupMap.containsKey("MESSAGE_ICON") &&
                messageSetupModel.setupMap["MESSAGE_ICON"] is Int &&
                (messageSetupModel.setupMap["MESSAGE_ICON"] as Int > 0)

        return hasAppKey && hasSecretKey && isProduction && hasMessageIcon
    }

    /**
     * Reports the failure with the same title as a thrown launch error. Only the attribute text
     * tells the two apart.
     */
    internal fun abortLaunch() {
        exceptionCallback(
            AnalogueExceptionModel(
                "Message Toolkit handled exception: Vendor launch failure", hashMapOf(
                    "Exception message" to "Message Toolkit handled exception: Setup map incomplete")))
    }

    /**
     * The started guard makes later calls to start skip takeOff. Note that started becomes true
     * right after takeOff is called, before onAirshipReady runs.
     */
    private fun launchAirship() {
        if (!started) {
            UAirship.takeOff(
                messageSetupModel.application, airshipLauncher.createAirshipConfigOptions(
                    messageSetupModel.application)) {
                        airshipLauncher.onAirshipReady(it)
            }
            started = true
        }
    }

    /**
     * Reports the problem without attributes and without throwing.
     */
    private fun notStartedException() {
        exceptionCallback(
            AnalogueExceptionModel(
                "Message Toolkit handled exception: Not started"))
    }
}
