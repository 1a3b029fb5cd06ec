package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * The education step of the crash detection setup flow shows the title, the first subtitle, the
 * information card and the second subtitle, with 32dp between each.
 */
internal class DisplayEducationScreen {
    /**
     * This screen keeps no state of its own. All wording comes from crashDetectionSetupViewModel,
     * and the caller decides what happens next through the two callbacks.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ) {
        // The card artwork follows the system dark-mode setting, not an app-level theme. Because
        // this is read during composition, a system theme change recomposes the screen and swaps
        // the drawable.
        val cardImg =
            if (isSystemInDarkTheme())
                R.drawable.img_safety_education_card_dark
            else R.drawable.img_safety_education_card_light
        // button1 is the primary setup action and calls handleNextAccept. button2 is the "maybe
        // later" text button and calls handleNextDecline. Both are always enabled, so the user can
        // leave this screen either way at any time.
        viewCreator.Create(
            viewModel = CrashDetectionSetupFlowModel(
                headingCommon = WordingModel(
                    crashDetectionSetupViewModel.safetyOnboardingEducationTitle,
                    WordingStyle.h5,
                    textColour = WordingColour.ON_BACKGROUND,
                    fontWeight = FontWeight.SemiBold
                ),
                body = {
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetyOnboardingEducationSubtitle1,
                            WordingStyle.body1,
                            textColour = WordingColour.ON_SURFACE
                        )
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    Image(
                        painter = painterResource(id = cardImg),
                        contentDescription = "Information card"
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetyOnboardingEducationSubtitle2,
                            WordingStyle.body1,
                            textColour = WordingColour.ON_SURFACE
                        )
                    )
                },
                button1 = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingSetupButtonText,
                    textStyle = WordingStyle.body1,
                    isEnabled = true,
                    horizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    onClick = {
                        handleNextAccept()
                    }

                ),
                button2 = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingMaybeLaterButtonText,
                    textStyle = WordingStyle.body1,
                    isEnabled = true,
                    buttonType = ButtonType.TEXT_BUTTON,
                    horizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    onClick = {
                        handleNextDecline()
                    }
                )
            )
        )
    }
}
