/*
 * Lays out the inner content of a text button that carries an icon: a centred row with a tinted
 * image followed by bold text. The button model supplies the icon resource, text and text style,
 * and the owning ButtonView supplies the test tags. One colour tints both parts, so they always
 * match.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class CreateTextButtonWithIconContent(
    private val model: ButtonModel,
    private val view: ButtonView,
    private val colour: Color,
) {
    @Composable
    internal fun Content() {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The empty string is the content description, so the icon itself gives no spoken
            // label. painterResource needs optionalIconId to be a valid resource id.
            Image(
                painterResource(model.optionalIconId),
                "",
                modifier = Modifier.testTag(view.tagIconTextButtonIcon),
                colorFilter = ColorFilter.tint(colour)
            )
            // WordingLogic maps the model's text style to the style used here. The 4dp padding on
            // every side separates the text from the icon and the button edge.
            Text(
                text = model.text,
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 4.dp)
                    .testTag(
                        view.tagIconTextButtonText
                    ),
                color = colour,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = WordingLogic().fetchStyle(model.textStyle)
            )
        }
    }
}
