/*
 * Renders a WordingModel's text as a full-width Compose Text, optionally clickable and optionally
 * wrapped in list dividers. Create forwards to the private Display, which builds the root
 * modifier, adds the click handler when the model allows it, and places dividers, spacers and the
 * styled text in a padded column. WordingLogic turns the model's style and colour values into
 * Compose values. The test-tag fields extend the base tag so UI tests can find dividers and tell
 * which style was rendered.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * View that will display word(s)
 */
class WordingView : ViewCreatorBaseView() {
    /**
     * Every divider shares this one tag, so tests can only count them, not tell the top divider
     * from the bottom ones.
     */
    internal val tagListDivider = tag + "-ListDivider"
    internal val tagWordingStyle = tag + "-WordingStyle"

    private val wordingLogic = WordingLogic()

    /* View logic can be implemented here */
    @Composable
    fun Create(
        model: WordingModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false
    ) {
        // Passes the arguments on unchanged; the layout itself lives in Display.
        Display(model, displayDividerBetweenItems, firstItem)
    }

    /* view hierarchies are to be developed in the methods below */

    @Composable
    private fun Display(
        model: WordingModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false
    ) {

        // Declared var so the click handler can be added only for clickable models; the tag and
        // full width apply in every case.
        var modifier: Modifier =
            Modifier
                .testTag(tag)
                .fillMaxWidth()

        if (model.clickable) {

            modifier = modifier.clickable {
                // The callback receives the model's uniqueViewId, so one callback can serve
                // several views and still tell which was tapped.
                model.callback(model.uniqueViewId)
                Log.d("XXX", model.style.toString())
            }

        }

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the first item draws a top divider, while every item draws one below. Three
                // items therefore show four dividers: one on top and one under each item, with no
                // doubled lines between them.
                if (displayDividerBetweenItems && firstItem) {
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }
                if (displayDividerBetweenItems) {
                    // An empty Box with 8dp of vertical padding on each side works as a 16dp
                    // spacer between the divider and the text.
                    Box(
                        modifier = Modifier.padding(
                            horizontal = 0.dp,
                            vertical = 8.dp
                        )
                    )
                }
                // DEFAULT leaves the colour argument unset, so Text takes its colour from the
                // style or the surrounding content colour. Every other value is mapped through
                // WordingLogic.
                when (model.colour) {
                    WordingColour.DEFAULT -> {
                        Text(
                            text = model.words,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag(tagWordingStyle + "-" + model.style),
                            fontWeight = model.weight,
                            textAlign = model.align,
                            style = wordingLogic.fetchStyle(model.style)
                        )
                    }
                    else -> {
                        Text(
                            text = model.words,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag(tagWordingStyle + "-" + model.style),
                            color = wordingLogic.fetchColour(model.colour),
                            fontWeight = model.weight,
                            textAlign = model.align,
                            style = wordingLogic.fetchStyle(model.style)
                        )
                    }
                }

                if (displayDividerBetweenItems) {
                    Box(
                        modifier = Modifier.padding(
                            horizontal = 0.dp,
                            vertical = 8.dp
                        )
                    )
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Shows one clickable h1 line in ON_PRIMARY with an empty callback and no dividers.
        Create(
            WordingModel(
                words = "H1",
                style = WordingStyle.h1,
                align = TextAlign.Start,
                colour = WordingColour.ON_PRIMARY,
                weight = FontWeight.Thin,
                null,
                0,
                clickable = true,
                callback = {}
            )
        )
    }

    /**
     * Only the words, in the colour the model names and the style and alignment given, with no
     * click handling or divider.
     */
    @Composable
    fun CreateSimple(
        model: WordingModel,
        modifier: Modifier = Modifier,
        style: androidx.compose.ui.text.TextStyle,
        textAlign: TextAlign = model.align,
    ) {
        // Unlike Display, this also passes DEFAULT through fetchColour and does not apply the
        // model's font weight.
        Text(
            text = model.words,
            modifier = modifier,
            color = WordingLogic().fetchColour(model.colour),
            style = style,
            textAlign = textAlign,
        )
    }
}
