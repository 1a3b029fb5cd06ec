/*
 * Draws a debug card whose text and button actions all come from a DebugSafetyModel: a title, a
 * divider, then five labelled buttons. Create wraps everything in a Card and a Column, then lays
 * out the title Row, a DividerView, and five pairs of a SpaceView followed by a ButtonView, ending
 * with one more spacer. Each ButtonModel's lambda forwards to one model callback, so the caller
 * decides what every button does and the view holds no state of its own. Preview calls Create with
 * fixed labels and empty lambdas.
 */
package com.selrator.routelytoolkitui.internal.views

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
import com.selrator.routelytoolkitui.external.models.DebugSafetyModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * View class for debug safety screen
 */
internal class DebugSafetyView : ViewCreatorBaseView() {

    /**
     * Both tags extend the base class tag with a suffix, so a tag of "X" yields "X-BodyText" and
     * "X-ListDivider" and stays unique per view type.
     */
    internal val tagBodyText = "$tag-BodyText"
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * Create the debug Safety screen
     *
     * @param model DebugSafetyModel
     * @param displayDividerBetweenItems Whether a divider is displayed between items (not used by this view)
     * @param firstItem Whether the view is the first item (not used by this view)
     */
    @Composable
    fun Create(
        model: DebugSafetyModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false
    ) {

        // The card itself carries the plain tag so tests can locate the whole block; outer padding
        // is the shared horizontal value plus 8 dp vertically.
        Card(
            modifier = Modifier
                .testTag(tag)
                .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            // The column fills the card's width and adds a second inset (shared horizontal, 16 dp
            // vertical), so content sits inside the card edge rather than against it.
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
                    // Colour and text style are read from the current MaterialTheme, so the title
                    // follows whatever theme encloses this view.
                    Text(
                        text = model.title,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h5
                    )
                }

                // Separator
                val separatorModel = DividerModel()
                // A default DividerModel separates the title from the button list.
                DividerView().Create(separatorModel)
                // One height serves every spacer, so changing it evens out all gaps at once.
                val spaceHeight = 5.dp

                // A spacer comes before each button, giving a 5 dp gap after the divider and
                // between consecutive buttons.
                SpaceView().Create(model = SpaceModel(height = spaceHeight))
                // The label and action both come from the model; the lambda only forwards to
                // simulateCrashDetectionCallback when ButtonView invokes it.
                val crashDetectionButtonModel = ButtonModel(
                    text = model.crashDetectionTitle,
                    callback = {
                        model.simulateCrashDetectionCallback()
                    }
                )
                ButtonView().Create(crashDetectionButtonModel)

                SpaceView().Create(model = SpaceModel(height = spaceHeight))
                // Same spacer-then-button pattern, forwarding to the emergency-contacts-alerted
                // callback.
                val crashDetectionAlertEmergencyContactsButtonModel = ButtonModel(
                    text = model.crashDetectionAlertedEmergencyContactsTitle,
                    callback = {
                        model.simulateCrashDetectionEmergencyContactsAlertedCallback()
                    }
                )
                ButtonView().Create(crashDetectionAlertEmergencyContactsButtonModel)


                SpaceView().Create(model = SpaceModel(height = spaceHeight))
                // Forwards to the callback for the crash flow without emergency contacts.
                val crashDetectionScreenWithoutEmergencyContactsButtonModel = ButtonModel(
                    text = model.crashDetectionScreenWithoutEmergencyContactsTitle,
                    callback = {
                        model.simulateCrashDetectionScreenWithoutEmergencyContactsCallback()
                    }
                )
                ButtonView().Create(crashDetectionScreenWithoutEmergencyContactsButtonModel)

                SpaceView().Create(model = SpaceModel(height = spaceHeight))
                // Forwards to notificationClickedAfter24HoursCallback; the view adds nothing to
                // the timing in the label.
                val notificationClickedAfter24HoursButtonModel = ButtonModel(
                    text = model.notificationClickedAfter24HoursTitle,
                    callback = {
                        model.notificationClickedAfter24HoursCallback()
                    }
                )
                ButtonView().Create(notificationClickedAfter24HoursButtonModel)

                SpaceView().Create(model = SpaceModel(height = spaceHeight))
                // The view adds no confirmation step here, so whatever the model supplies for
                // deleting contacts runs as soon as ButtonView invokes the callback.
                val deleteAllEmergencyContactsButtonModel = ButtonModel(
                    text = model.deleteAllFromEmergencyContactsText,
                    callback = {
                        model.deleteAllFromEmergencyContactsDatabase()
                    }
                )
                ButtonView().Create(deleteAllEmergencyContactsButtonModel)

                // The trailing spacer adds 5 dp below the last button, on top of the column's 16
                // dp bottom padding.
                SpaceView().Create(
                    model = SpaceModel(height = spaceHeight)
                )
            }
        }
    }

    /**
     * Preview of the debug Safety settings screen
     *
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Only the model is passed, so both Boolean parameters take their false defaults, and the
        // empty lambdas make every previewed button do nothing.
        Create(
            model = DebugSafetyModel(
                title = "Safety",
                crashDetectionTitle = "Start Crash Detected Flow",
                simulateCrashDetectionCallback = {},
                crashDetectionAlertedEmergencyContactsTitle = "Start Crash Detected Flow, emergency contacts alerted",
                simulateCrashDetectionEmergencyContactsAlertedCallback = {},
                crashDetectionScreenWithoutEmergencyContactsTitle =
                "Start Crash Detected Flow without setting up emergency contacts",
                simulateCrashDetectionScreenWithoutEmergencyContactsCallback = {},
                notificationClickedAfter24HoursTitle = "Notification clicked after 24 hours",
                notificationClickedAfter24HoursCallback = {},
                deleteAllFromEmergencyContactsText = "Delete all contacts",
                deleteAllFromEmergencyContactsDatabase = {}
            )
        )
    }
}
