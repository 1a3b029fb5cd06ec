/*
 * Connects the safety feature to the host app: it tracks whether setup ran, passes crash events
 * and emergency-contact counts to callbacks the host registers, and draws safety screens on
 * request. setup() must run before start(); if it has not, start() only logs and records an
 * exception. When a crash notification arrives through ISafetyManager, the emergency contacts are
 * read from the repository and sent with the crash details to the registered crash callback.
 * Screens are picked by a SafetyRemoteComposableType value and drawn with the injected screen and
 * card objects.
 */
package com.selrator.aritysafetysdk.external

import android.content.Context
import android.util.Log

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritysafetysdk.external.enums.SafetyRemoteComposableType
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.CrashDetectionSetupScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.CrashDetectionSetupCard
import com.selrator.routely.core.base.BaseManager
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlin.Lazy

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SafetyManager internal constructor(
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val contactUsScreen: ContactUsScreen,
    private val somethingWentWrongBanner: SomethingWentWrongBanner,
    private val safetyRepository: SafetyRepository,
    private val crashDetectionSetupScreen: CrashDetectionSetupScreen,
    private val crashDetectionSetupCard: CrashDetectionSetupCard,
    private val crashDetectionSetupViewModel: Lazy<CrashDetectionSetupViewModel>
)
    : BaseManager(), ISafetyManager {

    private val tag: String = javaClass.name
    /**
     * Only setup() sets this to true, and start() reads it, so calling start() first records an
     * exception instead of throwing.
     */
    internal var setupComplete: Boolean = false

    /**
     * The default does nothing, so a crash notification that arrives before the host registers a
     * callback is dropped without error.
     */
    var crashNotificationCallback: ((CrashNotificationModel) -> Unit) = { _ -> }
    internal var surveyCloseEventCallback: ((context: Context) -> Unit) = {}
    private var emergencyContactCountJob: Job? = null

    override fun setup() {
        super.setup()
        setupComplete = true
    }

    /**
     * A missing setup is reported to the recorder under this class's name, and start() then
     * returns normally.
     */
    override fun start() {
        if (setupComplete){
            Log.d("CONFIG INIT","Safety().start() setup complete = true")
            Log.d("CONFIG INIT","Safety().start() EssentialComponentStarter passed")
        }else{
            Log.d("CONFIG INIT","Safety().start() setup complete = false")
            baseAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel("Safety handled exception: Setup not complete")
            )
        }
    }

    fun sendCrashNotificationCallback(callback: ((CrashNotificationModel) -> Unit)) {
        crashNotificationCallback = callback
    }

    fun setSurveyCloseEventCallback(callback: (context: Context) -> Unit) {
        surveyCloseEventCallback = callback
    }

    fun emergencyContactCountCallback(callback: (totalContacts: Int) -> Unit) {
        // Cancelling the previous job means only the most recently registered callback keeps
        // receiving counts, and repeated calls do not pile up collectors.
        emergencyContactCountJob?.cancel()
        // The scope has no dispatcher, so launch runs on Dispatchers.Default and the callback is
        // called off the main thread, once for each count the flow emits, until the flow ends or
        // the next call cancels the job.
        emergencyContactCountJob = CoroutineScope(CoroutineName("emergencyContactCountCallback")).launch {
            /**
             * Call to get the contact count, using collect{} as it is a flow call
             */
            safetyRepository.fetchCountOfEmergencyContacts().collect {
                callback(it)
            }
        }
    }

    @Suppress("PropertyName")
    internal var requestedRemoteComposableHandler: @Composable (
        remoteComposableType: Int,
        commonDrawer: CommonDrawer?,
        modalBottomSheetState: ModalBottomSheetState?
    ) -> Unit =
        { _, _, _ -> /* Set through setRequestedRemoteComposableHandler to act here */ }
        /**
         * The setter is private, so other code can replace the handler only through
         * setRequestedRemoteComposableHandler. Until then the default handler draws nothing.
         */
        private set

    internal fun setRequestedRemoteComposableHandler(
        callback: @Composable (
            remoteComposableType: Int,
            commonDrawer: CommonDrawer?,
            modalBottomSheetState: ModalBottomSheetState?
        ) -> Unit
    ) {
        requestedRemoteComposableHandler = callback
    }

    @Composable
    fun generateRemoteComposableForDisplay(remoteComposableType: SafetyRemoteComposableType) {
        // Any value without its own branch falls to else and draws nothing.
        when(remoteComposableType){
            // Reading the Lazy's value builds the view model the first time onboarding is drawn.
            // The empty lambda passed first makes that action do nothing here.
            SafetyRemoteComposableType.CRASH_DETECTION_ONBOARDING -> crashDetectionSetupScreen.Create(
                {}, crashDetectionSetupViewModel.value
            )
            SafetyRemoteComposableType.SOMETHING_WENT_WRONG -> somethingWentWrongBanner.Create()
            SafetyRemoteComposableType.CONTACT_US -> contactUsScreen.ScreenContent()
            SafetyRemoteComposableType.CRASH_DETECTION_SETUP_CARD -> crashDetectionSetupCard.Create()
            else -> {}
        }
    }

    override fun crashNotificationCallback(
        tripId: String,
        latitude: Double?,
        longitude: Double?,
        crashEventStartTime: Long?,
        notificationStartTime: Long?
    ) {
        val emergencyContacts = arrayListOf<String>()
        // This reads the repository on the calling thread. Each contact becomes "number:name", so
        // number 5550100 with name Ann gives "5550100:Ann". With no contacts the list is empty,
        // but the model is still built and sent.
        safetyRepository.fetchAllEmergencyContacts().forEach{ contact ->
            emergencyContacts.add("${contact.details.contactNumber}:${contact.details.contactName}")
        }
        val crashNotificationModel = CrashNotificationModel(
            tripId, latitude, longitude, crashEventStartTime, notificationStartTime,
            emergencyContacts
        )
        // This calls whichever callback sendCrashNotificationCallback set last, or the no-op
        // default if none was set.
        crashNotificationCallback.invoke(crashNotificationModel)
    }
}
