/*
 * Builds the Compose navigation graph for the safety area and sends user actions either to
 * destinations inside that graph or out to separate activities. create() must run in composition
 * first, because it sets the NavController that every handle method uses; calling them earlier
 * fails on the unset lateinit field. The safety screen is the start destination. Its callbacks
 * hand crash detection setup and manual contact entry to CrashDetectionSetupActivity, with a route
 * chosen by the view model. The setup and contact screens inside the graph lead back to the safety
 * screen.
 */
package com.selrator.aritysafetysdk.internal.ui.navigation

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.selrator.aritymoresdk.internal.ui.activities.ActivityStarter
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionSetupActivity
import com.selrator.aritysafetysdk.internal.ui.compose.debug.DebugScreen
import com.selrator.aritysafetysdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.AddEmergencyContactManuallyViaSafetyScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.CrashDetectionSetupScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.SafetyScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.SafetyScreenSetupModel

internal class SafetyNavigation(
    private val crashDetectionSetupScreen: CrashDetectionSetupScreen,
    private val safetyScreen: SafetyScreen,
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    private val debugScreen: DebugScreen,
    private val addEmergencyContactManuallyViaSafetyScreen: AddEmergencyContactManuallyViaSafetyScreen,
    private val context: Context
) {

    /**
     * Set on each run of create(); rememberNavController keeps one instance across recompositions,
     * so the field keeps pointing at the same controller.
     */
    private lateinit var controller: NavController

    @Composable
    fun create() {
        val localContext = LocalContext.current

        controller = rememberNavController()
        // The State object is read inside the click callback, so the route uses the stage current
        // at click time, not the stage at composition.
        val crashDetectionSetupStage =
            crashDetectionSetupViewModel.crashDetectionSetupStage.collectAsState()
        // Reading the back stack entry as State makes create() recompose whenever the current
        // destination changes.
        val currentNavBackStackEntry = controller.currentBackStackEntryAsState().value
        val currentRoute = currentNavBackStackEntry?.destination?.route
        val isOnAddContactsManuallyScreen =
            currentRoute == "addEmergencyContact"

        Log.d("SAFETY NAVIGATION", "Navigation().create()")

        // rememberNavController returns a NavHostController, so this cast succeeds; NavHost needs
        // that subtype.
        NavHost(
            navController = controller as NavHostController, startDestination = safetyScreen.route
        ) {
            composable(safetyScreen.route) {
                // Each callback leaves this graph: the first two start CrashDetectionSetupActivity
                // and the third starts the notification activity.
                safetyScreen.Create(
                    SafetyScreenSetupModel(
                        debugCallback = { uniqueCardID -> handleGotoDebug(uniqueCardID) },
                        navToCrashDetectionSetupFlow = {
                            navigateToCrashDetectionActivity(
                                context = localContext,
                                "crash_detection_setup",
                                crashDetectionSetupViewModel.determineCrashDetectionNavigationRoute(
                                    crashDetectionSetupStage.value
                                )
                            )
                        },
                        navToEmergencyContactAddScreen = {
                            handleGoToAddContactsManuallyScreen(
                                context = localContext,
                                "crash_detection_setup",
                                crashDetectionSetupViewModel.determineCrashDetectionNavigationRoute(
                                    CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN
                                )
                            )
                        },
                        navToNotificationsScreen = {
                            handleGoToMoreNotificationCrashAlertsScreen()
                        }
                    )
                )
            }

            composable(debugScreen.route) {
                // The debug screen gets a callback that does nothing.
                debugScreen.Create(DebugScreenSetupModel(viewCallback = {}))
            }

            // When setup completes, control returns to the safety route through
            // handleGoToSafetyScreen.
            composable(crashDetectionSetupScreen.route) {
                crashDetectionSetupScreen.Create(
                    setupCompletedCallback = {
                        handleGoToSafetyScreen()
                    },
                    crashDetectionSetupViewModel = crashDetectionSetupViewModel
                )
            }
            // The view model passed here is the same instance the safety screen's callbacks use to
            // pick routes, so both share its stage state.
            composable(addEmergencyContactManuallyViaSafetyScreen.route) {
                addEmergencyContactManuallyViaSafetyScreen.Create(
                    crashDetectionSetupViewModel,
                    returnToSafetyScreen = {
                        handleGoToSafetyScreen()
                    }
                )
            }
        }
    }

    internal fun handleGoToSafetyScreen() {
        // launchSingleTop stops a second copy of the safety screen from being pushed when it is
        // already on top. Otherwise a new entry is added, and the earlier entries stay on the
        // stack.
        controller.navigate(safetyScreen.route) {
            launchSingleTop = true
        }
    }

    internal fun handleGotoDebug(uniqueCardID: Int) {
        controller.navigate(debugScreen.route) {
            launchSingleTop = true
        }
    }

    private fun handleGoToCrashDetectionSetup() {
        controller.navigate(crashDetectionSetupScreen.route) {
            launchSingleTop = true
        }
    }

    /**
     * Builds an explicit intent where name is the extra key and route its value. For example, the
     * call from the safety screen puts "crash_detection_setup" mapped to the route for
     * SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN.
     */
    internal fun handleGoToAddContactsManuallyScreen(
        context: Context, name: String, route: String
    ) {
        val intent = Intent(context, CrashDetectionSetupActivity::class.java)
        intent.putExtra(name, route)
        context.startActivity(intent)
    }

    internal fun handleGoToMoreNotificationCrashAlertsScreen() {
        // Uses the context the NavController was created with, not the constructor's context, so
        // create() must have run first.
        ActivityStarter().startNotificationActivity(controller.context)
    }

    /**
     * Builds the same intent as handleGoToAddContactsManuallyScreen. The two calls differ only in
     * the route value, which the activity receives under the given key.
     */
    internal fun navigateToCrashDetectionActivity(
        context: Context, name: String, route: String
    ) {
        val intent = Intent(context, CrashDetectionSetupActivity::class.java)
        intent.putExtra(name, route)
        context.startActivity(intent)
    }
}
