/*
 * Hosts the crash detection setup flow as a Compose screen. onCreate reads the start route from
 * the intent, applies the injected theme and renders CrashDetectionSetupUI, which builds contact
 * picker and permission launchers through the view model and hands callbacks to the injected
 * navigation graph. The view model's crashDetectionSetupStage is shared state: it is saved when
 * the flow finishes and adjusted again in onDestroy. System back presses are consumed without
 * effect, so the shown way out is the flow's finish callback.
 */
package com.selrator.aritysafetysdk.internal.ui.compose

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionSetupNavigation
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitui.internal.views.SnackbarHostSafetyOnboarding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Every dependency is resolved lazily through Koin injection, so none is looked up until first
 * used in onCreate, composition or onDestroy.
 */
internal class CrashDetectionSetupActivity : AppCompatActivity() {
    private val toolkitUITheme: ToolkitUITheme by inject()
    private val appThemeModel: AppThemeModel by inject()
    /**
     * Used only from flow callbacks to record an incomplete setup and to persist the reached
     * stage.
     */
    val safetyRepository : SafetyRepository by inject()
    /**
     * The same instance serves both composition and onDestroy, which is how the stage reached in
     * the UI is visible at teardown.
     */
    val crashDetectionSetupViewModel: CrashDetectionSetupViewModel by inject()

    private val crashDetectionSetupNavigation: CrashDetectionSetupNavigation by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Nullable extra; CrashDetectionSetupUI takes a non-null String, so a missing
        // "crash_detection_setup" extra throws a NullPointerException when content is first
        // composed.
        val startDestination =
            intent.getStringExtra("crash_detection_setup")

        setContent {
            toolkitUITheme.setTheme(
                appThemeModel.lightThemeModel,
                appThemeModel.darkThemeModel,
                false
            ) {
                CrashDetectionSetupUI(
                    startDestination!!
                )
            }

        }
        // Enabled from the start with an empty handler, so the dispatcher stops at this callback
        // and a back press neither pops the navigation graph nor closes the activity.
        val backPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            }
        // Registering with the activity as lifecycle owner ties the callback to this activity's
        // lifecycle, so it needs no manual removal.
        this.onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    override fun onDestroy() {
        super.onDestroy()
        // A standalone scope is used because lifecycleScope is cancelled as the activity is
        // destroyed, which would stop this update from running. The current stage is mapped
        // through determineReturningCrashDetectionStageAtExitPoint and the result is written back
        // as the new stage.
        CoroutineScope(Dispatchers.Main).launch {
            crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                crashDetectionSetupViewModel.determineReturningCrashDetectionStageAtExitPoint(
                    crashDetectionSetupViewModel.crashDetectionSetupStage.value
                )
            )
        }
    }

    @Composable
    internal fun CrashDetectionSetupUI(startDestination: String) {
        // The nav controller, coroutine scope and snackbar state are remembered, so they survive
        // recomposition and are shared by every callback below.
        val navHostController = rememberNavController()

        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        // Rebuilt on each composition; the same intent feeds both the permission launcher and the
        // add-another action.
        val intent = crashDetectionSetupViewModel.populateIntentForSingleUserSelected()
        // The flag callback turns picker results into snackbars, each launched on the composition
        // scope because showing a snackbar suspends until it is dismissed.
        val launchContactForResult = crashDetectionSetupViewModel.managedActivityResultLauncher(
            context,
            crashDetectionSetupViewModel,
            { flag ->
                when (flag) {
                    SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag -> {
                        coroutineScope.launch { // using the `coroutineScope` to `launch` showing the snackbar
                            // taking the `snackbarHostState` from the attribute and showing the snackbar
                            crashDetectionSetupViewModel.snackbarDuplicateConfig(snackbarHostState)
                        }
                    }
                    SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag -> {
                        coroutineScope.launch { // using the `coroutineScope` to `launch` showing the snackbar
                            // taking the `snackbarHostState` from the attribute and showing the snackbar
                            crashDetectionSetupViewModel.snackBarInvalidConfig(snackbarHostState)
                        }
                    }
                    else -> {
                        // Any flag other than the two known ones also shows the duplicate-contact
                        // snackbar.
                        coroutineScope.launch { // using the `coroutineScope` to `launch` showing the snackbar
                            // taking the `snackbarHostState` from the attribute and showing the snackbar
                            crashDetectionSetupViewModel.snackbarDuplicateConfig(snackbarHostState)
                        }

                    }
                }
            }
        )
        // Wraps the contact launcher, so once permission is granted the picker can be opened with
        // the same intent.
        val launchContactPermission =
            crashDetectionSetupViewModel.confirmLaunchContactPermission(
                launchContactForResult,
                intent,
                crashDetectionSetupViewModel
            )

        // Only the bottom system bar inset is applied as padding, because edge-to-edge drawing is
        // on and the top inset is left to the screen content.
        Scaffold(
            modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .padding(
                    WindowInsets.systemBars
                        .only(WindowInsetsSides.Bottom)
                        .asPaddingValues()
                )
        ) { paddingValue ->
            Box(modifier = Modifier
                .padding(paddingValue)
                .fillMaxSize()
            ) {
                // Unlike the launcher callback, this showErrorSnackbar has no fallback branch, so
                // unknown flags show nothing.
                crashDetectionSetupNavigation.Create(
                    navHostController = navHostController,
                    startDestination = startDestination,
                    context = context,
                    showErrorSnackbar = { flag ->
                        when (flag) {
                            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag -> {
                                coroutineScope.launch { // using the `coroutineScope` to `launch` showing the snackbar
                                    // taking the `snackbarHostState` from the attribute and showing the snackbar
                                    crashDetectionSetupViewModel.snackbarDuplicateConfig(
                                        snackbarHostState
                                    )
                                }
                            }

                            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag -> {
                                coroutineScope.launch { // using the `coroutineScope` to `launch` showing the snackbar
                                    // taking the `snackbarHostState` from the attribute and showing the snackbar
                                    crashDetectionSetupViewModel.snackBarInvalidConfig(
                                        snackbarHostState
                                    )
                                }
                            }

                        }
                    },
                    handleAddAnother = {
                        crashDetectionSetupViewModel.confirmContactPermissionGiven(
                            context,
                            intent,
                            launchContactForResult,
                            launchContactPermission
                        )
                    }, setupIncompleteCallback = {
                        coroutineScope.launch {
                            // Marks the crash alert setup as incomplete; it runs on the
                            // composition scope and does not close the screen.
                            safetyRepository.crashAlertSetUpIncomplete(
                                true
                            )
                        }
                    }, onFinishedCallback = {
                        coroutineScope.launch {
                            // Persists the stage held at this moment; finish() follows at once
                            // without waiting, and onDestroy then applies its own exit-point
                            // adjustment to the stage.
                            safetyRepository.crashAlertsSetupStage(
                                crashDetectionSetupViewModel.crashDetectionSetupStage.value
                            )
                        }
                        finish()
                    }
                    )
                // Overlaid inside the full-size Box and aligned to bottom center, so snackbars
                // float 4 dp above the bottom edge over the navigation content.
                Box(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 4.dp)) {
                    SnackbarHostSafetyOnboarding().Create(
                        hostState = snackbarHostState
                    )
                }

            }
        }
    }

}
