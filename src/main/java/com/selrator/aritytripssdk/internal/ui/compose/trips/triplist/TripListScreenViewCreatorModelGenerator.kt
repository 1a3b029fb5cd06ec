package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripGroupedListModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import java.util.Calendar

/**
 * Builds the grouped trip list model for the trip list screen. Trips are grouped into days and
 * then into this week, last week and older, each with its own empty-week wording.
 */
class TripListScreenViewCreatorModelGenerator internal constructor(
    private val viewModel: TripCommonRepositoryViewModel,
    private val tripMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tripDisplayFormatter: TripDisplayFormatter,
    private val dateRangeCalculator: DateRangeCalculator,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val tripGroupingLogic: TripGroupingLogic,
    private val eventCounter: EventCounter,
    private val drivingDecider: DrivingDecider
) {

    /**
     * Generates a ViewCreatorBaseModel representing trips grouped into days and weeks based
     * on the provided trip summary data. This method processes a list of trips, formats their details,
     * and organizes them into a structured format for display.
     *
     * @param tripSummaryContentModel A model containing the summary of trips, which includes
     *                                information about the trips, their events, and various
     *                                configuration settings.
     * @param checkedMap Checked state of each trip, keyed by trip id.
     * @param onTripChecked Called when the checked state of a trip changes.
     * @return A ViewCreatorBaseModel containing the grouped trips into days and weeks, along with
     *         styling information such as word styles, colors, and icons for display.
     */
    internal fun generateTripList(
        tripSummaryContentModel: TripSummaryContentModel,
        checkedMap: SnapshotStateMap<String, Boolean>,
        onTripChecked: (String, Boolean) -> Unit
    ): ViewCreatorBaseModel {
        // The index is passed to the formatter along with the whole summary model, so the
        // formatter can find the same trip by position. The mapping must keep tripList order for
        // the index to match tripState.
        val tripsWithMetadata = tripSummaryContentModel.tripList.mapIndexed { index, tripState ->
            val vehicleModeStatus: String =
                viewModel.determineVehicleModeStatus(tripState.tripEntity)
            // All display strings for one trip come from this model. The start date is used both
            // on the card and for grouping.
            val tripDisplayFormattingModel = tripDisplayFormatter.format(
                tripSummaryContentModel,
                index = index,
                vmStatus = vehicleModeStatus
            )
            // Speeding combines the high-speed event distance count with the contextual speeding
            // switch, whether contextual speed was already fetched for the trip, and its
            // contextual speed distance.
            val hasGotSpeeding = viewModel.hasTripGotSpeeding(
                eventCounter.highSpeedEventDistanceCount(
                    tripDisplayFormattingModel.isDriverTrip,
                    EventModel(tripState.events.toArrayList()),
                    tripState.tripEntity.contextualSpeedDistance
                ),
                tripSummaryContentModel.isContextualSpeedingEnabled,
                tripState.tripEntity.hasContextualSpeedBeenCalled,
                tripState.tripEntity.contextualSpeedDistance
            )
            // The card's eventsCount counts events without the driver flag. The grouping metadata
            // counts them with drivingDecider's driver result, so day and week totals can differ
            // from the sum of card counts. The checked state is read from checkedMap once, when
            // the model is built, and an id missing from the map shows as unchecked.
            TripGroupingLogic.TripWithMetadata(
                tripDetails = TripDetailModel(
                    tripId = tripState.tripEntity.tripId,
                    startTime = tripDisplayFormattingModel.startTime,
                    endTime = tripDisplayFormattingModel.endTime,
                    distance = tripDisplayFormattingModel.distance,
                    duration = tripDisplayFormattingModel.duration,
                    addressLine = tripDisplayFormattingModel.addressLine,
                    isDriver = tripDisplayFormattingModel.isDriverTrip,
                    isAutomobile = tripDisplayFormattingModel.isAutomobileTrip,
                    numberOfEvents = eventCounter.eventCount(EventModel(tripState.events.toArrayList())),
                    hadSpeeding = hasGotSpeeding,
                    nonDriverStampWording = tripDisplayFormattingModel.nonDriverStampWording,
                    speedingStampWording = tripDisplayFormattingModel.speedingStampWording,
                    eventCountStampWording = tripDisplayFormattingModel.eventStampWording,
                    perfectTripStampWording = tripDisplayFormattingModel.perfectTripStampWording,
                    nonDriverStampHex = tripSummaryContentModel.nonDriverStampHex,
                    speedingStampHex = tripSummaryContentModel.speedingStampHex,
                    perfectTripStampHex = tripSummaryContentModel.perfectTripStampHex,
                    vehicleModeImageModel = tripDisplayFormattingModel.vehicleModeImageModel,
                    vehicleModeClickable = tripSummaryContentModel.vehicleModeClickable && !tripSummaryContentModel.isInEditMode,
                    vehicleModeCallback = { _, vmStatus ->
                        if(vmStatus != "USER_UPDATED_VEHICLE_MODE"){
                            // The vehicle mode callback is skipped when the status is
                            // "USER_UPDATED_VEHICLE_MODE", but the snackbar callback still runs
                            // for every status.
                            tripSummaryContentModel.vehicleModeCallback(
                                tripState.tripEntity.tripId,
                                vehicleModeTypeLogic.determineVehicleModeType(
                                    tripState.tripEntity.vehicleModePrediction,
                                    tripState.tripEntity.driverPassengerPrediction,
                                    tripState.tripEntity.userLabeledVehicleMode,
                                    tripState.tripEntity.userLabeledDriverPassenger
                                )
                            )
                        }
                        tripSummaryContentModel.showVehicleModeSnackbarCallback(vmStatus)
                    },
                    vehicleModeDisabledHex = tripSummaryContentModel.vehicleModeDisabledHex,
                    vehicleModeStatus = viewModel.determineVehicleModeStatus(tripState.tripEntity),
                    clickable = tripSummaryContentModel.cardClickable,
                    callback = { _ ->
                        tripSummaryContentModel.cardCallback(
                            tripState.tripEntity.tripId,
                        )
                    },
                    isChecked = checkedMap[tripState.tripEntity.tripId] ?: false,
                    changeCheckedState = onTripChecked
                ),
                groupingMetadata = TripGroupingLogic.GroupingMetadata(
                    timestamp = tripState.tripEntity.startTime,
                    displayDate = tripDisplayFormattingModel.startDate,
                    eventCount = eventCounter.eventCount(drivingDecider.isDriver(tripState.tripEntity), EventModel(tripState.events.toArrayList())),
                    milesCount = tripState.tripEntity.distanceInMiles,
                    1
                )
            )
        }
        // Grouping into days uses only the metadata (start time, start date, events, distance).
        // The card model is carried through unchanged.
        val daysDataList =
            tripGroupingLogic.groupTripsIntoDays(tripsWithMetadata)

        // The three entries must stay in this order (this week, last week, older) because they
        // pair by position with the three week labels passed to groupTripsIntoWeeks below.
        val emptyWeekList = mutableListOf<String>()
        // Add empty week wording for this week (dateRange is left empty)
        emptyWeekList.add(
            element = determineEmptyWeekWording(
                filter = tripSummaryContentModel.selectedFilter,
                isNewUser = tripSummaryContentModel.isNewUser,
                allWording = tripSummaryContentModel.emptyWeekWordingAllThisWeek,
                drivingWording = tripSummaryContentModel.emptyWeekWordingDrivingThisWeek,
                eventWording = tripSummaryContentModel.emptyWeekWordingEventThisWeek,
                newUserWording = tripSummaryContentModel.emptyWeekWordingNewUser
            )
        )
        // Add empty week wording for last week (dateRange is left empty)
        emptyWeekList.add(
            element = determineEmptyWeekWording(
                filter = tripSummaryContentModel.selectedFilter,
                isNewUser = tripSummaryContentModel.isNewUser,
                allWording = tripSummaryContentModel.emptyWeekWordingAllLastWeek,
                drivingWording = tripSummaryContentModel.emptyWeekWordingDrivingLastWeek,
                eventWording = tripSummaryContentModel.emptyWeekWordingEventLastWeek,
                newUserWording = tripSummaryContentModel.emptyWeekWordingNewUser
            )
        )
        // Add empty week wording for older weeks, with the older week date range appended
        val (firstDate, lastDate) = dateRangeCalculator.calculateOlderWeekRange(
            Calendar.getInstance().timeInMillis
        )
        // The older-weeks range is worked out from the current time on each call, so the text
        // shown changes as weeks roll over.
        val dateRange = dateAndTimeFormatter.getDateRangeDisplay(
            firstDate,
            lastDate
        )
        emptyWeekList.add(
            element = determineEmptyWeekWording(
                filter = tripSummaryContentModel.selectedFilter,
                isNewUser = tripSummaryContentModel.isNewUser,
                dateRange = dateRange,
                allWording = tripSummaryContentModel.emptyWeekWordingAllOlder,
                drivingWording = tripSummaryContentModel.emptyWeekWordingDrivingOlder,
                eventWording = tripSummaryContentModel.emptyWeekWordingEventOlder,
                newUserWording = tripSummaryContentModel.emptyWeekWordingNewUser
            )
        )

        // The weeks list must keep the same order as emptyWeekList. Each label's empty wording is
        // the entry at the same index.
        val weekDatas = tripGroupingLogic.groupTripsIntoWeeks(
            weekTitles = listOf(
                tripSummaryContentModel.thisWeekWording,
                tripSummaryContentModel.lastWeekWording,
                tripSummaryContentModel.olderWording
            ),
            emptyWeekList,
            daysDataList,
            tripWordSingular = tripSummaryContentModel.tripSingular,
            tripWordPlural = tripSummaryContentModel.tripPlural,
            eventWordSingular = tripSummaryContentModel.eventSingular,
            eventWordPlural = tripSummaryContentModel.eventPlural,
            mileWord = tripSummaryContentModel.distanceUnit,
            currentTimestamp = Calendar.getInstance().timeInMillis
        )

        // The last positional argument passes the edit-mode flag through to the grouped list
        // model.
        return TripGroupedListModel(
            weekHeaderToTripsMap = weekDatas,
            dayHeaderStyle = WordingStyle.body2,
            dayHeaderColour = WordingColour.ON_BACKGROUND,
            groupTitleStyle = WordingStyle.h6,
            groupTitleColour = WordingColour.ON_BACKGROUND,
            dateRangeStyle = WordingStyle.caption,
            dateRangeColour = WordingColour.ON_BACKGROUND,
            groupInfoStyle = WordingStyle.caption,
            groupInfoColour = WordingColour.ON_BACKGROUND,
            emptyWeekMessageStyle = WordingStyle.body2,
            emptyWeekMessageColour = WordingColour.ON_BACKGROUND,
            iconId = R.drawable.ic_dropdown_arrow,
            iconTint = tripSummaryContentModel.dropDownIconHex,
            tripSummaryContentModel.isInEditMode
        )
    }

    /**
     * Determines the appropriate wording to display when there are no trips in a specified week,
     * based on the user's selected filter and whether they are a new user.
     * Supported values:
     * - 2: Returns the driving wording.
     * - 3: Returns the event wording.
     * - Any other value: Returns the generic wording.
     * @param filter Current filter.
     * @param isNewUser Indicates if the user is new and should see the new user wording.
     * @param dateRange The date range to append to the wording; nothing is appended when empty.
     * @param allWording Generic wording to display.
     * @param drivingWording Wording to display for the driving filter.
     * @param eventWording Wording to display for the event filter.
     * @param newUserWording Wording appended if the user is new.
     * @return The appropriate empty-week wording, with the new user wording appended if the user is new.
     * */
    fun determineEmptyWeekWording(
        filter: Int,
        isNewUser: Boolean,
        dateRange: String = "",
        allWording: String,
        drivingWording: String,
        eventWording: String,
        newUserWording: String
    ): String {
        var emptyWeekWording = allWording
        // Filter 2 selects the driving wording and 3 the event wording. Every other value,
        // including 0, 1 and negatives, keeps the generic wording.
        when (filter) {
            2 -> emptyWeekWording = drivingWording
            3 -> emptyWeekWording = eventWording
        }
        // Only the older-weeks entry passes a dateRange; the this-week and last-week calls use the
        // empty default, so nothing is appended for them. For example, "No trips" with the range
        // "R" becomes "No trips R".
        emptyWeekWording += if (dateRange != "") {
            " $dateRange"
        } else {
            ""
        }
        // The new user wording goes after any date range, joined by ". ". For example, "No trips
        // R" becomes "No trips R. Start driving", and "No trips" becomes "No trips. Start
        // driving".
        if (isNewUser) {
            emptyWeekWording += ". $newUserWording"
        }
        return emptyWeekWording
    }
}
