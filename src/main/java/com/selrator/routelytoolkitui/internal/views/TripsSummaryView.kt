/*
 * Draws a card with a title above three equal-width columns, each a value over its label, partly
 * laid over a solid band in the theme's primary colour. Create is the entry point. It builds the
 * click modifier from the model, stacks the band behind the padded card, and calls valueLabelBox
 * once per column. Each text gets a test tag built from the inherited tag, so tests can find the
 * title and every value and label separately. lightPreview and darkPreview wrap a fixed sample
 * model in a light or dark colour set and send it through the same Create path.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripsSummaryModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class TripsSummaryView : ViewCreatorBaseView() {
    /**
     * Create assigns this before the card Box reads it. Because it is lateinit, reading it before
     * any Create call would throw. It is a single class field, so it holds the value from the most
     * recent Create call.
     */
    private lateinit var clickableModifier: Modifier

    /**
     * Every tag is the inherited tag plus a fixed suffix, so all tags of one view share a prefix.
     * For example, a tag of "X" gives "X-Title" here and "X-FirstValue" below.
     */
    internal val tagTitle        = "$tag-Title"
    internal val tagFirstValue   = "$tag-FirstValue"
    internal val tagSecondValue  = "$tag-SecondValue"
    internal val tagThirdValue   = "$tag-ThirdValue"
    internal val tagFirstLabel   = "$tag-FirstLabel"
    internal val tagSecondLabel  = "$tag-SecondLabel"
    internal val tagThirdLabel   = "$tag-ThirdLabel"

    /**
     * Lays out the whole card from model. Only model.clickable decides whether the card reacts to
     * taps.
     */
    @Composable
    fun Create(
        model: TripsSummaryModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        this.clickableModifier = if (model.clickable) {
            // A tap passes the model's uniqueViewId to its callback, so one callback given to
            // several cards receives the id of the card that was tapped.
            Modifier.clickable { model.callback(model.uniqueViewId) }
        } else {
            // If the card is not clickable, the plain Modifier adds nothing, so the card has no
            // click handling or ripple.
            Modifier
        }

        // The outer Box draws its children on top of each other in order. The 72dp band added
        // first therefore sits behind the padded column that follows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(tag)
        ) {
            // The band has a fixed 72dp height that does not depend on the card. A card taller
            // than the band extends below it onto whatever background lies behind this view.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(color = MaterialTheme.colors.primary)
            ) {}

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This 8dp strip is part of the padded column. It pushes the card 8dp below the
                // top of the band and fills the column width in the same primary colour.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(color = MaterialTheme.colors.primary)
                )

                // clickableModifier comes first in the chain, so the tap area covers the rounded
                // background and the 16dp vertical padding, not just the text.
                Box(
                    modifier = clickableModifier
                        .background(
                            MaterialTheme.colors.primaryVariant,
                            RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
                        )
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The title fills the row width, so model.title.align places the text
                            // across the whole card width instead of within the text's own width.
                            Text(
                                text = model.title.words,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .testTag(tagTitle),
                                color = MaterialTheme.colors.onPrimary,
                                textAlign = model.title.align,
                                fontWeight = model.title.weight,
                                style = WordingLogic().fetchStyle(model.title.style)
                            )
                        }
                        // Puts an 8dp gap between the title row and the row of values.
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The three boxes share one modifier value, each with weight 0.33f.
                            // Equal weights split the row evenly: a 360dp row gives each column
                            // 120dp, because weights are shared out in proportion to one another.
                            val modifier = Modifier.weight(0.33f)

                            valueLabelBox(modifier, model.firstValue, model.firstLabel, tagFirstValue, tagFirstLabel)
                            valueLabelBox(modifier, model.secondValue, model.secondLabel, tagSecondValue, tagSecondLabel)
                            valueLabelBox(modifier, model.thirdValue, model.thirdLabel, tagThirdValue, tagThirdLabel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stacks value above label in a Box sized by the caller's modifier. Both texts fill the column
     * width, so each WordingModel's align applies across its third of the row. Both texts use the
     * onPrimary colour and the style that WordingLogic.fetchStyle returns for the model's style.
     */
    @Composable
    private fun valueLabelBox(
        modifier: Modifier,
        value: WordingModel,
        label: WordingModel,
        valueTag: String,
        labelTag: String,
    ) {
        Box(
            modifier = modifier
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                // The value text is tagged with valueTag and the label text with labelTag, so each
                // column's two texts can be found on their own.
                Text(
                    text = value.words,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(valueTag),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = value.align,
                    fontWeight = value.weight,
                    style = WordingLogic().fetchStyle(value.style)
                )

                Text(
                    text = label.words,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(labelTag),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = label.align,
                    fontWeight = label.weight,
                    style = WordingLogic().fetchStyle(label.style),
                )
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun lightPreview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            createModel()
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun darkPreview() {
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            createModel()
        }
    }

    /**
     * Builds a fixed sample model and renders it through Create, leaving
     * displayDividerBetweenItems and firstItem at false. Every text is centred. Only the second
     * value uses h6 with a Bold weight, so the middle column looks different from the other two.
     */
    @Composable
    private fun createModel() {
        Create(
            TripsSummaryModel(
                title = WordingModel(
                    words = "This week's driving summary",
                    style = WordingStyle.h6,
                    align = TextAlign.Center
                ),
                firstValue = WordingModel(
                    words = "21",
                    style = WordingStyle.subtitle1,
                    align = TextAlign.Center
                ),
                firstLabel = WordingModel(
                    words = "MILES",
                    style = WordingStyle.subtitle1,
                    align = TextAlign.Center
                ),
                secondValue = WordingModel(
                    words = "32",
                    style = WordingStyle.h6,
                    align = TextAlign.Center,
                    weight = FontWeight.Bold
                ),
                secondLabel = WordingModel(
                    words = "TRIPS",
                    style = WordingStyle.subtitle1,
                    align = TextAlign.Center
                ),
                thirdValue = WordingModel(
                    words = "20",
                    style = WordingStyle.subtitle1,
                    align = TextAlign.Center
                ),
                thirdLabel = WordingModel(
                    words = "EVENTS",
                    style = WordingStyle.subtitle1,
                    align = TextAlign.Center
                )
            )
        )
    }
}
