/*
 * Connects the home feature module to the trips, more, safety and migration modules and to app
 * notifications. setup registers homeManager callbacks for home actions, migration requests,
 * historic trip fetches and organization banner lookup. start starts homeManager, then installs
 * the handlers through which home asks for composables and data owned by other modules, and hooks
 * up the data-loading notification. Each data request blocks its caller on a latch for up to 200
 * ms while tripsManager answers through a callback, and a default value is returned if no answer
 * comes in time. Migration runs as a get request that leads to a set request only when the stored
 * get status reports success.
 */
package com.selrator.routely.base.featuremodulestarters

import android.content.Context

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.enums.HomeActionOccurredType
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import com.selrator.arityhomesdk.external.enums.MigrationActionOccurredType
import com.selrator.arityhomesdk.external.models.HomeOrgInformationModel
import com.selrator.arityhomesdk.external.models.MigrationActionOccurredModel
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.external.enums.MoreRemoteComposableType
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.external.enums.SafetyRemoteComposableType
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.external.enums.TripRemoteComposableType
import com.selrator.routely.R
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.enums.OrgChangeType
import com.selrator.routely.migration.MigrationManager
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFeatureModuleStarter(
    val context: Context,
    private val appRepository: IAppRepository,
    private val globalRepository: IGlobalRepository,
    val homeManager: HomeManager,
    val moreManager: MoreManager,
    val migrationManager: MigrationManager,
    val tripsManager: TripsManager,
    val safetyManager: SafetyManager,
    private val notificationContentGenerator: NotificationContentGenerator,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val notificationGenerator: NotificationGenerator
) {
    /**
     * Runtime class name, passed as the tag to every trace call in this class.
     */
    private val tag = this.javaClass.name
    /**
     * Starts as a no-op, so a score card tap that arrives before setNavigationTabSwitch is called
     * does nothing instead of failing.
     */
    private var navigationTabSwitch: ((Int) -> Unit) = {}
    // setup

    fun setup() {
        baseAnalogueRecorder.trace(tag, "feature module setup home")
        homeManager.setup()
        homeManager.setFeatureActionOccurredCallback(this::handleHomeActionOccurred)
        homeManager.setActionMigrationCallback(this::handleMigrationActionOccurred)
        homeManager.setActionFetchHistoricTripsCallback(this::handleFetchHistoricTripsActionOccurred)
        // Banner choice example: an orgId containing "national-general" yields
        // HomeOrgInformationModel(dark, dark), so the dark banner is used in both slots. Any other
        // orgId yields (light, dark) from the OrgChangeType entry for that org.
        homeManager.setFetchOrgInformationFromAssembledApp {
            val orgId = appRepository.coreUserModel.orgId
            val currentOrganization = OrgChangeType.typeFromOrg(orgId)
            val lightModeBannerId = if (orgId.contains("national-general")) {
                currentOrganization.darkModeBannerId
            } else {
                currentOrganization.lightModeBannerId
            }
            HomeOrgInformationModel(
                lightModeBannerId,
                currentOrganization.darkModeBannerId
            )
        }
    }

    // internal task coordination

    fun setNavigationTabSwitch(switchToTab: (Int) -> Unit) {
        // Replaces any earlier lambda, so the most recent caller decides how tab switches are
        // performed.
        navigationTabSwitch = switchToTab
    }

    fun start() {
        baseAnalogueRecorder.trace(tag, "feature module start home")
        homeManager.start()
        // These handlers are installed only after homeManager.start(), so home's composable and
        // data requests reach this class only from that point on.
        handleRequestsFromHomeForComposableThatExistsInAnotherFeatureModule()
        handleRequestsFromHomeForInformationThatExistsInAnotherFeatureModule()
        homeManager.sendDataLoadingNotificationCallback { handleSendDataLoadingNotificationCallback() }
    }

    /**
     * Only the score-ready card tap is acted on; every other home action type is ignored here.
     */
    private fun handleHomeActionOccurred(featureActionOccurredModel: FeatureActionOccurredModel) {
        when (featureActionOccurredModel.actionOccurredType) {
            HomeActionOccurredType.SCORE_READY_INFORMATION_CARD_TAPPED -> {
                navigationTabSwitch(R.id.hubActivity_scoreTab)
            }
            else -> {}
        }
    }

    /**
     * Re-entered by itself: a successful get request feeds a MIGRATION_SET_REQUEST model back into
     * this method, so the set request always follows the get request and is never issued on its
     * own from here.
     */
    internal fun handleMigrationActionOccurred(migrationActionOccurredModel: MigrationActionOccurredModel) {
        when (migrationActionOccurredModel.actionOccurredType) {
            MigrationActionOccurredType.MIGRATION_GET_REQUEST -> {
                migrationManager.handleStartMigrationCallback({
                    // The status check is launched in a new CoroutineScope on Dispatchers.IO, so
                    // the repository read runs off the calling thread and the coroutine is tied to
                    // no lifecycle owner.
                    CoroutineScope(Dispatchers.IO).launch {
                        // When the stored status is false, this callback ends here: no set request
                        // is made and no historic trips are fetched from this path.
                        if (globalRepository.migrationGetRequestSuccessStatus()) {
                            // continue with the set request only once the get request succeeded
                            handleMigrationActionOccurred(MigrationActionOccurredModel(MigrationActionOccurredType.MIGRATION_SET_REQUEST))
                        }
                    }
                }, {
                    // The get request's second callback fetches historic trips directly, skipping
                    // the set request.
                    tripsManager.fetchHistoricTrips()
                }, MigrationActionOccurredType.MIGRATION_GET_REQUEST)
            }
            // Both callbacks fetch historic trips, so a set request ends in a trip fetch whichever
            // callback migrationManager invokes.
            MigrationActionOccurredType.MIGRATION_SET_REQUEST -> {
                migrationManager.handleStartMigrationCallback({
                    tripsManager.fetchHistoricTrips()
                }, {
                    tripsManager.fetchHistoricTrips()
                }, MigrationActionOccurredType.MIGRATION_SET_REQUEST)
            }
            else -> {}
        }
    }

    private fun handleFetchHistoricTripsActionOccurred() {
        tripsManager.fetchHistoricTrips()
    }

    private fun handleRequestsFromHomeForComposableThatExistsInAnotherFeatureModule() {
        // Composables requested by home that need the drawer, the bottom sheet state and the
        // snackbar callback are routed to HandleDisplayRemoteComposable.
        homeManager.setRequestedRemoteComposableHandler(@Composable { requestedComposable, drawer, state, snackbarCallback ->
            HandleDisplayRemoteComposable(requestedComposable, drawer, state, snackbarCallback)
        })
        homeManager.setRequestedRemoteComposableWithoutDrawerHandler @Composable { requestedComposable ->
            HandleDisplayRemoteComposableWithoutDrawer(requestedComposable)
        }
    }

    private fun handleRequestsFromHomeForInformationThatExistsInAnotherFeatureModule() {
        homeManager.setFetchTripCountFromAssembledApp {
            // Returned unchanged (0) if tripsManager does not answer within the 200 ms wait.
            var tripCount = 0
            val countdownLatch = CountDownLatch(1)
            tripsManager.tripCountCallback {
                tripCount = it
                countdownLatch.countDown()
                baseAnalogueRecorder.trace(tag, "coordinating remote data injection - trip count", "tripCount", "$tripCount")
                // The count is also pushed to homeManager asynchronously, so a count that arrives
                // after the timeout still reaches home even though the blocking call has already
                // returned 0.
                CoroutineScope(CoroutineName("handleRequestsFromHome")).launch {
                    homeManager.updateTripCount(it)
                }
            }
            // Blocks the thread that called the lambda until countDown or 200 ms, whichever comes
            // first; the boolean result of await is ignored, so a timeout is handled the same as
            // an answer that sets nothing.
            countdownLatch.await(200, TimeUnit.MILLISECONDS)
            tripCount
        }
        homeManager.setFetchFirstTripTimestampFromAssembledApp {
            // Stays 0 when no timestamp arrives within the wait; unlike the trip count, a late
            // timestamp is not pushed to homeManager afterwards.
            var firstTripTimestamp: Long = 0
            val countdownLatch = CountDownLatch(1)
            tripsManager.firstTripTimestampCallback {
                firstTripTimestamp = it
                countdownLatch.countDown()
                baseAnalogueRecorder.trace(tag, "coordinating remote data injection - first trip timestamp", "firstTripTimestamp", "$firstTripTimestamp")
            }
            countdownLatch.await(200, TimeUnit.MILLISECONDS)
            firstTripTimestamp
        }
        homeManager.setUserRegistrationStatusFromAssembledApp {
            // Defaults to false, so a registration status that does not arrive within 200 ms is
            // reported to home as not registered.
            var success = false
            val countdownLatch = CountDownLatch(1)
            tripsManager.userRegistrationStatusCallback {
                success = it
                countdownLatch.countDown()
                baseAnalogueRecorder.trace(tag, "coordinating remote data injection - user registration status", "success", "$success")
            }
            countdownLatch.await(200, TimeUnit.MILLISECONDS)
            success
        }
    }

    @Composable
    private fun HandleDisplayRemoteComposable(
        requestedComposable: Int,
        drawer: CommonDrawer,
        state: ModalBottomSheetState,
        snackbarCallback: (String, Boolean) -> Unit
    ) {
        // Matches home's integer request codes against the enum codes; any code not listed here
        // produces no UI at all.
        when (requestedComposable) {
            HomeRequestedComposableType.SOMETHING_WENT_WRONG.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request with drawer", "requested code", "SOMETHING_WENT_WRONG")
                moreManager.GenerateComposableForRemoteDisplay(
                    MoreRemoteComposableType.SOMETHING_WENT_WRONG
                )
            }
            HomeRequestedComposableType.MOST_RECENT_TRIP.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request with drawer", "requested code", "MOST_RECENT_TRIP")
                tripsManager.GenerateComposableForRemoteDisplay(
                    TripRemoteComposableType.MOST_RECENT_TRIP,
                    drawer,
                    state,
                    snackbarCallback
                ) { _, _ ->
                }
            }
            HomeRequestedComposableType.STREAKS.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request with drawer", "requested code", "STREAKS")
                // Unlike MOST_RECENT_TRIP, STREAKS receives no snackbar callback.
                tripsManager.GenerateComposableForRemoteDisplay(
                    TripRemoteComposableType.STREAKS,
                    drawer,
                    state
                ) { _, _ ->
                }
            }
        }
    }

    @Composable
    private fun HandleDisplayRemoteComposableWithoutDrawer(requestedComposable: Int) {
        // These composables need no drawer or sheet state; unmatched codes emit nothing.
        when (requestedComposable) {
            HomeRequestedComposableType.TRIPS_SUMMARY_BANNER.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request without drawer", "requested code", "TRIPS_SUMMARY_BANNER")
                tripsManager.GenerateComposableForRemoteDisplay(TripRemoteComposableType.TRIPS_SUMMARY_BANNER)
            }
            HomeRequestedComposableType.CONTACT_US.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request without drawer", "requested code", "CONTACT_US")
                moreManager.GenerateComposableForRemoteDisplay(MoreRemoteComposableType.CONTACT_US)
            }
            HomeRequestedComposableType.CRASH_DETECTION_SETUP_CARD.code -> {
                baseAnalogueRecorder.trace(tag, "coordinating remote composable request with drawer", "requested code", "CRASH_DETECTION_SETUP_CARD")
                safetyManager.generateRemoteComposableForDisplay(
                    SafetyRemoteComposableType.CRASH_DETECTION_SETUP_CARD
                )
            }
        }
    }

    private fun handleSendDataLoadingNotificationCallback() {
        // Uses the same "data-loading" key for both content generation and notification
        // generation, with an empty map as the content parameters.
        val notificationModel = notificationContentGenerator.generateNotificationContent("data-loading", hashMapOf())
        notificationGenerator.generate("data-loading", notificationModel)
    }
}
