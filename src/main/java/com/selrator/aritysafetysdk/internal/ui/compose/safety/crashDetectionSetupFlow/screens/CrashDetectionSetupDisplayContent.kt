/*
 * Switches the crash detection setup screen on a stage held in observable state. Each handled
 * stage calls one screen object from CrashDetectionSetupScreen with its shared view creator and
 * callbacks that change the stage in the view model, send contact events, turn the navigation bar
 * on, or end the flow through setupCompletedCallback. Adding a contact checks the read contacts
 * permission, then launches either the contact picker intent or the permission request. Error
 * snackbars are shown by coroutines in the given scope on the shared snackbar host, which is drawn
 * over the stage content.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.internal.views.SnackbarHostSafetyOnboarding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the crash detection setup screen for the current stage. It owns no state: the stage,
 * view model, launchers and snackbar host are all passed in, so the caller decides their lifetime.
 */
internal class CrashDetectionSetupDisplayContent(
    private val crashDetectionSetupStage: State<CrashDetectionSetupStage?>,
    private val screen: CrashDetectionSetupScreen,
    private val viewModel: CrashDetectionSetupViewModel,
    private val context: Context,
    private val setupCompletedCallback: (isSetupCompleted: Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val contactIntent: Intent,
    private val launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val launchContactPermission: ManagedActivityResultLauncher<String, Boolean>,
) {
    /**
     * As an operator invoke, an instance built by the caller is drawn by calling it like a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        // The Scaffold's content padding is applied to the inner Box so stage content does not sit
        // under the Scaffold's bars.
        Scaffold(
            modifier = Modifier.background(MaterialTheme.colors.surface),
        ) {

            Box(modifier = Modifier
                .padding(it)
                .fillMaxSize()) {
                // Reading the stage's value during composition subscribes to it, so updating the
                // stage recomposes into the matching screen. Stages without a branch draw nothing
                // but the snackbar.
                when (crashDetectionSetupStage.value) {
                    CrashDetectionSetupStage.EDUCATION -> {
                        // Getting started clears any stored emergency contacts, and continuing to
                        // the terms is a stage change in the view model.
                        screen.displayEducationScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleNextAccept = {
                                viewModel.onEvent(EmergencyContactEvent.DeleteAllContact(false))
                            },
                            handleNextDecline = {
                                viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.TERMS_OF_SERVICE)
                            },
                            crashDetectionSetupViewModel = viewModel,
                        )
                    }

                    CrashDetectionSetupStage.TERMS_OF_SERVICE -> {
                        // Both buttons end the flow through setupCompletedCallback; only the
                        // Boolean tells accept from decline.
                        screen.displayTOSScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleNextAccept = {
                                setupCompletedCallback(true)
                            },
                            handleNextDecline = {
                                setupCompletedCallback(false)
                            },
                            crashDetectionSetupViewModel = viewModel,
                            context = context,
                        )
                    }

                    CrashDetectionSetupStage.UPDATE_PERMISSIONS -> {
                        // Accepting only turns the navigation bar on and leaves the stage
                        // unchanged, so any move onward must come from elsewhere.
                        screen.displayUpdateYourPermissionsScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleNextAccept = {
                                viewModel.toggleNavBarOn()
                            },
                            // Remembered so the callback is only recreated when setupCompletedCallback changes
                            handleNextDecline = remember(setupCompletedCallback) {
                                {
                                    // Skipping the permission update still reports the setup as
                                    // completed (true), the same as accepting the terms.
                                    setupCompletedCallback(true)
                                }
                            },
                            crashDetectionSetupViewModel = viewModel
                        )
                    }

                    CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS -> {
                        // Every action on this screen turns the navigation bar on first; contact
                        // events are then forwarded to the view model.
                        screen.displayEmergencyContactsAddedScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleAddAnother = {
                                viewModel.toggleNavBarOn()
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                                    == PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Permission already granted: the contact picker opens
                                    // straight away, and its result goes to the caller's launcher
                                    // callback.
                                    launchContactForResult.launch(contactIntent)
                                } else {
                                    // Permission missing: only the request is launched here, and
                                    // what follows a grant or a refusal is up to the caller's
                                    // launcher callback.
                                    launchContactPermission.launch(Manifest.permission.READ_CONTACTS)
                                }
                            },
                            handleDecline = {
                                viewModel.toggleNavBarOn()
                            },
                            handleSaveAndContinue = { viewModel.toggleNavBarOn() },
                            onEvent = {
                                viewModel.toggleNavBarOn()
                                viewModel.onEvent(it)
                            },
                            viewModel = viewModel,
                        )
                    }
                    CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY -> {
                        // showErrorSnackbar runs snackbarDuplicateConfig in a coroutine from the
                        // passed scope, so the callback returns at once. Declining deletes all
                        // contacts before moving to the terms stage, the same stage the education
                        // screen's decline leads to. Save and continue goes to the contact list
                        // stage.
                        screen.displayAddContactsManuallyScreen.Create(
                            viewCreator = screen.viewCreator,
                            showErrorSnackbar = {
                                scope.launch { viewModel.snackbarDuplicateConfig(snackbarHostState) }
                            },
                            handleDecline = {
                                viewModel.onEvent(EmergencyContactEvent.DeleteAllContact())
                                viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.TERMS_OF_SERVICE)
                                viewModel.toggleNavBarOn()
                            },
                            handleSaveAndContinue = {
                                viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS)
                            },
                            viewModel = viewModel,
                        )
                    }

                    CrashDetectionSetupStage.SETUP_PROFILE -> {
                        // Both actions on the profile screen are deliberately no-ops here.
                        screen.displayAddUserProfileScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleNextAccept = {},
                            handleNextDecline = {},
                            viewModel,
                        )
                    }

                    CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_OPTIONS -> {
                        // Adding manually moves to the manual entry stage. Errors from picked
                        // contacts go through a ContactResultFlagHandler built from the same
                        // scope, view model and snackbar host, and the context is passed last by
                        // position.
                        screen.displaySetupEmergencyContactsOptionsScreen.Create(
                            viewCreator = screen.viewCreator,
                            handleAddManually = {
                                viewModel.toggleNavBarOn()
                                viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY)
                            },
                            handleDecline = {
                                viewModel.toggleNavBarOn()
                            },
                            crashDetectionSetupViewModel = viewModel,
                            showErrorSnackbar = ContactResultFlagHandler(scope, viewModel, snackbarHostState),
                            context
                        )
                    }

                    else -> {

                    }
                }
                // Declared after the stage content so the snackbar is drawn above it, pinned 4 dp
                // from the bottom edge.
                Box(modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp)) {
                    // A new host view is made on each composition; the messages it shows come from
                    // snackbarHostState, which the caller keeps.
                    SnackbarHostSafetyOnboarding().Create(hostState = snackbarHostState)
                }

            }



        }
    }
}
