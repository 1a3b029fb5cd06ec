/*
 * Renders one trip summary as a Material card whose body is a TripInset, in a clickable or
 * non-clickable form chosen by the model. Create picks the form and passes the model to
 * CardContents. CardContents forwards each detail field to TripInset, turns all three stamp flags
 * on, and wraps the vehicle-mode callback so it also gets the card's uniqueViewId. The click
 * callback gets that same id, so a host showing many cards can tell which one fired. Four preview
 * functions build fixed sample models for different driver, event and speeding combinations and
 * pass them to Create.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripSummaryCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.TripInset

/**
 * Inherits tag from ViewCreatorBaseView, and the test tags below are built from it.
 */
class TripSummaryCardView : ViewCreatorBaseView() {
    /**
     * Each tag is the inherited tag with a suffix, so if tag were "Card" this would be
     * "Card-TitleText", which keeps names unique per card tag.
     */
    internal val tagTitleText = "$tag-TitleText"
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * The Card overload that takes onClick is marked experimental in Compose Material, so only the
     * clickable branch below needs this opt-in.
     */
    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: TripSummaryCardModel) {
        // Both branches share this modifier, so the test tag and full width apply whether or not
        // the card reacts to taps.
        val cardModifier = Modifier.testTag(tag).fillMaxWidth()
        // Only the clickable branch installs onClick, so with clickable false, model.callback is
        // never called from this view.
        if (model.clickable) {
            // Clickable Card ..
            ComposeConstants.Card.cardElevation.let {
                // The corner shape and elevation here must match the non-clickable branch, or the
                // two forms of the card will look different.
                val cardShape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners)
                // A tap passes the model's uniqueViewId to its callback; with the previews' models
                // the logged selection is 99999999.
                Card(
                    onClick = { model.callback.invoke(model.uniqueViewId) },
                    modifier = cardModifier,
                    shape = cardShape,
                    elevation = it,
                ) {
                    // Both branches render the same CardContents, so any change to the card body
                    // affects both forms.
                    CardContents(model)
                }
            }
        } else {
            // Non clickable variant ..
            ComposeConstants.Card.cardElevation.let {
                // Uses the same elevation and corner radius as the clickable branch, only without
                // a click handler.
                Card(
                    modifier = cardModifier,
                    shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
                    elevation = it,
                ) {
                    CardContents(model)
                }
            }
        }
    }

    @Composable
    private fun CardContents(model: TripSummaryCardModel) {
        // Top and Start place the single inset at the card's upper left edge, with no extra
        // padding from this Column.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The inset gets the card's own tag. Its one-argument vehicle-mode callback is turned
            // into the model's two-argument one by putting uniqueViewId first, so a status change
            // on a card with id 7 calls vehicleModeCallback(7, status).
            val tripInset = TripInset(tag)
            // The stamps are always shown here; this is fixed for the card, not read from the
            // model.
            tripInset.Create(
                tripId = model.detailModel.tripId,
                startTime = model.detailModel.startTime,
                endTime = model.detailModel.endTime,
                distance = model.detailModel.distance,
                duration = model.detailModel.duration,
                addressLine = model.detailModel.addressLine,
                showEventStamps = true,
                showPerfectStamp = true,
                showNonDriverStamp = true,
                isDriver = model.detailModel.isDriver,
                isAutomobile = model.detailModel.isAutomobile,
                numberOfEvents = model.detailModel.numberOfEvents,
                hadSpeeding = model.detailModel.hadSpeeding,
                nonDriverStampWording = model.detailModel.nonDriverStampWording,
                speedingStampWording = model.detailModel.speedingStampWording,
                eventCountStampWording = model.detailModel.eventCountStampWording,
                perfectTripStampWording = model.detailModel.perfectTripStampWording,
                nonDriverStampHex = model.detailModel.nonDriverStampHex,
                speedingStampHex = model.detailModel.speedingStampHex,
                perfectTripStampHex = model.detailModel.perfectTripStampHex,
                vehicleModeImageModel = model.detailModel.vehicleModeImageModel,
                vehicleModeCallback = { vmStatus ->
                    model.detailModel.vehicleModeCallback.invoke(
                        model.uniqueViewId,
                        vmStatus,
                    )
                },
                vehicleModeDisabledHex = model.detailModel.vehicleModeDisabledHex,
                vehicleModeStatus = model.detailModel.vehicleModeStatus,
            )
        }
    }

    /**
     * Excluded from the coverage report. Shows a driver in a car with two events and speeding, the
     * case where event-related stamps have data to show.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewWithEvents() {
        // Sample detail data. The colours, wording and vehicleModeStatus are fixed strings that
        // are only passed through to TripInset.
        val detailModel = TripDetailModel(
            startTime = "6:30am",
            endTime = "7:00am",
            distance = "3 mi",
            duration = "4h 24mi",
            addressLine = "In Cook County, IL",
            isDriver = true,
            isAutomobile = true,
            numberOfEvents = 2,
            hadSpeeding = true,
            nonDriverStampWording = "non driver stamp",
            speedingStampWording = "Speeding",
            eventCountStampWording = "Events",
            perfectTripStampWording = "Perfect Trip",
            nonDriverStampHex = "#222222",
            speedingStampHex = "#F33042",
            perfectTripStampHex = "#DF762C",
            vehicleModeImageModel = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000",
            ),
            vehicleModeCallback = { _, _ -> run {} },
            vehicleModeDisabledHex = "#00FF00",
            vehicleModeStatus = "PREDICTED_VEHICLE_MODE",
        )

        // The trailing lambda is the card's click callback. It logs the Int it receives, which is
        // the uniqueViewId set just above.
        val viewModel = TripSummaryCardModel(
            detailModel = detailModel,
            uniqueViewId = 99999999,
            clickable = true,
        ) { value: Int ->
            Log.d("XXX", "TripSummaryCardModel Callback: selection:<$value>")
        }
        // Renders the clickable form, because clickable is true in this model.
        Create(model = viewModel)
    }

    /**
     * Excluded from the coverage report. Keeps speeding true but sets numberOfEvents to 0, so the
     * event count and the speeding flag disagree.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewDriverWithoutEvents() {
        // Differs from previewWithEvents only in numberOfEvents and vehicleModeStatus.
        val detailModel = TripDetailModel(
            startTime = "6:30am",
            endTime = "7:00am",
            distance = "3 mi",
            duration = "4h 24mi",
            addressLine = "In Cook County, IL",
            isDriver = true,
            isAutomobile = true,
            numberOfEvents = 0,
            hadSpeeding = true,
            nonDriverStampWording = "non driver stamp",
            speedingStampWording = "Speeding",
            eventCountStampWording = "Events",
            perfectTripStampWording = "Perfect Trip",
            nonDriverStampHex = "#222222",
            speedingStampHex = "#F33042",
            perfectTripStampHex = "#DF762C",
            vehicleModeImageModel = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000",
            ),
            vehicleModeCallback = { _, _ -> run {} },
            vehicleModeDisabledHex = "#00FF00",
            vehicleModeStatus = "USER_UPDATED_VEHICLE_MODE",
        )

        // Same click callback and id as the other previews, so their logs cannot be told apart by
        // id.
        val viewModel = TripSummaryCardModel(
            detailModel = detailModel,
            uniqueViewId = 99999999,
            clickable = true,
        ) { value: Int ->
            Log.d("XXX", "TripSummaryCardModel Callback: selection:<$value>")
        }
        Create(model = viewModel)
    }

    /**
     * Excluded from the coverage report. Sets isDriver to false while keeping events and speeding,
     * to show how a non-driver trip renders.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewNotDriver() {
        // Besides isDriver, only vehicleModeStatus differs from the events preview.
        val detailModel = TripDetailModel(
            startTime = "6:30am",
            endTime = "7:00am",
            distance = "3 mi",
            duration = "4h 24mi",
            addressLine = "In Cook County, IL",
            isDriver = false,
            isAutomobile = true,
            numberOfEvents = 2,
            hadSpeeding = true,
            nonDriverStampWording = "non driver stamp",
            speedingStampWording = "Speeding",
            eventCountStampWording = "Events",
            perfectTripStampWording = "Perfect Trip",
            nonDriverStampHex = "#222222",
            speedingStampHex = "#F33042",
            perfectTripStampHex = "#DF762C",
            vehicleModeImageModel = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000",
            ),
            vehicleModeCallback = { _, _ -> run {} },
            vehicleModeDisabledHex = "#00FF00",
            vehicleModeStatus = "PREDICTION_PENDING",
        )

        // Clickable like the other previews, so the non-clickable branch of Create has no preview
        // here.
        val viewModel = TripSummaryCardModel(
            detailModel = detailModel,
            uniqueViewId = 99999999,
            clickable = true,
        ) { value: Int ->
            Log.d("XXX", "TripSummaryCardModel Callback: selection:<$value>")
        }
        Create(model = viewModel)
    }

    /**
     * Excluded from the coverage report. Zero events and no speeding for a driver in a car, the
     * combination named as a perfect trip.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewPerfectTrip() {
        // hadSpeeding false together with numberOfEvents 0 is what sets this preview apart from
        // previewDriverWithoutEvents.
        val detailModel = TripDetailModel(
            startTime = "6:30am",
            endTime = "7:00am",
            distance = "3 mi",
            duration = "4h 24mi",
            addressLine = "In Cook County, IL",
            isDriver = true,
            isAutomobile = true,
            numberOfEvents = 0,
            hadSpeeding = false,
            nonDriverStampWording = "non driver stamp",
            speedingStampWording = "Speeding",
            eventCountStampWording = "Events",
            perfectTripStampWording = "Perfect Trip",
            nonDriverStampHex = "#222222",
            speedingStampHex = "#F33042",
            perfectTripStampHex = "#DF762C",
            vehicleModeImageModel = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000",
            ),
            vehicleModeCallback = { _, _ -> run {} },
            vehicleModeDisabledHex = "#00FF00",
            vehicleModeStatus = "PREDICTED_VEHICLE_MODE",
        )

        // Same callback and id as the other previews.
        val viewModel = TripSummaryCardModel(
            detailModel = detailModel,
            uniqueViewId = 99999999,
            clickable = true,
        ) { value: Int ->
            Log.d("XXX", "TripSummaryCardModel Callback: selection:<$value>")
        }
        // Renders the clickable card with the perfect-trip sample data.
        Create(model = viewModel)
    }
}
