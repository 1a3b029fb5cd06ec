/*
 * Shows a waiting screen with a progress spinner and a centred message while the SDK opt-in runs.
 * Create starts the opt-in once through the screen's view model, passing it the success and
 * failure callbacks from the setup model, and then draws the layout with Display. Display sends
 * the system back button to the onboarding manager's stop callback and builds each visual element
 * through the shared ViewCreator. The build type in the core app model decides whether a
 * long-press debug hook is attached.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screencontent.SDKOptInScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screensetup.SDKOptInScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.viewmodels.SDKOptInScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.CircleProgressModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class SDKOptInScreen(
    private val sdkOptInScreenViewModel: SDKOptInScreenViewModel,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator,
) {

    @Composable
    fun Create(setupModel: SDKOptInScreenSetupModel, navController: NavController) {
        val viewModel = SDKOptInScreenContentModel(title = sdkOptInScreenViewModel.title)
        // Keying the effect on Unit runs the opt-in once when Create enters composition and not
        // again on recomposition. The effect's coroutine is cancelled if the screen leaves
        // composition.
        LaunchedEffect(Unit) {
            sdkOptInScreenViewModel.optIntoSDK(
                success = setupModel.sdkOptInSuccessCallback,
                failure = setupModel.sdkOptInFailureCallback,
            )
        }
        // The layout does not depend on the opt-in's progress, and nothing here reacts when it
        // finishes. The result reaches the caller only through the setup model's callbacks.
        Display(setupModel, navController)
    }

    @Composable
    private fun Display(model: SDKOptInScreenSetupModel, controller: NavController) {
        // Because the handler is always enabled, every back press is caught and the default pop
        // never runs. The NavController is passed to stopCallback instead.
        BackHandler(enabled = true, {
            onboardingManager.stopCallback(controller)
        })
        // The pointer modifier is applied before the inset padding, so the long-press area covers
        // the whole scaffold, including the system-bar strips.
        Scaffold(
            modifier = Modifier
                .run {
                    // Non-release builds open the debug callback on a long press
                    if (coreAppModel.buildType == BuildType.RELEASE) {
                        // No gesture detector is installed in release builds.
                        this
                    } else {
                        // With a Unit key the detector is not restarted on recomposition, so the
                        // long press keeps the model captured when the detector started.
                        this.pointerInput(Unit) {
                            detectTapGestures(
                                onLongPress = { model.debugCallback(0) },
                            )
                        }
                    }
                }
                .padding(WindowInsets.systemBars.asPaddingValues()),
        ) {
            // Filling the height and centring vertically keeps the spinner, spacer and message
            // together in the middle of the screen.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(color = MaterialTheme.colors.surface),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    viewCreator.Create(
                        model = CircleProgressModel(
                            strokeWidth = 6.dp,
                            size = 72.dp,
                        ),
                    )
                }
                // This 16dp gap separates the spinner from the message below it.
                viewCreator.Create(model = SpaceModel(height = 16.dp))
                // The 40dp side padding keeps the centred message away from the screen edges when
                // it wraps.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The message is fetched during composition, so it is read again on each
                    // recomposition of Display.
                    viewCreator.Create(
                        model = WordingModel(
                            words = sdkOptInScreenViewModel.fetchInterstitialMessage(),
                            style = WordingStyle.subtitle1,
                            align = TextAlign.Center,
                            weight = FontWeight.Medium),
                    )
                }
            }
        }
    }
}
