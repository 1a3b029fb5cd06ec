/*
 * Stores lambdas that the host app supplies, each with a default (an empty UI, zero counts, a
 * default org model, registration status true), and hands their results to consumers through the
 * internal fetch wrappers. The lifecycle runs in order: setup() marks the manager ready, then
 * start() logs a trace and begins polling the registration-status lambda on a Timer, writing each
 * result into the repository. If start() runs before setup(), it logs an exception and does not
 * poll. Dismissed score-card values travel from a repository flow to the host callback through a
 * coroutine collector.
 */
package com.selrator.arityhomesdk.external

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.selrator.arityhomesdk.external.models.HomeOrgInformationModel
import com.selrator.arityhomesdk.external.models.MigrationActionOccurredModel
import com.selrator.arityhomesdk.internal.analoguerecorder.HomeAnalogueRecorder
import com.selrator.arityhomesdk.internal.repository.HomeRepository
import com.selrator.routely.core.base.BaseManager
import com.selrator.routely.core.callbackhandlers.IHomeManagerCallback
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class HomeManager(
    private val homeAnalogueRecorder: HomeAnalogueRecorder,
    val repository: HomeRepository
) : BaseManager(), IHomeManagerCallback {

    private val tag = javaClass.name

    /**
     * Also the Timer period, and the first attempt runs at 0 ms, so the five attempts start about
     * 0, 2, 4, 6 and 8 seconds after fetchIsRunning.
     */
    private val delayInMilliSeconds: Long = 2000 // 2 second
    private val maximumPollingAttempts = 5

    /**
     * Only setup() sets this, and nothing here resets it, so start() can poll more than once after
     * a single setup.
     */
    private var setupComplete = false

    /**
     * The collector started by the latest scoreReadyCardDismissedCallback call
     */
    private var scoreReadyCardDismissedJob: Job? = null

    /**
     * This class only stores these three callbacks; none of its own methods invokes them.
     */
    internal var actionMigrationCallback: (MigrationActionOccurredModel) -> Unit = {}
    internal var actionFetchHistoricTripsCallback: () -> Unit = {}
    internal var dataLoadingNotificationCallback: () -> Unit = {}
    /**
     * The default renders nothing, and the private setter means only
     * setRequestedRemoteComposableHandler can replace it.
     */
    internal var requestedRemoteComposableHandler: @Composable (
        opt: Int,
        drawer: CommonDrawer,
        bottomSheetState: ModalBottomSheetState,
        onClose: (composableName: String, isDeeplink: Boolean) -> Unit,
    ) -> Unit =
        { _, _, _, _ -> }
        private set
    internal var requestedRemoteComposableWithoutDrawerHandler: @Composable (opt: Int) -> Unit =
        {}

    internal var fetchOrgInformationFromAssembledApp: () -> HomeOrgInformationModel =
        { HomeOrgInformationModel() }

    /**
     * Until the host sets these, fetchTripCount passes 0 and fetchFirstTripTimestamp passes 0.
     */
    internal var fetchTripCountFromAssembledApp: () -> Int = { 0 }

    internal var fetchFirstTripTimestampFromAssembledApp: () -> Long = { 0 }

    /**
     * The default of true means polling reports the SDK as running unless the host registers its
     * own lambda first.
     */
    internal var fetchUserRegistrationStatusFromAssembledApp: () -> Boolean = { true }

    override fun setup() {
        super.setup()
        setupComplete = true
    }

    override fun start() {
        if (setupComplete) {
            homeAnalogueRecorder.trace(tag, "start up complete (HomeManager)", "setup model")
            fetchIsRunning()
        } else {
            homeAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(whatWentWrong = "Home handled exception: Setup not complete")
            )
        }
    }

    fun setActionMigrationCallback(callback: (MigrationActionOccurredModel) -> Unit) {
        this.actionMigrationCallback = callback
    }

    fun setActionFetchHistoricTripsCallback(callback: () -> Unit) {
        this.actionFetchHistoricTripsCallback = callback
    }

    // Forwards every value emitted by the repository's dismissed-card flow to the callback. Each
    // call cancels the collector started by the previous call.
    override fun scoreReadyCardDismissedCallback(callback: (Boolean) -> Unit) {
        scoreReadyCardDismissedJob?.cancel()
        // The new scope has no parent job, so in this class the collector stops only when a later
        // call to this method cancels it.
        scoreReadyCardDismissedJob = CoroutineScope(CoroutineName("scoreReadyCardDismissedCallback")).launch {
            repository.dismissedScoreReadyCardFlow.collect { callback(it) }
        }
    }

    fun sendDataLoadingNotificationCallback(callback: () -> Unit) {
        this.dataLoadingNotificationCallback = callback
    }

    internal fun setRequestedRemoteComposableHandler(
        callback: @Composable (
            opt: Int,
            commonDrawer: CommonDrawer,
            modelBottomSheetState: ModalBottomSheetState,
            onClose: (String, Boolean) -> Unit
        ) -> Unit =
            { _, _, _, _ -> },
    ) {
        this.requestedRemoteComposableHandler = callback
    }

    fun setRequestedRemoteComposableWithoutDrawerHandler(
        callback: @Composable (opt: Int) -> Unit,
    ) {
        this.requestedRemoteComposableWithoutDrawerHandler = callback
    }

    fun setFetchOrgInformationFromAssembledApp(complete: () -> HomeOrgInformationModel) {
        this.fetchOrgInformationFromAssembledApp = complete
    }

    internal fun fetchOrgInformation(fetch: (HomeOrgInformationModel) -> Unit) {
        fetch(fetchOrgInformationFromAssembledApp())
    }

    fun setFetchTripCountFromAssembledApp(complete: () -> Int) {
        this.fetchTripCountFromAssembledApp = complete
    }

    internal fun fetchTripCount(fetch: (Int) -> Unit) {
        fetch(fetchTripCountFromAssembledApp())
    }

    fun setFetchFirstTripTimestampFromAssembledApp(complete: () -> Long) {
        this.fetchFirstTripTimestampFromAssembledApp = complete
    }

    internal fun fetchFirstTripTimestamp(fetch: (Long) -> Unit) {
        fetch(fetchFirstTripTimestampFromAssembledApp())
    }

    fun setUserRegistrationStatusFromAssembledApp(complete: () -> Boolean) {
        this.fetchUserRegistrationStatusFromAssembledApp = complete
    }

    /**
     * Although named for the SDK running state, this passes on the value of the
     * registration-status lambda.
     */
    internal fun fetchIsSDKRunning(fetch: (Boolean) -> Unit) {
        fetch(fetchUserRegistrationStatusFromAssembledApp())
    }

    /**
     * Suspends, so callers must be in a coroutine.
     */
    suspend fun updateTripCount(count: Int) {
        repository.tripCount(count)
    }

    fun fetchIsRunning() {
        homeAnalogueRecorder.trace(tag, "fetching isRunning from SDK")
        // The TimerTask captures and mutates this counter, and a Timer runs its tasks one at a
        // time on a single thread.
        var runningCount = 0
        val timer = Timer()
        // Fixed-delay scheduling: the first run has no delay and each later run starts 2000 ms
        // after the previous run ends.
        timer.schedule(object : TimerTask() {
            override fun run() {
                fetchIsSDKRunning { isRunning ->
                    homeAnalogueRecorder.trace(
                        tag,
                        "fetching isRunning from SDK",
                        "isRunning",
                        isRunning.toString(),
                        "fetch attempt #:$runningCount"
                    )
                    // Blocks the Timer thread until the repository has stored the value, so the
                    // next attempt cannot overlap this write.
                    runBlocking {
                        repository.isSdkRunning(isRunning)
                    }
                }
                // The trace above logs the count before this increment, so the attempts are
                // labelled #0 to #4.
                runningCount++
                if (runningCount == maximumPollingAttempts) {
                    // After the fifth run the count reaches 5 and the timer stops; a later
                    // fetchIsRunning call creates a new Timer and counter.
                    timer.cancel()
                }
            }
        }, 0, delayInMilliSeconds)
    }
}
