/*
 * Renders a card that shows a title, a divider and two stacked buttons wired to the two callbacks
 * of a DebugDeleteTripsModel. Create takes every label and action from that model and builds the
 * layout from fresh DividerView, SpaceView and ButtonView instances on each composition. Preview
 * feeds Create fixed strings and callbacks that only log.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugDeleteTripsModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class DebugDeleteTripsView : ViewCreatorBaseView() {

    /**
     * Both tags append a suffix to the inherited tag, so they stay distinct from the bare tag that
     * the card itself carries.
     */
    internal val tagBodyText = this.tag + "-BodyText"
    internal val tagListDivider = this.tag + "-ListDivider"

    @Composable
    fun Create(
        model: DebugDeleteTripsModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {

        // The card gets the bare inherited tag, so tests can find the whole view by it. Padding
        // applied here sits outside the card's surface and acts as a margin.
        Card(
            modifier = Modifier
                .testTag(tag)
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 8.dp
                ),
            shape = RoundedCornerShape(size = ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation,

        ) {
            // This inner padding keeps the title and buttons 16.dp off the card's top and bottom
            // edges, on top of the card's own outer padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = 16.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = model.title,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h5
                    )
                }
                // The divider and a 5.dp gap split the title from the buttons. The matching gap at
                // the end adds the same spacing under the last button.
                DividerView().Create(model = DividerModel())
                SpaceView().Create(model = SpaceModel(height = 5.dp))
                // The lambda calls the model's function only when the button is clicked, not while
                // the view is being composed.
                ButtonView().Create(
                    model = ButtonModel(
                        text = model.deleteDebugTrips,
                        callback = { model.deleteDebugTripsCallback() }
                    )
                )
                // This button sits directly under the first one, with no spacer between them.
                ButtonView().Create(
                    model = ButtonModel(
                        text = model.deleteAllTrips,
                        callback = { model.deleteAllTripsCallback() }
                    )
                )
                SpaceView().Create(model = SpaceModel(height = 5.dp))
            }
        }
    }

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        // The model's arguments are positional, so their order must match its constructor. The two
        // callbacks only write to the debug log.
        Create(
            model = DebugDeleteTripsModel(
                "Delete Trips from Database",
                "Clear All Trips",
                "Clear Debug Trips",
                { Log.d("XXX", "clearAllTripsCallback") },
                { Log.d("XXX", "clearDebugTripsCallback") }
            ),
            displayDividerBetweenItems = false,
            firstItem = false,
        )
    }
}
