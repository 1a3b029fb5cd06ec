/*
 * Renders one day of trips as a date heading above a rounded card that lists the trips, with
 * dividers between them. Create wraps everything in a full-width column tagged with the instance
 * tag. Contents then lays out DayTitle, a 4 dp spacer and TripsInCard, in that order. The three
 * derived tags come from the constructor tag, so tests can find each part of an instance by
 * suffix. The edit-mode flag is passed from Create down to every row, where it turns off row
 * clicks, goes into each TripInset and changes the divider layout.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.DividerView
import com.selrator.routelytoolkitui.internal.views.SpaceView

/**
 * Provides a way for hosts to show all trips recorded within one day inside a single Card.
 */
internal class TripDayGroupInset(
    val tag: String
) {
    /**
     * The derived tags are built once, when the object is constructed; for a tag of "Group" this
     * gives "Group-DayTitle", "Group-TripsInDayList" and "Group-TripsInDayItem".
     */
    internal val tagDayTitle = "$tag-DayTitle"
    internal val tagTripsInDayList = "$tag-TripsInDayList"
    internal val tagTripsInDayItem = "$tag-TripsInDayItem"

    /**
     * All trips that are recorded within one day.
     *
     * @param contentModel Data model containing everything needed for this View.
     * @param dateDisplayStyle WordingStyle of the day being displayed.
     * @param dateDisplayColour WordingColour of the day being displayed.
     * @param isInEditMode Controls whether the user can interact with the Trips shown.
     * @param modifier Performs transformations like padding etc.
     */
    @Composable
    fun Create(
        contentModel: TripDayGroupContentModel,
        dateDisplayStyle: WordingStyle,
        dateDisplayColour: WordingColour = WordingColour.DEFAULT,
        isInEditMode: Boolean,
        modifier: Modifier = Modifier
    ) {

        // The caller's modifier is applied first, so any padding or size it carries sits outside
        // the test tag and the fill-width step.
        Column(
            modifier = modifier
                .testTag(tag)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Contents has no container of its own, so its three children are placed straight into
            // this Column and stack from the top.
            Contents(
                contentModel = contentModel,
                dateDisplayStyle = dateDisplayStyle,
                dateDisplayColour = dateDisplayColour,
                isInEditMode = isInEditMode
            )
        }
    }

    /**
     * Because it adds no layout of its own, calling Contents outside Create puts the heading,
     * spacer and card into whatever layout the caller provides.
     */
    @Composable
    fun Contents(
        contentModel: TripDayGroupContentModel,
        dateDisplayStyle: WordingStyle,
        dateDisplayColour: WordingColour,
        isInEditMode: Boolean
    ) {
        // The date text is shown exactly as given in dateDisplay; only its style and colour come
        // from the parameters, and the colour defaults to DEFAULT in Create.
        DayTitle(
            words = contentModel.dateDisplay,
            style = dateDisplayStyle,
            colour = dateDisplayColour
        )
        // A fixed 4 dp gap separates the day heading from the card below it.
        SpaceView().Create(
            SpaceModel(
                height = 4.dp
            )
        )
        TripsInCard(
            tripList = contentModel.tripList,
            isInEditMode = isInEditMode
        )
    }

    /**
     * The heading sits on a Surface painted with the theme background colour.
     */
    @Composable
    fun DayTitle(
        words: String,
        style: WordingStyle,
        colour: WordingColour
    ) {
        // It uses the same horizontal padding as the card in TripsInCard, so the heading lines up
        // with the card's left edge.
        Surface(
            modifier = Modifier.padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding
            ),
            color = MaterialTheme.colors.background
        ) {
            WordingInset(
                tag = tagDayTitle
            ).Create(
                WordingModel(
                    words = words,
                    style = style,
                    colour = colour
                )
            )
        }
    }

    /**
     * If tripList is empty, the card is still drawn, holding an empty column and no dividers.
     */
    @Composable
    fun TripsInCard(
        tripList: List<TripDetailModel>,
        isInEditMode: Boolean
    ) {
        Card(
            modifier = Modifier.padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding
            ),
            shape = RoundedCornerShape(
                size = ComposeConstants.Card.cardRoundedCorners
            ),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            Column(
                modifier = Modifier.testTag(tagTripsInDayList),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // withIndex is used only so each row can be compared with lastIndex when deciding
                // whether to draw a divider.
                for ((index, item) in tripList.withIndex()) {
                    // Trips are only clickable outside edit mode
                    val itemModifier = if (!isInEditMode && item.clickable) {
                        // A click handler is added only when edit mode is off and the item allows
                        // clicks; otherwise a plain Modifier is used and taps on the row do
                        // nothing, although TripInset still receives the edit flag and checked
                        // state.
                        Modifier.clickable {
                            // The host's callback receives the item's uniqueViewId rather than its
                            // position in the list, so it can identify the row even if the list
                            // order changes.
                            item.callback(item.uniqueViewId)
                        }
                    } else Modifier
                    // The Box carries the row's click modifier, so the whole trip row is the tap
                    // target. The vehicle-mode callback is wrapped so that the host gets the
                    // item's uniqueViewId together with whatever value TripInset passes.
                    Box(
                        modifier = itemModifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Every trip row gets the same tag, tagTripsInDayItem, so tests see one
                        // node per trip under that tag. The event and perfect trip stamps are
                        // always allowed here.
                        TripInset(
                            tag = tagTripsInDayItem
                        ).Create(
                            tripId = item.tripId,
                            startTime = item.startTime,
                            endTime = item.endTime,
                            distance = item.distance,
                            duration = item.duration,
                            addressLine = item.addressLine,
                            showEventStamps = true,
                            showPerfectStamp = true,
                            showNonDriverStamp = false,
                            isDriver = item.isDriver,
                            isAutomobile = item.isAutomobile,
                            numberOfEvents = item.numberOfEvents,
                            hadSpeeding = item.hadSpeeding,
                            nonDriverStampWording = item.nonDriverStampWording,
                            speedingStampWording = item.speedingStampWording,
                            eventCountStampWording = item.eventCountStampWording,
                            perfectTripStampWording = item.perfectTripStampWording,
                            nonDriverStampHex = item.nonDriverStampHex,
                            speedingStampHex = item.speedingStampHex,
                            perfectTripStampHex = item.perfectTripStampHex,
                            vehicleModeImageModel = item.vehicleModeImageModel,
                            vehicleModeClickable = item.vehicleModeClickable,
                            vehicleModeCallback = {
                                item.vehicleModeCallback(item.uniqueViewId, it)
                            },
                            vehicleModeDisabledHex = item.vehicleModeDisabledHex,
                            vehicleModeStatus = item.vehicleModeStatus,
                            isInEditMode = isInEditMode,
                            isChecked = item.isChecked,
                            changeCheckedState = item.changeCheckedState
                        )
                    }

                    // The divider style depends on edit mode. In edit mode it has zero vertical
                    // padding and no indents, so it spans the full card width. Outside edit mode
                    // it is indented by the standard horizontal padding on both sides and keeps
                    // DividerModel's default vertical padding.
                    val dividerModel = if (isInEditMode) {
                        DividerModel(
                            verticalPadding = 0.dp,
                            startIndent = 0.dp,
                            endIndent = 0.dp
                        )
                    } else
                        DividerModel(
                            startIndent = ComposeConstants.Common.standardHorizontalPadding,
                            endIndent = ComposeConstants.Common.standardHorizontalPadding
                        )

                    // No divider after the last trip
                    if (index != tripList.lastIndex)
                        // With three trips, a divider is drawn after indices 0 and 1 but not after
                        // index 2; with a single trip no divider appears. The model is still built
                        // for the last row even though it is not used there.
                        DividerView().Create(
                            dividerModel
                        )
                }
            }
        }
    }
}
