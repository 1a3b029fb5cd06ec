/*
 * Builds the display model for one trip's confirmation screen by reusing the trip-list formatting
 * path. makeFormattedDisplayModel first works out whether the user was the driver. It then derives
 * a colour for each of three event kinds (distracted driving, high speed and sudden braking) from
 * the trip's events and the light or dark palette. Next it wraps the trip in a one-element
 * TripSummaryContentModel, together with wording, icons and geocoder flags taken from the passed
 * view models. Finally it hands that model to TripDisplayFormatter.format. The generator has no
 * state of its own beyond its injected collaborators.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.TripDisplayFormattingModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter

/**
 * The map and feature view models are read on each call rather than cached here, so the speed
 * threshold and the contextual-speed flag in use are whatever they hold at call time.
 */
class VMTripConfirmationFlowModelGenerator(
    private val tripsEventTypeUtils: TripEventTypeLogic,
    private val tripDisplayFormatter: TripDisplayFormatter,
    private val tripMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val eventCounter: EventCounter,
    private val drivingDecider: DrivingDecider,
    private val tripWithEventsConverter: TripWithEventsConverter
) {
    /**
     * Returns the formatted model for tripData. isDarkMode chooses the palette for the event
     * colours, the map polyline, the stamps and the vehicle-mode icon tint. vmStatus is not used
     * here apart from being handed to the formatter. The display, colour and geocoder view models
     * supply the labels, colours and address flags.
     */
    fun makeFormattedDisplayModel(
        displayViewModel: TripDisplayViewModel,
        colourViewModel: TripColoursViewModel,
        geoCoderViewModel: TripGeoCoderViewModel,
        tripData: CompleteTripDetailsModel,
        isDarkMode: Boolean,
        vmStatus: String
    ): TripDisplayFormattingModel {

        // The driver flag comes from the trip details alone. It is given to all three colour calls
        // and is also used when counting high-speed distance.
        val isDriver = drivingDecider.isDriver(tripEntity = tripData.trip.details)

        // Distracted-driving colours are looked up under PHONE_UNLOCKED, while the count that goes
        // with them comes from distractedDrivingEventCount over the trip's events.
        val eventType = TripEventType.PHONE_UNLOCKED

        // eventColourHex receives the driver flag, the count and both candidate colours, so the
        // choice between an event colour and a no-event colour is made there, not here. The same
        // call shape repeats below for high speed and sudden braking.
        val distractedDrivingColorHex = tripDisplayFormatter.eventColourHex(
            driver = isDriver,
            eventCount = eventCounter.distractedDrivingEventCount(tripData.events),
            eventColourHex = if (isDarkMode) {
                // Only the event colour switches with isDarkMode; the no-event colour is fetched
                // the same way in both modes.
                tripsEventTypeUtils.displayDarkColourHex(eventType)
            } else {
                tripsEventTypeUtils.displayLightColourHex(eventType)
            },
            noEventColourHex = tripsEventTypeUtils.displayNoEventColourHex(eventType)
        )

        // High Speed
        val speedOverContextualSpeedMph = tripMapViewModel.calculateContextualSpeedDistance(
            isContextualSpeedEnabled = tripFeatureEnabledViewModel.isContextualSpeedEnabled,
            trip = tripData,
            speedOverLimitThreshold = tripMapViewModel.speedOverContextualSpeedThresholdMPH
        )

        // The contextual-speed value computed above from the feature flag, the trip and the map
        // view model's threshold is passed as contextualSpeedDistance. This makes the high-speed
        // count depend on isDriver as well as the events, unlike the other two counts.
        val highSpeedEventType = TripEventType.HIGH_SPEED
        val highSpeedColorHex = tripDisplayFormatter.eventColourHex(
            driver = isDriver,
            eventCount = eventCounter.highSpeedEventDistanceCount(
                isDriver = isDriver,
                eventModel = tripData.events,
                contextualSpeedDistance = speedOverContextualSpeedMph
            ),
            eventColourHex = if (isDarkMode) {
                tripsEventTypeUtils.displayDarkColourHex(highSpeedEventType)
            } else {
                tripsEventTypeUtils.displayLightColourHex(highSpeedEventType)
            },
            noEventColourHex = tripsEventTypeUtils.displayNoEventColourHex(highSpeedEventType)
        )

        // Sudden Braking
        val listenForSuddenBrakingEventType = TripEventType.SUDDEN_BRAKING
        // The sudden-braking count uses only the events; the driver flag reaches this colour only
        // through the formatter call.
        val suddenBrakingColorHex = tripDisplayFormatter.eventColourHex(
            driver = isDriver,
            eventCount = eventCounter.suddenBrakingEventCount(eventModel = tripData.events),
            eventColourHex = if (isDarkMode) {
                tripsEventTypeUtils.displayDarkColourHex(listenForSuddenBrakingEventType)
            } else {
                tripsEventTypeUtils.displayLightColourHex(listenForSuddenBrakingEventType)
            },
            noEventColourHex = tripsEventTypeUtils.displayNoEventColourHex(listenForSuddenBrakingEventType)
        )

        // The converted trip is placed in a one-element list so the shared trip-summary formatter
        // can be reused unchanged. The start and end icons are fixed, and cardClickable is false.
        // Both vehicle-mode callbacks are empty lambdas, so any vehicle-mode interaction has no
        // effect on this screen. isNewUser is always false here. The geocoder display flags are
        // copied one to one from geoCoderViewModel.
        val model = TripSummaryContentModel(
            tripList = arrayListOf(tripWithEventsConverter.convertToTripWithEvents(tripData)),
            isDarkMode = isDarkMode,
            startLocationIconResId = R.drawable.map_line_a,
            endLocationIconResId = R.drawable.map_line_b,
            tripDateFormat = displayViewModel.dateFormat,
            tripTimeFormat = displayViewModel.timeFormat,

            // Strings
            changeMeLabel = displayViewModel.tapToChange,

            polyLineColourHex = colourViewModel.fetchMapPolylineColour(isDarkMode),

            distractedEventLabel = displayViewModel.distractedDrivingTitle,
            distractedEventColourHex = distractedDrivingColorHex,
            distractedEventIconResId = R.drawable.ic_event_distracted_driving,

            highSpeedEventLabel = displayViewModel.highSpeedTitle,
            highSpeedEventIconResId = R.drawable.ic_event_high_speed,
            highSpeedThresholdInMph = displayViewModel.highSpeedThresholdInMph,
            highSpeedEventColourHex = highSpeedColorHex,

            suddenBrakingEventLabel = displayViewModel.suddenBrakingTitle,
            suddenBrakingEventIconResId = R.drawable.ic_event_sudden_braking,
            suddenBrakingEventColourHex = suddenBrakingColorHex,

            distanceUnit = displayViewModel.mapCalloutInfoDistanceUnit,
            speedUnit = displayViewModel.mapCalloutInfoWindowSpeedUnit,

            minuteSingular = displayViewModel.minuteSingular,
            minutePlural = displayViewModel.minutePlural,
            hourSingular = displayViewModel.hourSingular,
            hourPlural = displayViewModel.hourPlural,
            eventSingular = displayViewModel.eventSingular,
            eventPlural = displayViewModel.eventPlural,
            toWording = displayViewModel.toWording,
            inWording = displayViewModel.inWording,
            latestTripWording = displayViewModel.latestTripWording,

            nonDriverStampHex = colourViewModel.fetchNonDriverStamp(isDarkMode),
            perfectTripStampHex = colourViewModel.fetchPerfectTripStamp(isDarkMode),
            speedingStampHex = colourViewModel.fetchSpeedingStamp(isDarkMode),

            vehicleModeIconHex = colourViewModel.fetchVehicleModeIconTintColourHex(
                isDarkMode
            ),

            cardClickable = false,
            vehicleModeCallback = { _, _ -> },
            showVehicleModeSnackbarCallback = {},

            // Reverse Geocoder
            displayAdministrativeArea = geoCoderViewModel.displayAdministrativeArea,
            displayCountryCode = geoCoderViewModel.displayCountryCode,
            displayCountryName = geoCoderViewModel.displayCountryName,
            displayFeatureName = geoCoderViewModel.displayFeatureName,
            displayLocality = geoCoderViewModel.displayLocality,
            displayPostalCode = geoCoderViewModel.displayPostalCode,
            displayPremises = geoCoderViewModel.displayPremises,
            displaySubAdministrativeArea = geoCoderViewModel.displaySubAdministrativeArea,
            displaySubLocality = geoCoderViewModel.displaySubLocality,
            displaySubThoroughfare = geoCoderViewModel.displaySubThoroughfare,
            displayThoroughfare = geoCoderViewModel.displayThoroughfare,

            noAddress = displayViewModel.unableToFindLocation,

            // Timeline Wording
            timelineToday = displayViewModel.timelineToday,
            timelineYesterday = displayViewModel.timelineYesterday,
            arrived = displayViewModel.arrived,
            departed = displayViewModel.departed,

            doesNotAffect = displayViewModel.dontAffectYourScore,
            nonDriverStampWording = displayViewModel.nonDriverStampWording,
            speedingStampWording = displayViewModel.speedingStampWording,
            perfectTripStampWording = displayViewModel.perfectTripStampWording,
            isNewUser = false
        )

        // The single trip is at index 0, and vmStatus is passed on.
        return tripDisplayFormatter.format(
            tripSummaryContentModel = model,
            index = 0,
            vmStatus = vmStatus
        )
    }
}
