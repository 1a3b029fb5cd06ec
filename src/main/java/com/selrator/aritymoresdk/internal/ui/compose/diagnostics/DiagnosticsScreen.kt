/*
 * Renders the diagnostics list of the more SDK. While the screen is in composition, it registers
 * the view model's lifecycle observer and removes it on dispose. Each composition copies the
 * titles, section headings and the failure and success maps from DiagnosticViewModel into a
 * DiagnosticsContentModel. generateModels then builds the top rows, an optional failure section
 * and an optional success section. ViewCreator.CreateMixed draws them under a top bar whose back
 * button runs the setup model's appBarNavCallback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models.DiagnosticsContentModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models.DiagnosticsSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * The diagnostics list: a title and subtitle, then the settings that need attention (each opening
 * its detail screen) and the settings that are OK.
 */
internal class DiagnosticsScreen(
    internal val diagnosticViewModel: DiagnosticViewModel,
    private val moreColourViewModel: MoreColoursViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Test tags used to find the top app bar and its back button.
     */
    internal val tagAppBar = javaClass.simpleName + "-topAppBar"
    /**
     * Both tags use the runtime class name, e.g. "DiagnosticsScreen-topAppBarIconButton".
     */
    internal val tagAppBarIconButton = javaClass.simpleName + "-topAppBarIconButton"

    /**
     * The setup model supplies the row callback and the back callback; all texts and maps come
     * from the view model.
     */
    @Composable
    fun Create(setupModel: DiagnosticsSetupModel) {
        // The view model re-checks the device settings each time this screen resumes.
        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect is keyed on the lifecycle owner. If the owner changes, the observer is
        // removed from the old lifecycle before it is added to the new one, so it is not left
        // registered on both.
        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(diagnosticViewModel.observeLifecycleAndRefreshDataOnResume)
            // Removing the observer on dispose stops the resume refresh once this screen leaves
            // composition.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(diagnosticViewModel.observeLifecycleAndRefreshDataOnResume)
            }
        }
        // The maps are the values the view model holds at this composition, and the content model
        // is rebuilt each time.
        val model = DiagnosticsContentModel(
            appBarTitle = diagnosticViewModel.appBarTitle,
            title = diagnosticViewModel.title,
            subTitle = diagnosticViewModel.subtitle,
            settingsNeedAttention = diagnosticViewModel.settingsNeedAttention,
            diagnosticFailureMap = diagnosticViewModel.diagnosticFailureMap,
            settingsOK = diagnosticViewModel.settingsOK,
            diagnosticSuccessMap = diagnosticViewModel.diagnosticSuccessMap,
            callback = setupModel.callback
        )
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = model.appBarTitle) },
                    modifier = Modifier.testTag(tagAppBar),
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.testTag(tagAppBarIconButton),
                            onClick = setupModel.appBarNavCallback
                        ) {
                            // Uses the single shared back-icon lambda from DiagnosticsScreenIcons.
                            DiagnosticsScreenIcons.backButtonIcon()
                        }
                    },
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(
                        moreColourViewModel.fetchToolbarText(isSystemInDarkTheme())
                    )
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // The model list is rebuilt on every composition from the content model above.
                viewCreator.CreateMixed(generateModels(model))
            }
        }
    }

    /**
     * Each section heading is shown only when its section has rows.
     */
    private fun generateModels(model: DiagnosticsContentModel): ArrayList<ViewCreatorBaseModel> {
        // Each call creates a new generator for this build of the list.
        val generator = DiagnosticsScreenViewCreatorModelGenerator()
        // The top rows come first, and both sections are appended to this same list.
        val models = generator.generateTopModels(model)
        // Example: two failing settings and no passing ones give the top rows, the needs-attention
        // heading and two failure rows, with no OK heading.
        if (model.diagnosticFailureMap.isNotEmpty()) {
            models.add(generateHeading(model.settingsNeedAttention))
            models.addAll(generator.generateFailureModels(model))
        }
        // When both maps have entries, the OK section always follows the needs-attention section.
        if (model.diagnosticSuccessMap.isNotEmpty()) {
            models.add(generateHeading(model.settingsOK))
            models.addAll(generator.generateSuccessModels(model))
        }
        // An empty failure map and an empty success map leave only the top rows.
        return models
    }

    /**
     * Headings use the overline style in the on-surface colour.
     */
    private fun generateHeading(text: String) = WordingModel(
        words = text,
        style = WordingStyle.overline,
        colour = WordingColour.ON_SURFACE
    )
}
