/*
 * Builds the Jetpack Compose navigation graph for the onboarding flow and decides where a user
 * re-enters it. `Create` picks a start route from the progress flags in `OnboardingRepository`,
 * then registers one destination per onboarding screen. Each destination wraps its screen object
 * in a setup model whose callbacks point back at the private `handleGoTo…` functions. The
 * permission screens get their continue callback from `NavigationViewModel`, which receives all
 * six permission handlers and returns one of them. `initPermissionList` must therefore run on the
 * primer destination before any `determineNextScreen` call. All handlers share the `controller`
 * field, so they work only after `Create` has run.
 */
package com.selrator.arityonboardingsdk.internal.ui.navigation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.ACTIVATION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.ACTIVATION_TROUBLE_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.ACTIVITY_RECOGNITION_MOTION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.BACKGROUND_LOCATION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.BATTERY_OPTIMIZATION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.DEBUG_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.LOCATION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.NOTIFICATION_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.ORG_ICON_CHANGE_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.PHONE_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.PRIMER_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.SDK_OPT_IN_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.TOS_SCREEN
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens.WELCOME_SCREEN
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.ActivationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup.ActivationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.ActivationTroubleScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screensetup.ActivationTroubleScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.OrgIconChangeScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenSetup.OrgIconChangeScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.ActivityRecognitionMotionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup.ActivityRecognitionMotionScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.BackgroundLocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup.BackgroundLocationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.BatteryOptimizationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.LocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.BatteryOptimizationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.LocationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.NotificationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenSetup.NotificationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.PhoneScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.models.screenSetup.PhoneScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.PrimerScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup.PrimerScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.SDKOptInScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screensetup.SDKOptInScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.TermsOfServiceScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.models.screensetup.TermsOfServiceScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.WelcomeScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.models.screensetup.WelcomeScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.navigation.viewmodels.NavigationViewModel
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routelytoolkitui.external.theme.models.ThemeModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.resume

/**
 * Holds one instance of each onboarding screen plus the repository, recorder, view model and theme
 * generator. Navigation state lives in `controller`, not in this object's constructor state.
 */
