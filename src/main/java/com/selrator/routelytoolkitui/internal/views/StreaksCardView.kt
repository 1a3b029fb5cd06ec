/*
 * Builds a Compose card that shows a title, a row of two captioned icons, and two rows of streak
 * counts, each row holding a label plus a current and a best number. Create chooses a clickable or
 * a static Card from model.clickable, and both paths render the same CardContents. CardContents
 * stacks the title box, then iconRow, then streakRow twice, in that order. iconRow and streakRow
 * both split their width with weights 2:1:1, so each icon column sits directly above its number
 * column. Test tags built from the inherited tag let tests find the whole card and its title
 * separately.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.StreaksCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 *  UI Element: shows the current and best streak stats in a card layout, with an icon above
 *  each column title. When the card is clickable, its unique view id is passed to the callback.
 */

class StreaksCardView : ViewCreatorBaseView() {

    /**
     * The inherited tag with "-Title" appended; CardContents puts it on the title Box, while the
     * card itself carries the plain tag, so tests can target either one.
     */
    internal val tagTitleText = (tag + "-Title")

    /**
     * Builds one modifier and shares it between both branches, so the clickable and static cards
     * get the same tag, full width and padding. The ExperimentalMaterialApi opt-in covers the
     * Material Card overload that takes onClick.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    @Suppress("LongMethod")
    fun Create(model: StreaksCardModel) {
        val cardModifier = Modifier
            .testTag(tag)
            .fillMaxWidth()
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 8.dp
            )

        // Only a clickable model gets the onClick overload; otherwise the plain Card is used and
        // the card has no click handling at all.
        if (model.clickable) {
            // Passes the model's uniqueViewId to the callback, so a single callback shared by
            // several cards can tell which one was tapped.
            Card(onClick = { model.callback(model.uniqueViewId) },
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation,
                content = {

                    CardContents(model)
                })
        } else {
            Card(
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation,
                content = {
                    CardContents(model)
                })
        }

    }

    /**
     * Lays out the card body as one top-aligned, start-aligned column. The order of the children
     * below is the order they appear on screen.
     */
    @Composable
    fun CardContents(model: StreaksCardModel) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Top padding is 8dp and bottom is 0dp, because the gap below the title comes from the
            // rows themselves: each row adds 8dp of bottom padding.
            Box(
                modifier = Modifier
                    .testTag(tagTitleText)
                    .padding(
                        start = ComposeConstants.Common.standardHorizontalPadding,
                        top = 8.dp,
                        end = ComposeConstants.Common.standardHorizontalPadding,
                        bottom = 0.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                WordingView().Create(model.title)
            }

            // The icon row comes first, so its current and best columns act as headers for the
            // number columns of both streak rows below.
            iconRow(
                model.currentIconId,
                model.currentTitle,
                model.bestIconId,
                model.bestTitle
            )
            // Both streak rows are filled with the theme background colour as rounded bands,
            // whereas iconRow uses a transparent background.
            streakRow(
                model.perfectLabel,
                model.currentStreakOfPerfectTrips,
                model.bestStreakOfPerfectTrips,
                MaterialTheme.colors.background
            )
            streakRow(
                model.withoutDistractedDrivingLabel,
                model.currentStreakOfTripsWithoutDistractedDriving,
                model.bestStreakOfTripsWithoutDistractedDriving,
                MaterialTheme.colors.background
            )

        }
    }

    /**
     * An empty weight-2 Box on the left takes half the width, leaving a quarter each for current
     * and best. For example, a 400dp row gives 200dp blank, 100dp current and 100dp best, matching
     * streakRow's label and number columns.
     */
    @Composable
    fun iconRow(
        currentIconId: Int,
        currentTitle: WordingModel,
        bestIconId: Int,
        bestTitle: WordingModel
    ) {
        // Uses the same padding as streakRow so the weighted columns line up exactly. The
        // transparent background paints nothing visible, but it keeps the row shape consistent
        // with the streak rows.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ComposeConstants.Common.standardHorizontalPadding,
                top = 0.dp,
                end = ComposeConstants.Common.standardHorizontalPadding,
                bottom = 8.dp
            )
            .background(
                androidx.compose.ui.graphics.Color.Transparent,
                RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
            )

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // blank at left
            Box(
                modifier = Modifier
                    .weight(2f) // 2/4 of the space
            ) {
            }

            Box(
                modifier = Modifier
                    .weight(1f) // 1/4 of the space
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each icon is centred in its quarter-width column through the ImageModel's
                    // alignment.
                    val imageModel = ImageModel(currentIconId, Alignment.CenterHorizontally)
                    ImageView().Create(imageModel)

                    // Only the caption's words are used. The text is always drawn centred in the
                    // theme's onBackground colour, whatever style, alignment or colour the
                    // WordingModel carries.
                    Text(
                        text = currentTitle.words,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 2.dp),
                        color = MaterialTheme.colors.onBackground,
                        textAlign = TextAlign.Center
                    )
                }

            }
            Box(
                modifier = Modifier
                    .weight(1f) // 1/4 of the space
            ) {

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val imageModel = ImageModel(bestIconId, Alignment.CenterHorizontally)
                    ImageView().Create(imageModel)

                    Text(
                        text = bestTitle.words,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 2.dp),
                        color = MaterialTheme.colors.onBackground,
                        textAlign = TextAlign.Center
                    )
                }
            }

        }
    }

    /**
     * Shows a label in the left half and the two counts in the right quarters. The counts are
     * rendered with plain toString, so current 5 and best 46 appear as "5" and "46", and a
     * negative value would show its minus sign.
     */
    @Composable
    fun streakRow(
        label: WordingModel,
        current: Int,
        best: Int,
        bgColour: androidx.compose.ui.graphics.Color
    ) {
        // Background comes after padding in the chain, so the coloured band is drawn inside the
        // padded area. The horizontal insets and the 8dp bottom gap therefore stay outside the
        // band.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ComposeConstants.Common.standardHorizontalPadding,
                top = 0.dp,
                end = ComposeConstants.Common.standardHorizontalPadding,
                bottom = 8.dp
            )
            .background(
                bgColour,
                RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
            )

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(2f) // 2/4 of the space
            ) {
                // The label keeps its own WordingModel styling, unlike the icon captions, which
                // are restyled.
                WordingView().Create(label)
            }

            Box(
                modifier = Modifier
                    .weight(1f) // 1/4 of the space
            ) {
                // Both numbers share one fixed look: subtitle2, centred, bold and ON_BACKGROUND.
                // This holds however the label is styled, so the two count columns always match
                // each other.
                WordingView().Create(
                    WordingModel(
                        current.toString(),
                        WordingStyle.subtitle2,
                        TextAlign.Center,
                        WordingColour.ON_BACKGROUND,
                        weight = FontWeight.Bold
                    )
                )

            }
            Box(
                modifier = Modifier
                    .weight(1f) // 1/4 of the space
            ) {
                WordingView().Create(
                    WordingModel(
                        best.toString(),
                        WordingStyle.subtitle2,
                        TextAlign.Center,
                        WordingColour.ON_BACKGROUND,
                        weight = FontWeight.Bold
                    )
                )
            }


        }
    }


    /**
     * Renders the card from a sample model: 5 and 46 for perfect trips, 3 and 45 for focused
     * trips. Because clickable is false, Create takes the static branch and the logging callback
     * is never attached to a click.
     */
    @Composable
    @Suppress("UnusedPrivateMember")
    fun Preview() {
        Create(
            model = StreaksCardModel(
                title = WordingModel(
                    "Streaks",
                    WordingStyle.subtitle1,
                    TextAlign.Start,
                    WordingColour.ON_SECONDARY,
                    weight = FontWeight.Bold
                ),
                currentIconId = R.drawable.test_icon,
                currentTitle = WordingModel(
                    "Currennbmt",
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SECONDARY
                ),
                bestIconId = R.drawable.test_icon,
                bestTitle = WordingModel(
                    "Best",
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SECONDARY
                ),
                perfectLabel = WordingModel(
                    "Perfect Trips",
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SECONDARY
                ),
                withoutDistractedDrivingLabel = WordingModel(
                    "Focused Trips",
                    WordingStyle.body2,
                    TextAlign.Center,
                    WordingColour.ON_SECONDARY
                ),
                currentStreakOfPerfectTrips = 5,
                bestStreakOfPerfectTrips = 46,
                currentStreakOfTripsWithoutDistractedDriving = 3,
                bestStreakOfTripsWithoutDistractedDriving = 45,
                uniqueViewId = 0,
                clickable = false,
                callback = { Log.d("XXX", "Callback clicked: StreaksCardModel") }
            )
        )
    }
}
