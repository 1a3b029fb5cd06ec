/*
 * Runs the onboarding step that shows the app's current and new icons side by side, or skips the
 * step without showing anything. Create reads the view model's enable flag. When it is set,
 * DisplayScreen builds a content model from the view model's texts and the manager's icon ids and
 * passes it to Display, which renders it through the view creator. Both the skip path and the main
 * continue action save the step as complete in the repository before calling the setup model's
 * continue callback. A system back press goes to the manager's stop callback instead.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation.NavController

import com.selrator.arityonboardingsdk.R
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenContent.OrgIconChangeScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenSetup.OrgIconChangeScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.viewModels.OrgIconChangeScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator

import kotlinx.coroutines.runBlocking

internal class OrgIconChangeScreen constructor(
    private val orgIconChangeScreenViewModel: OrgIconChangeScreenViewModel,
    private val onboardingManager: OnboardingManager,
    private val repository: OnboardingRepository,
    private val appModel: CoreAppModel,
    private val orgIconChangeScreenViewCreatorModelGenerator: OrgIconChangeScreenViewCreatorModelGenerator,
    private val viewCreator: ViewCreator
) {
    /**
     * The runtime class name, used as the tag for every trace message here.
     */
    private val tag = this::class.java.name

    @Composable
    fun Create(
        setupModel: OrgIconChangeScreenSetupModel,
        navController: NavController
    ) {
        // The flag is read during composition, so it picks which branch is composed.
        val orgIconChangeEnabled = orgIconChangeScreenViewModel.orgIconChangeEnabled
        if (orgIconChangeEnabled) {
            DisplayScreen(setupModel, navController)
        } else if (!orgIconChangeEnabled) {
            // Runs once when this branch enters composition: it records the step as complete and
            // continues, so nothing of this screen is shown.
            LaunchedEffect(Unit) {
                exitWithoutDisplaying(setupModel)
            }
        }
    }

    @Composable
    internal fun DisplayScreen(
        setupModel: OrgIconChangeScreenSetupModel,
        navController: NavController
    ) {
        onboardingManager.onboardingAnalogueRecorder.trace(
            tag,
            "displaying org icon switch screen"
        )
        // The org information provider is invoked twice, once for the original icon id and once
        // for the updated one.
        val contentModel = OrgIconChangeScreenContentModel(
            currentAppIconImageResId = onboardingManager.fetchOrgInformationFromAssembledApp.invoke().originalIconId,
            currentAppIconText = orgIconChangeScreenViewModel.currentAppIconText,
            newAppIconImageResId = onboardingManager.fetchOrgInformationFromAssembledApp.invoke().updatedIconId,
            newAppIconText = orgIconChangeScreenViewModel.newAppIconText,
            arrow = R.drawable.ic_arrow_right,
            arrowColourTintHex = orgIconChangeScreenViewModel.fetchChangeArrowTintHex(
                isSystemInDarkTheme()
            ),
            title = orgIconChangeScreenViewModel.title,
            body = orgIconChangeScreenViewModel.body,
            buttonText = orgIconChangeScreenViewModel.buttonText,
        )
        Display(setupModel, contentModel, navController)
    }

    private fun exitWithoutDisplaying(setupModel: OrgIconChangeScreenSetupModel) {
        onboardingManager.onboardingAnalogueRecorder.trace(
            tag,
            "exiting without displaying org icon switch screen"
        )
        // runBlocking holds the calling thread until the repository write finishes, so completion
        // is stored before the continue callback moves onboarding on.
        runBlocking {
            repository.orgIconChangeComplete(true)
        }
        setupModel.continueCallback.invoke()
    }

    @Composable
    private fun Display(
        setupModel: OrgIconChangeScreenSetupModel,
        contentModel: OrgIconChangeScreenContentModel,
        navController: NavController
    ) {

        // Always enabled, so system back never pops the back stack here. The nav controller is
        // handed to the stop callback instead.
        BackHandler(true) {
            onboardingManager.stopCallback.invoke(navController)
        }

        // Non-release builds open the debug callback on a long press anywhere on the screen
        val tapGestureModifier = Modifier.pointerInput(Unit) {
            detectTapGestures(onLongPress = {
                setupModel.debugCallback.invoke(0)
            })
        }

        // Release builds get a bare Modifier, so a long press does nothing there.
        Scaffold(
            modifier = when (appModel.buildType) {
                BuildType.RELEASE -> Modifier
                else -> tapGestureModifier
            }
        ) {
            // The generator gets two exits. onContinue saves completion, continues, then tells the
            // manager an icon change was triggered. onContinueWithoutTriggerOrgChange only
            // continues, with no save and no notification. The generator also receives the build
            // type, and it decides which exit the view offers.
            val orgIconChangeScreenViewCreatorModel =
                orgIconChangeScreenViewCreatorModelGenerator.generate(
                    contentModel = contentModel,
                    onContinue = {
                        runBlocking {
                            repository.orgIconChangeComplete(orgIconChangeComplete = true)
                        }
                        setupModel.continueCallback.invoke()
                        onboardingManager.orgIconChangeTriggeredCallback.invoke()
                    },
                    buildType = appModel.buildType,
                    onContinueWithoutTriggerOrgChange = {
                        setupModel.continueCallback.invoke()
                    }
                )
            // The Column fills the Scaffold's content area, so the generated view has the whole
            // screen.
            Column(Modifier.fillMaxSize()) {
                viewCreator.Create(orgIconChangeScreenViewCreatorModel)
            }
        }
    }
}
