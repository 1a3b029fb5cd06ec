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
                markers = tripDetailScreenContentModel.markers,
                markerOnClick = { markerId, _ ->
                    tripDetailScreenContentModel.markerOnClick(
                        markerId
                    )
                },
                polyLines = tripDetailScreenContentModel.polyLines,
                polyLineOnClick = tripDetailScreenContentModel.polyLineOnClick,
                isCurrentlyProcessing = tripDetailScreenContentModel.isProcessing,
                gesturesEnabled = tripDetailScreenContentModel.gesturesEnabled,
                mapType = tripDetailScreenContentModel.mapType,
                faqEnabled = tripDetailScreenContentModel.faqEnabled,
                faqOnClick = tripDetailScreenContentModel.faqOnClick
            ),
            terminationInfoModel = tripDetailScreenContentModel.terminationInformationPromptModel,
            selectorModel = tripDetailScreenContentModel.tripSelectorModel,
            detailModel = TripDetailModel(
                startTime = tripDetailScreenContentModel.startTime,
                endTime = tripDetailScreenContentModel.endTime,
                distance = tripDetailScreenContentModel.distance,
                duration = tripDetailScreenContentModel.duration,
                addressLine = tripDetailScreenContentModel.addressLine,
                isDriver = tripDetailScreenContentModel.isDriver,
                isAutomobile = tripDetailScreenContentModel.isAutomobile,
                numberOfEvents = tripDetailScreenContentModel.totalEventCount,
                hadSpeeding = tripDetailScreenContentModel.hadSpeeding,
                nonDriverStampWording = tripDetailScreenContentModel.nonDriverStampWording,
                speedingStampWording = tripDetailScreenContentModel.speedingStampWording,
                eventCountStampWording = tripDetailScreenContentModel.eventCountStampWording,
                perfectTripStampWording = tripDetailScreenContentModel.perfectTripStampWording,
                nonDriverStampHex = tripDetailScreenContentModel.nonDriverStampHex,
                speedingStampHex = tripDetailScreenContentModel.speedingStampHex,
                perfectTripStampHex = tripDetailScreenContentModel.perfectTripStampHex,
                vehicleModeImageModel = tripDetailScreenContentModel.vehicleModeImageModel,
                vehicleModeClickable = tripDetailScreenContentModel.vehicleModeClickable,
                vehicleModeCallback = tripDetailScreenContentModel.vehicleModeCallback,
                vehicleModeDisabledHex = tripDetailScreenContentModel.vehicleModeDisabledHex,
                vehicleModeStatus = tripDetailScreenContentModel.vehicleModeStatus
            ),
            eventsModel = TripEventsModel(
                distractedEventLabel = tripDetailScreenContentModel.distractedEventLabel,
                distractedEventIconResId = tripDetailScreenContentModel.distractedEventIconResId,
                distractedEventCount = tripDetailScreenContentModel.distractedEventCount,
                distractedEventColour = tripDetailScreenContentModel.distractedEventColour,
                distractedEventCode = tripDetailScreenContentModel.distractedEventCode,
                speedingEventLabel = tripDetailScreenContentModel.speedingEventLabel,
                speedingEventIconResId = tripDetailScreenContentModel.speedingEventIconResId,
                speedingEventTotalDistance = tripDetailScreenContentModel.speedingEventCount,
                speedingEventDistanceUnit = tripDetailScreenContentModel.speedingEventCountDistanceUnit,
                speedingEventColour = tripDetailScreenContentModel.speedingEventColour,
                speedingEventCode = tripDetailScreenContentModel.speedingEventCode,
                brakingEventLabel = tripDetailScreenContentModel.brakingEventLabel,
                brakingEventIconResId = tripDetailScreenContentModel.brakingEventIconResId,
                brakingEventCount = tripDetailScreenContentModel.brakingEventCount,
                brakingEventColour = tripDetailScreenContentModel.brakingEventColour,
                brakingEventCode = tripDetailScreenContentModel.brakingEventCode,
                noEventColour = tripDetailScreenContentModel.noEventColour,
                eventClickable = true,
                eventCallback = tripDetailScreenContentModel.eventCountCallback
            ),
            doesNotAffect = tripDetailScreenContentModel.doesNotAffectLabel,
            snackbarHostState = tripDetailScreenContentModel.snackbarHostState
        )
}
