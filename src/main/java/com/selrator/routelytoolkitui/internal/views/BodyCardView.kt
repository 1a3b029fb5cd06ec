/*
 * Renders a BodyCardModel as a rounded, elevated Material card that holds one block of body text
 * and can be made tappable. Create first builds the card's modifier, choosing whether to attach a
 * click handler. It then lays out a padded column containing the text, whose colour and typography
 * come from the current MaterialTheme. Test tags built from the base class tag let UI tests find
 * the card and its text. Both preview functions pass a fixed model through Create, and the dark
 * one wraps it in a dark colour theme.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.BodyCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class BodyCardView : ViewCreatorBaseView(){
    internal val tagTitleText = this.tag + "-Card"
    /**
     * Adds a suffix to the inherited tag so the body text's tag differs from the tag on the card
     * itself.
     */
    internal val tagBodyText = this.tag + "-BodyText"

    @Composable
    fun Create(model: BodyCardModel) {

        // A click handler is attached only when model.clickable is true. A tap passes
        // model.uniqueViewId to model.callback, so the receiver can tell which card was tapped.
        val modifier = when (model.clickable) {
            // Padding comes before clickable in the chain, so the outer vertical and horizontal
            // margin is not part of the tap area.
            true -> Modifier.padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp).testTag(tag).fillMaxWidth().clickable { model.callback(model.uniqueViewId) }
            else -> Modifier.padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp).testTag(tag).fillMaxWidth()
        }

        Card(modifier = modifier, shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners), elevation = ComposeConstants.Card.cardElevation) {
            // standardHorizontalPadding is used for the vertical inset as well, giving the text
            // the same inset on all four sides.
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = ComposeConstants.Common.standardHorizontalPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                // onSurface is read from the current theme, so the text stays readable against the
                // card surface in both light and dark palettes.
                Text(text = model.body,
                    modifier = Modifier.fillMaxWidth().testTag(tagBodyText),
                    color = MaterialTheme.colors.onSurface,
                    textAlign = model.textAlign,
                    style = MaterialTheme.typography.body2)
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview(){
        Create(
            model = BodyCardModel(
                body = "lekfslkdf s dflisakfj aksjfhak sf",
                TextAlign.Center,
                0,
                true,
                callback = { string -> Log.d("XXX", "BodyCardView callback. Selection:<${string}>") }
            )
        )
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewDark() {
        // Create reads MaterialTheme.colors, so providing the dark palette here recolours the same
        // card without any change to Create.
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            Create(
                model = BodyCardModel(
                    body = "lekfslkdf s dflisakfj aksjfhak sf",
                    TextAlign.Center,
                    0,
                    true,
                    callback = { string -> Log.d("XXX", "BodyCardView callback. Selection:<${string}>") }
                )
            )
        }
    }
}
