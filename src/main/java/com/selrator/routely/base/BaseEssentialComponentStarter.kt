/*
 * Starts the app's vendor components from a SetupModel. It creates notification channels, then
 * sets up and starts the configuration manager, and then reads vendor keys from it. Each key group
 * (analytics/feedback, the arity SDK key, messaging app/secret) is either set up at once or, when
 * a key is empty, gets configuration observers that re-check the keys on each update and then set
 * up or log. Configuration exceptions go through exceptionCallback, which the host sets with
 * setExceptionCallback, while analogue and message exceptions go to ExceptionCallbackHandler.
 * MessageManager and EventCallbackHandler are lazy, so they are created only when messaging is
 * first set up.
 */
package com.selrator.routely.base

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.selrator.routely.core.callbackhandlers.EventCallbackHandler
import com.selrator.routely.core.callbackhandlers.ExceptionCallbackHandler
import com.selrator.routely.enums.OrgChangeType
import com.selrator.routely.notifications.NotificationChannelCreator
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueSetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitmessage.external.models.MessageSetupModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

/**
 * Key values are not stored here: they are fetched from configurationManager at each use, so a
 * call made later, such as one from an observer, sees the configuration as it is then.
 */
class BaseEssentialComponentStarter(
    private val context : Context,
    private val application : Application,
    private val baseAnalogueRecorder : BaseAnalogueRecorder,
    private val analogue : Analogue,
    private val notificationChannelCreator : NotificationChannelCreator,
    private val configurationManager : ConfigurationManager,
    private val  messageManager : Lazy<MessageManager>,
    private val appRepository : IAppRepository,
    private val eventCallbackHandler : Lazy<EventCallbackHandler>,
    private val exceptionCallbackHandler : ExceptionCallbackHandler
) {

    /**
     * Runtime class name, passed as the tag of every trace and properties call in this class.
     */
    private val TAG = this::class.java.name
    
    /**
     * Defaults to a no-op, so configuration exceptions reported before setExceptionCallback is
     * called are dropped. It is read when handleConfigurationException runs, so a replacement
     * applies to exceptions reported after it is set.
     */
    internal var exceptionCallback : (exception : AnalogueExceptionModel) -> Unit = {}

    /** BaseEssentialComponentStarter public interface : start **/
    fun start(setupModel: SetupModel) {

        // Channels are created before the configuration step below, which may set up and start
        // messaging.
        notificationChannelCreator.create()


        setupConfiguration(setupModel)
    }

    /**
     * Call this before start() so that any exception the configuration manager reports while
     * starting reaches the caller rather than the default no-op.
     */
    fun setExceptionCallback(callback : (exception : AnalogueExceptionModel) -> Unit) {

        exceptionCallback = callback
    }

    /** Private methods : Configuration **/
    private fun setupConfiguration(setupModel: SetupModel) {


        // The also block runs after setup returns. The exception callback is registered before
        // start(), and keys are read only after start().
        configurationManager.setup(setupModel).also {

            configurationManager.setExceptionCallback { exception ->
                handleConfigurationException(exception)
            }

            configurationManager.start()

            // this is central location where the keys are tested and observed
            setupVendorKeys()
        }
    }

    /**
     * The three key groups are checked independently, so a missing analytics key does not stop
     * messaging setup, and each missing group gets its own observers. The arity check has no
     * success branch, so a present arity key leads to no action here.
     */
    private fun setupVendorKeys() {

        checkAnalogueKeys(
            configurationManager.fetchAnalyticsKey(),
            configurationManager.fetchFeedbackKey(),
            keysOK = {

                setupAnalogue()
            },
            keysNotOK = {

                // note: continue and observe the configurationManager for updated key values
                observeAnalogueKeys()
            })

        // arity sdk keys (core module keys)
        checkAritySdkKeys(
            configurationManager.fetchAritySdkKey(),
            keysNotOK = {

                // note: continue and observe the configurationManager for updated key values
                observeAritySdkKeys()
            })

        checkMessageKeys(
            configurationManager.fetchMessagingAppKey(),
            configurationManager.fetchMessagingSecretKey(),
            keysOK = {

                setupMessage()
            },
            keysNotOK = {

                // note: continue and observe the configurationManager for updated key values
                observeMessageKeys()
            })
    }

    internal fun setupMessage() {

        // The keys are fetched again here rather than passed in, so a call triggered by an
        // observer uses the values current at that moment.
        val hashMap = hashMapOf<String, Any>(
            "APP_KEY" to configurationManager.fetchMessagingAppKey(),
            "SECRET_KEY" to configurationManager.fetchMessagingSecretKey(),
            "IS_PRODUCTION" to Targeter.isProduction,
            "MESSAGE_ICON" to obtainNotificationImageId()
        )

        // warning : never log full keys
        baseAnalogueRecorder.trace(
            TAG,
            "toolkit module setup messages",
            "",
            "",
            "APP_KEY:<XXXX${configurationManager.fetchMessagingAppKey()
                .takeLast(4)}>  - SECRET_KEY:<XXXX${configurationManager.fetchMessagingSecretKey()
                .takeLast(4)}>  - Build Type:<release>"

        )

        // The first read of messageManager.value creates the lazy instance. Setup runs before the
        // callbacks are registered and before the start check below.
        messageManager.value.setup(MessageSetupModel(application, hashMap))
        // Bound method reference that also creates the lazy EventCallbackHandler on first use.
        // Message events are routed to its handleMessageEvent.
        messageManager.value.setEventCallback(eventCallbackHandler.value::handleMessageEvent)


        messageManager.value.setExceptionCallback { exception ->
            exceptionCallbackHandler.handleMessageException(exception)
        }


        // Setup and callbacks are already in place whatever the permission state, and only the
        // start call is gated.
        confirmIfAirshipShouldBeStarted()

        val pushToken = messageManager.value.pushToken()

        baseAnalogueRecorder.trace(
            TAG,
            "toolkit module setup messages",
            "Push Token",
            pushToken
        )

        // The token is traced unconditionally above, but it is recorded as a property only when it
        // is non-empty and not the literal "UNKNOWN". For example, "" or "UNKNOWN" records
        // nothing.
        if (pushToken.isNotEmpty() && pushToken != "UNKNOWN") {

            baseAnalogueRecorder.properties(
                TAG,
                hashMapOf("Message Token" to pushToken),
            )
        }

    }

    /**
     * When the permission is missing, messaging stays set up but unstarted. Within this class,
     * start is retried only when setupMessage runs again after a messaging key update.
     */
    private fun confirmIfAirshipShouldBeStarted() {

        // on Android 13+ the messaging module is only started when the notification permission is granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

            messageManager.value.start()
        }
    }

    /**
     * The image id comes from the org type that OrgChangeType resolves from the current user's
     * orgId, which is read each time setupMessage builds its map.
     */
    private fun obtainNotificationImageId() = OrgChangeType.typeFromOrg(appRepository.coreUserModel.orgId).notificationMessageImageId


    /*
    Private methods : Analogue
     */
    internal fun setupAnalogue() {

        // The setup map holds both keys plus one entry for each feedback invocation method that is
        // enabled.
        val map = hashMapOf<String,Any>(
            "ANALYTICS_KEY" to configurationManager.fetchAnalyticsKey(),
            "FEEDBACK_KEY" to configurationManager.fetchFeedbackKey()
        ).apply {

            // add vendor provided feedback invocation configuration
            // these specify the vendor feedback invocation enabled status
            putAll(addFeedbackInvocationMethods())
        }

        // Read once and passed to both start() and activationCode(), so the two calls get the same
        // value.
        val activationCode = appRepository.coreUserModel.activationCode

        // The exception callback is registered after setup and before start, so anything analogue
        // reports from start goes to ExceptionCallbackHandler.
        analogue.setup(AnalogueSetupModel(application,map)).also {

            analogue.setExceptionCallback { exception ->
                exceptionCallbackHandler.handleAnalogueException(exception)
            }

            //Start analogue
            analogue.start(activationCode)
            analogue.activationCode(activationCode)
        }
    }

    /**
     * Each flag is fetched with false as its second argument. For example, with shake enabled and
     * the rest disabled, the result is {SHAKE=true}.
     */
    private fun addFeedbackInvocationMethods() = hashMapOf<String, Any>().apply {

        updateFeedbackInvocationMap(
            "TWO_FINGER_SWIPE_LEFT",
            configurationManager.fetch("external-vendor-feedback-invocation-two-finger-swipe-left-enabled",false),
            this)

        updateFeedbackInvocationMap(
            "FLOATING_BUTTON",
            configurationManager.fetch("external-vendor-feedback-invocation-floating-button-enabled",false),
            this)

        updateFeedbackInvocationMap(
            "SHAKE",
            configurationManager.fetch("external-vendor-feedback-invocation-shake-enabled",false),
            this)

        updateFeedbackInvocationMap(
            "SCREENSHOT",
            configurationManager.fetch("external-vendor-feedback-invocation-screenshot-enabled",false),
            this)
    }

    /**
     * Disabled methods are left out rather than stored as false, so every value this map holds is
     * true.
     */
    private fun updateFeedbackInvocationMap(key : String, value : Boolean, map : HashMap<String,Any>) {
        if(value) {

            map[key] = value
        }
    }

    /**
     * Both keys must be non-empty. For example, analytics "abc" with feedback "" gives false. The
     * same test is applied to the two messaging keys in handleObserveMessageKeyUpdates.
     */
    internal fun retrievedAnalogueKeysOK(analyticsKey : String,feedbackKey : String) = analyticsKey.isNotEmpty() && feedbackKey.isNotEmpty()

    internal fun retrievedAritySdkKeysOK(aritySDKKey : String) = aritySDKKey.isNotEmpty()

    internal fun retrievedMessageKeysOK(messagingAppKey : String,messagingSecretKey : String) = messagingAppKey.isNotEmpty() && messagingSecretKey.isNotEmpty()

    /**
     * Exactly one of keysOK and keysNotOK runs, because the two takeIf branches test opposite
     * values of the same boolean.
     */
    internal fun checkAnalogueKeys(analyticsKey : String, feedbackKey : String, keysOK : () -> Unit, keysNotOK : () -> Unit) {

        retrievedAnalogueKeysOK(analyticsKey, feedbackKey).let { keysPresent ->

            // keys retrieved and present in configuration
            keysPresent.takeIf { it }?.run {

                keysOK.invoke()
            }

            // no keys retrieved or not present in configuration
            keysPresent.takeIf { !it }?.run {

                keysNotOK.invoke()
            }

        }
    }

    /**
     * Only the missing-key branch exists, so a non-empty key invokes nothing.
     */
    internal fun checkAritySdkKeys(aritySDKKey : String,keysNotOK : () -> Unit) {

        retrievedAritySdkKeysOK(aritySDKKey).also { keysPresent ->

            // apikey not present?
            keysPresent.takeIf { !it }?.run {

                keysNotOK.invoke()
            }
        }
    }

    /**
     * Same shape as checkAnalogueKeys: exactly one callback runs, and in setupVendorKeys it
     * chooses between setupMessage and observeMessageKeys.
     */
    internal fun checkMessageKeys(messagingAppKey : String,messagingSecretKey : String, keysOK : () -> Unit, keysNotOK: () -> Unit) {


        retrievedMessageKeysOK(messagingAppKey, messagingSecretKey).let { keysPresent ->

            // message keys retrieved and present in configuration
            keysPresent.takeIf { it }?.run {

                keysOK.invoke()
            }

            // no message keys retrieved or not present in configuration
            keysPresent.takeIf { !it }?.run {

                keysNotOK.invoke()
            }
        }
    }

    /**
     * Registers one observer per key, both with the same handler. An update to either key
     * re-checks both keys, and once both are non-empty setupAnalogue runs again on each later
     * update. The third argument to observe is an empty string.
     */
    internal fun observeAnalogueKeys() {

        configurationManager.observe("external-vendor-analytics-key",
            { key,value -> handleObserveAnalogueKeyUpdates(key,value,{ setupAnalogue() }) {logAnalogueKeyState()}},""
        )

        configurationManager.observe("external-vendor-feedback-key",
            { key,value -> handleObserveAnalogueKeyUpdates(key,value,{ setupAnalogue() }) {logAnalogueKeyState()}},""
        )
    }

    internal fun observeAritySdkKeys() {

        // The observer ignores key and value and re-fetches the arity key. While the key is still
        // empty it logs, and once the key is present it does nothing.
        configurationManager.observe("arity-sdk-api-key",
            { key,value -> checkAritySdkKeys(configurationManager.fetchAritySdkKey()) {logAritySdkKeyState()}},""
        )
    }

    internal fun observeMessageKeys() {

        // Each messaging key gets its own observer. Once both keys are non-empty, every update to
        // either one reruns setupMessage, which sets messaging up again and repeats the
        // permission-gated start.
        configurationManager.observe("external-vendor-messaging-app-key",
            { key,value -> handleObserveMessageKeyUpdates(key,value,{ setupMessage() }) {logMessageKeyState()}},""
        )

        configurationManager.observe("external-vendor-messaging-secret-key",
            { key,value -> handleObserveMessageKeyUpdates(key,value,{ setupMessage() }) {logMessageKeyState()}},""
        )
    }


    /**
     * key and value are ignored. The current analytics and feedback keys are re-fetched, so the
     * result does not depend on which key changed.
     */
    internal fun handleObserveAnalogueKeyUpdates(key : String, value : String, keysOK : () -> Unit, keysNotOK : () -> Unit) {

        retrievedAnalogueKeysOK(configurationManager.fetchAnalyticsKey(), configurationManager.fetchFeedbackKey()).let { keysPresent ->

            // keys retrieved and present in configuration
            keysPresent.takeIf { it }?.run {

                keysOK.invoke()
            }

            // no keys retrieved or not present in configuration
            keysPresent.takeIf { !it }?.run {

                keysNotOK.invoke()
            }
        }
    }



    /**
     * key and value are ignored. Both messaging keys are re-fetched and must be non-empty, and
     * when they are, setupMessage() runs again on every update.
     */
    internal fun handleObserveMessageKeyUpdates(key : String, value : String, keysOK : () -> Unit, keysNotOK : () -> Unit) {

        retrievedAnalogueKeysOK(configurationManager.fetchMessagingAppKey(), configurationManager.fetchMessagingSecretKey()).let { keysPresent ->

            // keys retrieved and present in configuration
            keysPresent.takeIf { it }?.run {

                keysOK.invoke()
            }

            // no keys retrieved or not present in configuration
            keysPresent.takeIf { !it }?.run {

                keysNotOK.invoke()
            }
        }
    }


    /**
     * Only the last four characters follow the XXXX mask. takeLast returns the whole string when
     * it is shorter than four, so an empty key prints just <XXXX>.
     */
    internal fun logAritySdkKeyState() {

        // warning : never log full keys
        baseAnalogueRecorder.trace(TAG,"One+ arity sdk keys not set yet. aritySDKKey<XXXX${configurationManager.fetchAritySdkKey().takeLast(4)}>")
    }

    /**
     * Reached from the analogue observers while either key is still empty, so one of the two
     * masked suffixes will be blank.
     */
    internal fun logAnalogueKeyState() {

        // warning : never log full keys
        baseAnalogueRecorder.trace(TAG,"One+ analogue keys not set yet. analyticsKey<XXXX${configurationManager.fetchAnalyticsKey().takeLast(4)}> feedbackKey<XXXX${configurationManager.fetchFeedbackKey().takeLast(4)}>")
    }

    /**
     * Reached from the messaging observers while either messaging key is still empty. It uses the
     * same four-character masking as the other key logs.
     */
    internal fun logMessageKeyState() {

        // warning : never log full keys
        baseAnalogueRecorder.trace(TAG,"One+ message keys not set yet. messagingAppKey<XXXX${configurationManager.fetchMessagingAppKey().takeLast(4)}> messagingSecretKey<XXXX${configurationManager.fetchMessagingSecretKey().takeLast(4)}>")
    }

    /**
     * Forwards the configuration manager's exceptions to whatever exceptionCallback holds at that
     * moment.
     */
    internal fun handleConfigurationException(exception : AnalogueExceptionModel) {

        exceptionCallback.invoke(exception)
    }
}
