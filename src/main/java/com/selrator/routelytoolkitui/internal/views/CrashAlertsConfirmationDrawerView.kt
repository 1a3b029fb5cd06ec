/*
 * Renders a crash-alert confirmation drawer in Compose from a CrashAlertsConfirmationDrawerModel.
 * Create wraps the content in a column tagged with the base view's tag. NotificationDrawerUI then
 * lays out, top to bottom: the title, a divider, the first paragraph with a styled tail, the
 * second paragraph and a column of buttons. Child test tags are built by suffixing the inherited
 * tag, so they stay unique per drawer instance.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

class CrashAlertsConfirmationDrawerView : ViewCreatorBaseView() {
    internal val tagTopText = "$tag-TopText"
    /**
     * This tag goes on the column holding all of the buttons, not on any single button.
     */
    internal val tagButtonNevermind = "$tag-ButtonNevermind"

    @Composable
    fun Create(model: CrashAlertsConfirmationDrawerModel) {
        return Column(
            modifier = Modifier.testTag(tag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top Level Items
            NotificationDrawerUI(model)
        }
    }

    @Composable
    private fun DisplayDrawerTitle(model: CrashAlertsConfirmationDrawerModel) {
        WordingInset(tagTopText).Create(
            model.title,
            modifier = Modifier.padding(
                horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                vertical = 16.dp
            )
        )
    }

    @Composable
    private fun Divider() {
        // The same padding value is used for both the start and end indent, so the divider is
        // inset evenly on both sides.
        val paddingAroundDivider =
            ComposeConstants.Common.standardHorizontalPadding
        // The first model value keeps its default.
        val dividerModel = DividerModel(
            verticalPadding = 0.dp,
            startIndent = paddingAroundDivider,
            endIndent = paddingAroundDivider
        )
        DividerView().Create(dividerModel)
    }

    @Composable
    private fun NotificationDrawerUI(model: CrashAlertsConfirmationDrawerModel) {
        DisplayDrawerTitle(model)
        Divider()
        // An empty first paragraph is skipped entirely, so no padded empty Text is drawn.
        if (model.paragraph1.words.isNotEmpty()) {
            // minOf keeps the index within the string. For a 50-character paragraph, characters
            // 0–29 stay plain and 30–49 are styled. For a 12-character one the index becomes 12,
            // so all of it stays plain.
            BoldAfterChosenCharacterIndex(model.paragraph1.words, minOf(30, model.paragraph1.words.length))
        }
        // Unlike the first paragraph, this one has no emptiness check, so its spacers and padding
        // take up room even when the text is empty.
        DisplayParagraph(model.paragraph2.words)
        CrashDetectionNotificationDrawerButtons(
            model
        )
    }

    @Composable
    private fun CrashDetectionNotificationDrawerButtons(model: CrashAlertsConfirmationDrawerModel) {
        return Row(
            modifier = Modifier
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .testTag(tagButtonNevermind),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first two buttons are always drawn. Only the third one depends on its text.
                ButtonView().Create(model.firstButton)
                ButtonView().Create(model.secondButton)
                // The third button is shown only when its text is non-empty.
                if (model.optionalThirdButton.text.isNotEmpty()) ButtonView().Create(
                    model.optionalThirdButton
                )
            }
        }
    }
}

@Composable private fun NotificationDrawerSpacer(dp: Dp) {
    Spacer(modifier = Modifier.height(dp))
}

@Composable
internal fun DisplayParagraph(paragraph: String) {
    // The spacers above and below add to the Text's own vertical padding, so the gap around the
    // paragraph is the spacer plus the padding on each side.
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

@Composable
fun BoldAfterChosenCharacterIndex(text: String, startBoldFrom: Int) {

    // Precondition: 0 ≤ startBoldFrom ≤ text.length, or substring throws
    // StringIndexOutOfBoundsException. Despite its name, this value holds startBoldFrom
    // characters, not three.
    val firstThreeLetters = text.substring(0, startBoldFrom)
    val remainingLetters = text.substring(startBoldFrom)
    Text(
        text = buildAnnotatedString {
            append(firstThreeLetters)
            // Only add the styled part when there is text after the index
            if (startBoldFrom < text.length) {
                // Only the tail gets the 18sp SemiBold span. The prefix uses the Text's default
                // size and weight, and both parts share the gray color.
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
