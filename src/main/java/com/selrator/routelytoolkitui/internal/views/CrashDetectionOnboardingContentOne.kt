/*
 * Emits the first crash-detection onboarding page as a flat run of composables: three body1
 * wording blocks, with an image between the first two, each piece separated by a large spacer. It
 * sets up no container of its own, so the caller's layout decides how these pieces stack.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * @suppress
 */
@Composable
internal fun CrashDetectionOnboardingContentOne() {
    // Each text block builds a fresh WordingView and calls Create with a WordingModel that holds
    // the sentence and the body1 style.
    WordingView().Create(
        model = WordingModel(
            words = "When DriveSafe detects a crash with your phone sensors, it will send a notification with emergency contact options.",
            style = WordingStyle.body1
        )
    )

    // The gap comes from the shared ComposeConstants value rather than a literal dp, so changing
    // that constant changes this page.
    Spacer(modifier = Modifier.height(ComposeConstants.Common.standardSpaceLarge))

    // The drawable is loaded by resource id, and accessibility services read its content
    // description.
    Image(
        painter = painterResource(id = R.drawable.test_image),
        contentDescription = "Test image for preview"
    )

    Spacer(modifier = Modifier.height(ComposeConstants.Common.standardSpaceLarge))

    WordingView().Create(
        model = WordingModel(
            words = "Get assistance by calling 911 and alerting your emergency contacts via text with your location",
            style = WordingStyle.body1
        )
    )

    Spacer(modifier = Modifier.height(ComposeConstants.Common.standardSpaceLarge))

    WordingView().Create(
        model = WordingModel(
            words = "If you don't respond within 90 seconds, we'll alert your emergency contacts for you",
            style = WordingStyle.body1
        )
    )
}
