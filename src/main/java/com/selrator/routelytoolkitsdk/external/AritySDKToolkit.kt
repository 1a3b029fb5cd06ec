/*
 * Puts one facade over a lazily built engine Provider to handle enrolment, start-up, trip and
 * score queries, scoring updates, manual trips and mock trips. It records each step as a trace or
 * event through the BaseAnalogueRecorder. setup must run before setupTripRecording or start,
 * because both read the context of the stored setup model. Most remote queries first pass the
 * isOptedInAndOnline gate. On success they convert engine types such as TripInfo and TripDetail
 * into toolkit models before calling the caller's callback. The unprocessed-trip path runs from
 * fetchUnprocessedTrips through the repository and a success callback to fetchTrips and then a
 * TripFetcher, whose results come back through FetchTripsSuccessCallback and
 * FetchTripsFailureCallback.
 */
package com.selrator.routelytoolkitsdk.external

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.annotation.RawRes
import androidx.work.WorkManager

import com.selrator.appex.ArityApp
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.BuildConfig
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripInfo
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.data.ArityMockConfig
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.R
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKActionOccurredModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKFetchScoreSetupModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModelForTripRecording
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripEventModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitsdk.internal.converter.EngineEventConverter
import com.selrator.routelytoolkitsdk.internal.converter.VehiclePassengerModeAndTripRejectionConverter
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType
import com.selrator.routelytoolkitsdk.internal.permission.PermissionManager
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.services.TokenBeforeUserActivation
import com.selrator.routelytoolkitsdk.internal.services.contextualSpeed.implementations.here.ContextualSpeed
import com.selrator.routelytoolkitsdk.internal.utilities.NetworkUtil
import com.selrator.routelytoolkitsdk.internal.workers.WorkerScheduler
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.models.CoreUserModel

import java.text.ParseException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Get a Uri of [resourceId]
 */
fun Context.resourceUri(resourceId: Int): Uri =
    with(resources) {
        // Builds the URI from the resource's package, type and entry names, so R.raw.location
        // becomes scheme android.resource, authority its package and path raw/location;
        // runMockWith uses this to point the mock config at bundled files. The Resources name
        // lookups throw Resources.NotFoundException for an id that does not exist.
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(resourceId))
            .appendPath(getResourceTypeName(resourceId))
            .appendPath(getResourceEntryName(resourceId))
            .build()
    }

/**
 * Component label passed to traceCallback from this class; the helper callback classes spell the
 * same string out literally instead of using this constant.
 */
private const val MODULE_NAME = "com.selrator.routelytoolkitsdk"

/**
 * Arity SDK Toolkit
 *
 * AritySDKToolkit is used to Enrole , Initiate and Stop the SDK
 *
 */
