package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants

@Composable private fun NotificationDrawerSpacer(dp: Dp) {
    Spacer(modifier = Modifier.height(dp))
}

@Composable
internal fun DisplayParagraph(paragraph: String) {
    // The spacers and the text's vertical padding add up, so the paragraph sits two standardSpace
    // units away from its neighbours above and below.
    NotificationDrawerSpacer(dp = ComposeConstants.Common.standardSpace)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = paragraph, color = MaterialTheme.colors.onSurface,
            modifier = Modifier.padding(horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                vertical = ComposeConstants.Common.standardSpace))
    }
    NotificationDrawerSpacer(dp = ComposeConstants.Common.standardSpace)
}

/**
 * Shows text in gray with everything from startBoldFrom onward also semibold at 18sp. For "Hello"
 * with 2, "He" is plain and "llo" is styled.
 */
@Composable
fun BoldAfterChosenCharacterIndex(text: String, startBoldFrom: Int) {

    // startBoldFrom must be within 0..text.length, or substring throws
    // StringIndexOutOfBoundsException. When it equals text.length, the whole text stays plain.
    val firstThreeLetters = text.substring(0, startBoldFrom)
    val remainingLetters = text.substring(startBoldFrom)
    Text(
        text = buildAnnotatedString {
            append(firstThreeLetters)
            // Only add the styled part when there is text after the index
            if (startBoldFrom < text.length) {
                withStyle(
                    style = SpanStyle(
                        color = Color.Gray, fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold, textDecoration = TextDecoration.None
                    )
                ) {
                    append(remainingLetters)
                }
            }
        },
        color = Color.Gray, modifier =
        Modifier.padding(
            horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
            vertical = ComposeConstants.Common.standardSpace
        )
    )
}
