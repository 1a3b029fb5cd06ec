package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.MapInset
import com.selrator.routelytoolkitui.internal.views.insets.TripInset
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TripMapCardView : ViewCreatorBaseView() {

    /**
     * These child test tags are built from the base tag. For example, a tag of "X" gives "X-Map"
     * and "X-Detail".
     */
    internal val tagMap = "${tag}-Map"
    internal val tagProcessing = "${tag}-Processing-Progress"
    internal val tagDetail = "${tag}-Detail"
    internal val tagEvents = "${tag}-Events"

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: TripMapCardModel) {
        // Padding comes before the height, so it sits outside the card surface. For example,
        // cardHeightInDp = 400 gives a 400.dp card that takes 416.dp of vertical space, counting
        // 8.dp above and 8.dp below.
        val cardModifier = Modifier
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 8.dp
            )
            .testTag(tag)
            .fillMaxWidth()
            .height(model.cardHeightInDp.dp)

        // The clickable Card overload always takes clicks. A separate non-clickable branch is
        // therefore needed so that a card with cardClickable false gets no click handling at all.
        if (model.cardClickable) {
            // The click action is nullable, so a clickable card with no action still shows click
            // feedback but does nothing.
            Card(
                onClick = { model.cardClickAction?.invoke() },
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation
            ) {
                CardContents(model)
            }
        } else {
            Card(
                modifier = cardModifier,
                shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                elevation = ComposeConstants.Card.cardElevation
            ) {
                CardContents(model)
            }
        }
    }

    @Composable
    private fun CardContents(model: TripMapCardModel) {
        // The inset is remembered so that recomposition keeps one MapInset instance. The disposal
        // effect below then cleans up the same instance that was created and drawn.
        val mapInset = remember { MapInset() }
        val lifecycleOwner = LocalLifecycleOwner.current

        // The effect is keyed on the lifecycle owner, so onDispose runs when this content leaves
        // composition and also when the owner changes. Both cases release the same map inset.
        // Exceptions from cleanup are caught and reported rather than rethrown, so a failing
        // cleanup cannot crash disposal.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                try {
                    mapInset.cleanup()
                } catch (e: Exception) {
                    TripMapCardAnalytics.trackCleanupError(e)
                }
            }
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title takes its natural height, and the map row fills whatever space remains
            // below it.
            WordingInset(tag).Create(model.latestTripTitleWording, Modifier.padding(16.dp))

            // Weight with fill set to true gives the map row all the height left over after the
            // title and trip inset. This works because the card has a fixed height.
            Row(
                modifier = Modifier
                    .weight(1f, true)
                    .testTag(tagMap),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // With the flag set, the row stays empty but keeps its weight, so the card layout
                // matches a real render. The error is logged again on every recomposition of this
                // row.
                if (model.mapModel.preventMapRenderingInComposePreview) {
                    Log.e(
                        "MAP NOT DISPLAYING",
                        "Check MapModel.preventMapRenderingInComposePreview property"
                    )
                } else {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                            mapInset.Create(model.mapModel, Modifier.fillMaxSize())
                        }

                        // Transparent overlay so taps on the map open the card
                        if (model.cardClickable) {
                            // The interaction source is remembered so that it survives
                            // recomposition of the overlay.
                            val interactionSource = remember { MutableInteractionSource() }
                            // The indication is null, so taps on the map produce no ripple. The
                            // click action is the same one the card uses, so tapping the map or
                            // the card does the same thing.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = { model.cardClickAction?.invoke() }
                                    )
                            )
                        }
                    }
                }
            }

            // TripInset at the bottom
            val detailModel = model.detailModel
            // The lambda is rebuilt only when detailModel changes. Each rebuild captures that
            // model's tripId and clickAction, so the vehicle mode button always reports the trip
            // currently shown.
            val vehicleModeClickAction: (String) -> Unit = remember(detailModel) {
                { vehicleMode -> detailModel.clickAction(detailModel.tripId, vehicleMode) }
            }
            // The stamp is always force-hidden here, and event information is always hidden for
            // non-drivers. The baseline is always shown.
            TripInset(tag).Create(
                tripId = detailModel.tripId,
                startTime = detailModel.startTime,
                endTime = detailModel.endTime,
                distance = detailModel.distance,
                duration = detailModel.duration,
                addressLine = detailModel.addressLine,
                hideEventInformationForNonDriver = true,
                forceHideStamp = true,
                hideBaseline = false,
                isDriver = detailModel.isDriver,
                isAutomobile = detailModel.isAutomobile,
                numberOfEvents = detailModel.numberOfEvents,
                hadSpeeding = detailModel.hadSpeeding,
                nonDriverWordingModel = detailModel.nonDriverStampWording,
                speedingWordingModel = detailModel.speedingStampWording,
                eventsWordingModel = detailModel.eventCountStampWording,
                perfectTripWordingModel = detailModel.perfectTripStampWording,
                nonDriverStampHexColor = detailModel.nonDriverStampHex,
                speedingStampHexColor = detailModel.speedingStampHex,
                perfectTripStampHexColor = detailModel.perfectTripStampHex,
                vehicleModeImageModel = detailModel.vehicleModeImageModel,
                vehicleModeDisabledHexColor = detailModel.vehicleModeDisabledHex,
                enableVehicleModeButton = detailModel.vehicleModeClickable,
                vehicleModeClickAction = vehicleModeClickAction,
                vehicleModeLoadStatus = detailModel.vehicleModeStatus
            )
        }
    }

    /**
     * All previews set preventMapRenderingInComposePreview, so they never draw the map. The map
     * row shows as blank space sized by cardHeightInDp.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun IsDriverWithEventsPreview() {
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            preventMapRenderingInComposePreview = true
        }

        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                stringToBeDisplayed = "Latest Trip • Friday, Oct 22",
                wordingStyle = WordingStyle.body2,
                wordingColour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = true,
                isAutomobile = true,
                numberOfEvents = 2,
                hadSpeeding = true,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                speedingStampWording = "Speeding",
                eventCountStampWording = "Events",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    drawable = R.drawable.ic_test_icon_50,
                    drawableTintHexColor = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "PREDICTED_VEHICLE_MODE"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(drawable = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 600
        )

        Create(model = sampleModel)
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun IsDriverWithoutEventsPreview() {
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            preventMapRenderingInComposePreview = true
        }

        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                stringToBeDisplayed = "Latest Trip • Friday, Oct 22",
                wordingStyle = WordingStyle.body2,
                wordingColour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = true,
                isAutomobile = true,
                numberOfEvents = 0,
                hadSpeeding = false,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                speedingStampWording = "Speeding",
                eventCountStampWording = "Events",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    drawable = R.drawable.ic_test_icon_50,
                    drawableTintHexColor = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "USER_UPDATED_VEHICLE_MODE"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(drawable = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 400
        )

        Create(model = sampleModel)
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun isNotDriverPreview() {
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            preventMapRenderingInComposePreview = true
        }

        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                stringToBeDisplayed = "Latest Trip • Friday, Oct 22",
                wordingStyle = WordingStyle.body2,
                wordingColour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = false,
                isAutomobile = true,
                numberOfEvents = 2,
                hadSpeeding = true,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                eventCountStampWording = "Events",
                speedingStampWording = "Speeding",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    drawable = R.drawable.ic_test_icon_50,
                    drawableTintHexColor = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "PREDICTION_PENDING"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(drawable = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 400
        )

        Create(model = sampleModel)
    }

    /**
     * The recorder is injected lazily through Koin, so it is resolved on the first reported error.
     * Koin must be started with a BaseAnalogueRecorder binding before any cleanup fails.
     */
    private object TripMapCardAnalytics : KoinComponent {
        private const val TAG = "TripMapCardView"

        private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

        /**
         * A null exception message is reported as "Unknown error". The full stack trace is always
         * attached.
         */
        fun trackCleanupError(exception: Exception) {
            baseAnalogueRecorder.exception(
                TAG,
                AnalogueExceptionModel(
                    "Memory Leak Prevention: TripMapCard Cleanup Error",
                    hashMapOf(
                        "operation" to "mapInsetCleanup",
                        "error_message" to (exception.message ?: "Unknown error"),
                        "stack_trace" to Log.getStackTraceString(exception)
                    )
                )
            )
        }
    }
}