class AritySDKToolkit internal constructor(
    val applicationContext: Application,
    internal val tokenBeforeUserActivation: TokenBeforeUserActivation,
    val workManager: WorkManager,
    internal val permissionManager: PermissionManager,
    internal val toolkitSDKRepository: ToolkitSDKRepository,
    internal val provider: Lazy<Provider>,
    internal val contextualSpeed: Lazy<ContextualSpeed>,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val appRepository: IAppRepository
) : IAritySDKEnrollment {

    /**
     * Set only by setup. setupTripRecording and start read its context, so calling either before
     * setup throws UninitializedPropertyAccessException.
     */
    private lateinit var sdkSetupModel: AritySDKSetupModel

    /**
     * Trip recording settings of type [AritySDKSetupModelForTripRecording] given to [setupTripRecording].
     *
     * @suppress
     */
    lateinit var sdkSetupModelForTripRecording: AritySDKSetupModelForTripRecording

    /**
     * Fully qualified runtime class name, used as the tag for traces, events, properties and
     * exceptions; the helper callbacks read it through toolkit.run.
     */
    internal val tag: String = javaClass.name

    /**
     * Becomes true on the first setActionOccurredCallback call and nothing in this class resets
     * it, so every later registration is ignored; the setter is hidden from Java callers.
     */
    @set:JvmSynthetic
    internal var hasOverriddenActionOccurredCallback = false

    /**
     * Starts as a no-op lambda, so invoking it before anything is registered does nothing.
     */
    @get:JvmSynthetic
    @set:JvmSynthetic
    internal var actionOccurredCallback: ((AritySDKActionOccurredModel) -> Unit) = { }

    /**
     * Unlike the trip, score and action callbacks, this one and the failure callback below have no
     * once-only flag; each assignment replaces the previous lambda.
     */
    @set:JvmSynthetic
    internal var initialisationSuccessCallback: (() -> Unit) = { }

    /**
     * Takes a failure message string and defaults to a no-op.
     */
    @set:JvmSynthetic
    internal var initialisationFailureCallback: ((message: String) -> Unit) = { }

    /**
     * Once-only flag for tripCompleteCallback, flipped by setTripCompleteCallback.
     */
    @set:JvmSynthetic
    internal var hasOverriddenTripCompleteCallback = false

    /**
     * Default no-op until setTripCompleteCallback stores the first lambda given.
     */
    @get:JvmSynthetic
    @set:JvmSynthetic
    internal var tripCompleteCallback: ((ArityTripDetailModel) -> Unit) = { }

    /**
     * Once-only flag for scoreCompleteCallback, flipped by setScoreCompleteCallback.
     */
    @set:JvmSynthetic
    internal var hasOverriddenScoreCompleteCallback = false

    /**
     * Default no-op until setScoreCompleteCallback stores the first lambda given.
     */
    @get:JvmSynthetic
    @set:JvmSynthetic
    internal var scoreCompleteCallback: ((Score) -> Unit) = { }

    /**
     * Default no-op; setTripUploadedCallback overwrites it on every call.
     */
    @set:JvmSynthetic
    internal var tripUploadedEventCallback: (() -> Unit) = { }

    /**
     *  Setup model of type [AritySDKFetchScoreSetupModel] setup the instance of [AritySDKFetchScoreSetupModel]
     *  with the provided values after which using that instance we are to provide token and other details
     *  needed for Fetching the trip scores.
     *
     * @param model Arity SDK fetch score setup model
     *
     * @suppress
     */
    fun setFetchScoreModel(model: AritySDKFetchScoreSetupModel) {
        // An exception from storing the config is recorded and not rethrown, so callers such as
        // triggerWorkers carry on to scheduling even when the store failed.
        try {
            // Blocks the calling thread until the suspend write to the repository completes.
            runBlocking {
                toolkitSDKRepository.setFetchScoreConfig(model)
            }
        } catch (ex: Exception) {
            // whatWentWrong falls back from message to localizedMessage to toString, so it always
            // has text; the full stack trace goes in the extra map under the key stack.
            baseAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = ex.message ?: ex.localizedMessage ?: ex.toString(),
                    hashMapOf("stack" to Log.getStackTraceString(ex))
                )
            )
        }
    }

    /**
     * This lambda defines what to do with the [AritySDKActionOccurredModel] within the callback.
     * Only the first callback set is kept.
     *
     * @param callback Arity sdk action occurred callback
     *
     * @suppress
     */
    fun setActionOccurredCallback(callback: (AritySDKActionOccurredModel) -> Unit) {
        if (!hasOverriddenActionOccurredCallback) {
            actionOccurredCallback = callback
            hasOverriddenActionOccurredCallback = true
        }
    }

    /**
     * This lambda defines what to do with the [ArityTripDetailModel] within the callback.
     * Only the first callback set is kept.
     *
     * @param callback Arity Trip Detail callback
     *
     * @suppress
     */
    fun setTripCompleteCallback(callback: (ArityTripDetailModel) -> Unit) {
        if (!hasOverriddenTripCompleteCallback) {
            tripCompleteCallback = callback
            hasOverriddenTripCompleteCallback = true
        }
    }

    /**
     * This lambda defines what to do with the [Score] within the callback.
     * Only the first callback set is kept.
     *
     * @param callback Score callback
     *
     * @suppress
     */
    fun setScoreCompleteCallback(callback: (Score) -> Unit) {
        if (!hasOverriddenScoreCompleteCallback) {
            scoreCompleteCallback = callback
            hasOverriddenScoreCompleteCallback = true
        }
    }

    /**
     * This lambda defines what to do after trip is uploaded.
     *
     * @param callback Trip uploaded callback
     *
     * @suppress
     */
    fun setTripUploadedCallback(callback: () -> Unit) {
        // No guard here, unlike the other setters: the last registration wins.
        tripUploadedEventCallback = callback
    }

    /**
     * Fetches the Arity identifiers before the user is activated.
     *
     * @param context Context
     * @param isProduction Is Production flag
     * @param activationCode Activation Code
     * @param buildFlavor Build flavor
     * @param success Success callback with the identifiers
     * @param failure Failure callback with error code and message
     *
     * @suppress
     */
    fun fetchArityIdentifiers(
        context: Context,
        isProduction: Boolean,
        activationCode: String,
        buildFlavor: String,
        success: (String, String, String, String) -> Unit,
        failure: (Int, String) -> Unit
    ) {
        // Pure delegation. The success callback receives four identifier strings and the failure
        // callback an error code and a message, both as produced by TokenBeforeUserActivation.
        tokenBeforeUserActivation.fetchArityIdentifiers(
            context,
            isProduction,
            activationCode,
            buildFlavor,
            success,
            failure
        )
    }

    /**
     * Sets the [sdkSetupModel]
     *
     * @param setupModel
     *
     * @suppress
     */
    fun setup(setupModel: AritySDKSetupModel) {
        // Only the last four characters of the API key reach the trace, behind a fixed mask: a key
        // ending in 9F3A is logged as XXXXX-9F3A.
        traceCallback(
            MODULE_NAME,
            tag,
            "sdk setup",
            "api key",
            "XXXXX-" + setupModel.apiKey.takeLast(4)
        )
        // No validation takes place; a second call simply replaces the stored model.
        this.sdkSetupModel = setupModel
    }

    /**
     * Configures the SDK with given trip recording settings. [setup] has to be called first.
     *
     * @param setupModelForTripRecording
     */
    fun setupTripRecording(setupModelForTripRecording: AritySDKSetupModelForTripRecording) {
        traceCallback(
            MODULE_NAME,
            tag,
            "Arity sdk trip recording setup",
            "model",
            setupModelForTripRecording.toString()
        )

        // Assigned before the repository writes, so the property holds the new settings even if a
        // write below throws.
        this.sdkSetupModelForTripRecording = setupModelForTripRecording

        // Blocks the caller until all three settings are written. The repository is built from the
        // setup model's context rather than taken from the injected one, which is why setup must
        // run first.
        runBlocking {
            with(
                ToolkitSDKRepository(sdkSetupModel.context)
            ) {
                // The three writes run in sequence and copy the delay, maximum trip age and
                // vehicle-mode wait values unchanged.
                delayBeforeFetchingUnprocessedTripInSeconds(
                    setupModelForTripRecording.delayBeforeFetchingTripInSeconds
                )

                maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes(
                    setupModelForTripRecording.maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes
                )

                maximumWaitForVehicleModePredictionInMinutes(
                    setupModelForTripRecording.maxWaitForVehicleModePredictionInMinutes
                )
            }
        }
    }

    /**
     * Start the SDKToolkit module. sdk can be started if it has permissions and opted in
     */
    fun start() {
        // The pre-start trace captures the locale and the permission, opt-in, enabled and running
        // flags before any decision, so a skipped start can be explained from this trace. Building
        // moreInfo touches provider.value, which creates the lazy Provider on first use.
        traceCallback(
            component = MODULE_NAME,
            source = tag,
            action = "pre-start",
            key = "locale",
            value = sdkSetupModel.context.resources.configuration.locale.toString(),
            moreInfo = "hasPermissions:<${hasPermissions(applicationContext)}> | isOptedIn:<${provider.value.isOptedIn()}> | isEnabled:<${provider.value.isEnabled()}> | isRunning:<${provider.value.isRunning()}>"
        )
        // These build properties are recorded on every start call, whether or not the engine is
        // then initialised.
        baseAnalogueRecorder.properties(
            tag = tag,
            props = hashMapOf(
                "Arity Sdk Build Type" to "release",
                "Arity Sdk Trial Expiration Date" to "",
                "Arity Sdk Version Code" to BuildConfig.VERSION_CODE,
                "Arity Sdk Version Name" to "2.8.1",
                "Driving Engine Version" to "4.8.1"
            )
        )
        // Both conditions must hold. If either fails, nothing below runs and the pre-start trace
        // is the only record of the attempt.
        if (hasPermissions(applicationContext) && provider.value.isOptedIn()) {
            traceCallback(MODULE_NAME, tag, "starting")
            // Read only so the user id can go into the started trace.
            val appUser: CoreUserModel = appRepository.coreUserModel

            Log.i("AritySDKToolkit", "initialize Arity SDK")
            // Called without an ArityUser, unlike optInWith; the check above means this path runs
            // only for a user who has already opted in.
            provider.value.initialize()
            traceCallback(MODULE_NAME, tag, "started.", "org", appUser.userId)
        }
    }

    /**
     * Any exception from the provider becomes false, so callers see not opted in instead of an
     * exception.
     */
    override fun isOptedIn(): Boolean {
        return try {
            provider.value.isOptedIn()
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Gate for the remote queries below. Both conditions must be true, and && means NetworkUtil is
     * consulted only when the user is opted in.
     */
    private fun isOptedInAndOnline(): Boolean =
        isOptedIn() && NetworkUtil.isNetworkAvailable(applicationContext)

    fun optInWith(
        org: String,
        user: String,
        device: String
    ) {
        // Unlike isOptedIn, this check has no try, so a provider exception reaches the caller of
        // optInWith.
        val alreadyOptedIn = provider.value.isOptedIn()
        if (!alreadyOptedIn) {
            traceCallback(MODULE_NAME, tag, "opting in with")
            Log.i("AritySDKToolkit", "inside AritySDKToolkit ->optInWith(), initialize Arity SDK with optIn")
            // ArityUser takes user, device and org in that order, which differs from this method's
            // org, user, device parameter order.
            provider.value.initialize(
                CoreArityProvider.ArityUser(
                    user,
                    device,
                    org
                )
            )
        } else {
            traceCallback(MODULE_NAME, tag, "already opted in with")
            // The event reports the ids the engine already holds, not the ones passed in, so a
            // repeat call with different ids leaves the enrolment unchanged.
            val arityUser = provider.value.arity().fetchArityUser()
            sendEvent(
                eventName = "alreadyOptedIn",
                attributes = hashMapOf<String, Any>(
                    "org id" to arityUser.orgId,
                    "user id" to arityUser.userId,
                    "device id" to arityUser.deviceId
                )
            )
        }
    }

    fun optOut() {

        traceCallback(MODULE_NAME, tag, "opting out")
        // The engine opts out first; then every job in this WorkManager is cancelled, including
        // jobs enqueued by other code, not only those from triggerWorkers.
        provider.value.optOut()

        workManager.cancelAllWork()
    }

    /**
     * Delegates to PermissionManager; despite the parameter name, any Context is accepted.
     */
    fun hasPermissions(activity: Context) =
        permissionManager.hasRequiredRuntimePermissions(activity)

    fun requestPermissions(activity: Activity) {
        permissionManager.requestRuntimePermissions(activity)
    }

    /**
     * Each default points at a raw file bundled with this module; every id goes through
     * resourceUri before it is added to the mock config.
     */
    fun runMockWith(
        context: Context,
        @RawRes accelerometerRawFileId: Int = R.raw.accelerometer,
        @RawRes gravityRawFileId: Int = R.raw.gravity,
        @RawRes locationRawFileId: Int = R.raw.location,
        @RawRes motionRawFileId: Int = R.raw.motion,
        @RawRes transitionRawFileId: Int = R.raw.transition,
        doFastMock: Boolean = false
    ) {
        // Both the provider's and the engine's running flags must be true; if either is false, the
        // only outcome is the Engine not running event.
        if (provider.value.isRunning() && provider.value.arity().isRunning) {
            // Only one trip at a time: when the engine reports isInTrip, the mock is refused with
            // an event and nothing starts.
            if (!provider.value.arity().isInTrip) {
                val mockConfig = ArityMockConfig.Builder(context)
                    .addAccelerometerFile(context.resourceUri(accelerometerRawFileId))
                    .addGravityFile(context.resourceUri(gravityRawFileId))
                    .addLocationFile(context.resourceUri(locationRawFileId))
                    .addMotionFile(context.resourceUri(motionRawFileId))
                    .addTransitionFile(context.resourceUri(transitionRawFileId))
                    .build()

                provider.value.arity().startMockTrip(mockConfig)
                sendEvent("Mock Trip underway")
            } else {
                sendEvent("Cannot start mock trip, another trip is already underway")
            }
        } else {
            sendEvent("Engine not running")
        }
    }

    /**
     * Reports only the provider's flag, not the engine's isRunning that runMockWith also checks.
     */
    fun isSdkRunning(): Boolean {
        return provider.value.isRunning()
    }

    /**
     * The score may be null and is passed on unchanged. When the user is not opted in or is
     * offline, only a trace is recorded and neither callback runs.
     */
    fun fetchScore(onSuccess: (score: Score?) -> Unit, onFailure: (Exception) -> Unit) {
        traceCallback(MODULE_NAME, tag, "fetching score")
        if (isOptedInAndOnline()) {
            traceCallback(MODULE_NAME, tag, "fetching score", "", "", "opted in and online")
            // The engine answers asynchronously; the listener traces the outcome and then calls
            // the caller's matching callback.
            provider.value.arity().fetchScore(object : ArityApp.QueryListener<Score?> {
                override fun onResult(data: Score?) {
                    traceCallback(
                        MODULE_NAME,
                        tag,
                        "score fetch success",
                        "score data",
                        data.toString()
                    )
                    onSuccess(data)
                }

                override fun onFailure(exp: Exception) {
                    traceCallback(
                        MODULE_NAME,
                        tag,
                        "score fetch failure",
                        "exception",
                        exp.message.toString()
                    )
                    onFailure(exp)
                }
            })
        } else {
            traceCallback(
                MODULE_NAME,
                tag,
                "fetching score...not opted in or not online"
            )
        }
    }

    /**
     * Stores the fetch score setup and schedules the background workers every 15 minutes
     */
    fun triggerWorkers(setupModel: AritySDKFetchScoreSetupModel) {
        traceCallback(
            MODULE_NAME,
            tag,
            "triggering workers",
            "setup model",
            setupModel.toString()
        )
        // Stored first, so the score config is written, or its failure recorded, before any job is
        // scheduled.
        setFetchScoreModel(setupModel)
        // A new WorkerScheduler is created on each call; it gets an interval of 15 in
        // TimeUnit.MINUTES and the same setup model for the jobs.
        with(WorkerScheduler(baseAnalogueRecorder)) {
            triggerJobs(
                context = setupModel.context,
                repeatInterval = 15,
                timeUnit = TimeUnit.MINUTES,
                scoreFetchModel = setupModel
            )
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class, ParseException::class)
    fun fetchAllTrips(
        onSuccess: (tripList: List<ArityTripSummaryModel>) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching all trips")
        // When the user is not opted in or is offline, an event is sent and neither callback runs.
        if (isOptedInAndOnline()) {
            provider.value.arity().fetchAllTrips(object : ArityApp.QueryListener<TripIntelInfo> {
                override fun onResult(data: TripIntelInfo) {
                    val tripList: MutableList<ArityTripSummaryModel> = mutableListOf()
                    traceCallback(
                        MODULE_NAME,
                        tag,
                        "fetching all trips success",
                        "trip count",
                        data.trips.size.toString()
                    )
                    // Each TripInfo becomes one summary in the engine's order; an empty trips list
                    // still calls onSuccess, with an empty list.
                    data.trips.forEach { tripList.add(createTripSummaryModel(it)) }
                    onSuccess(tripList)
                }

                override fun onFailure(exp: Exception) {
                    traceCallback(
                        MODULE_NAME,
                        tag,
                        "fetching all trips failure",
                        "exception",
                        exp.message.toString()
                    )
                    onFailure(exp)
                }
            })
        } else {
            sendEvent("Not opted in/online")
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class, ParseException::class)
    fun fetchAllTripsFromTo(
        since: Long,
        until: Long,
        onSuccess: (tripList: List<ArityTripSummaryModel>) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching all trips between timestamps", "between", "$since - $until")
        if (isOptedInAndOnline()) {
            // Same mapping as fetchAllTrips, but bounded by since and until, which are passed
            // through unchanged.
            provider.value.arity().fetchTrips(
                since,
                until,
                object : ArityApp.QueryListener<TripIntelInfo> {
                    override fun onResult(data: TripIntelInfo) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching all trips between timestamps success",
                            "trip count",
                            data.trips.size.toString()
                        )
                        val tripList: MutableList<ArityTripSummaryModel> = mutableListOf()
                        data.trips.forEach { tripList.add(createTripSummaryModel(it)) }
                        onSuccess(tripList)
                    }

                    override fun onFailure(exp: Exception) {
                        // The failure trace adds the mobile token masked to its last four
                        // characters; a null token becomes an empty string, so the trace shows
                        // just XXXXX-.
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching all trips between timestamps failure",
                            "exception",
                            exp.message.toString(),
                            "Mobile Token = XXXXX-${provider.value.arity().fetchArityUser().mobileToken.orEmpty().takeLast(4)}"
                        )
                        onFailure(exp)
                    }
                })
        } else {
            sendEvent("Not opted in/online")
        }
    }

    /**
     * Fetch trips with pagination
     *
     * @param since The first instance of time to fetch trips from.
     * @param until The last instance of time to fetch trips from.
     * @param pageNumber This is the page of results from the response you want to fetch.
     * @param onSuccess Callback when the trips are fetched.
     * @param onFailure Callback when fetching fails.
     */
    fun fetchAllTripsFromToPageNumber(
        since: Long,
        until: Long,
        pageNumber: Int,
        onSuccess: (tripList: List<ArityTripSummaryModel>) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching all trips between timestamps", "between", "$since - $until")
        if (isOptedInAndOnline()) {
            // Same as fetchAllTripsFromTo with pageNumber added to select the result page; the
            // traces do not record the page number.
            provider.value.arity().fetchTrips(
                since,
                until,
                pageNumber,
                object : ArityApp.QueryListener<TripIntelInfo> {
                    override fun onResult(data: TripIntelInfo) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching all trips between timestamps success",
                            "trip count",
                            data.trips.size.toString()
                        )
                        val tripList: MutableList<ArityTripSummaryModel> = mutableListOf()
                        data.trips.forEach { tripList.add(createTripSummaryModel(it)) }
                        onSuccess(tripList)
                    }

                    override fun onFailure(exp: Exception) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching all trips between timestamps failure",
                            "exception",
                            exp.message.toString(),
                            "Mobile Token = XXXXX-${provider.value.arity().fetchArityUser().mobileToken.orEmpty().takeLast(4)}"
                        )
                        onFailure(exp)
                    }
                }
            )
        } else {
            sendEvent("Not opted in/online")
        }
    }

    fun fetchTripDetail(
        tripId: String,
        onSuccess: (ArityTripDetailModel) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching trip details", "tripId", tripId)
        if (isOptedInAndOnline()) {
            traceCallback(
                MODULE_NAME,
                tag,
                "fetching trip details",
                "tripId",
                tripId,
                "opted in and online"
            )
            // The boolean argument is fixed at true on every call.
            provider.value.arity().fetchTripDetails(
                tripId,
                true,
                object : ArityApp.QueryListener<TripDetail> {
                    // Mapped to the toolkit model before onSuccess; unlike the list queries,
                    // neither success nor failure is traced.
                    override fun onResult(data: TripDetail) {
                        val response: ArityTripDetailModel = mapSDKToToolkitResponse(data)
                        onSuccess(response)
                    }

                    override fun onFailure(exp: Exception) {
                        onFailure(exp)
                    }
                })
        } else {
            sendEvent("Not opted in/online")
        }
    }

    /**
     * This method maps the SDK trip detail to the Toolkit trip detail model
     * @suppress
     */
    internal fun mapSDKToToolkitResponse(data: TripDetail): ArityTripDetailModel {

        // Events keep the engine's order. A new EngineEventConverter turns each event type into a
        // code and a description, which fill type and nonDisplayDescription.
        val tripEventModelsList = mutableListOf<ArityTripEventModel>()
        data.events.forEach { tripEvent ->
            val routelyEngineEventsType = EngineEventConverter().convert(tripEvent.type)

            // Durations become seconds, speeds miles per hour and distances miles; start and end
            // times are formatted with the pattern yyyy-MM-dd'T'HH:mm:ssZ.
            tripEventModelsList.add(
                ArityTripEventModel(
                    type = routelyEngineEventsType.code,
                    nonDisplayDescription = routelyEngineEventsType.description,
                    durationSeconds = tripEvent.duration.toSeconds(),
                    startLatitude = tripEvent.startLocation.latitude,
                    startLongitude = tripEvent.startLocation.longitude,
                    endLatitude = tripEvent.endLocation.latitude,
                    endLongitude = tripEvent.endLocation.longitude,
                    startTimestamp = tripEvent.startTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
                    endTimestamp = tripEvent.endTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
                    sampleSpeedMph = tripEvent.sampleSpeed.toMilesPerHour(),
                    speedChange = tripEvent.speedChange.toMilesPerHour(),
                    milesDriven = tripEvent.distance.toMiles(),
                    sensorMethod = tripEvent.sensorMethod,
                    gpsSignalStrength = tripEvent.gpsSignalStrength
                )
            )
        }

        // Nullable engine fields get defaults here: a missing termination type, program code or
        // grade becomes an empty string, and a missing termination reason becomes UNKNOWN.
        return ArityTripDetailModel(
            idleTime = data.idleTime,
            tripTerminateId = data.terminationType?.name ?: "",
            tripTerminateReason = data.terminationReason
                ?: DrivingEngineTripInfo.TerminationReason.UNKNOWN,
            programCode = data.programCode ?: "",
            events = tripEventModelsList,
            demVersion = data.demVersion,
            id = data.tripId,
            grade = data.grade ?: "",
            startTime = data.startTime.toTime(),
            startTimeString = data.startTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
            endTime = data.endTime.toTime(),
            endTimeString = data.endTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
            distanceMiles = data.distance.toMiles(),
            durationInSeconds = data.duration.toSeconds(),
            averageSpeedMph = data.averageSpeed.toMilesPerHour(),
            maxSpeedMph = data.maxSpeed.toMilesPerHour(),
            startLatitude = data.startLocation.latitude,
            startLongitude = data.startLocation.longitude,
            endLatitude = data.endLocation.latitude,
            endLongitude = data.endLocation.longitude,
            memberDeviceId = data.memberDeviceId,
            mobileAppDevice = data.mobileAppDevice,
            mobileOsVersion = data.mobileOsVersion,
            mobileAppVersion = data.mobileAppVersion,
            vehicleModePrediction = setVehicleModePrediction(
                data.vehicleModePrediction.name.uppercase()
                    .trim()
            ),
            driverPassengerPrediction = setDriverPassengerPrediction(
                data.driverPassengerPrediction.name.uppercase()
                    .trim()
            ),
            userLabeledVehicleMode = data.userLabeledVehicleMode.name.uppercase()
                .trim(),
            userLabeledDriverPassenger = data.userLabeledDriverPassenger.name.uppercase()
                .trim()
        )
    }

    /**
     * Receives the upper-cased, trimmed enum name, so a name such as unknown becomes UNKNOWN and
     * is then mapped to AUTOMOBILE; any other name is returned unchanged.
     */
    private fun setVehicleModePrediction(vehicleModePrediction: String): String {
        return if (vehicleModePrediction == "UNKNOWN") {
            "AUTOMOBILE"
        } else {
            vehicleModePrediction
        }
    }

    /**
     * The same rule for the driver/passenger prediction: UNKNOWN becomes DRIVER. The user-labelled
     * fields get no such default and keep UNKNOWN.
     */
    private fun setDriverPassengerPrediction(driverPassengerPrediction: String): String {
        return if (driverPassengerPrediction == "UNKNOWN") {
            "DRIVER"
        } else {
            driverPassengerPrediction
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun fetchTripGpsTrail(
        tripId: String,
        onSuccess: (TripGeopointDetail) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching gps points", "tripId", tripId)
        if (isOptedInAndOnline()) {
            provider.value.arity().fetchTripGeopointTrails(
                tripId,
                object : ArityApp.QueryListener<TripGeopointDetail> {
                    override fun onResult(data: TripGeopointDetail) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching gps points success",
                            "count",
                            data.geopoints.size.toString()
                        )
                        // The engine's TripGeopointDetail is passed through without conversion,
                        // unlike the trip queries.
                        onSuccess(data)
                    }

                    override fun onFailure(exp: Exception) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "fetching gps points failure",
                            "exception",
                            exp.message.toString()
                        )
                        onFailure(exp)
                    }
                })
        } else {
            sendEvent("Not opted in/online")
        }
    }

    fun fetchContextualSpeedLimitsForGpsTrail(
        tripId: String,
        tripGpsTrail: List<ArityTripGeoPointModel>,
        onChunkSuccess: (
            chunkId: String,
            chunkNumber: Int,
            trailWithSpeedLimits: List<ArityContextualSpeedGeoPointModel>
        ) -> Unit,
        onChunkFailure: (Exception) -> Unit,
        onAllChunksCompleted: () -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "fetching contextual speed limits", "tripId", tripId)
        if (isOptedInAndOnline()) {
            // The completion callback is passed before the failure callback here, the reverse of
            // this method's own parameter order; keep the positions aligned if either signature
            // changes.
            contextualSpeed.value.fetchSpeedLimitsForTrail(
                tripId,
                tripGpsTrail,
                onChunkSuccess,
                onAllChunksCompleted,
                onChunkFailure
            )
        } else {
            sendEvent("Not opted in/online")
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun submitTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "submitting vehicle mode", "tripId", tripId, vehicleMode.name)
        if (isOptedInAndOnline()) {
            provider.value.arity().updateTripVehicleMode(
                tripId,
                vehicleMode,
                object : ArityApp.UpdateListener {
                    override fun onSuccess() {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "submitting vehicle mode success",
                            "tripId",
                            tripId,
                            vehicleMode.name
                        )
                        onSuccess()
                    }

                    override fun onFailure(exp: Exception) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "submitting vehicle mode failure",
                            "tripId",
                            tripId,
                            "${vehicleMode.name} ${exp.message}"
                        )
                        onFailure(exp)
                    }
                })
        } else {
            sendEvent("Not opted in/online")
            // Unlike the other gated calls, this one also reports the refusal through onFailure,
            // using an exception that has no message.
            onFailure(Exception())
        }
    }

    fun fetchUnprocessedTrips(
        context: Context
    ) {
        // Built on each call, with this toolkit and the still-lazy provider.
        val tripFetcher =
            TripFetcher(
                context = context,
                baseAnalogueRecorder = baseAnalogueRecorder,
                this,
                provider
            )
        // A fresh repository built from the given context, not the injected toolkitSDKRepository.
        val toolkitSDKRepository = ToolkitSDKRepository(context)

        // Each call gets its own scope, named with the current time in milliseconds. With no
        // dispatcher in the context, launch runs on Dispatchers.Default.
        // FetchUnprocessedTripsSuccessCallback cancels this scope after handing the ids to
        // fetchTrips.
        val scope = CoroutineScope(CoroutineName("MyScope${System.currentTimeMillis()}"))
        scope.launch {
            // Resolves to the top-level suspend fetchUnprocessedTrips, because only that function
            // takes these named arguments.
            fetchUnprocessedTrips(
                repository = toolkitSDKRepository,
                toolkit = this@AritySDKToolkit,
                tripFetcher = tripFetcher,
                scope = scope
            )
        }
    }

    /**
     * @suppress
     */
    internal fun fetchTrips(tripFetcher: TripFetcher, tripIds: ArrayList<String>) {
        // The status trace sits in its own try, so an exception while reading the token or the
        // engine flags is only traced and the fetch below still runs.
        try {
            traceCallback(
                MODULE_NAME,
                tag,
                "SDK Provider status",
                moreInfo = "token:<XXXXX-${
                    provider.value.arity().fetchArityUser().mobileToken.orEmpty().takeLast(4)
                }> | isRunning (provider):<${provider.value.isRunning()}> | isRunning (provider.value.arity):<${provider.value.arity().isRunning}> | isInTrip:<${provider.value.arity().isInTrip}>"
            )
        } catch (exception: Exception) {
            traceCallback(
                MODULE_NAME,
                tag,
                "fetchTrips() call failed with exception",
                "Exception:",
                exception.message.toString(),
                exception.stackTraceToString()
            )
        }

        // Both callbacks wrap the same TripFetcher, so per-trip results go back to that fetcher's
        // handleFetchTripSuccess and handleFetchTripFailure.
        tripFetcher.fetch(
            tripIds,
            success = FetchTripsSuccessCallback(tripFetcher),
            failure = FetchTripsFailureCallback(tripFetcher)
        )
    }

    fun fetchUnprocessedTripIds(
        context: Context,
        complete: (ArrayList<String>) -> Unit
    ) {
        traceCallback(
            MODULE_NAME,
            tag,
            "fetching unprocessed tripIds"
        )
        // Fixed scope name, unlike fetchUnprocessedTrips; FetchUnprocessedTripIdsSuccessCallback
        // cancels the scope after complete returns.
        val scope = CoroutineScope(CoroutineName("logUnprocessedTrips"))
        scope.launch {
            // Resolves to the top-level suspend fetchUnprocessedTripIds, selected by its named
            // parameters.
            fetchUnprocessedTripIds(
                context = context,
                toolkit = this@AritySDKToolkit,
                complete = complete,
                scope = scope
            )
        }
    }

    /**
     * Submit Remove and Restore trip from scoring.
     * [VehiclePassengerMode.AUTOMOBILE_DRIVER] restores the trip to scoring, any other mode removes it.
     */
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun updateTripScoreEligibility(
        tripId: String,
        vehiclePassengerMode: VehiclePassengerMode,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // AUTOMOBILE_DRIVER is the only mode that restores. Every other mode goes to
        // submitRemoveTripFromScoring with a rejection reason derived from that mode.
        when (vehiclePassengerMode) {
            VehiclePassengerMode.AUTOMOBILE_DRIVER -> {
                submitRestoreTripToScoring(
                    tripId = tripId,
                    vehiclePassengerMode = vehiclePassengerMode,
                    onSuccess = onSuccess,
                    onFailure = onFailure
                )
            }
            else -> {
                submitRemoveTripFromScoring(
                    tripId = tripId,
                    vehiclePassengerMode = vehiclePassengerMode,
                    onSuccess = onSuccess,
                    onFailure = onFailure
                )
            }
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    private fun submitRemoveTripFromScoring(
        tripId: String,
        vehiclePassengerMode: VehiclePassengerMode,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(
            MODULE_NAME,
            tag,
            "remove trip from scoring",
            "tripId",
            tripId,
            vehiclePassengerMode.name
        )

        // Derived from the mode before the opt-in check, so the conversion runs on every call,
        // even when the user is offline.
        val tripRejectionReason = VehiclePassengerModeAndTripRejectionConverter()
            .convert(vehiclePassengerMode = vehiclePassengerMode)

        if (isOptedInAndOnline()) {
            provider.value.arity().removeTripFromScoring(
                tripId,
                tripRejectionReason,
                object : ArityApp.UpdateListener {
                    override fun onSuccess() {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "remove trip from scoring success",
                            "tripId",
                            tripId,
                            vehiclePassengerMode.name
                        )
                        onSuccess()
                    }

                    override fun onFailure(exp: Exception) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "remove trip from scoring failure",
                            "tripId",
                            tripId,
                            "${vehiclePassengerMode.name} ${exp.message}"
                        )
                        onFailure(exp)
                    }
                }
            )
        } else {
            // When the user is not opted in or is offline, an event tagged with the action is sent
            // and neither callback is called.
            sendEvent(
                "Not opted in/online",
                attributes = hashMapOf("action" to "remove trip from scoring")
            )
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    private fun submitRestoreTripToScoring(
        tripId: String,
        vehiclePassengerMode: VehiclePassengerMode,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        traceCallback(MODULE_NAME, tag, "restore trip to scoring", "tripId", tripId)
        // Evaluated once; the two branches below cover both of its values.
        val isOptedIn = isOptedInAndOnline()

        if (!isOptedIn) {
            sendEvent(
                "Not opted in/online",
                attributes = hashMapOf("action" to "restore trip to scoring")
            )
        } else if (isOptedIn) {
            // Only the trip id goes to the engine; the mode is used just in the traces.
            provider.value.arity().restoreTripToScoring(
                tripId,
                object : ArityApp.UpdateListener {
                    override fun onSuccess() {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "restore trip to scoring success",
                            "tripId",
                            tripId,
                            vehiclePassengerMode.name
                        )
                        onSuccess()
                    }

                    override fun onFailure(exp: Exception) {
                        traceCallback(
                            MODULE_NAME,
                            tag,
                            "restore trip to scoring failure",
                            "tripId",
                             tripId,
                            "${vehiclePassengerMode.name} ${exp.message}"
                        )
                        onFailure(exp)
                    }
                }
            )
        }
    }

    fun startManualTripRecording(startSuccess: (Boolean) -> Unit) {
        if (isOptedIn()) {
            // The engine's Boolean from startManualTrip goes straight to startSuccess; when the
            // user is not opted in, the result is false and the engine is not touched.
            val result = provider.value.arity().startManualTrip()
            startSuccess(result)
        } else {
            startSuccess(false)
        }
    }


    fun stopManualTripRecording(terminationSuccess: (terminationResult:Boolean) -> Unit)
    {
       if(isOptedIn())
       {
          // When the user is opted in, the callback receives stopTrip's Boolean unchanged.
          val isTripTerminated=  provider.value.arity().stopTrip()
           if(isTripTerminated)
               terminationSuccess.invoke(true)
           else
               terminationSuccess.invoke(false)
       }

    }

    fun fetchDrivingEngineStatus(): DrivingEngineStatus {
        // Reads the engine status directly, with no opt-in check, and logs it at debug level
        // before returning it.
        val response = provider.value.arity().fetchDrivingEngineStatus()
        Log.d("MANUAL TRIP : AritySDKToolkit : fetchDrivingEngineStatus()", "Driving Engine Status: $response")
        return response
    }

    // region Helper Functions


    /**
     * Create Trip Summary Object from TripInfo
     *
     * @param trip Trip Object
     * @suppress
     */
    internal fun createTripSummaryModel(trip: TripInfo): ArityTripSummaryModel {
        // Null string fields become empty strings, but null start or end locations leave the
        // coordinates null. Prediction and user-label names are copied as they are, without the
        // upper-casing and UNKNOWN defaults that mapSDKToToolkitResponse applies.
        return ArityTripSummaryModel(
            speedingCount = trip.speedingCount,
            hardBrakingCount = trip.hardBrakingCount,
            extremeBrakingCount = trip.extremeBrakingCount,
            rejectCode = trip.rejectCode ?: "",
            rejectReason = trip.rejectReason ?: "",
            startLatitude = trip.startLocation?.latitude,
            startLongitude = trip.startLocation?.longitude,
            endLatitude = trip.endLocation?.latitude,
            endLongitude = trip.endLocation?.longitude,
            id = trip.id,
            grade = trip.grade ?: "",
            startTime = trip.startTime.toTime(),
            startTimeString = trip.startTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
            endTime = trip.endTime.toTime(),
            endTimeString = trip.endTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"),
            distanceInMiles = trip.totalDistance.toMiles(),
            durationInSeconds = trip.duration.toSeconds(),
            averageSpeedMph = trip.averageSpeed.toMilesPerHour(),
            maxSpeedMph = trip.maxSpeed.toMilesPerHour(),
            memberDeviceId = trip.memberDeviceId,
            vehicleModePrediction = trip.vehicleModePrediction.name,
            driverPassengerPrediction = trip.driverPassengerPrediction.name,
            userLabeledDriverPassenger = trip.userLabeledDriverPassenger.name,
            userLabeledVehicleMode = trip.userLabeledVehicleMode.name
        )
    }

    /**
     * Sends a trace of the SDK to the analogue recorder
     *
     * @param component Sdk name (not recorded)
     * @param source class name
     * @param action type of operation
     * @param key attribute key
     * @param value attribute value
     * @param moreInfo additional information
     */
    internal fun traceCallback(
        component: String,
        source: String,
        action: String,
        key: String = "",
        value: String = "",
        moreInfo: String = ""
    ) {
        // source becomes the recorder tag and action becomes the message; key, value and moreInfo
        // go across as given.
        baseAnalogueRecorder.trace(
            tag = source,
            message = action,
            key = key,
            value = value,
            moreInfo = moreInfo
        )
    }

    private fun sendEvent(eventName: String, attributes: HashMap<String, Any> = hashMapOf()) {
        // Each event name is prefixed with the string form of AritySDKEventType.TOOLKIT and a
        // colon, followed by the given name.
        baseAnalogueRecorder.event(
            tag = tag,
            eventName = "${AritySDKEventType.TOOLKIT}: $eventName",
            eventProperties = attributes
        )
    }
    // endregion
}
