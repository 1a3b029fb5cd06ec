/*
 * Builds the navigation graph for the crash detection setup flow. Each route shows one screen, and
 * that screen's callbacks do one of three things: advance the shared view model's setup stage,
 * save setup flags through the repositories, or end the flow through callbacks supplied by the
 * caller. A forward move always sets the stage first and then asks the view model for the matching
 * route. The decline paths on the contact and terms screens call setupIncompleteCallback before
 * onFinishedCallback. Repository writes run in coroutines on the view model's scope, so some can
 * finish after the caller's callbacks have already run.
 */
package com.selrator.aritysafetysdk.internal.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.AddEmergencyContactManuallyViaSafetyScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayAddContactsManuallyScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayEducationScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayEmergencyContactsAddedScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplaySetupEmergencyContactsOptionsScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayTOSScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayUpdateYourPermissionsScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.navigation.routes.CrashDetectionSetupRoutes
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * One CrashDetectionSetupViewModel instance is handed to every screen, and its setup stage is the
 * state that drives navigation between them.
 */
internal class CrashDetectionSetupNavigation(
    private val viewCreator: ViewCreator,
    private val safetyRepository: SafetyRepository,
    private val moreRepository: MoreRepository,
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    private val displayEducationScreen: DisplayEducationScreen,
    private val displaySetupEmergencyContactsOptionsScreen: DisplaySetupEmergencyContactsOptionsScreen,
    private val displayAddContactsManuallyScreen: DisplayAddContactsManuallyScreen,
    private val displayAddContactsManuallyViaSafetyScreen: AddEmergencyContactManuallyViaSafetyScreen,
    private val displayEmergencyContactsAddedScreen: DisplayEmergencyContactsAddedScreen,
    private val displayTOSScreen: DisplayTOSScreen,
    private val displayUpdateYourPermissionsScreen: DisplayUpdateYourPermissionsScreen
) {
    /**
     * The route comes from whatever stage the view model holds when this runs. Every caller
     * therefore calls updateCrashDetectionSetupStage first; calling this before the update would
     * navigate back to the route of the previous stage.
     */
    private fun handleNavigationEvent(
        navHostController: NavHostController,
    ) {
        navHostController.navigate(
            crashDetectionSetupViewModel.determineCrashDetectionNavigationRoute(
                crashDetectionSetupViewModel.crashDetectionSetupStage.value
            )
        )
    }

    @Composable
    fun Create(
        navHostController: NavHostController,
        startDestination: String,
        context: Context,
        showErrorSnackbar: (String) -> Unit,
        handleAddAnother: () -> Unit,
        setupIncompleteCallback: () -> Unit,
        onFinishedCallback: () -> Unit
    ) {
        NavHost(navController = navHostController, startDestination = startDestination) {
            composable(CrashDetectionSetupRoutes.EDUCATION_SCREEN.route) {
                // Accepting moves the stage to SETUP_EMERGENCY_CONTACTS_OPTIONS and navigates
                // there.
                displayEducationScreen.Create(viewCreator, handleNextAccept = {
                    crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                        CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_OPTIONS
                    )
                    handleNavigationEvent(navHostController)
                }, {
                    // Leaving from the education screen ends the flow without calling
                    // setupIncompleteCallback, unlike the declines on the later screens.
                    onFinishedCallback()
                }, crashDetectionSetupViewModel)
            }

            composable(CrashDetectionSetupRoutes.SETUP_PROFILE_SCREEN.route) {
                // This route shows no content
            }

            composable(CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_OPTIONS_SCREEN.route) {
                // Adding contacts manually moves forward. Declining sets the stage to
                // TERMS_OF_SERVICE without navigating, then reports the setup as incomplete and
                // ends the flow.
                displaySetupEmergencyContactsOptionsScreen.Create(
                    viewCreator,
                    handleAddManually = {
                        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY
                        )
                        handleNavigationEvent(navHostController)
                    },
                    handleDecline = {
                        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                            CrashDetectionSetupStage.TERMS_OF_SERVICE
                        )
                        setupIncompleteCallback.invoke()
                        onFinishedCallback()
                    },
                    crashDetectionSetupViewModel,
                    showErrorSnackbar,
                    context
                )
            }

            composable(CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_MANUALLY_SCREEN.route) {
                // Save-and-continue goes to the screen that lists the contacts added. The snackbar
                // callback takes no argument here: it always sends the duplicate-contact flag
                // string to the caller's snackbar.
                displayAddContactsManuallyScreen.Create(viewCreator, handleSaveAndContinue = {
                    crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                        CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS
                    )
                    handleNavigationEvent(navHostController)
                }, handleDecline = {
                    crashDetectionSetupViewModel.onEvent(EmergencyContactEvent.DeleteAllContact())
                    crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                        CrashDetectionSetupStage.TERMS_OF_SERVICE
                    )
                    setupIncompleteCallback.invoke()
                    onFinishedCallback()
                }, showErrorSnackbar = {
                    showErrorSnackbar.invoke((SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag))
                }, crashDetectionSetupViewModel)
            }

            composable(CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN.route) {
                // This screen only gets the view model and a finish callback. It sets no stage and
                // does no navigation here, so its only exit from this graph is onFinishedCallback.
                displayAddContactsManuallyViaSafetyScreen.Create(
                    crashDetectionSetupViewModel,
                    { onFinishedCallback() }
                )

            }

            composable(CrashDetectionSetupRoutes.DISPLAY_EMERGENCY_CONTACTS_SCREEN.route) {
                displayEmergencyContactsAddedScreen.Create(
                    viewCreator,
                    handleAddAnother = handleAddAnother,
                    handleSaveAndContinue = {
                        crashDetectionSetupViewModel.viewModelScope.launch {
                            // Both flags are set to true. With contacts saved but terms not yet
                            // accepted, crash alerts count as set up but still incomplete, and
                            // only accepting the terms clears the incomplete flag.
                            safetyRepository.crashAlertSetUpIncomplete(true)
                            safetyRepository.crashAlertSetUp(true)
                        }
                        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                            CrashDetectionSetupStage.TERMS_OF_SERVICE
                        )
                        handleNavigationEvent(navHostController)
                    }, {
                        // This decline path wipes all contacts before it reports the setup as
                        // incomplete, just as the manual entry screen does.
                        crashDetectionSetupViewModel.onEvent(EmergencyContactEvent.DeleteAllContact())
                        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                            CrashDetectionSetupStage.TERMS_OF_SERVICE
                        )
                        setupIncompleteCallback.invoke()
                        onFinishedCallback()
                    }, { event ->
                        crashDetectionSetupViewModel.onEvent(event)
                    }, crashDetectionSetupViewModel
                )
            }

            composable(CrashDetectionSetupRoutes.TERMS_OF_SERVICE_SCREEN.route) {
                // Accepting records terms acceptance, clears the incomplete flag, marks setup done
                // and sets the toggle in the more repository to checked. onFinishedCallback runs
                // at once and does not wait for these writes to complete.
                displayTOSScreen.Create(viewCreator, handleNextAccept = {
                    crashDetectionSetupViewModel.viewModelScope.launch {
                        safetyRepository.termsOfServiceAccepted(true)
                        safetyRepository.crashAlertSetUpIncomplete(false)
                        safetyRepository.crashAlertSetUp(true)
                        moreRepository.isToggleChecked(true)
                    }
                    onFinishedCallback()
                }, {
                    crashDetectionSetupViewModel.viewModelScope.launch {
                        // Only the first value emitted by the contact count flow is read. With 0
                        // contacts no flags are written. With 2 contacts, for example, the
                        // incomplete and set-up flags are both set to true. Both branches then
                        // call the same two callbacks.
                        if (safetyRepository.fetchCountOfEmergencyContacts()
                                .first() < 1
                        ) {
                            // These callbacks run inside the coroutine, after the count has been
                            // read, so the flow ends only once that read completes.
                            setupIncompleteCallback.invoke()
                            onFinishedCallback()
                        } else {
                            safetyRepository.crashAlertSetUpIncomplete(true)
                            safetyRepository.crashAlertSetUp(true)
                            setupIncompleteCallback.invoke()
                            onFinishedCallback()
                        }
                    }
                }, crashDetectionSetupViewModel, context)
            }

            composable(CrashDetectionSetupRoutes.UPDATE_PERMISSIONS_SCREEN.route) {
                // Accepting only sets the stage to UPDATE_PERMISSIONS and does not call
                // handleNavigationEvent, so nothing navigates from here. Declining ends the flow
                // without reporting the setup as incomplete.
                displayUpdateYourPermissionsScreen.Create(
                    viewCreator,
                    handleNextAccept = {
                        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                            CrashDetectionSetupStage.UPDATE_PERMISSIONS
                        )
                    },
                    handleNextDecline = {
                        onFinishedCallback()
                    }, crashDetectionSetupViewModel
                )
            }
        }
    }
}
