/*
 * Builds the trips tab's navigation graph and moves between its three destinations. Create() must
 * be composed before any handler runs, because it stores the remembered controller in the lateinit
 * field the handlers navigate with. List callbacks either start the trip details activity through
 * a result launcher or push the debug screen. The debug screen can push the tagging flow, which
 * hides the nav bar on entry. When tagging finishes, the flow resyncs the trip list, shows the nav
 * bar and pops back.
 */
package com.selrator.aritytripssdk.internal.ui.navigation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selrator.aritytripssdk.internal.ui.activities.ActivityStarter
import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugScreen
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screensetup.TripListScreenSetupModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationScreen
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

/**
 * Navigation of the trips tab: the trip list, the trips debug screen (reached by tapping the list
 * while debugging is enabled) and the first trips tagging flow (started from the debug screen). A
 * tapped trip opens the trip details activity.
 */
internal class TripsNavigation(
    private val tripListScreen: TripListScreen,
    private val tripCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val vmTripConfirmationScreen: VMTripConfirmationScreen,
    private val debugScreen: DebugScreen,
    private val commonDrawer: CommonDrawer
) {
    /**
     * Start destination of the graph; the debug and tagging routes come from their screens.
     */
    private val tripListRoute = "tripList"

    /**
     * Set only inside Create(); navigating before the first composition throws.
     */
    private lateinit var controller: NavController

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create() {
        // Reassigned on every recomposition, but rememberNavController hands back the same
        // controller while this call stays in composition, so the handlers keep a consistent
        // target.
        controller = rememberNavController()
        val context = LocalContext.current
        // The result callback is empty, so any result the trip details activity returns is ignored
        // here.
        val tripDetailsLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

        // The cast holds because the stored value was created by rememberNavController, which
        // returns a NavHostController.
        NavHost(
            navController = controller as NavHostController,
            startDestination = tripListRoute
        ) {
            composable(route = tripListRoute) {
                tripListScreen.Create(
                    TripListScreenSetupModel(
                        tripCardCallback = { tripId ->
                            ActivityStarter().startTripDetailsActivity(context, tripId, tripDetailsLauncher)
                        },
                        handleTouch = { handleGotoDebug() }
                    )
                )
            }

            // viewCallback does nothing. navToVMConfFlow navigates only when given true, so false
            // leaves the debug screen in place.
            composable(route = debugScreen.route) {
                debugScreen.Create(
                    DebugScreenSetupModel(
                        viewCallback = { },
                        navToVMConfFlow = { shouldNav -> if (shouldNav) handleGotoTagging() }
                    )
                )
            }

            composable(route = vmTripConfirmationScreen.route) {
                // Starts hidden and is remembered within this destination's composition, so each
                // new visit to the tagging flow begins with the drawer closed.
                val drawerState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                // Both values handed to the finish callback are ignored, so every way of finishing
                // ends the flow in the same way.
                vmTripConfirmationScreen.Create(
                    commonDrawer,
                    drawerState,
                    { _, _ -> handleTaggingFinished() },
                    false
                )
            }
        }
    }

    private fun handleGotoDebug() {
        // launchSingleTop stops repeated taps while debugging from stacking copies of the debug
        // screen on top of one another.
        controller.navigate(debugScreen.route) {
            launchSingleTop = true
        }
    }

    private fun handleGotoTagging() {
        // The nav bar is hidden before navigating, so it is already gone when the tagging flow
        // appears; handleTaggingFinished is what turns it back on.
        tripCommonRepositoryViewModel.toggleNavBarOff()
        controller.navigate(vmTripConfirmationScreen.route) {
            launchSingleTop = true
        }
    }

    // Tagging changes trip types, so the list is read again before it shows.
    private fun handleTaggingFinished() {
        tripCommonRepositoryViewModel.syncTripListWithRepo()
        tripCommonRepositoryViewModel.toggleNavBarOn()
        // Popping comes last, so the screen below the tagging flow shows the nav bar restored and
        // a list resync already requested.
        controller.popBackStack()
    }
}
