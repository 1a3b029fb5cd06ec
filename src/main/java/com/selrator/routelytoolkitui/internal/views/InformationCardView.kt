/*
 * Renders a full-width Material card from an InformationCardModel, with an optional image beside a
 * title, body text and an end-aligned action line. Create builds one modifier that carries the
 * base test tag, the width and the outer padding. It then wraps CardContents in either a clickable
 * or a plain Card, depending on model.clickable. Each child gets its own derived tag, so UI tests
 * can find the image and the three text fields separately. Preview and PreviewDark render the same
 * sample model under the light and dark preview palettes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * This is a class for preparing an information Card
 */
internal class InformationCardView : ViewCreatorBaseView() {

    // tag
    internal val tagImage = "$tag-Image"
    /**
     * Each child tag adds a fixed suffix to the inherited tag, so the children share the card's
     * prefix but stay distinct from one another. Tests must use these exact strings with testTag
     * lookups.
     */
    internal val tagTitleText = "$tag-TitleText"
    internal val tagBodyText = "$tag-BodyText"
    internal val tagLinkText = "$tag-LinkText"

    /**
     * This is a composable function that prepares an information Card layout
     *
     * @param model for all the corresponding view.
     */
    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: InformationCardModel) {

        // Both branches below share this modifier, so clickable and plain cards get the same tag,
        // full width, standard horizontal padding and 8dp above and below. This padding sits
        // outside the card, so it spaces neighbouring cards rather than the card's contents.
        val modifier = Modifier
            .testTag(tag)
            .fillMaxWidth()
            .padding(
                start = ComposeConstants.Common.standardHorizontalPadding,
                top = 8.dp,
                end = ComposeConstants.Common.standardHorizontalPadding,
                bottom = 8.dp
            )
        // Only this branch uses the Card overload that takes onClick, which is why Create opts in
        // to ExperimentalMaterialApi. A non-clickable card gets no click handling at all.
        if (model.clickable) {
            val cardElevation = ComposeConstants.Card.cardElevation
            val shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
            // The callback receives model.uniqueViewId, so a single callback shared by several
            // cards can tell which card was tapped. In the previews this id is 0 and the callback
            // does nothing.
            androidx.compose.material.Card(
                onClick = { model.callback.let { it.invoke(model.uniqueViewId) } },
                modifier = modifier,
                shape = shape,
                elevation = cardElevation
            ) {
                // Both branches delegate to CardContents, so any layout change made there appears
                // in clickable and plain cards alike.
                CardContents(model)
            }
        } else {
            // This plain branch repeats the clickable branch's elevation and corner radius, so the
            // two kinds of card look the same and differ only in touch behaviour.
            val cardElevation = ComposeConstants.Card.cardElevation
            androidx.compose.material.Card(
                modifier = modifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = cardElevation
            ) {
                CardContents(model)
            }
        }
    }

    /**
     * This is a composable function that prepares an information Card layout
     *
     * @param model (InformationCardModel) for all the corresponding view.
     */
    @Composable
    private fun CardContents(model: InformationCardModel) {
        /* Containing contents of the card */
        Row(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The image column is added only when imageId is greater than zero. With an id of 0,
            // the text column becomes the row's first child and starts at the card's leading edge
            // with only its own padding.
            if (model.imageId > 0) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The image gets start padding only, and defaultMinSize makes it at least 56dp
                    // by 56dp even when the drawable is smaller. Its contentDescription is the
                    // resource id turned into a string, not a readable label.
                    Image(
                        painter = painterResource(model.imageId),
                        contentDescription = model.imageId.toString(),
                        modifier = Modifier
                            .padding(
                                start = ComposeConstants.Common.standardHorizontalPadding,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            )
                            .defaultMinSize(
                                minWidth = 56.dp,
                                minHeight = 56.dp
                            )
                            .testTag(tagImage)
                    )
                }
            }
            /* Title, body and link text */
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                /* Card title. */
                Text(
                    text = model.title,
                    modifier = Modifier.testTag(tagTitleText),
                    color = Color(MaterialTheme.colors.onBackground.toArgb()),
                    style = MaterialTheme.typography.subtitle2
                )

                /* Supporting text within the body. */
                Text(
                    text = model.body,
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 8.dp,
                            end = 0.dp,
                            bottom = 8.dp
                        )
                        .testTag(tagBodyText),
                    style = MaterialTheme.typography.body2,
                    color = Color(MaterialTheme.colors.onSurface.toArgb())
                )

                /* Link text from model */
                Text(
                    text = model.actionText,
                    modifier = Modifier
                        .padding(
                            vertical = 4.dp
                        )
                        .align(Alignment.End)
                        .testTag(tagLinkText),
                    color = Color(MaterialTheme.colors.secondary.toArgb()),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.subtitle2
                )
            } // Column ends
        } // Row ends
    } // Row Contents ends

    /**
     * Renders the sample card with the light preview colours. Because the sample uses the bundled
     * test_icon drawable, the image branch is drawn, and because the sample is not clickable, the
     * plain-card branch of Create runs.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(
                InformationCardModel(
                    R.drawable.test_icon,
                    "The Mighty Bobbins",
                    "Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins ",
                    "Click Me",
                    0,
                    false,
                    {}
                )
            )
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewDark() {
        // Uses the same sample model as Preview but with the dark palette. This shows the text
        // colours, which are read from MaterialTheme.colors at composition, switching with the
        // theme.
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            Create(
                InformationCardModel(
                    R.drawable.test_icon,
                    "The Mighty Bobbins",
                    "Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins Bobbins ",
                    "Click Me",
                    0,
                    false,
                    {}
                )
            )
        }
    }
}
