package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.eventinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsEventInfoDrawerViewModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.ArrayList

/**
 * Class designed to create trip details event info drawer content
 * including provided trip event type drawer header information
 * like drawer title and body
 *
 * @param tripEventTypeLogic: class containing logic specific to trip event type
 * @param tripDetailsEventInfoDrawerViewModel: view model to retrieve provided values
 * @param viewCreator call to create wording to appear in drawer
 */
class TripDetailsEventInfoDrawerContent(
    private val tripEventTypeLogic: TripEventTypeLogic,
    private val tripDetailsEventInfoDrawerViewModel: TripDetailsEventInfoDrawerViewModel,
    private val viewCreator: ViewCreator
) {
    /**
     * Composable function to create the drawer content on TripDetails screen.
     * Initializes values by
     * 1) Using tripEventTypeLogic to obtain drawer title and body
     * 2) If trip event type is high speed, replaces the "%s" placeholder in title and body
     *    with the maximum speed in mph
     * After initialized and prepared, provide content to Display call to render
     *
     * @param tripEventType: trip event type to obtain drawer info for
     */
    @Composable
    fun Create(
        tripEventType: TripEventType
    ) {
        // 1) Initialize drawer title and body as appropriate for the trip event type
        var drawerTitle = tripEventTypeLogic.displayDrawerTitle(eventType = tripEventType)
        // Title and body are var because only HIGH_SPEED rewrites them below. Every other event
        // type shows the text from tripEventTypeLogic unchanged.
        var drawerBody = tripEventTypeLogic.displayDrawerBody(eventType = tripEventType)

        // 2) If trip event type is high speed, insert maximum speed
        if (tripEventType == TripEventType.HIGH_SPEED) {
            // Display max speed is in mph by formatting
            drawerTitle = drawerTitle.replace(
                "%s",
                tripDetailsEventInfoDrawerViewModel.maximumSpeedInMPH.toString()
            )
            // String.replace swaps every literal "%s", not just the first one, and it is not
            // String.format. Any other format markers stay as they are, and text with no "%s"
            // passes through unchanged. For example, "Over %s mph" with a speed whose toString()
            // is 70 becomes "Over 70 mph". Title and body get the same value.
            drawerBody = drawerBody.replace(
                "%s",
                tripDetailsEventInfoDrawerViewModel.maximumSpeedInMPH.toString()
            )
        }

        // 3) Call display with initialized models to render content
        Display(
            viewCreatorBaseModelArrayList = arrayListOf(
                // Display title
                WordingModel(
                    words = drawerTitle,
                    style = WordingStyle.h5,
                    align = TextAlign.Start,
                    colour = WordingColour.ON_BACKGROUND
                ),
                SpaceModel(height = 8.dp),
                DividerModel(),
                SpaceModel(height = 8.dp),
                // Display body
                WordingModel(
                    words = drawerBody,
                    style = WordingStyle.body2,
                    align = TextAlign.Start,
                    colour = WordingColour.ON_SURFACE
                ),
                SpaceModel(height = 48.dp)
            )
        )
    }

    /**
     * Composable function responsible for rendering drawer content
     *
     * @param viewCreatorBaseModelArrayList: contains all wording, spaces, etc. to render
     */
    @Composable
    private fun Display(
        viewCreatorBaseModelArrayList: ArrayList<ViewCreatorBaseModel>
    ) {
        // The list goes to CreateMixed in the order built in Create: title, 8dp space, divider,
        // 8dp space, body, then a 48dp bottom space. Reordering entries in Create changes the
        // layout passed in here.
        viewCreator.CreateMixed(
            list = viewCreatorBaseModelArrayList
        )
    }
}
