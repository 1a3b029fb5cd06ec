/*
 * Shows a full-width Snackbar, inset 6 dp on each side, whose content is a vertically centred row
 * of a drawable image followed by text. The caller supplies the text and background colours, and
 * the image and text carry test tags so UI tests can find them.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Snackbar showing an image followed by a text.
 */
@Composable
internal fun SnackbarInset(
    @DrawableRes snackbarImg: Int,
    snackbarText: String,
    textColour: Color,
    backgroundColour: Color
) {
    Snackbar(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        backgroundColor = backgroundColour
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The test tag appends the drawable resource id, so a test can check which image is
            // shown.
            Image(
                painter = painterResource(id = snackbarImg),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .testTag("BulkEditSnackbar_Img-" + snackbarImg)
            )
            // The text sits directly after the image, and the image's 8 dp end padding separates
            // the two.
            Text(
                modifier = Modifier.testTag("BulkEditSnackbar_Text"),
                text = snackbarText,
                color = textColour
            )
        }
    }
}
