/*
 * Provider extends ArityProvider and turns its lifecycle callbacks into toolkit reports:
 * initialization, shutdown, authentication, token refresh and driving-engine status. Each callback
 * calls super, logs, and then forwards an event or property map to arityStatusManager, or sends a
 * stack trace to baseAnalogueRecorder. On initialization success it runs the host's success
 * callback and opts out an expired trial. It then registers listeners supplied by
 * arityStatusManager and schedules nightly jobs when opted in. On the first launch it enqueues one
 * score-fetch job, then clears the stored first-launch flag. A failed authentication ends in
 * optOut.
 */
package com.selrator.routelytoolkitsdk.internal.arity

import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.selrator.appex.ArityApp
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.provider.ArityProvider
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.constants.InitialDelayConstant
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType
import com.selrator.routelytoolkitsdk.internal.repository.datastore.ToolkitSDKDataStorePreferences
import com.selrator.routelytoolkitsdk.internal.workers.WorkerScheduler
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchWorkRequestGenerator
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * apiKey goes only to the ArityProvider constructor and is not kept as a property; every other
 * dependency is held for use by the callbacks.
 */
internal class Provider constructor(
    apiKey: String,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val aritySDKToolkit: AritySDKToolkit,
    val arityStatusManager: ArityStatusManager,
    val workManager: WorkManager,
    val toolkitSDKDataStorePreferences: ToolkitSDKDataStorePreferences,
    val scoreFetchWorkRequestGenerator: ScoreFetchWorkRequestGenerator
) : ArityProvider(apiKey) {

    /**
     * The fully qualified class name serves as the source tag for every exception sent to
     * baseAnalogueRecorder.
     */
    private val tag: String = Provider::class.java.name
    /**
     * The context holds only a name, so work launched here runs on Dispatchers.Default, and
     * nothing in this class cancels the scope.
     */
    private val scope = CoroutineScope(CoroutineName("First_Launch"))
    override val httpCache: ArityHttpCache =
        ArityHttpCache(false)

    override fun onArityInitializationSuccess(
        arity: ArityApp,
        type: ArityApp.InitializationType
    ) {
        super.onArityInitializationSuccess(arity, type)
        Log.d(
            "TelematicsProvider",
            "onArityInitializationSuccess(), Success, isRunning:${isRunning()}, isOptedIn:${isOptedIn()}"
        )
        // The host's success callback runs before the trial check, so it fires even when an
        // expired trial is opted out a few lines later.
        aritySDKToolkit.initialisationSuccessCallback.invoke()
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT, "onArityInitializationSuccess")
        // Outside a trial no trial event is sent. An expired trial sends isTrialExpired and then
        // opts out. An active trial reports its expiration as a string.
        if (arity.isInTrial) {
            if (arity.isTrialExpired) {
                arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"isInTrial", hashMapOf("isTrialExpired" to arity.isTrialExpired))
                arity.optOut()
            } else
                arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"isInTrial", hashMapOf("trialExpiration" to arity.trialExpiration.toString()))
        }
        // Nothing returns after the optOut above, so these three listeners are registered in every
        // case, including an expired trial.
        arity.registerDrivingEvents(arityStatusManager.fetchDrivingEventsListener())
        arity.registerExceptionListener(arityStatusManager.fetchExceptionListener())
        arity.registerTokenRefreshListener(arityStatusManager.fetchTokenRefreshListener())
        if (isOptedIn()) {
            // A new WorkerScheduler is built on each success and uses the inherited
            // applicationContext; nightly jobs are scheduled only while opted in.
            WorkerScheduler(baseAnalogueRecorder).scheduleNightlyJobs(applicationContext)
        }
        // On the first launch, schedule a score fetch and clear the first-launch flag
        scope.launch {
            // first() reads one value from the preference flow, suspending until the flow emits
            // it.
            val isFirstLaunch = toolkitSDKDataStorePreferences.firstLaunchFlow.first()
            if (isFirstLaunch) {
                // The fixed unique name together with REPLACE means a repeat enqueue replaces a
                // pending score fetch instead of adding a second one.
                workManager.enqueueUniqueWork(
                    "score-fetch-worker",
                    ExistingWorkPolicy.REPLACE,
                    scoreFetchWorkRequestGenerator.generate(InitialDelayConstant.INITIAL_DELAY_IN_SECONDS)
                )
                // The flag is cleared only after the enqueue call. If the flag is still true on a
                // later success, the job is enqueued again, and REPLACE still leaves one pending
                // job.
                toolkitSDKDataStorePreferences.isFirstLaunch(false)
            }
        }
    }

    override fun onArityInitializationFailure(e: ArityInitializationFailure) {
        super.onArityInitializationFailure(e)
        Log.d("TelematicsProvider", "onArityInitializationFailure(), Failure, exception:${e.message}")
        // e.message is nullable and is passed to the host callback as it is.
        aritySDKToolkit.initialisationFailureCallback.invoke(e.message)
        baseAnalogueRecorder.exception(
            tag,
            AnalogueExceptionModel(
                "onArityInitializationFailure",
                hashMapOf("stack" to Log.getStackTraceString(e))
            )
        )
    }

    override fun onArityShutdownCompleted() {
        super.onArityShutdownCompleted()
        Log.d("TelematicsProvider", "onArityShutdownCompleted()")
        // The shutdown is reported as optOut when the provider is no longer opted in, and as
        // shutdown otherwise.
        if (!isOptedIn())
            arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"optOut")
        else
            arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"shutdown")
    }

    override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {

        super.onAuthenticationSucceeded(userId, orgId, deviceId)
        Log.d("TelematicsProvider", "onAuthenticationSucceeded()")
        arityStatusManager.sendEvent(
            AritySDKEventType.TOOLKIT,
            "onAuthenticationSucceeded",
            hashMapOf("org id" to orgId, "user id" to userId, "device id" to deviceId)
        )
    }

    override fun onAuthenticationFailed(e: Exception) {
        super.onAuthenticationFailed(e)
        Log.d("TelematicsProvider", "onAuthenticationFailed()")
        baseAnalogueRecorder.exception(
            tag,
            AnalogueExceptionModel(
                "onAuthenticationFailed",
                hashMapOf("stack" to Log.getStackTraceString(e))
            )
        )
        // The failure is recorded before opting out, so the stack trace is reported even though
        // the SDK then stops.
        optOut()
    }

    override fun onDrivingEngineStartSuccessful() {
        super.onDrivingEngineStartSuccessful()
        Log.d("TelematicsProvider", "onDrivingEngineStartSuccessful()")
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT, "onDrivingEngineStartSuccessful")
    }

    override fun onTokenRefreshSuccessful() {
        super.onTokenRefreshSuccessful()
        Log.d("TelematicsProvider", "onTokenRefreshSuccessful()")
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT, "onTokenRefreshSuccessful")
    }

    override fun onTokenRefreshFailed(e: Exception) {
        super.onTokenRefreshFailed(e)
        Log.d("TelematicsProvider", "onTokenRefreshFailed() ${e.message}")
        // The map holds the exception object itself under "message", not its message text, unlike
        // the log line above.
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"onTokenRefreshFailed", hashMapOf("message" to e))
    }

    override fun onDrivingEngineShutdown() {
        super.onDrivingEngineShutdown()
        Log.d("TelematicsProvider", "onDrivingEngineShutdown()")
        // Shutdown and start failure write the same "Driving Engine Status" key, with the values
        // Shutdown and Start Failure.
        arityStatusManager.sendProperties(hashMapOf("Driving Engine Status" to "Shutdown"))
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT,"onDrivingEngineStartShutdown")
    }

    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        super.onDrivingEngineMissingPermissions(missingPermissions)
        Log.d("TelematicsProvider", "onDrivingMissingPermissions() $missingPermissions")
        // The list's toString follows the prefix, so the permissions A and B give "Missing
        // Permissions:[A, B]".
        arityStatusManager.sendProperties(
            hashMapOf(
                "Driving Engine Missing Permissions" to "Missing Permissions:" + "$missingPermissions"
            )
        )
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT, "onDrivingEngineMissingPermissions")
    }

    override fun onDrivingEngineStartFailed(errorMsg: String) {
        super.onDrivingEngineStartFailed(errorMsg)
        Log.d("TelematicsProvider", "onDrivingEngineStartFailed() $errorMsg")
        arityStatusManager.sendProperties(hashMapOf("Driving Engine Status" to "Start Failure"))
        arityStatusManager.sendEvent(AritySDKEventType.TOOLKIT, "onDrivingEngineStartFailed", hashMapOf("message" to errorMsg))
    }
}
