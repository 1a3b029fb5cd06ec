/*
 * Renders the detail page for one diagnostic in the more SDK. Create remembers a
 * DiagnosticDetailsViewModel for the diagnostic id in the setup model and fills the limit
 * placeholders in its two instruction texts. It also picks light or dark instruction images and
 * packs everything, with the setup callbacks, into a DiagnosticDetailContentModel.
 * DiagnosticDetailsScreenViewCreatorModelGenerator turns that model into toolkit views, which
 * ViewCreator.CreateMixed draws under a themed top bar whose back button runs appBarNavCallback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.aritymoresdk.internal.enums.DiagnosticsViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models.DiagnosticDetailContentModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models.DiagnosticDetailSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.viewmodels.DiagnosticDetailViewModelLogic
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.viewmodels.DiagnosticDetailsViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * The detail of one diagnostic: what is wrong, how to fix it, and a button opening the matching
 * system settings page.
 */
internal class DiagnosticDetailsScreen(
    private val configurationManager: ConfigurationManager,
    private val diagnosticDetailViewModelLogic: DiagnosticDetailViewModelLogic,
    private val moreColourViewModel: MoreColoursViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Destination name for this screen; routes that reach it must use this exact string.
     */
    val route = "diagnosticdetail"

    /**
     * Test tags used to find the top app bar and its back button.
     */
    internal val tagAppBar = javaClass.simpleName + "-topAppBar"
    /**
     * Both tags use the runtime class name, e.g. "DiagnosticDetailsScreen-topAppBarIconButton".
     */
    internal val tagAppBarIconButton = javaClass.simpleName + "-topAppBarIconButton"

    /**
     * The diagnostic id in the setup model is an Int that is compared against
     * DiagnosticsViewIdType ordinals.
     */
    @Composable
    fun Create(setupModel: DiagnosticDetailSetupModel) {
        // The theme flag is read once and used for both image ids and the toolbar text colour, so
        // all three follow the same theme within one composition.
        val isDarkMode = isSystemInDarkTheme()
        // One view model per diagnostic shown; its texts are keyed by the diagnostic.
        val viewModel = remember(setupModel.diagnosticItem) {
            // Because remember is keyed on the id, a different diagnostic builds a new view model,
            // while recompositions for the same diagnostic reuse the existing one.
            DiagnosticDetailsViewModel(
                setupModel.diagnosticItem,
                configurationManager,
                diagnosticDetailViewModelLogic
            )
        }
        // The "%lld" in the battery and storage texts takes the configured limit; "%%" is a
        // literal percent sign.
        val firstLimit =
            if (setupModel.diagnosticItem == DiagnosticsViewIdType.BATTERY.ordinal) {
                // For the battery diagnostic, the first instruction takes the minimum battery
                // level that applies when the device is unplugged.
                viewModel.minBatteryLimitWhenUnplugged
            } else {
                // Any id other than battery's ordinal falls here, so the first instruction takes
                // the storage requirement.
                viewModel.minStorageRequirement
            }
        // Example: an instruction1 of "Keep above %lld%%" with a limit of 20 becomes "Keep above
        // 20%". instruction2 always takes the charging battery limit, whichever diagnostic is
        // shown. The image ids depend on the theme, and the id and callback are passed on for the
        // generated views.
        val model = DiagnosticDetailContentModel(
            appBarTitle = viewModel.appBarTitle,
            title = viewModel.title,
            instruction1 = viewModel.instruction1.replace("%lld", firstLimit.toString())
                .replace("%%", "%"),
            instruction2 = viewModel.instruction2
                .replace("%lld", viewModel.minBatteryLimitWhenCharging.toString())
                .replace("%%", "%"),
            instruction1ImageResId = viewModel.fetchInstruction1ImageId(isDarkMode),
            instruction2ImageResId = viewModel.fetchInstruction2ImageId(isDarkMode),
            goto = viewModel.goto,
            diagnosticItem = setupModel.diagnosticItem,
            callback = setupModel.callback
        )
        // The top bar has a Material primary background, and its content colour comes from the
        // theme-specific hex string converted by ToolkitUITheme.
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
                            diagnosticDetailsBackIcon()
                        }
                    },
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(
                        moreColourViewModel.fetchToolbarText(isDarkMode)
                    )
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // A fresh generator on each composition maps the content model, including its
                // callback and diagnostic id, to the views that CreateMixed draws.
                viewCreator.CreateMixed(DiagnosticDetailsScreenViewCreatorModelGenerator().generate(model))
            }
        }
    }
}
