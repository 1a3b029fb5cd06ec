/*
 * Shows the migration welcome carousel in a full-screen dialog, with the carousel inset rendered
 * from the passed model. Back presses and outside taps call the model's onDismiss, and the dialog
 * stays up until the caller stops composing it.
 */
package com.selrator.arityhomesdk.internal.ui.compose.migration

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.selrator.routelytoolkitui.external.models.MigrationWelcomeCarouselModel
import com.selrator.routelytoolkitui.internal.views.insets.MigrationWelcomeCarouselInset

@Composable
fun MigrationWelcomeCarouselDialog(model: MigrationWelcomeCarouselModel) {
    Dialog(
        onDismissRequest = {
            model.onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            Surface(
                modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp, vertical = 64.dp),
                shape = RoundedCornerShape(12.dp),
                content = {
                    Inset(model = model)
                })

        })

}

@Composable
private fun Inset(model: MigrationWelcomeCarouselModel) {
    // Nothing is remembered here, so a new inset object is built on every recomposition of Inset.
    val inset = MigrationWelcomeCarouselInset()
    inset.Create(model)
}
