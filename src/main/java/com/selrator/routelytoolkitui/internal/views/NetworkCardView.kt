/*
 * Draws a full-width, raised card with rounded corners, built from a NetworkCardModel. The card
 * holds one row, centred vertically, with an optional image followed by the message. When the
 * model is clickable, a tap anywhere on the card passes the model's uniqueViewId to its callback;
 * otherwise the card ignores taps. Tests find the card by the inherited tag and its two parts by
 * the tags derived from it.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.NetworkCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * A card telling about the network: an image (when imageId is set) and a message.
 */
class NetworkCardView : ViewCreatorBaseView() {
    /**
     * Both tags extend the inherited tag, so a base tag of "Net" gives "Net-Image" and
     * "Net-Message" and each part can be found apart from the card.
     */
    internal val tagImage = "$tag-Image"
    internal val tagMessage = "$tag-Message"

    @Composable
    fun Create(model: NetworkCardModel) {
        // The clickable modifier, when the model asks for it, is appended after padding, tag and
        // width. Because the padding comes first, the tap area and ripple cover the card itself
        // and not its outer margin.
        val modifier = Modifier
            .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp)
            .testTag(tag)
            .fillMaxWidth()
        Card(
            modifier = if (model.clickable) modifier.clickable { model.callback(model.uniqueViewId) } else modifier,
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            Row(
                modifier = Modifier.padding(ComposeConstants.Common.standardHorizontalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A zero or negative imageId means there is no image, because painterResource
                // needs a real resource id. In that case the row holds the message alone.
                if (model.imageId > 0) {
                    Image(
                        painter = painterResource(model.imageId),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp).testTag(tagImage)
                    )
                }
                Text(
                    text = model.message,
                    modifier = Modifier.testTag(tagMessage),
                    color = MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}
