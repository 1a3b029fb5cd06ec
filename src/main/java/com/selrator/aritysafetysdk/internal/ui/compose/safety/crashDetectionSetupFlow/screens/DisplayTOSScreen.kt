/*
 * Builds the terms of service step by handing one CrashDetectionSetupFlowModel to ViewCreator,
 * which draws it. Every text comes from CrashDetectionSetupViewModel. The caller decides what
 * happens next: finishing calls handleNextAccept directly, while nevermind passes
 * handleNextDecline through DisplayTOSScreenCreateNextDecline. Tapping the link text opens the
 * terms page in another app through an ACTION_VIEW intent.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * The terms of service step of the crash detection setup flow: the title, the reminder text that
 * ends with the link to the terms, and the finish and nevermind buttons.
 */
internal class DisplayTOSScreen {

    /**
     * Must be called from composition. The title, subtitles and button texts are read from the
     * view model each time this runs. termsOfServiceUrl is read only when the link is tapped, so a
     * URL set after the screen is drawn is still the one opened. The context is used only to start
     * the link's activity.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        context: Context
    ) {
        // Only the title, the content slot and the two buttons are filled in, and ViewCreator
        // decides how they are arranged. Inside the content, the reminder text comes first, then
        // an 8 dp gap, then the link text.
        viewCreator.Create(
            CrashDetectionSetupFlowModel(
                title = WordingModel(
                    crashDetectionSetupViewModel.safetyOnboardingTosTitle,
                    style = WordingStyle.h5,
                    colour = WordingColour.ON_BACKGROUND,
                    weight = FontWeight.SemiBold
                ),
                content = {
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetyOnboardingTosSubtitle1,
                            style = WordingStyle.body1,
                            colour = WordingColour.ON_SURFACE
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Subtitle 2 is the link text; it opens the configured terms of service page.
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetyOnboardingTosSubtitle2,
                            style = WordingStyle.body1,
                            colour = WordingColour.ON_BACKGROUND,
                            clickable = true,
                            callback = {
                                val url = crashDetectionSetupViewModel.termsOfServiceUrl
                                if (url.isNotEmpty()) {
                                    // An empty URL makes the tap do nothing.
                                    // FLAG_ACTIVITY_NEW_TASK lets the activity start when the
                                    // context is not an Activity, such as the application context,
                                    // where Android would otherwise refuse the start with an
                                    // exception.
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                }
                            }
                        )
                    )
                },
                primaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingSetupTosButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    callback = { handleNextAccept() }
                ),
                secondaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetyOnboardingDismissButtonText,
                    textStyle = WordingStyle.body1,
                    buttonType = ButtonType.TEXT_BUTTON,
                    fillMaxWidth = true,
                    callback = DisplayTOSScreenCreateNextDecline(handleNextDecline)
                )
            )
        )
    }
}
