/*
 * Builds the crash detection setup education screen. The title, two body paragraphs and button
 * labels come from CrashDetectionSetupViewModel, and a light or dark education card image is
 * picked to match the system theme. Everything is packed into a CrashDetectionSetupFlowModel and
 * handed to ViewCreator to lay out. The primary button calls handleNextAccept and the secondary
 * text button calls handleNextDecline. The screen keeps no state of its own, so what happens after
 * a tap is up to the caller's callbacks.
 */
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
 * Has no fields, so instances carry nothing between calls; all output comes from Create, which
 * reads the view model's strings each time it composes.
 */
internal class DisplayEducationScreen {
    /**
     * Must run inside a composition; the two handler lambdas are only captured here and run when a
     * button is tapped, never while composing.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ) {
        // Chosen from the device's system dark mode setting rather than any app theme, so a custom
        // light theme on a dark device still gets the dark card.
        val cardImg =
            if (isSystemInDarkTheme())
                R.drawable.img_safety_education_card_dark
            else R.drawable.img_safety_education_card_light
        // The content lambda stacks subtitle one, a 32dp gap, the card, another 32dp gap, then
        // subtitle two. The image's contentDescription is a fixed string rather than one taken
        // from the view model. Both buttons are always enabled and share the standard horizontal
        // padding; the second is styled as a text button to mark it as the lesser "maybe later"
        // choice.
        viewCreator.Create(
            model = CrashDetectionSetupFlowModel(
                title = WordingModel(
                    crashDetectionSetupViewModel.safetyOnboardingEducationTitle,
                    WordingStyle.h5,
                    colour = WordingColour.ON_BACKGROUND,
                    weight = FontWeight.SemiBold
                ),
                content = {
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetyOnboardingEducationSubtitle1,
                            WordingStyle.body1,
                            colour = WordingColour.ON_SURFACE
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
                            colour = WordingColour.ON_SURFACE
                        )
                    )
                },
                primaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingSetupButtonText,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = {
                        handleNextAccept()
                    }

                ),
                secondaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingMaybeLaterButtonText,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    buttonType = ButtonType.TEXT_BUTTON,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = {
                        handleNextDecline()
                    }
                )
            )
        )
    }
}
