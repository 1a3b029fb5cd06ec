/*
 * Lays out a TripTerminationInformationPromptModel as a column: a row with the tinted alert icon
 * beside the title, and a tappable link text below it. No state is kept. The only output is the
 * link's callback, which receives the link's uniqueViewId so the caller can tell which prompt's
 * link was tapped. Colours come from hex strings in the model, except the link, which takes the
 * theme's secondary colour.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

/**
 * Tells that a trip's recording was stopped: an alert icon, a title and a link whose tap goes to
 * the link model's callback.
 */
class TripTerminationInformationPromptView : ViewCreatorBaseView() {
    internal val tagIcon = "$tag-Icon"
    internal val tagTitle = "$tag-Title"
    internal val tagLink = "$tag-Link"

    /**
     * Builds a ToolkitUITheme on every call and converts the hex string. It is used for the icon
     * tint, so the tint always comes from the model and never from the theme.
     */
    internal fun getColour(hex: String): Color = ToolkitUITheme().hexToColour(hex)

    @Composable
    fun Create(model: TripTerminationInformationPromptModel) {
        Column(modifier = Modifier.testTag(tag).fillMaxWidth().padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(model.alertImage.imageId),
                    contentDescription = model.alertImage.imageId.toString(),
                    modifier = Modifier.padding(end = 8.dp).testTag(tagIcon),
                    tint = getColour(model.alertImageTintHex)
                )
                // The inset gets its own tag, tagTitle plus "-Message", while tagTitle itself is
                // passed in through the modifier, so tests can reach the title under either tag.
                WordingInset(tagTitle + "-Message").Create(
                    model.title,
                    modifier = Modifier.padding(4.dp).fillMaxWidth().testTag(tagTitle)
                )
            }
            // clickable comes before padding in the modifier chain, so the 4 dp of padding is part
            // of the tappable area.
            Text(
                text = model.link.words,
                modifier = Modifier
                    .testTag(tagLink)
                    .clickable { model.link.callback(model.link.uniqueViewId) }
                    .padding(4.dp),
                color = MaterialTheme.colors.secondary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.subtitle2
            )
        }
    }
}
