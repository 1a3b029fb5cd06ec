/*
 * Builds the permissions primer screen as a composable. Create copies the image for the current
 * system theme, the texts, and both privacy statement links with their labels from the view model
 * into a content model, then renders it. Display puts the generated view in a full-size column
 * inside a Scaffold padded by the system bar insets, and in any build other than release it adds a
 * long press that calls the debug callback. A creation event is recorded on the first composition
 * of each instance.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup.PrimerScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup.PrimerScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.viewmodels.PrimerScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * Tells the user which permissions come next and why, with the privacy statements; continue goes
 * to the first permission still needed.
 */
internal class PrimerScreen(
    private val viewModel: PrimerScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    /**
     * Created once per screen instance and reused across recompositions, unlike the content model,
     * which is rebuilt on each one.
     */
    private val viewCreatorModelGenerator = PrimerScreenViewCreatorModelGenerator()

    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: PrimerScreenSetupModel) {
        val contentModel = PrimerScreenContentModel(
            imageResId = viewModel.fetchImageRef(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText,
            natGenPrivacyStatementUrl = viewModel.natGenPrivacyPolicyUrl,
            natGenPrivacyStatementText = viewModel.natGenPrivacyStatementLinkText,
            arityPrivacyStatementUrl = viewModel.arityPrivacyPolicyUrl,
            arityPrivacyStatementText = viewModel.arityPrivacyStatementLinkText
        )
        Display(setupModel, contentModel)

        // composeCounter is a plain field rather than Compose state, so the increment triggers no
        // recomposition and the event is recorded only on this instance's first composition.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Primer: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: PrimerScreenSetupModel,
        contentModel: PrimerScreenContentModel
    ) {
        // Whichever branch the build type picks, the system bar padding is chained after it, so
        // release builds lose only the gesture, not the insets.
        Scaffold(
            modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
                Modifier
            } else {
                // Non-release builds open the debug screen on a long press
                Modifier.pointerInput(Unit) {
                    // Keyed on Unit, the pointerInput block keeps the same tap detector running
                    // across recompositions instead of restarting it.
                    detectTapGestures(onLongPress = { setupModel.debugCallback(0) })
                }
            }
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(Modifier.fillMaxSize()) {
                // The generated view is built from both the content and the setup model; unlike
                // the phone step, no permission launcher is created here.
                viewCreator.Create(viewCreatorModelGenerator.generate(contentModel, setupModel))
            }
        }
    }
}
