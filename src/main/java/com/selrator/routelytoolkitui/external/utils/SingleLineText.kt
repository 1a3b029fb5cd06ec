/*
 * Shrinks text until it fits one line of the available width, hiding it meanwhile. Each
 * overflowing layout writes a smaller style into remembered state, which recomposes the Text with
 * that style; the first layout that fits sets the flag the draw modifier checks.
 */
package com.selrator.routelytoolkitui.external.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun ResponsiveSingleLineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    style: TextStyle,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Start
) {
    // Keyed on text and style, so a new string or style starts again from the caller's font size.
    val resolvedStyle = remember(text, style) { mutableStateOf(style) }
    // Has no keys, so once set to true it stays true when the text changes.
    val shouldDisplay = remember { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .drawWithContent {
                // Hide the text until it fits on a single line
                if (shouldDisplay.value) {
                    drawContent()
                }
            },
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        softWrap = false,
        onTextLayout = { result ->
            // Shrink the font by 5% per layout pass until the text no longer overflows
            if (result.didOverflowWidth) {
                // Example: 20sp becomes 19sp, then 18.05sp, once per overflowing pass.
                resolvedStyle.value = resolvedStyle.value.copy(fontSize = resolvedStyle.value.fontSize * 0.95f)
            } else {
                shouldDisplay.value = true
            }
        },
        style = resolvedStyle.value
    )
}
