/*
 * Renders a roadside assistance card in Jetpack Compose from a SafetyRoadsideAssistanceCardModel,
 * showing a title, a body text and a right-aligned action link. Create draws the outer Card using
 * the shared spacing, corner and elevation constants. It then passes the model and its onClick to
 * CardContents, which stacks the three texts in a Column inside a Row. Each element carries a test
 * tag made by adding a suffix to the inherited tag, so UI tests can find the card and each text by
 * exact string.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.SafetyRoadsideAssistanceCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class SafetyRoadsideAssistanceCardView : ViewCreatorBaseView() {

    internal val tagCard =
        tag + "-Card"

    /**
     * Each tag adds a fixed suffix to the inherited tag and is computed once per instance, so a
     * base tag of X gives X-TitleText, and tests must match these strings exactly.
     */
    internal val tagTitleText =
        tag + "-TitleText"

    internal val tagBodyText =
        tag + "-BodyText"

    internal val tagLinkText =
        tag + "-LinkText"

    @Composable
    fun Create(
        model: SafetyRoadsideAssistanceCardModel,
    ) {
        // The padding is applied before the Card draws its shape, so it insets the whole card from
        // its neighbours rather than its contents: standard horizontal padding on the sides and
        // 8dp above and below.
        Card(
            modifier = Modifier
                .testTag(tag)
                .fillMaxWidth()
                .padding(
                    start = ComposeConstants.Common.standardHorizontalPadding,
                    top = 8.dp,
                    end = ComposeConstants.Common.standardHorizontalPadding,
                    bottom = 8.dp
                ),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation,
        ) {
            CardContents(model = model, model.onClick)
        }
    }

    @Composable
    private fun CardContents(
        model: SafetyRoadsideAssistanceCardModel,
        onClick: (String) -> Unit,
    ) {

        // The click handler currently performs no action
        val onClickLambda = remember(onClick) {
            {
            }
        }

        // clickable comes first in the link's modifier chain, so the tap target also covers the
        // 4dp vertical padding added after it.
        val clickModifier = Modifier
            .clickable(
                onClick = onClickLambda,
            )

        // The Row adds 16dp above and below the content with no horizontal padding. Its only
        // child, the Column, fills the width and supplies the side padding itself.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 16.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses subtitle2 in the onBackground colour, which sets it apart from
                // the body below it.
                Text(
                    text = model.title,
                    modifier = Modifier
                        .testTag(tagTitleText),
                    color = Color(MaterialTheme.colors.onBackground.toArgb()),
                    style = MaterialTheme.typography.subtitle2
                )
                // The 8dp above and below the body separates it from both the title and the link,
                // so no spacer is needed between them.
                Text(
                    text = model.body,
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 8.dp,
                            end = 0.dp,
                            bottom = 8.dp,
                        )
                        .testTag(tagBodyText),
                    color = Color(MaterialTheme.colors.onSurface.toArgb()),
                    style = MaterialTheme.typography.body2
                )
                // align(Alignment.End) places the link's box at the Column's right edge.
                // TextAlign.End right-aligns the text inside that box when it wraps onto several
                // lines.
                Text(
                    text = model.actionText,
                    modifier = (
                        clickModifier
                            .padding(vertical = 4.dp)
                            .align(Alignment.End)
                        ).testTag(tagLinkText),
                    color = Color(MaterialTheme.colors.secondary.toArgb()),
                    style = MaterialTheme.typography.subtitle2,
                    textAlign = TextAlign.End,
                )
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    private fun Preview() {
        // Builds a model from fixed sample strings with an empty onClick and renders it through
        // Create, so it gets the same layout and tags as real use.
        Create(
            model = SafetyRoadsideAssistanceCardModel(
                title = "Contact roadside services",
                body = "Get help with your vehicle",
                actionText = "Learn more",
                onClick = { }
            )
        )
    }
}