internal class OnboardingNavigation(
    private val onboardingRepository: OnboardingRepository,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val activationScreen: ActivationScreen,
    private val activationTroubleScreen: ActivationTroubleScreen,
    private val debugScreen: DebugScreen,
    private val orgIconChangeScreen: OrgIconChangeScreen,
    private val activityRecognitionMotionScreen: ActivityRecognitionMotionScreen,
    private val backgroundLocationScreen: BackgroundLocationScreen,
    private val batteryOptimizationScreen: BatteryOptimizationScreen,
    private val locationScreen: LocationScreen,
    private val notificationScreen: NotificationScreen,
    private val phoneScreen: PhoneScreen,
    private val primerScreen: PrimerScreen,
    private val sdkOptInScreen: SDKOptInScreen,
    private val termsOfServiceScreen: TermsOfServiceScreen,
    private val welcomeScreen: WelcomeScreen,
    internal val navigationViewModel: NavigationViewModel,
    internal val themeGenerator: ThemeGenerator,
) {
    /**
     * Set from `rememberNavController()` on each composition of `Create`. Every handler, and the
     * setup models that use `this.controller.context`, read it, so calling any of them before
     * `Create` throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var controller: NavController

    /**
     * Entry point that must be called inside a composition. `updateTheme` is only invoked after a
     * successful activation, and `onboardingComplete` is only handed to the SDK opt-in
     * destination.
     */
    @Composable
    fun Create(
        updateTheme: (ThemeModel, ThemeModel) -> Unit,
        onboardingComplete: () -> Unit,
    ) {
        controller = rememberNavController()
        // Runs on every recomposition of `Create` and blocks the composing thread until each
        // repository flow has produced a value.
        val startingPoint = getStartingPoint()
        val context = LocalContext.current

        // `rememberNavController` returns a `NavHostController`, so this cast holds for the
        // controller assigned just above.
        NavHost(
            navController = controller as NavHostController,
            startDestination = startingPoint
        ) {
            composable(
                route = ACTIVATION_SCREEN.route
            ) {
                DisplayActivationScreen(updateTheme)
            }
            composable(
                route = ACTIVATION_TROUBLE_SCREEN.route
            ) {
                DisplayActivationTroubleScreen()
            }
            composable(
                route = WELCOME_SCREEN.route
            ) {
                // Called directly in the destination body, so it runs again whenever this
                // destination recomposes, not once per visit.
                navigationViewModel.locationOnlyCheck()
                DisplayWelcomeScreen()
            }
            composable(
                route = TOS_SCREEN.route
            ) {
                DisplayTosScreen(controller)
            }
            composable(
                route = DEBUG_SCREEN.route
            ) {
                DisplayDebugScreen()
            }
            composable(
                route = PRIMER_SCREEN.route
            ) {
                // Pressing back on the primer finishes the current activity and every activity
                // below it in the same task. It does not pop to an earlier onboarding screen. This
                // relies on `LocalContext` being the `Activity` itself; a wrapping context would
                // fail the cast.
                BackHandler {
                    (context as Activity).finishAffinity()
                }
                // `remember` limits this to the first composition of the primer entry. It must
                // come before `DisplayPrimerScreen`, whose first `determineNextScreen` call
                // depends on the list being initialised.
                remember { navigationViewModel.initPermissionList(context) }
                DisplayPrimerScreen()
            }
            composable(
                route = ACTIVITY_RECOGNITION_MOTION_SCREEN.route
            ) {
                // `remember` computes the continue callback once per destination entry. Without
                // it, every recomposition would call `determineNextScreen` again and could hand
                // the screen a different handler from the view model.
                DisplayActivityRecognitionMotionScreen(
                    continueCallback = remember { determineNextScreen() },
                    controller = controller
                )
            }
            composable(
                route = LOCATION_SCREEN.route
            ) {
                DisplayLocationScreen(
                    continueCallback = remember { determineNextScreen() },
                    controller = controller
                )
            }
            composable(
                route = BACKGROUND_LOCATION_SCREEN.route
            ) {
                DisplayBackgroundLocationScreen(
                    continueCallback = remember { determineNextScreen() },
                    controller = controller
                )
            }
            composable(
                route = NOTIFICATION_SCREEN.route
            ) {
                DisplayNotificationScreen(
                    continueCallback = remember { determineNextScreen() },
                    controller = controller
                )
            }
            composable(
                route = PHONE_SCREEN.route
            ) {
                DisplayPhoneScreen(
                    continueCallback = remember { determineNextScreen() },
                    controller = controller
                )
            }
            composable(
                route = BATTERY_OPTIMIZATION_SCREEN.route
            ) {
                // Battery optimisation and org icon change continue along a fixed route. They go
                // to icon change and then SDK opt-in, and do not ask the view model.
                DisplayBatteryOptimizationScreen(controller)
            }
            composable(
                route = ORG_ICON_CHANGE_SCREEN.route
            ) {
                DisplayOrgIconChangeScreen(controller)
            }
            composable(
                route = SDK_OPT_IN_SCREEN.route
            ) {
                DisplaySdkOptInScreen(controller, onboardingComplete)
            }
        }
    }

    @Composable
    private fun DisplayActivationScreen(
        updateTheme: (ThemeModel, ThemeModel) -> Unit
    ) {
        // On activation success, new light and dark themes are generated and pushed through
        // `updateTheme` before navigating. `handleGoToWelcomeScreen` then removes activation from
        // the back stack. `activationCallback` is left empty, so the plain activation event
        // triggers no navigation here.
        val model = ActivationScreenSetupModel(
            debugCallback = ::handleGotoDebug,
            activationCallback = {},
            activationSuccessCallback = {
                updateTheme(themeGenerator.generateLightThemeModel(), themeGenerator.generateDarkThemeModel())
                handleGoToWelcomeScreen()
            },
            needHelpCallback = ::handleGoToActivationTroubleScreen
        )
        activationScreen.Create(model)
    }

    @Composable
    private fun DisplayActivationTroubleScreen() {
        // No navigation is attached, so leaving this screen depends on whatever the screen or the
        // system back button does.
        val model = ActivationTroubleScreenSetupModel(
            viewCallback = {}
        )
        activationTroubleScreen.Create(model)
    }

    @Composable
    private fun DisplayWelcomeScreen() {
        // The terms button hands the controller and recorder to the view model, which performs the
        // move away from welcome.
        val model = WelcomeScreenSetupModel(
            debugCallback = ::handleGotoDebug,
            readTermsButtonCallback = {
                navigationViewModel.handleNavigateFromWelcomeScreen(
                    controller, onboardingAnalogueRecorder
                )
            }
        )
        welcomeScreen.Create(model)
    }

    @Composable
    private fun DisplayTosScreen(controller: NavController) {
        // Both exit paths close the activity task through `finishAffinity`. Only the disagree path
        // records a dialog tap event first. Agreeing delegates the move to the primer to the view
        // model.
        val model = TermsOfServiceScreenSetupModel(
            debugCallback = ::handleGotoDebug,
            disagreeToTermsAndExitCallback = {
                onboardingAnalogueRecorder.termsOfServiceDialogTapEvent("Close")
                (this.controller.context as Activity).finishAffinity()
            },
            tryAgainLaterCallback = {
                (this.controller.context as Activity).finishAffinity()
            },
            agreeToTermsCallback = {
                navigationViewModel.handleGoToPrimerScreen(
                    this.controller,
                    onboardingAnalogueRecorder
                )
            }
        )
        termsOfServiceScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayDebugScreen() {
        // Leaving the debug screen always goes to welcome. That navigation also pops activation if
        // it is still on the stack.
        val model = DebugScreenSetupModel(
            viewCallback = {
                handleGoToWelcomeScreen()
            }
        )
        debugScreen.Create(model)
    }

    @Composable
    private fun DisplayPrimerScreen() {
        // The first permission callback is computed once and kept in remembered state. Recomposing
        // the primer therefore reuses the same handler instead of asking the view model for a new
        // one.
        val firstScreenOfList = remember {
            mutableStateOf(
                value = determineNextScreen()
            )
        }
        val model = PrimerScreenSetupModel(
            continueCallback = firstScreenOfList.value,
            debugCallback = ::handleGotoDebug
        )
        primerScreen.Create(model)
    }

    @Composable
    private fun DisplayActivityRecognitionMotionScreen(
        continueCallback: () -> Unit,
        controller: NavController
    ) {
        // Each permission screen receives the callback chosen upstream plus the shared debug
        // handler. The screen object decides when to invoke `continueCallback`.
        val model = ActivityRecognitionMotionScreenSetupModel(
            continueCallback = continueCallback,
            debugCallback = ::handleGotoDebug
        )
        activityRecognitionMotionScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayLocationScreen(
        continueCallback: () -> Unit,
        controller: NavController
    ) {
        val model = LocationScreenSetupModel(
            continueCallback = continueCallback,
            debugCallback = ::handleGotoDebug
        )
        locationScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayBackgroundLocationScreen(
        continueCallback: () -> Unit,
        controller: NavController
    ) {
        val model = BackgroundLocationScreenSetupModel(
            continueCallback = continueCallback,
            debugCallback = ::handleGotoDebug
        )
        backgroundLocationScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayNotificationScreen(
        continueCallback: () -> Unit,
        controller: NavController
    ) {
        // This is the only permission model that takes a context, read from the shared
        // `controller` field rather than the `controller` parameter.
        val model = NotificationScreenSetupModel(
            context = this.controller.context,
            continueCallback = continueCallback,
            debugCallback = ::handleGotoDebug
        )
        notificationScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayPhoneScreen(
        continueCallback: () -> Unit,
        controller: NavController
    ) {
        val model = PhoneScreenSetupModel(
            continueCallback = continueCallback,
            debugCallback = ::handleGotoDebug
        )
        phoneScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayBatteryOptimizationScreen(controller: NavController) {
        // Continuing here always leads to the org icon change screen, whatever the view model's
        // list holds.
        val model = BatteryOptimizationScreenSetupModel(
            continueCallback = ::handleGoToIconChangeScreen,
            debugCallback = ::handleGotoDebug
        )
        batteryOptimizationScreen.Create(model, controller)
    }

    @Composable
    private fun DisplayOrgIconChangeScreen(controller: NavController) {
        // Continuing here always leads to the SDK opt-in screen, which is the last destination in
        // the graph.
        val model = OrgIconChangeScreenSetupModel(
            continueCallback = ::handleGoToSDKOptInScreen,
            debugCallback = ::handleGotoDebug
        )
        orgIconChangeScreen.Create(model, controller)
    }

    @Composable
    private fun DisplaySdkOptInScreen(controller: NavController, onboardingComplete: () -> Unit) {
        // Both outcomes mark onboarding complete, so both move on to the hub.
        val model = SDKOptInScreenSetupModel(
            sdkOptInSuccessCallback = onboardingComplete,
            sdkOptInFailureCallback = onboardingComplete,
            debugCallback = ::handleGotoDebug
        )
        sdkOptInScreen.Create(model, controller)
    }

    // Picks the first route from the onboarding progress stored in the repository.
    private fun getStartingPoint(): String {
        // `runBlocking` turns the five suspend reads into a synchronous call so the route is ready
        // before `NavHost` needs it. The reads run one after another. Each waits for the first
        // emission of its flow, so a flow that never emits would stall composition indefinitely.
        return runBlocking {
            val hasAcceptedActivationCode: Boolean =
                onboardingRepository.activationCodeAcceptedFlow.latest()

            val hasAcceptedTermsOfService: Boolean =
                onboardingRepository.termsOfServiceAcceptedFlow.latest()

            val hasAcceptedTheSdkOptIn: Boolean =
                onboardingRepository.sdkOptedInFlow.latest()

            val hasCompletedPermissionFlow: Boolean =
                onboardingRepository.permissionsFlowCompleteFlow.latest()

            val hasCompletedIconChangeFlow: Boolean =
                onboardingRepository.orgIconChangeCompleteFlow.latest()

            // Logs every flag with the same tag as the other trace calls, so the chosen start
            // route can be matched against stored progress.
            onboardingAnalogueRecorder.trace(
                tag = tag,
                message = "onboarding starting point",
                value = "Activation Code Accepted:<$hasAcceptedActivationCode> " +
                        "Terms Of Service Accepted:<$hasAcceptedTermsOfService> " +
                        "Permission Flow Accepted:<$hasCompletedPermissionFlow> " +
                        "Org Icon Change completed:<$hasCompletedIconChangeFlow> " +
                        "SDK OptIn Accepted:<$hasAcceptedTheSdkOptIn> "
            )

            // Checks the furthest step first, so the latest completed stage wins. For example,
            // activation true, terms true, permissions false and icon false skips the first two
            // branches. The third branch then returns the primer route. The SDK opt-in flag
            // appears only in the trace message and does not take part in this choice.
            when {
                hasCompletedIconChangeFlow -> SDK_OPT_IN_SCREEN.route
                hasCompletedPermissionFlow -> ORG_ICON_CHANGE_SCREEN.route
                hasAcceptedTermsOfService -> PRIMER_SCREEN.route
                hasAcceptedActivationCode -> WELCOME_SCREEN.route
                else -> ACTIVATION_SCREEN.route
            }
        }
    }

    /**
     * `launchSingleTop` keeps repeated debug taps from stacking several debug destinations. The
     * card ID parameter only matches the callback signature the setup models expect.
     */
    private fun handleGotoDebug(uniqueCardID: Int) {
        onboardingAnalogueRecorder.trace(
            tag = tag,
            message = "GotoDebug"
        )
        controller.navigate(DEBUG_SCREEN.route) {
            launchSingleTop = true
        }
    }

    private fun handleGoToActivationTroubleScreen(uniqueCardID: Int) {
        // Records the help tap as a simple event before moving, so the event is logged even though
        // the trouble screen has no way forward in this graph.
        onboardingAnalogueRecorder.simpleEvent("Onboarding Activation: Tapped Help")
        controller.navigate(ACTIVATION_TROUBLE_SCREEN.route) {
            launchSingleTop = true
        }
    }


    /**
     * Popping activation inclusively means back from welcome cannot return to the activation
     * screen after a successful activation.
     */
    private fun handleGoToWelcomeScreen() {
        controller.navigate(WELCOME_SCREEN.route) {
            launchSingleTop = true
            popUpTo(ACTIVATION_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Each permission handler pops the screen that precedes it in the fixed order: primer,
     * activity recognition, location, background location, notification, phone, battery. The back
     * stack then keeps only the current onboarding step on top.
     */
    private fun handleGoToActivityRecognitionPermissionScreen() {
        controller.navigate(ACTIVITY_RECOGNITION_MOTION_SCREEN.route) {
            launchSingleTop = true
            popUpTo(PRIMER_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Pops the activity recognition screen inclusively, so back from location does not reopen the
     * motion permission request.
     */
    private fun handleGoToLocationPermissionScreen() {
        controller.navigate(LOCATION_SCREEN.route) {
            launchSingleTop = true
            popUpTo(ACTIVITY_RECOGNITION_MOTION_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Pops the location screen inclusively before showing background location.
     */
    private fun handleGoToBackgroundLocationPermissionScreen() {
        controller.navigate(BACKGROUND_LOCATION_SCREEN.route) {
            launchSingleTop = true
            popUpTo(LOCATION_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Pops the background location screen inclusively before showing the notification permission.
     */
    private fun handleGoToNotificationScreen() {
        controller.navigate(NOTIFICATION_SCREEN.route) {
            launchSingleTop = true
            popUpTo(BACKGROUND_LOCATION_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Pops the notification screen inclusively before showing the phone permission.
     */
    private fun handleGoToPhonePermissionScreen() {
        controller.navigate(PHONE_SCREEN.route) {
            launchSingleTop = true
            popUpTo(NOTIFICATION_SCREEN.route) { inclusive = true }
        }
    }


    /**
     * Pops the phone screen inclusively before battery optimisation, which leaves the
     * view-model-driven part of the flow.
     */
    private fun handleGoToBatteryOptimizationPermissionScreen() {
        controller.navigate(BATTERY_OPTIMIZATION_SCREEN.route) {
            launchSingleTop = true
            popUpTo(PHONE_SCREEN.route) { inclusive = true }
        }
    }

    /**
     * Pops battery optimisation inclusively, so back from icon change does not reopen the battery
     * prompt.
     */
    private fun handleGoToIconChangeScreen() {
        controller.navigate(ORG_ICON_CHANGE_SCREEN.route) {
            launchSingleTop = true
            popUpTo(BATTERY_OPTIMIZATION_SCREEN.route) { inclusive = true }
        }
    }

    /**
     * Pops org icon change inclusively, leaving SDK opt-in as the final step.
     */
    private fun handleGoToSDKOptInScreen() {
        controller.navigate(SDK_OPT_IN_SCREEN.route) {
            launchSingleTop = true
            popUpTo(ORG_ICON_CHANGE_SCREEN.route) { inclusive = true }
        }
    }

    // Suspends until the flow emits a value, collecting it in a separate job.
    private suspend fun <T> Flow<T>.latest(): T = suspendCancellableCoroutine { cancellableCont ->
        val collectorJob = CoroutineScope(cancellableCont.context + Job()).launch {
            // The first value resumes the suspended caller. `cancel()` then stops this collector's
            // scope, so later emissions are not processed. The `isActive` check stops a second
            // resume if another value arrives before cancellation takes effect, or if the caller
            // was already cancelled.
            this@latest.collectLatest {
                if (cancellableCont.isActive) cancellableCont.resume(it)
                cancel()
            }
        }
        // The collector runs under its own fresh `Job` rather than as a child of the caller, so
        // cancellation of the caller has to be forwarded here explicitly.
        cancellableCont.invokeOnCancellation { collectorJob.cancel() }
    }

    /**
     * Passes all six permission navigation handlers to the view model and returns whichever one it
     * selects. The selection is only performed when the returned lambda is built, not when it is
     * invoked, which is why the call sites wrap this in `remember`.
     */
    private fun determineNextScreen(): () -> Unit {
        return navigationViewModel.mapPermissionToScreenAndRemovePermissionFromList(
            navigateToActivityRecognitionPermissionScreen = ::handleGoToActivityRecognitionPermissionScreen,
            navigateToLocationPermissionScreen = ::handleGoToLocationPermissionScreen,
            navigateToBackgroundLocationPermissionScreen = ::handleGoToBackgroundLocationPermissionScreen,
            navigateToNotificationScreen = ::handleGoToNotificationScreen,
            navigateToBatteryOptimizationScreen = ::handleGoToBatteryOptimizationPermissionScreen,
            navigateToPhonePermissionScreen = ::handleGoToPhonePermissionScreen
        )
    }

    /**
     * Taken from the runtime class name and used as the trace tag in `getStartingPoint` and
     * `handleGotoDebug`. It is initialised at construction, before any method can read it.
     */
    private val tag = this.javaClass.name
}
