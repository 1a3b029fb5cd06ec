/*
 * Emits the second crash-detection onboarding page, with the same three body1 wording blocks and
 * image as the first page. Its gaps are fixed 32 dp spacers instead of the shared constant. Like
 * the first page, it wraps nothing in a container, so the caller's layout arranges the pieces.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * @suppress
 */
@Composable
internal fun CrashDetectionOnboardingContentTwo() {
    WordingView().Create(
        model = WordingModel(
            words = "When DriveSafe detects a crash with your phone sensors, it will send a notification with emergency contact options.",
            style = WordingStyle.body1
        )
    )

    // A hard-coded 32 dp gap, so a change to the shared spacing constant leaves this page as it
    // is.
    Spacer(modifier = Modifier.height(32.dp))

    Image(
        painter = painterResource(id = R.drawable.test_image),
        contentDescription = "Test image for preview"
    )

    Spacer(modifier = Modifier.height(32.dp))

    WordingView().Create(
        model = WordingModel(
            words = "Get assistance by calling 911 and alerting your emergency contacts via text with your location",
            style = WordingStyle.body1
        )
    )

    Spacer(modifier = Modifier.height(32.dp))

    WordingView().Create(
        model = WordingModel(
            words = "If you don't respond within 90 seconds, we'll alert your emergency contacts for you",
            style = WordingStyle.body1
        )
    )
}
