/*
 * Draws a trip summary card from a TripMapCardModel, with a title at the top, a map filling the
 * middle and trip details at the bottom. Create builds one shared modifier and picks a clickable
 * or a plain Card from cardClickable, and both paths hand off to CardContents. CardContents keeps
 * one MapInset for as long as the composition lives and frees its map resources when its effect is
 * disposed. Any error from that cleanup goes to TripMapCardAnalytics, whose recorder comes from
 * Koin. Taps on the card and on the map overlay both call cardCallback with the model's
 * uniqueViewId.
 */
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
     * These test tags extend the tag inherited from the base view, so a base tag of "X" gives
     * "X-Map" for the map row.
     */
    internal val tagMap = "${tag}-Map"
    internal val tagProcessing = "${tag}-Processing-Progress"
    internal val tagDetail = "${tag}-Detail"
    internal val tagEvents = "${tag}-Events"

    /**
     * The Material Card overload that takes onClick is marked experimental, so it needs this
     * opt-in.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: TripMapCardModel) {
        // Padding comes before the size modifiers, so it sits outside the card. With
        // cardHeightInDp set to 200 and 8.dp vertical padding, the card is 200.dp tall and takes
        // up 216.dp in the layout.
        val cardModifier = Modifier
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 8.dp
            )
            .testTag(tag)
            .fillMaxWidth()
            .height(model.cardHeightInDp.dp)

        // There are two branches because only the clickable Card overload takes onClick. The plain
        // Card handles no clicks of its own.
        if (model.cardClickable) {
            // A click hands the card's uniqueViewId to cardCallback.
            Card(
                onClick = { model.cardCallback(model.uniqueViewId) },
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
        // remember keeps a single MapInset across recompositions. The map is not rebuilt each
        // time, and onDispose cleans up the same instance that was drawn.
        val mapInset = remember { MapInset() }
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner, so cleanup runs when the card leaves composition and also when
        // the lifecycle owner changes; the effect then restarts with the same remembered mapInset.
        // The exception is caught so that disposal itself never throws, and it is only reported to
        // analytics.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                try {
                    mapInset.cleanupMapResources()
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

            // The title wording reuses the card's base tag and gets 16.dp of padding on every
            // side.
            WordingInset(tag).Create(model.latestTripTitleWording, Modifier.padding(16.dp))

            // weight(1f, true) gives the map row all the height the title and trip details leave
            // within the fixed card height. The map grows or shrinks with cardHeightInDp.
            Row(
                modifier = Modifier
                    .weight(1f, true)
                    .testTag(tagMap),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // When this flag is set, no map is composed and only an error is logged. The
                // weighted row still keeps its empty space, so the card layout does not shift.
                if (model.mapModel.preventMapRenderingInComposePreview) {
                    Log.e(
                        "MAP NOT DISPLAYING",
                        "Check MapModel.preventMapRenderingInComposePreview property"
                    )
                } else {
                    // Box stacks its children in order, so the optional overlay declared after the
                    // map is drawn on top of it and gets taps first.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                            mapInset.Create(model.mapModel)
                        }

                        // Transparent overlay so taps on the map open the card
                        if (model.cardClickable) {
                            // The interaction source is remembered so it survives recomposition.
                            // indication = null means map taps show no ripple, while the card's
                            // own onClick path keeps the Card's feedback.
                            val interactionSource = remember { MutableInteractionSource() }
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = { model.cardCallback(model.uniqueViewId) }
                                    )
                            )
                        }
                    }
                }
            }

            // TripInset at the bottom
            val detailModel = model.detailModel
            // The lambda is rebuilt only when detailModel changes. Each rebuild captures that
            // model's uniqueViewId and vehicleModeCallback, so the vehicle mode button always reports
            // the trip currently shown.
            val vehicleModeClickAction: (String) -> Unit = remember(detailModel) {
                { vehicleMode -> detailModel.vehicleModeCallback(detailModel.uniqueViewId, vehicleMode) }
            }
            // The perfect trip and non-driver stamps are always hidden here, and event information
            // is hidden for non-drivers.
            TripInset(tag).Create(
                tripId = detailModel.tripId,
                startTime = detailModel.startTime,
                endTime = detailModel.endTime,
                distance = detailModel.distance,
                duration = detailModel.duration,
                addressLine = detailModel.addressLine,
                showEventStamps = detailModel.isDriver,
                showPerfectStamp = false,
                showNonDriverStamp = false,
                isDriver = detailModel.isDriver,
                isAutomobile = detailModel.isAutomobile,
                numberOfEvents = detailModel.numberOfEvents,
                hadSpeeding = detailModel.hadSpeeding,
                nonDriverStampWording = detailModel.nonDriverStampWording,
                speedingStampWording = detailModel.speedingStampWording,
                eventCountStampWording = detailModel.eventCountStampWording,
                perfectTripStampWording = detailModel.perfectTripStampWording,
                nonDriverStampHex = detailModel.nonDriverStampHex,
                speedingStampHex = detailModel.speedingStampHex,
                perfectTripStampHex = detailModel.perfectTripStampHex,
                vehicleModeImageModel = detailModel.vehicleModeImageModel,
                vehicleModeDisabledHex = detailModel.vehicleModeDisabledHex,
                vehicleModeClickable = detailModel.vehicleModeClickable,
                vehicleModeCallback = vehicleModeClickAction,
                vehicleModeStatus = detailModel.vehicleModeStatus
            )
        }
    }




    /**
     * Reports cleanup failures from CardContents as exception events through the shared analogue
     * recorder.
     */
    internal object TripMapCardAnalytics : KoinComponent {
        private const val TAG = "TripMapCardView"

        /**
         * by inject() is lazy, so the recorder is looked up from Koin only when trackCleanupError
         * first runs, not when the card is composed.
         */
        private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

        /**
         * The event carries three entries: the fixed operation name, the exception message or
         * "Unknown error" when the message is null, and the full stack trace as a string from
         * Log.getStackTraceString.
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
