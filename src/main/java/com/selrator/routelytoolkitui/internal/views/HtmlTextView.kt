/*
 * Shows HTML-formatted text inside Compose by embedding a platform TextView. An optional prefix
 * label can sit on the same row, and list dividers can be drawn above and below the item. Create
 * builds the outer modifier, which adds a click handler only for clickable models. It then chooses
 * between a plain layout and a prefixed layout, depending on whether the prefix label is empty.
 * Both layouts resolve the colour through WordingLogic and hand the text to DisplayAndroidView,
 * which converts the HTML into spans for the TextView.
 */
package com.selrator.routelytoolkitui.internal.views

import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.HtmlTextModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * Internal HtmlTextView
 * Renders HTML text, optionally preceded by a prefix label.
 */
internal class HtmlTextView: ViewCreatorBaseView() {

    /**
     * Reassigned on every call to Create before either layout reads it, so it always holds the
     * current model's clickability.
     */
    private lateinit var clickableModifier:Modifier

    /**
     * Derived from the inherited tag so tests can find the embedded TextView; for example, a tag
     * "X" gives "X-TextView".
     */
    internal val tagTextView = "$tag-TextView"
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * When the model is clickable, a tap reports the model's uniqueViewId through its callback, so
     * one callback can tell several items apart.
     */
    @Composable
    fun Create(model: HtmlTextModel,
                        displayDividerBetweenItems: Boolean = false,
                        firstItem: Boolean = false){
        val darkThemeOn = isSystemInDarkTheme()
        clickableModifier = when(model.clickable){
            true  -> { Modifier.testTag(tag).fillMaxWidth().clickable { model.callback(model.uniqueViewId)} }
            false -> { Modifier.testTag(tag).fillMaxWidth() }
        }
        // An empty prefixLabel selects the single-column layout; any other text puts the label and
        // the HTML side by side in a Row.
        when(model.prefixLabel.isEmpty()){
            true  -> { HtmlTextSimple(displayDividerBetweenItems, firstItem, model, clickableModifier) }
            false -> { HtmlTextWithPrefixLabel(displayDividerBetweenItems, firstItem, model, clickableModifier) }
        }
    }

    /**
     * Vertical order is: optional top divider, spacer, text, spacer, bottom divider.
     */
    @Composable
    private fun HtmlTextSimple(
        displayDividerBetweenItems: Boolean,
        firstItem: Boolean,
        model: HtmlTextModel,
        modifier: Modifier
    ) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the first item draws a top divider. Every item draws one below itself, so
                // in a list each boundary gets exactly one divider.
                if (displayDividerBetweenItems && firstItem) {
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }

                // An empty Box with 8.dp vertical padding takes 16.dp of height and acts as the
                // gap between divider and text.
                if (displayDividerBetweenItems) {
                    Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp))
                }

                val colour = WordingLogic().fetchColour(model.colour)
                DisplayAndroidView(model, colour)

                if (displayDividerBetweenItems) {
                    Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp))
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }
            }
        }
    }

    /**
     * Same divider and spacing rules as HtmlTextSimple; only the text area differs, holding the
     * label and HTML in one Row.
     */
    @Composable
    private fun HtmlTextWithPrefixLabel(
        displayDividerBetweenItems: Boolean,
        firstItem: Boolean,
        model: HtmlTextModel,
        modifier: Modifier
    ) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The non-short-circuit `and` gives the same result as `&&` here because both
                // operands are plain Booleans.
                if (displayDividerBetweenItems and firstItem) {
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }

                if (displayDividerBetweenItems) {
                    Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp))
                }

                val colour = WordingLogic().fetchColour(model.colour)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    WordingInset("").Create(WordingModel(model.prefixLabel))
                    // Horizontal padding of 2.dp on each side gives the Spacer a 4.dp width
                    // between label and text.
                    Spacer(modifier = Modifier.padding(horizontal = 2.dp))
                    DisplayAndroidView(model, colour)
                }

                if (displayDividerBetweenItems) {
                    Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp))
                    Divider(modifier = Modifier.testTag(tagListDivider))
                }
            }
        }
    }

    /**
     * The factory runs once when the TextView is created, so gravity and text colour are set at
     * that moment. The update block re-parses model.html on each recomposition that reaches it.
     */
    @Composable
    private fun DisplayAndroidView(model: HtmlTextModel, colour: Color) {
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // Any alignment other than Start, Center or End, such as Justify, falls back
                    // to Gravity.START.
                    gravity = when (model.textAlign) {
                        TextAlign.Start  -> { Gravity.START  }
                        TextAlign.Center -> { Gravity.CENTER_HORIZONTAL }
                        TextAlign.End    -> { Gravity.END    }
                        else             -> { Gravity.START  }
                    }
                    // The Compose Color is turned into an ARGB int because TextView takes a packed
                    // colour.
                    setTextColor(colour.toArgb())
                }
            },
            modifier = Modifier.fillMaxWidth().testTag(tagTextView),
            update = { it.setText(Html.fromHtml(model.html, Html.FROM_HTML_MODE_LEGACY)) }
        )
    }

    /**
     * A preview with an empty prefixLabel, which drives the HtmlTextSimple path.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview(){
        Create(
            model = HtmlTextModel(
                prefixLabel = "",
                html = "Title",
                textAlign = TextAlign.Start,
                colour = WordingColour.ON_BACKGROUND,
                uniqueViewId = 0,
                clickable = true,
                callback = {}
            ),
            displayDividerBetweenItems = false,
            firstItem = false
        )
    }

    /**
     * Identical to Preview except for a non-empty prefixLabel, which drives the
     * HtmlTextWithPrefixLabel path.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewHtmlWithPrefix(){
        Create(
            model = HtmlTextModel(
                prefixLabel = "Label:",
                html = "Title",
                textAlign = TextAlign.Start,
                colour = WordingColour.ON_BACKGROUND,
                uniqueViewId = 0,
                clickable = true,
                callback = {}
            ),
            displayDividerBetweenItems = false,
            firstItem = false
        )
    }
}
