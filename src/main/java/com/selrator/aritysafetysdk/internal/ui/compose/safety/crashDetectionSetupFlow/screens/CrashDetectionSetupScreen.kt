/*
 * Runs the crash detection setup flow in Compose. Create chooses the starting stage from the
 * repository's incomplete-setup flag and watches the emergency contact count. It then builds the
 * contact picker and contacts permission launchers through the view model and passes everything to
 * Display. Display observes the view model's stage and renders CrashDetectionSetupDisplayContent
 * inside the toolkit theme. It passes this instance along so the content can reach the injected
 * per-stage displays and repositories.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope

import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the per-stage display objects and the repositories that the flow content reaches through
 * this instance; appThemeModel and toolkitUITheme are private because only Display uses them.
 */
internal class CrashDetectionSetupScreen(
    internal val displayUpdateYourPermissionsScreen: DisplayUpdateYourPermissionsScreen,
    internal val displayAddContactsManuallyScreen: DisplayAddContactsManuallyScreen,
    internal val safetyRepository: SafetyRepository,
    internal val moreRepository: MoreRepository,
    private val appThemeModel: AppThemeModel,
    internal val displayAddUserProfileScreen: DisplayAddUserProfileScreen,
    internal val displaySetupEmergencyContactsOptionsScreen: DisplaySetupEmergencyContactsOptionsScreen,
    internal val displayEmergencyContactsAddedScreen: DisplayEmergencyContactsAddedScreen,
    internal val displayEducationScreen: DisplayEducationScreen,
    internal val displayTOSScreen: DisplayTOSScreen,
    internal val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Fixed identifier for this screen; nothing in this class reads it.
     */
    val route = "crashDetectionSetup"

    /**
     * Set to true once the contact count flow emits a positive value; nothing here sets it back to
     * false, so it stays true for this instance even if the count later drops to zero.
     */
    internal var isContactsSaved: Boolean = false

    /**
     * Assigned at the start of every Create composition, so reading it before the first Create
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context


    @Composable
    fun Create(
        setupCompletedCallback: (Boolean) -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ) {

        context = LocalContext.current
        // remember keeps the same SnackbarHostState across recompositions, so a snackbar that is
        // showing is not lost when Create recomposes.
        val snackbarHostState = remember { SnackbarHostState() }
        // Coroutines launched in this scope are cancelled when Create leaves the composition.
        val scope = rememberCoroutineScope()
        // With the initial value false, setup counts as complete until the flow first emits, so
        // the stage starts as EDUCATION and moves to TERMS_OF_SERVICE if the flow then emits true.
        val isCrashDetectionSetUpIncompleteState =
            safetyRepository.crashAlertSetUpIncompleteFlow.collectAsState(false)

        val isCrashDetectionSetUpIncomplete: Boolean =
            isCrashDetectionSetUpIncompleteState.value

        // An incomplete crash alert setup goes to the terms of service screen,
        // otherwise the education screen is shown.
        if (isCrashDetectionSetUpIncomplete) {
            // This update runs on every recomposition of Create, so the stage is set again each
            // time the composable recomposes.
            crashDetectionSetupViewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.TERMS_OF_SERVICE)
        } else if (!isCrashDetectionSetUpIncomplete) {
            crashDetectionSetupViewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.EDUCATION)
        }

        // Collection runs while this composable is in the composition and starts again when it
        // re-enters.
        LaunchedEffect(crashDetectionSetupViewModel) {
            // A count above zero marks contacts as saved; a count of zero or less leaves the flag
            // as it was.
            safetyRepository.fetchCountOfEmergencyContacts().collect {
                if (it > 0) {
                    isContactsSaved = true
                }
            }
        }
        // Built again on every recomposition and shared by the permission launcher and Display.
        val intent = crashDetectionSetupViewModel
            .populateIntentForSingleUserSelected()

        // The callback gets a flag from the picker result; a value equal to
        // SNACKBAR_DUPLICATE_CONTACT.flag shows the duplicate snackbar and any other value shows
        // the invalid one, each launched in scope because showing a snackbar suspends.
        val launchContactForResult: ManagedActivityResultLauncher<Intent,
                ActivityResult> =
            crashDetectionSetupViewModel.managedActivityResultLauncher(
                context,
                crashDetectionSetupViewModel
            ) { isDuplicateContact ->
                if (isDuplicateContact == SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag) {
                    scope.launch {
                        crashDetectionSetupViewModel.snackbarDuplicateConfig(snackbarHostState)
                    }
                } else {
                    scope.launch {
                        crashDetectionSetupViewModel.snackBarInvalidConfig(snackbarHostState)
                    }
                }
            }
        // Takes the contact launcher and intent as arguments, so it has to be created after both
        // of them.
        val launchContactPermission: ManagedActivityResultLauncher<String, Boolean> =
            crashDetectionSetupViewModel
                .confirmLaunchContactPermission(
                    launchContactForResult,
                    intent,
                    crashDetectionSetupViewModel
                )
        Display(
            setupCompletedCallback = setupCompletedCallback,
            crashDetectionSetupViewModel = crashDetectionSetupViewModel,
            context = context,
            contactIntent = intent,
            launchContactForResult = launchContactForResult,
            launchContactPermission = launchContactPermission,
            snackbarHostState = snackbarHostState,
            scope = scope
        )
    }

    @Composable
    private fun Display(
        setupCompletedCallback: (Boolean) -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        context: Context,
        contactIntent: Intent,
        launchContactForResult: ManagedActivityResultLauncher<Intent,
                ActivityResult>,
        launchContactPermission: ManagedActivityResultLauncher<String, Boolean>,
        snackbarHostState: SnackbarHostState,
        scope: CoroutineScope
    ) {
        // With initial = null the stage is null until the view model first emits, so the content
        // must handle a null stage.
        val crashDetectionSetupStage =
            crashDetectionSetupViewModel.crashDetectionSetupStage.collectAsState(initial = null)

        // darkTheme is fixed to false, so the light theme model is used whatever the system
        // setting is.
        toolkitUITheme.setTheme(
            lightThemeModel = appThemeModel.lightThemeModel,
            darkThemeModel = appThemeModel.darkThemeModel,
            darkTheme = false,
            content = {
                CrashDetectionSetupDisplayContent(
                    crashDetectionSetupStage,
                    this@CrashDetectionSetupScreen,
                    crashDetectionSetupViewModel,
                    context,
                    setupCompletedCallback,
                    scope,
                    snackbarHostState,
                    contactIntent,
                    launchContactForResult,
                    launchContactPermission
                )()
            }
        )
    }
}
