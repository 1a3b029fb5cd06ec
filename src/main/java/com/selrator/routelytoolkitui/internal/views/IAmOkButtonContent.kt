/*
 * Renders the iAmOkButton label inside a button row, drawing the model's text at 14 sp in the
 * theme's secondary color. Unlike the alert-emergency-numbers button content, it adds no icon or
 * spacer.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.selrator.routelytoolkitui.external.models.CrashDetectionConfirmationModel

internal class IAmOkButtonContent(
    private val model: CrashDetectionConfirmationModel
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        with(rowScope){
            Text(
                text = model.iAmOkButton.text,
                color = MaterialTheme.colors.secondary,
                fontSize = 14.sp
            )
        }
    }
}
