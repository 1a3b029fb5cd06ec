/*
 * Renders the content of the alert-emergency-numbers button: an icon, a spacer and a label, all
 * read from the model's alertEmergencyNumbersButton. The icon resource id and content description
 * come from its iconModel, and the label comes from its text. The view supplies only the test tag
 * for the icon. Both icon and text use the theme's background color.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selrator.routelytoolkitui.external.models.CrashDetectionConfirmationModel

internal class AlertEmergencyNumbersButtonContent(
    private val model: CrashDetectionConfirmationModel,
    private val view: CrashDetectionConfirmationView
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The receiver is only the caller's RowScope, so invoke belongs inside a Row content
        // lambda, where the children sit in order: icon, spacer, text.
        with(rowScope) {
            val iconPainter = painterResource(id = model.alertEmergencyNumbersButton.iconModel.iconId)
            val iconContentDescription = model.alertEmergencyNumbersButton.iconModel.contentDescription

            Icon(
                painter = iconPainter,
                contentDescription = iconContentDescription,
                modifier = Modifier
                    .size(22.dp)
                    .testTag(view.tagAlertEmergencyNumbersIcon),
                tint = MaterialTheme.colors.background
            )
            // ButtonDefaults.IconSpacing is Material's standard gap between a button icon and its
            // label.
            Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
            Text(
                text = model.alertEmergencyNumbersButton.text,
                color = MaterialTheme.colors.background,
                fontSize = 14.sp
            )
        }
    }
}
