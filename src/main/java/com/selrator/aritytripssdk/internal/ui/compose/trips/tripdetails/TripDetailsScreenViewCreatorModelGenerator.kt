package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.runtime.Composable
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.TripDetailScreenContentModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripEventsModel

/**
 * Form TripDetailsScreenViewCreatorModelGenerator to generate MapTermSelectDetailEventsModel
 */
class TripDetailsScreenViewCreatorModelGenerator {
    /**
     * Generate MapTermSelectDetailEventsModel by using passed-in TripDetailScreenContentModel.
     * Builds and returns MapTermSelectDetailEventsModel with MapModel, TripSelectorModel,
     * TripDetailModel, TripEventsModel, and related values passed in through TripDetailScreenContentModel.
     *
     * @param tripDetailScreenContentModel: TripDetailScreenContentModel to generate content from
     * for trip details screen
     */

    @Composable
    internal fun generate(
        tripDetailScreenContentModel: TripDetailScreenContentModel
    ): MapTermSelectDetailEventsModel =
        MapTermSelectDetailEventsModel(
            mapModel = MapModel(
                mapStyleJson = tripDetailScreenContentModel.mapStyleJson,
                mapMarkers = tripDetailScreenContentModel.markers,
                mapMarkerClick = { markerId, _ ->
                    tripDetailScreenContentModel.markerOnClick(
                        markerId
                    )
                },
                polys = tripDetailScreenContentModel.polyLines,
                polyClick = tripDetailScreenContentModel.polyLineOnClick,
                showMapAnimationProcessing = tripDetailScreenContentModel.isProcessing,
                gesturesEnabled = tripDetailScreenContentModel.gesturesEnabled,
                mapType = tripDetailScreenContentModel.mapType,
                faqEnabled = tripDetailScreenContentModel.faqEnabled,
                onFAQClick = tripDetailScreenContentModel.faqOnClick
            ),
            terminationInformationPromptModel = tripDetailScreenContentModel.terminationInformationPromptModel,
            tripSelectorModel = tripDetailScreenContentModel.tripSelectorModel,
            tripDetailModel = TripDetailModel(
                startTime = tripDetailScreenContentModel.startTime,
                endTime = tripDetailScreenContentModel.endTime,
                totalDistance = tripDetailScreenContentModel.distance,
                totalDuration = tripDetailScreenContentModel.duration,
                tripAddress = tripDetailScreenContentModel.addressLine,
                isDriver = tripDetailScreenContentModel.isDriver,
                isAutomobile = tripDetailScreenContentModel.isAutomobile,
                totalEventCount = tripDetailScreenContentModel.totalEventCount,
                hadSpeeding = tripDetailScreenContentModel.hadSpeeding,
                nonDriverStampWording = tripDetailScreenContentModel.nonDriverStampWording,
                speedingStampWording = tripDetailScreenContentModel.speedingStampWording,
                eventCountStampWording = tripDetailScreenContentModel.eventCountStampWording,
                perfectTripStampWording = tripDetailScreenContentModel.perfectTripStampWording,
                tripNonDriverHex = tripDetailScreenContentModel.nonDriverStampHex,
                tripSpeedingHex = tripDetailScreenContentModel.speedingStampHex,
                tripPerfectHex = tripDetailScreenContentModel.perfectTripStampHex,
                vehicleModeImageModel = tripDetailScreenContentModel.vehicleModeImageModel,
                vehicleModeClickable = tripDetailScreenContentModel.vehicleModeClickable,
                vehicleModeCallback = tripDetailScreenContentModel.vehicleModeCallback,
                vehicleModeDisabledHex = tripDetailScreenContentModel.vehicleModeDisabledHex,
                vehicleModeStatus = tripDetailScreenContentModel.vehicleModeStatus
            ),
            tripEventsModel = TripEventsModel(
                distractedEventLabel = tripDetailScreenContentModel.distractedEventLabel,
                distractedEventIconResId = tripDetailScreenContentModel.distractedEventIconResId,
                distractedEventCount = tripDetailScreenContentModel.distractedEventCount,
                distractedEventColour = tripDetailScreenContentModel.distractedEventColour,
                distractedEventCode = tripDetailScreenContentModel.distractedEventCode,
                speedingEventLabel = tripDetailScreenContentModel.speedingEventLabel,
                speedingEventIconResId = tripDetailScreenContentModel.speedingEventIconResId,
                speedingEventCount = tripDetailScreenContentModel.speedingEventCount,
                speedingEventCountDistanceUnit = tripDetailScreenContentModel.speedingEventCountDistanceUnit,
                speedingEventColour = tripDetailScreenContentModel.speedingEventColour,
                speedingEventCode = tripDetailScreenContentModel.speedingEventCode,
                brakingEventLabel = tripDetailScreenContentModel.brakingEventLabel,
                brakingEventIconResId = tripDetailScreenContentModel.brakingEventIconResId,
                brakingEventCount = tripDetailScreenContentModel.brakingEventCount,
                brakingEventColour = tripDetailScreenContentModel.brakingEventColour,
                brakingEventCode = tripDetailScreenContentModel.brakingEventCode,
                noEventsColor = tripDetailScreenContentModel.noEventColour,
                showEventCount = true,
                distractionCountCallback = tripDetailScreenContentModel.eventCountCallback
            ),
            doesNotAffectLabel = tripDetailScreenContentModel.doesNotAffectLabel,
            snackbarHostState = tripDetailScreenContentModel.snackbarHostState
        )
}
