/*
 * Builds one Text from a list of strings, each shown as a bulleted paragraph whose wrapped lines
 * are indented. Create assembles a paragraph style, a colour span and a text style from
 * WordingLogic. It then calls a builder extension that appends every point inside both styles.
 * Finally it renders the annotated string under a test tag derived from the constructor tag.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class BulletPointsInset(val tag: String) {

    /**
     * For a tag of "faq" this yields "faq-points", which is the tag placed on the Text.
     */
    val tagPoints = "${tag}-points"

    @Composable
    fun Create(
        points: List<String>, wordingStyle: WordingStyle, wordingColour: WordingColour, modifier: Modifier = Modifier,
    ) {
        // Only lines after the first in each paragraph are indented by 16sp, so wrapped text sits
        // clear of the bullet.
        val paragraphWithIndent = ParagraphStyle(
            textIndent = TextIndent(restLine = 16.sp)
        )

        val list = SpanStyle(color = WordingLogic().fetchColour(wordingColour))

        val listBuilder = AnnotatedString.Builder().apply {
            bulletPointStylingFaq(
                points, paragraphWithIndent, list, "\u2022"
               )
        }
        val stylingForAnnotatedString: TextStyle = WordingLogic().fetchStyle(wordingStyle)
        Text(
            text = listBuilder.toAnnotatedString(),
            modifier = modifier.testTag(tagPoints),
            style = stylingForAnnotatedString
        )
    }

    @Composable
    private fun AnnotatedString.Builder.bulletPointStylingFaq(
        list: List<String>, paragraphStyle: ParagraphStyle, spanStyle: SpanStyle, bulletDisplay: String
    ) {
        // Each point becomes its own paragraph, and an empty list produces empty text.
        for (point in list) {
            withStyle(style = paragraphStyle) {
                withStyle(
                    style = spanStyle
                ) {
                    // The bullet is followed by two tabs, and a newline closes every point,
                    // including the last one.
                    append("$bulletDisplay\t\t")
                    append(point)
                    append("\n")
                }
            }
        }
    }
}
