/*
 * Renders the onboarding welcome screen with Jetpack Compose. Create reads the logo, texts and
 * terms link from the view model, choosing migration or standard wording from the global
 * repository, packs them into a WelcomeScreenContentModel and passes it to Display. Display adds
 * window behaviour (back handling, system-bar padding and a debug gesture outside release builds)
 * and hands a WelcomeModel to the shared ViewCreator for layout. A counter held on the instance
 * keeps the "created" analytics event to one per WelcomeScreen object, whatever the number of
 * recompositions.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.welcome

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.models.screencontent.WelcomeScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.models.screensetup.WelcomeScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.viewmodels.WelcomeScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.WelcomeModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.Locale

/**
 * Holds no Compose state of its own; each value shown is read from the view model or repository
 * again whenever Create is composed.
 */
@Suppress("MagicNumber")
internal class WelcomeScreen(
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val globalRepository: GlobalRepository,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator,
) {
    //Used so our analogue string is only sent once ever per display.
    var composeCounter: Int = 0

    /**
     * Runs on every composition, so each fetch below is repeated on recomposition, not cached
     * here.
     */
    @Composable
    fun Create(setupModel: WelcomeScreenSetupModel) {
        // Called before any getter below, on each composition.
        welcomeScreenViewModel.fetchOrgInformation()

        // Read once per composition and reused, so title and body always come from the same
        // branch: both migration texts or both standard texts.
        val isMigrated = globalRepository.confirmUserMigrated()
        val body = if (isMigrated) {
            welcomeScreenViewModel.fetchMigrationContentBody()
        } else {
            welcomeScreenViewModel.fetchBody()
        }

        val title = if (isMigrated) {
            welcomeScreenViewModel.fetchMigrationTitle()
        } else {
            welcomeScreenViewModel.fetchTitle()
        }
        // The logo id depends on the current dark-theme flag, so a theme change that recomposes
        // this screen can pick a different image.
        Display(
            setupModel,
            WelcomeScreenContentModel(
                welcomeScreenViewModel.fetchLogoId(isSystemInDarkTheme()),
                title,
                body,
                welcomeScreenViewModel.fetchButtonText(),
                welcomeScreenViewModel.natGenTosButtonLink,
                welcomeScreenViewModel.natGenToSButtonText
            )
        )

        // composeCounter is never reset or lowered in this class, so the event is recorded on the
        // first composition only; later recompositions, and later calls on this same instance,
        // skip it.
        if (composeCounter == 0){
            onboardingAnalogueRecorder.simpleEvent("Onboarding Welcome: Created Screen")
            composeCounter++
        }
    }

    /**
     * Wraps the content in window-level behaviour and passes layout to viewCreator.
     */
    @Composable
    @Suppress("MaxLineLength")
    private fun Display(
        setupModel: WelcomeScreenSetupModel,
        contentModel: WelcomeScreenContentModel,
    ) {
        // Always enabled, so a back press never pops this screen; it calls appExitCallback
        // instead.
        BackHandler(enabled = true) {
            onboardingManager.appExitCallback()
        }

        // The modifier is chosen once per composition: in RELEASE builds it is plain, in every
        // other build type a long press anywhere calls debugCallback with 0. System-bar padding is
        // then applied in both cases.
        Scaffold(
            modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
                Modifier
            } else {
                // Unit as the key means the gesture detector is set up once and not restarted on
                // recomposition.
                Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onLongPress = {
                            setupModel.debugCallback(0)
                        }
                    )
                }
            }
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(
                Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The button label is upper-cased with the device's default locale, so the result
                // can differ by language. The button's callback argument is passed unchanged to
                // readTermsButtonCallback.
                viewCreator.Create(
                    WelcomeModel(
                        ImageModel(contentModel.imageResId),
                        WordingModel(
                            words = contentModel.title,
                            style = WordingStyle.h6,
                            colour = WordingColour.ON_BACKGROUND
                        ),
                        WordingModel(
                            words = contentModel.body,
                            style = WordingStyle.body2,
                            colour = WordingColour.ON_SURFACE
                        ),
                        ButtonModel(
                            text = contentModel.buttonText.uppercase(Locale.getDefault()),
                            enabled = true,
                            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                            callback = { setupModel.readTermsButtonCallback(it) }
                        ),
                        false,
                        tosLink = contentModel.tosLink,
                        tosLinkText = contentModel.tosLinkLabel
                    )
                )
            }
        }
    }
}
