package com.selrator.arityscoresdk.external

import android.app.Notification
import android.util.Log
import androidx.annotation.CallSuper
import com.selrator.arityscoresdk.external.models.ScoreRecentMonthlyEventTotalModel
import com.selrator.arityscoresdk.internal.extensions.SwitcherFlow
import com.selrator.arityscoresdk.internal.extensions.switcherFlow
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.routely.core.base.BaseManager
import com.selrator.routely.core.callbackhandlers.IScoreReadyCallback
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ScoreManager(
    private val repository: ScoreRepository,
    private val baseAnalogueRecorder: BaseAnalogueRecorder
) : BaseManager(),
    IScoreReadyCallback {
    internal var setupComplete = false

    /**
     * Helpful logging tag for logging errors
     */
    internal val tag: String = javaClass.name

    /**
     * We use a custom SwitcherFlow for the Recent Monthly Totals so the assembled app can switch its source
     */
    internal var recentMonthlyEventTotalsFlowFromAssembledApp: SwitcherFlow<ScoreRecentMonthlyEventTotalModel?> =
        switcherFlow<ScoreRecentMonthlyEventTotalModel?>()

    /**
     * We use a custom SwitcherFlow for the Total Event Counts so the assembled app can switch its source
     */
    internal var totalEventCountFlowFromAssembledApp: SwitcherFlow<Int?> = switcherFlow<Int?>()

    /**
     * This is a function linked to an interface delegate created by the assembled app
     * The base function simply returns a null notification
     * This gets linked to a delegate defining how the Trip Detected Notification gets defined
     */
    internal var fetchTripDetectedNotificationFromAssembledApp: () -> Notification? = {
        null
    }

    /**
     * This is a function linked to an interface delegate created by the assembled app
     * The base function simply returns a null notification
     * This gets linked to a delegate defining how the Trip Recording Notification gets defined
     */
    internal var fetchTripRecordingNotificationFromAssembledApp: () -> Notification? = {
        null
    }

    /**
     * This is a function linked to an interface delegate created by the assembled app
     * The base function returns a null Engine config
     * This gets linked to a delegate defining the custom Engine config
     */
    override var fetchEngineConfigFromAssembledApp:
        () -> DrivingEngineConfigurationModel? = {
        null
    }

    /**
     * A map of values, by key, that take the place of the defaults passed to checkDefaultOverride.
     */
    private var defaultOverrideMap: HashMap<String, Any> = HashMap<String, Any>()

    /**
     * The collector started by the latest overallScoreCallback call
     */
    private var overallScoreJob: Job? = null


    @CallSuper
    override fun setup() {
        super.setup()
        // The flag is set only after super.setup() returns, so if the base setup throws, start
        // still treats setup as incomplete.
        setupComplete = true
    }

    override fun start() {
        // start never throws when setup was skipped; it only reports the problem through the
        // recorder.
        if (setupComplete) {
            Log.d("CONFIG INIT", "Score().start() setup complete = true")
            Log.d("CONFIG INIT", "Score().start() EssentialComponentStarter passed")
        } else {
            Log.d("CONFIG INIT", "Score().start() setup complete = false")
            baseAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    "Score handled exception: Setup not complete"
                )
            )
        }
    }

    /**
     * Switches the Recent Monthly Event Totals flow to the given flow from the assembled app.
     * @param flow
     */
    fun setRecentMonthlyEventTotalsFlowFromAssembledApp(flow: Flow<ScoreRecentMonthlyEventTotalModel?>) {
        recentMonthlyEventTotalsFlowFromAssembledApp.switch(flow)
    }

    /**
     * Switches the Total Event Count flow to the given flow from the assembled app.
     * @param flow
     */
    fun setTotalEventCountFlowFromAssembledApp(flow: Flow<Int?>) {
        totalEventCountFlowFromAssembledApp.switch(flow)
    }

    /**
     * Passes each overall score emitted by the repository to the callback
     */
    override fun overallScoreCallback(callback: (Int) -> Unit) {
        // Each call cancels the collector started by the previous call, so only the latest
        // callback receives scores. Without a dispatcher the scope runs on
        // Dispatchers.Default, so the callback runs off the main thread.
        overallScoreJob?.cancel()
        overallScoreJob = CoroutineScope(CoroutineName("overallScoreCallback")).launch {
            repository.overallScoreFlow.collect {
                callback.invoke(it)
            }
        }
    }

    /**
     * sets the TripDetectedNotification provider from assembledApp
     */
    override fun setTripDetectedNotificationFromAssembledApp(complete: () -> Notification?) {
        this.fetchTripDetectedNotificationFromAssembledApp = complete
    }

    /**
     * returns fetchTripDetectedNotification from assembledApp
     */
    override fun fetchTripDetectedNotification(fetch: (Notification?) -> Unit) {
        // The provider is called on every fetch and its result is not cached; it yields null until
        // the assembled app sets one.
        fetch(fetchTripDetectedNotificationFromAssembledApp())
    }

    /**
     * sets the TripRecordingNotification provider from assembledApp
     */
    override fun setTripRecordingNotificationFromAssembledApp(complete: () -> Notification?) {
        this.fetchTripRecordingNotificationFromAssembledApp = complete
    }

    /**
     * returns fetchTripRecordingNotification from assembledApp
     */
    override fun fetchTripRecordingNotification(fetch: (Notification?) -> Unit) {
        fetch(fetchTripRecordingNotificationFromAssembledApp())
    }

    /**
     * sets the engine config provider from assembledApp
     */
    override fun setEngineConfigFromAssembledApp(complete: () -> DrivingEngineConfigurationModel?) {
        fetchEngineConfigFromAssembledApp = complete
    }

    /**
     * fetches the engine config in case of override from assembledApp
     */
    override fun fetchEngineConfig(fetch: (DrivingEngineConfigurationModel?) -> Unit) {
        // A null result means the assembled app gave no custom engine config.
        fetch(fetchEngineConfigFromAssembledApp())
    }

    /**
     * Replaces the map of default overrides
     * The hashmap can store any dataype
     */
    internal fun overrideDefaults(map: HashMap<String, Any>) {
        // The whole map is replaced, so earlier override keys are dropped. The caller's instance
        // is kept, so later changes to it are seen by checkDefaultOverride.
        defaultOverrideMap = map
    }

    /**
     * The cast to T is unchecked, so a stored value of the wrong type is not caught here and fails
     * later, where the caller uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> checkDefaultOverride(key: String, defaultValue: T): T {
        // A present key always wins over the default. For example, with the map {"limit" to 30},
        // checkDefaultOverride("limit", 10) returns 30 and checkDefaultOverride("other", 10)
        // returns 10.
        return if (defaultOverrideMap.containsKey(key))
            defaultOverrideMap[key] as T
        else defaultValue
    }
}
